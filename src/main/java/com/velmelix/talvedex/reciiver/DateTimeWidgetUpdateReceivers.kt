package com.velmelix.talvedex.reciiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import talvedex.util.scheduleWidgetUpdate
import talvedex.util.updateDateTimeWidget

/** Each minute (scheduleWidgetUpdate): redraws the date/time widget and arms the next minute. */
class DateTimeWidgetUpdateReceivers : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        context.updateDateTimeWidget()
        context.scheduleWidgetUpdate()
    }
}
