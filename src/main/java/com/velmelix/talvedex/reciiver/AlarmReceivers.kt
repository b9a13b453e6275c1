package com.velmelix.talvedex.reciiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velmelix.talvedex.LockSceenAlarmActivity
import talvedex.util.getAlarmDatabase
import talvedex.util.updateAlarm

/**
 * An alarm's trigger (setAlarmTrigger): re-arms a repeating alarm and posts its notification
 * (updateAlarm), then brings up the ringing screen. An id no longer stored is dropped.
 */
class AlarmReceivers : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val alarmId = intent.getIntExtra("alarm_id", -1)
        val alarm = context.getAlarmDatabase().getAlarmById(alarmId) ?: return
        context.updateAlarm(alarm)
        context.startActivity(Intent(context, LockSceenAlarmActivity::class.java)
            .putExtra("alarm_id", alarmId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
