/*
 * Snoozes the alarm named by the intent's alarm_id: removes its notification, stops TimerService,
 * reschedules the alarm, then vibrates briefly.
 */
package com.velmelix.talvedex.alarmservice

import android.app.IntentService
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

import talvedex.util.cancelNotification
import talvedex.util.getAlarmDatabase
import talvedex.util.setAlarmTrigger

class ServiceSnooze : IntentService("Snooze") {
    override fun onHandleIntent(intent: Intent?) {
        // A missing extra gives -1; with no matching alarm, nothing is cancelled or stopped.
        val alarmId = intent!!.getIntExtra("alarm_id", -1)
        val alarm = getAlarmDatabase().getAlarmById(alarmId) ?: return
        cancelNotification(alarmId)
        stopService(Intent(this, TimerService::class.java))

        // imageUri "1" reschedules only when randomBefore is false, "0" always reschedules, and
        // any other value never does; a timeSnooze of 5 passes 300.
        if (alarm.imageUri == "1" && !alarm.randomBefore) {
            setAlarmTrigger(alarm, alarm.timeSnooze.times(60))
        }
        if (alarm.imageUri == "0") {
            setAlarmTrigger(alarm, alarm.timeSnooze.times(60))
        }
        try {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            // Both branches vibrate for 100 ms, and any exception from the vibrator is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            }
            else{
                //deprecated in API 26
                vibrator.vibrate(100);
            }

        }catch (ex:Exception){}
    }
}
