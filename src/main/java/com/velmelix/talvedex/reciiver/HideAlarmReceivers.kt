package com.velmelix.talvedex.reciiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import talvedex.util.cancelNotification

/** The alarm notification's Dismiss action: takes the notification (and its sound) away. */
class HideAlarmReceivers : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        context.cancelNotification(intent.getIntExtra("alarm_id", -1))
    }
}
