package com.velmelix.talvedex.reciiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velmelix.talvedex.alarmservice.TimerService
import talvedex.util.cancelTimerNotification

/** The timer notification's hide action: removes the notification and stops the timer's sound. */
class HideTimerReceivers : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        context.cancelTimerNotification()
        context.stopService(Intent(context, TimerService::class.java))
    }
}
