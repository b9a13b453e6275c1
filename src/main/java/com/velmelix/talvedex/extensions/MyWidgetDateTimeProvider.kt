/*
 * Each update builds one RemoteViews from the stored colours and the current time, date and
 * next-alarm text. It pushes that to every requested widget id, then arms the next refresh, so the
 * widget is kept current by a chain of scheduled updates rather than a running timer.
 */
package com.velmelix.talvedex.extensions

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import app.ringtone.TimeUtils
import com.velmelix.talvedex.R
import talvedex.util.formatDateShort
import talvedex.util.formatTimeSpannable
import talvedex.util.getAppSettings
import talvedex.util.getNextAlarmText
import talvedex.util.scheduleWidgetUpdate
import java.util.Calendar

/** Home-screen widget: the time, the date and the next alarm. */
class MyWidgetDateTimeProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val settings = context.getAppSettings()
        val views = RemoteViews(context.packageName, R.layout.widget_date_time).apply {
            setInt(R.id.widget_background, "setBackgroundColor", settings.widgetBgColor2)
            setTextViewText(R.id.widget_time, context.formatTimeSpannable(TimeUtils.getCurrentDaySeconds(), false, false))
            setTextViewText(R.id.widget_date, context.formatDateShort(Calendar.getInstance()))
            setTextViewText(R.id.widget_next_alarm, context.getNextAlarmText())
            for (id in intArrayOf(R.id.widget_time, R.id.widget_date, R.id.widget_next_alarm)) {
                setTextColor(id, settings.widgetTextColor2)
            }
        }
        // The same views go to every id, so all instances of the widget show identical content.
        appWidgetManager.updateAppWidget(appWidgetIds, views)
        // Rescheduling on each update keeps the chain going, together with
        // DateTimeWidgetUpdateReceivers doing the same.
        context.scheduleWidgetUpdate()
    }
}
