/*
 * Lets the user pick a snooze length in seconds for the alarm named by the intent's alarm_id,
 * clearing its notification first, then re-arms that alarm and saves the choice. If no alarm
 * matches the id, onCreate returns before the dialog is shown.
 */
package com.velmelix.talvedex

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import talvedex.util.cancelNotification
import talvedex.util.getAlarmDatabase
import talvedex.util.getAppSettings
import talvedex.util.setAlarmTrigger
import com.simplemobiletools.commons.extensions.showPickSecondsDialog

class SnoozeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val alarmId = intent.getIntExtra("alarm_id", -1)
        val alarm = getAlarmDatabase().getAlarmById(alarmId) ?: return
        cancelNotification(alarmId)

        // The stored snooze time is in minutes and the dialog works in seconds, so 10 opens as
        // 600, and a pick of 90 seconds is saved back as 1 by integer division.
        showPickSecondsDialog(getAppSettings().snoozeTime * 60, true, cancelCallback = { dialogCancelled() }) { seconds ->
            getAppSettings().snoozeTime = seconds / 60
            setAlarmTrigger(alarm, seconds)
            finishActivity()
        }
    }

    private fun dialogCancelled() {
        finishActivity()
    }

    private fun finishActivity() {
        finish()
        overridePendingTransition(0, 0)
    }
}
