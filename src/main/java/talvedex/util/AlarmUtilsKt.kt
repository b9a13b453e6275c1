/*
 * Gathers Context, View and Fragment extensions that schedule alarms with AlarmManager, format
 * times and weekday masks for display, build alarm notifications and their PendingIntents, refresh
 * the date-time widget and open store or share screens. Alarm days are a 7-bit mask where bit 0 is
 * Monday and bit 6 is Sunday, matched through (DAY_OF_WEEK + 5) % 7. scheduleAlarm and
 * scheduleAlarmWithOffset search forward from now for the next enabled day and pass a delay in
 * seconds to setAlarmTrigger. setAlarmTrigger registers an alarm clock whose operation is
 * createAlarmReceiverIntent and whose show intent is createLockScreenIntent. Those PendingIntents
 * use the alarm id as request code, so cancelAlarm, rescheduling and the notification actions all
 * address one alarm by its id. updateAlarm combines scheduling, a rewrite of the stored alarm and
 * posting the notification from buildAlarmNotification.
 */
@file:JvmName("AlarmUtilsKt")

package talvedex.util

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ClipDescription
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.app.AlarmManagerCompat
import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment

import com.velmelix.talvedex.LockSceenAlarmActivity
import com.velmelix.talvedex.MainActivity
import com.velmelix.talvedex.R
import com.velmelix.talvedex.SnoozeActivity
import com.velmelix.talvedex.alarmservice.ServiceSnooze
import com.velmelix.talvedex.extensions.MyWidgetDateTimeProvider
import com.velmelix.talvedex.objects.Alarm
import com.velmelix.talvedex.objects.MyTimeZone
import com.velmelix.talvedex.reciiver.AlarmReceivers
import com.velmelix.talvedex.reciiver.DateTimeWidgetUpdateReceivers
import com.velmelix.talvedex.reciiver.HideAlarmReceivers
import com.velmelix.talvedex.reciiver.HideTimerReceivers
import com.simplemobiletools.commons.extensions.formatMinutesToTimeString
import app.constants.AppStrings
import app.constants.MiscStrings
import app.ringtone.AlarmDatabase
import app.ringtone.AppSettings
import app.ringtone.TimeUtils

import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.TimeZone

import kotlin.math.pow

/**
 * Describes the next system alarm clock as a short weekday name plus a time, or returns the
 * MiscStrings empty constant when AlarmManager reports none. The trigger time is UTC milliseconds.
 * Adding the zone's raw offset, plus dstSavings when the trigger falls in daylight time, shifts it
 * so that formatTimeSpannable's hour-of-day arithmetic yields local time.
 */
fun Context.getNextAlarmText(): String {
    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val triggerTime = alarmManager.nextAlarmClock?.triggerTime ?: return MiscStrings.emptyString


    val targetTime = triggerTime
    val calendar = Calendar.getInstance()
    val isDaylightSavingsTime =
        TimeZone.getDefault().inDaylightTime(Date(triggerTime))
    // The DST offset depends on whether the trigger date is in daylight time, not the current
    // date.
    var targetOffset = calendar.timeZone.rawOffset
    if (isDaylightSavingsTime) {
        targetOffset += TimeZone.getDefault().dstSavings
    }
    calendar.timeInMillis = targetTime
    // Maps Calendar's Sunday=1..Saturday=7 onto a Monday-first index into week_days_short: Monday
    // (2) gives 0 and Sunday (1) gives 6.
    val dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
    val weekDays = resources.getStringArray(R.array.week_days_short).toList()
    val day = weekDays[dayOfWeek]
    // Example: a trigger at 05:30 UTC with rawOffset 3600000 and dstSavings 3600000 gains 7200000
    // ms, so the seconds value has hour 7 and minute 30 once formatTimeSpannable takes hours
    // modulo 24. The date part is discarded.
    val timeString =
        formatTimeSpannable(((targetTime + targetOffset) / 1000).toInt(), false, false)
    return "$day $timeString"
}

/**
 * Builds "weekday, day-of-month month" from the calendar's own fields. The weekday uses the same
 * Monday-first index as the alarm mask, and Calendar.MONTH is zero-based. Example: Wednesday the
 * 5th of March picks week_days_short[2] and months[2].
 */
fun Context.formatDateShort(calendar : Calendar): String {
    val dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
    val day = calendar.get(Calendar.DAY_OF_MONTH)
    val month = calendar.get(Calendar.MONTH)


    val daysOfWeek = resources.getStringArray(R.array.week_days_short)
    val monthsOfYear = resources.getStringArray(R.array.months)



    val day_of_week = daysOfWeek[dayOfWeek]
    val monthName = monthsOfYear[month]
    val currentDate = "$day_of_week, $day $monthName"


    return  currentDate

}
/**
 * Converts a 0..23 hour to a 12-hour clock and appends the am2 or pm2 string, with no separator
 * added here. Hour 0 becomes 12 am, 12 becomes 12 pm and 15 becomes 3 pm. The second
 * TimeUtils.formatTime argument is fixed to false.
 */
fun Context.formatTimeWithAmPm(showSeconds: Boolean, hours: Int, mins: Int, secs: Int): String {
    val appendString = getString(if (hours >= 12) R.string.pm2 else R.string.am2)
    return TimeUtils.formatTime(
        showSeconds, false,
        if (hours == 0 || hours == 12) 12 else hours % 12, mins, secs
    ) +
            appendString
}

/**
 * Applies the same 12-hour mapping as formatTimeWithAmPm (0 and 12 to 12, 15 to 3) but adds no
 * AM/PM suffix.
 */
fun Context.formatTime24(showSeconds: Boolean, hours: Int, mins: Int, secs: Int): String {
    return TimeUtils.formatTime(
        showSeconds, false,
        if (hours == 0 || hours == 12) 12 else hours % 12, mins, secs
    ).toString()
}
/**
 * Finds the next trigger with the same day-by-day search as scheduleAlarm, then moves it
 * totalMinutes earlier. setAlarmTrigger registers the alarm under the alarm's id, so this replaces
 * any alarm already set for that id, including one scheduleAlarm has just set. No toast is shown.
 */
fun Context.scheduleAlarmWithOffset(alarm : Alarm, totalMinutes : Int) {
    val calendar = Calendar.getInstance()
    calendar.firstDayOfWeek = Calendar.MONDAY

    for (i in 0..7) {
        val dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
        val isAlarmOn = (alarm.days and 2.0.pow(dayOfWeek.toDouble()).toInt()) != 0

        val currentMinutes = (calendar[Calendar.HOUR_OF_DAY] * 60) + calendar[Calendar.MINUTE]
        if (isAlarmOn && (alarm.timeInMinutes > currentMinutes || i > 0)) {
            // Example: an alarm at 07:00 (420) today, with the time now 06:00 (360) and
            // totalMinutes 20, gives 420 - 360 + 0 - 20 = 40 minutes.
            val diff = (alarm.timeInMinutes - currentMinutes + i * 1440) - totalMinutes


            setAlarmTrigger(alarm, diff * 60 - calendar[Calendar.SECOND])
            break
        }
        calendar.add(Calendar.DAY_OF_MONTH, 1)
    }
}
/**
 * Sends the provider an APPWIDGET_UPDATE broadcast directly rather than waiting for the system's
 * update schedule. When no widget of that provider is placed, nothing is sent.
 */
fun Context.updateDateTimeWidget(){
    val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
    val thisWidget =
        ComponentName(applicationContext, MyWidgetDateTimeProvider::class.java)
    val allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
    if (allWidgetIds.isNotEmpty()) {
        // The extra carries the ids from getAppWidgetIds, so every placed widget is redrawn.
        val intent = Intent(applicationContext, MyWidgetDateTimeProvider::class.java)
        intent.action = "android.appwidget.action.APPWIDGET_UPDATE"
        intent.putExtra("appWidgetIds", allWidgetIds)
        sendBroadcast(intent)
    }

}
/**
 * Schedules a single broadcast to DateTimeWidgetUpdateReceivers after
 * TimeUtils.getWidgetUpdateDelay milliseconds, and only while at least one date-time widget is
 * placed. Nothing here repeats it, so each further update needs another call.
 */
@SuppressLint("NewApi")
fun Context.scheduleWidgetUpdate(){
    val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
    val thisWidget =
        ComponentName(applicationContext, MyWidgetDateTimeProvider::class.java)
    val allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
    if (allWidgetIds.isNotEmpty()) {
        // The fixed request code 9997 makes every call return the same PendingIntent, so a new
        // schedule replaces the pending one instead of adding a second alarm.
        val pendingIntent = PendingIntent.getBroadcast(
            this, 9997, Intent(
                this,
                DateTimeWidgetUpdateReceivers::class.java
            ), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val delayMillis = TimeUtils.getWidgetUpdateDelay()

        val triggerAtMillis = System.currentTimeMillis() + delayMillis

        // RTC does not wake the device. On API 23+, setExactAndAllowWhileIdle still lets the
        // broadcast fire while the device idles in Doze; older releases use setExact.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Build.VERSION.SDK_INT >= 23) {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC,
                    triggerAtMillis,
                    pendingIntent
                )
            }
        } else {
            alarmManager.setExact(AlarmManager.RTC, triggerAtMillis, pendingIntent)
        }
    }
}




fun Context.getAlarmDatabase(): AlarmDatabase = AlarmDatabase.getInstance(applicationContext)
/**
 * Splits a seconds value into hour (modulo 24), minute and second, then formats it through
 * TimeUtils.formatTime. Example: 49500 gives hour 13, minute 45 and second 0.
 */
fun Context.formatTimeSpannable(
    time: Int, is24: Boolean, secondAppende2: Boolean
): SpannableString {
    // The use24HourFormat setting both picks the branch and is passed as the second
    // TimeUtils.formatTime argument. When it is false, the hour is first folded to a 12-hour
    // clock; when it is true, the hour is passed unchanged.
    val showSeconds = getAppSettings().use24HourFormat
    val hours = (time / 3600) % 24
    val mins = (time / 60) % 60
    val secs = time % 60
    return if (!showSeconds) {
        var newTime = ""
        TimeUtils.formatTime(
            is24,
            showSeconds,
            hours,
            mins,
            secs
        )
        // Hours 0 and 12 are shown as 12, and 13..23 as 1..11, so 13:05 reads 1:05.
        if (hours % 12 == 0) {
            newTime = TimeUtils.formatTime(
                is24,
                showSeconds,
                12,
                mins,
                secs
            )


        } else {
            newTime = TimeUtils.formatTime(
                is24,
                showSeconds,
                hours % 12,
                mins,
                secs
            )

        }
        SpannableString(newTime)
    } else {
        var newTime = ""
        TimeUtils.formatTime(
            is24,
            showSeconds,
            hours,
            mins,
            secs
        )
        newTime = if (hours == 0) {
            TimeUtils.formatTime(
                is24, showSeconds, hours, mins, secs
            )
        } else {
            TimeUtils.formatTime(
                is24, showSeconds, hours, mins, secs
            )
        }
        SpannableString(newTime)
    }
}


/**
 * Formats a seconds-of-day value with formatTimeWithAmPm's 12-hour AM/PM text when use24HourFormat
 * is off, or through TimeUtils.formatTime when it is on. Both branches pass secondAppende as the
 * first TimeUtils.formatTime argument.
 */
fun Context.formatTimeWithSuffixSpan(
    time: Int,
    secondAppende: Boolean,
    secondAppende2: Boolean
): SpannableString {
    val is24 = getAppSettings().use24HourFormat
    val hours = (time / 3600) % 24
    val mins = (time / 60) % 60
    val secs = time % 60
    return if (!is24) {
        val disPlayTime =
            formatTimeWithAmPm(secondAppende, hours, mins, secs)
        val spannableString = SpannableString(disPlayTime)
        // Shrinks the trailing suffix to 40% size. The span covers as many final characters as the
        // am2 string has, counted from the end. Example: a 9-character text with a 2-character am2
        // spans characters 7 to 9.
        val length: Int = getString(R.string.am2).length

        spannableString.setSpan(
            RelativeSizeSpan(0.4f),
            spannableString.length - length, spannableString.length, 0
        )
        spannableString
    } else {
        val disPlayTime = TimeUtils.formatTime(
            secondAppende,
            is24, hours, mins, secs
        )
        SpannableString(disPlayTime)
    }

}

/**
 * Uses the same split as formatTimeWithSuffixSpan. In 12-hour mode it goes through formatTime24,
 * so the hour is folded to 1..12 with no suffix and no size span. In 24-hour mode the hour is
 * passed unchanged.
 */
fun Context.formatTimeSpannable24(
    time: Int,
    secondAppende: Boolean,
    secondAppende2: Boolean
): SpannableString {
    val is24 = getAppSettings().use24HourFormat
    val hours = (time / 3600) % 24
    val mins = (time / 60) % 60
    val secs = time % 60
    return if (!is24) {
        val disPlayTime = formatTime24(secondAppende, hours, mins, secs)
        val spannableString = SpannableString(disPlayTime)
        spannableString
    } else {
        val disPlayTime = TimeUtils.formatTime(
            secondAppende,
            is24, hours, mins, secs
        )
        SpannableString(disPlayTime)
    }

}
/**
 * A fresh AppSettings is obtained on every call, so functions that read several settings, such as
 * createSnoozeIntent, call newInstance more than once.
 */
fun Context.getAppSettings(): AppSettings = AppSettings.newInstance(applicationContext)
/**
 * Checks the connectivity service of the view's context for networks whose type name is WIFI or
 * MOBILE, compared ignoring case. Any exception is printed to standard error and yields false.
 */
fun View.isNetworkConnected(): Boolean {
    try {
        val connManager = getContext().getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        var wifiCheck: Boolean? = false
        var mobileCheck: Boolean? = false
        // A connected wifi or mobile network sets its flag.
        for (networkInfo in connManager.allNetworkInfo) {
            if (networkInfo.typeName.equals("WIFI", ignoreCase = true) && networkInfo.isConnected) {
                wifiCheck = true
            }
            if (networkInfo.typeName.equals("MOBILE", ignoreCase = true) && networkInfo.isConnected) {
                mobileCheck = true
            }
        }
        // Both flags start false and are only ever set to true, so the !! operators cannot fail.
        return wifiCheck!! || mobileCheck!!
    } catch (e: Exception) {
        System.err.println(e.toString())
        return false
    }
}

/**
 * Takes the zone list from TimeUtils and rewrites each title in place. An edited title from
 * settings, looked up by zone id, wins; otherwise the default title loses everything before its
 * first space. The same list instance is returned.
 */
fun Context.getTimeZones(): ArrayList<MyTimeZone> {
    val timeZones: ArrayList<MyTimeZone> = TimeUtils.getAllTimeZones()
    val editedTimeZoneTitles = getEditedTitlesMap()
    for (zone in timeZones) {
        if (editedTimeZoneTitles.keys.contains(zone.id)) {
            zone.title = editedTimeZoneTitles[zone.id]!!
        } else {
            // Example: a default title "X Paris" becomes "Paris", because the substring starts at
            // the space and trim removes it.
            val defaultTitle = zone.title.substring(zone.title.indexOf(' '))
            zone.title = defaultTitle.trim()
        }
    }
    return timeZones
}
/**
 * Parses each stored edited-title entry as id, colon, title into a map keyed by the integer id.
 * Each entry must start with an integer and contain a colon, otherwise toInt or the second index
 * throws. When an id repeats, the entry read last is kept.
 */
fun Context.getEditedTitlesMap(): HashMap<Int, String> {
    val editedTitles = getAppSettings().editedTimeZoneTitles
    return HashMap<Int, String>().apply {
        for (pattern in editedTitles) {
            // The limit of 2 splits only at the first colon, so titles may contain colons:
            // "12:Home: Office" gives 12 and "Home: Office".
            val itemSequence = Regex(":").split(pattern, 2)
            put(itemSequence[0].toInt(), itemSequence[1])
        }
    }
}

/**
 * Lists the short day names whose bits are set in days, comma-separated and in display order. Bits
 * 1..64 pair with week_days_short positions Monday..Sunday. When days has no bits set, no names
 * are added.
 */
fun Context.getRepeatDaysText(days: Int): String {


    var repeatDaysText: String? = ""
    val daysLong = arrayListOf<Int>(
        1,
        2,
        4,
        8,
        16,
        32,
        64
    )

    val daysResArray = ArrayList(
        resources.getStringArray(R.array.week_days_short).toList()
    )
    // Rotating both lists by one moves Sunday's bit 64 and its name to the front together, so the
    // pairs stay aligned and the order starts with Sunday. Example: days 65 (Monday and Sunday)
    // lists Sunday's name first in this mode, and Monday's otherwise.
    if (getAppSettings().isSundayFirst) {
        Collections.rotate(daysLong, 1)
        Collections.rotate(daysResArray, 1)
    }
    daysLong.forEachIndexed { index, item ->
        if (days and item != 0) {
            repeatDaysText += daysResArray[index] + ", "
            Log.i("vcvcvcvcvczzz", index.toString())
        }
    }

    // trim removes the last trailing space, and trimEnd then drops the final comma left by the ",
    // " separator.
    repeatDaysText = repeatDaysText!!.trim().trimEnd(',')
    return repeatDaysText
}

/**
 * Returns the positions of the set days in display order, not their bit numbers, using the same
 * rotation as getRepeatDaysText. Example: days 65 gives [0, 6] when Monday comes first and [0, 1]
 * when Sunday comes first.
 */
fun Context.getSelectedDayIndices(days: Int): ArrayList<Int> {
    val selectedDayIndices = ArrayList<Int>()
    var repeatDaysText: String? = ""
    val daysLong = arrayListOf(
        1,
        2,
        4,
        8,
        16,
        32,
        64
    )

    val daysResArray = ArrayList(
        resources.getStringArray(R.array.week_days_short).toList()
    )
    if (getAppSettings().isSundayFirst) {
        Collections.rotate(daysLong, 1)
        Collections.rotate(daysResArray, 1)
    }
    daysLong.forEachIndexed { index, item ->
        if (days and item != 0) {
            repeatDaysText += daysResArray[index] + ", "
            selectedDayIndices.add(index)
            Log.i("vcvcvcvcvczzz", selectedDayIndices.toString())
        }
    }
    return selectedDayIndices
}

/**
 * Schedules the alarm for its next enabled day and can show how long remains until it rings. The
 * search walks a calendar forward from now one day at a time. calendar.add keeps the time of day,
 * so currentMinutes is the same on every pass and only the weekday and i change. When days has no
 * bits set, no alarm is registered.
 */
fun Context.scheduleAlarm(alarm: Alarm, showToast: Boolean) {
    val calendar = Calendar.getInstance()
    calendar.firstDayOfWeek = Calendar.MONDAY

    // Eight passes (0..7) let an alarm whose only day is today, but whose time has passed, land on
    // the same weekday one week later. Example: on Monday at 08:30 (510), an alarm at 08:00 (480)
    // on Mondays only fails on pass 0, and pass 7 gives 480 - 510 + 7 * 1440 = 10050 minutes.
    for (i in 0..7) {
        val dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7

        val isAlarmOn = (alarm.days and 2.0.pow(dayOfWeek.toDouble()).toInt()) != 0

        val currentMinutes = (calendar[Calendar.HOUR_OF_DAY] * 60) + calendar[Calendar.MINUTE]
        // Today counts only when the alarm time is strictly later than the current minute. An
        // alarm set for the current minute goes to the next enabled day.
        if (isAlarmOn && (alarm.timeInMinutes > currentMinutes || i > 0)) {
            val diff = alarm.timeInMinutes - currentMinutes + i * 1440
            // Subtracting the current second aims the trigger at the start of the alarm minute.
            // Example: at 06:00:20 with diff 60, seconds is 3580.
            val seconds = diff * 60 - calendar[Calendar.SECOND]
            setAlarmTrigger(alarm, seconds)
            if (showToast) {
                showTimeRemainingToast(diff)
            }
            break
        }
        calendar.add(Calendar.DAY_OF_MONTH, 1)
    }
}
/**
 * Shows diff minutes, formatted by formatMinutesToTimeString, inside the time_remaining string as
 * a short toast.
 */
fun Context.showTimeRemainingToast(diff : Int) {
    val msg = String.format(
        getString(R.string.time_remaining), formatMinutesToTimeString(
            diff
        )

    )
    Toast.makeText(
        this, msg, Toast.LENGTH_SHORT
    ).show()

}
/**
 * Converts the delay to an absolute wall-clock time and registers it as an alarm clock.
 * createAlarmReceiverIntent is the broadcast fired at that time, and createLockScreenIntent is the
 * intent offered for showing the alarm. Because the alarm id is reused as request code, a later
 * call for the same alarm replaces this one.
 */
fun Context.setAlarmTrigger(alarm : Alarm, seconds : Int) {
    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val timeAlarm = System.currentTimeMillis() + seconds * 1000
    AlarmManagerCompat.setAlarmClock(
        alarmManager, timeAlarm,
        createLockScreenIntent(alarm.id), createAlarmReceiverIntent(alarm)
    )
}
/**
 * Schedules the alarm's next firing, stores an adjusted copy in the database, then posts the alarm
 * notification under the alarm id. Here imageUri acts as a "0"/"1" flag, and randomBefore selects
 * between the plain schedule and the early one. With repeatOne true and imageUri "0", nothing is
 * scheduled. A failure to post the notification is caught and shown as a long toast.
 */
fun Context.updateAlarm(alarm: Alarm) {
    val getId = alarm.id
    val getRepeat = alarm.repeatOne
    val getSkip = alarm.imageUri
    val getSkipInterval = alarm.randomBefore
    if (!alarm.repeatOne && alarm.imageUri == "0") {
        scheduleAlarm(alarm, false)
    }
    if (!alarm.repeatOne && alarm.imageUri == "1" && !alarm.randomBefore) {
        scheduleAlarm(alarm, false)
        // This second call replaces the one just made, since both register under the same alarm
        // id. The alarm is therefore set a random 10 to 30 minutes before its normal time.
        scheduleAlarmWithOffset(alarm, (10..30).random())
    }
    if (!alarm.repeatOne && alarm.imageUri == "1" && alarm.randomBefore) {
        scheduleAlarm(alarm, false)

    }
    if (alarm.repeatOne && alarm.imageUri == "1" && alarm.randomBefore) {
        scheduleAlarm(alarm, false)
    }

    // For imageUri "1", the saved copy flips randomBefore, so successive calls alternate between
    // the early schedule and the plain one above. The copy that gets randomBefore true is disabled
    // when repeatOne is set. For any other imageUri, only repeatOne alarms are rewritten, and then
    // as disabled. Every saved copy keeps the id and replaces randomMode, taskContent and taskMode
    // instead of copying them.
    if (getSkip == "1" && getSkipInterval == true) {
        val addNewAlarm = Alarm(
            id = getId,
            timeInMinutes = alarm.timeInMinutes,
            days = alarm.days,
            isEnabled = true,
            vibrate = alarm.vibrate,
            soundTitle = alarm.soundTitle,
            soundUri = alarm.soundUri,
            imageUri = alarm.imageUri,
            timeSnooze = alarm.timeSnooze,
            label = alarm.label,
            repeatOne = alarm.repeatOne,
            checkRamdom = alarm.checkRamdom,
            timeRamdom = alarm.timeRamdom,
            randomBefore = false,
            powerAlarm = alarm.powerAlarm,
            randomMode = "",
            taskContent = "",
            taskMode = ""
        )
        getAlarmDatabase().updateAlarm(addNewAlarm)

    }
    else if (getSkip == "1" && getSkipInterval == false){
        if (getRepeat == true) {
            val addNewAlarm = Alarm(
                id = getId,
                timeInMinutes = alarm.timeInMinutes,
                days = alarm.days,
                isEnabled = false,
                vibrate = alarm.vibrate,
                soundTitle = alarm.soundTitle,
                soundUri = alarm.soundUri,
                imageUri = alarm.imageUri,
                timeSnooze = alarm.timeSnooze,
                label = alarm.label,
                repeatOne = alarm.repeatOne,
                checkRamdom = alarm.checkRamdom,
                timeRamdom = alarm.timeRamdom,
                randomBefore = true,
                powerAlarm = alarm.powerAlarm,
                randomMode = MiscStrings.emptyString,
                taskContent = MiscStrings.emptyString,
                taskMode = ""
            )
            getAlarmDatabase().updateAlarm(addNewAlarm)
        }
        else {
            Log.i("ettetetettetetetetet", "bao sau")
            val addNewAlarm = Alarm(
                id = getId,
                timeInMinutes = alarm.timeInMinutes,
                days = alarm.days,
                isEnabled = true,
                vibrate = alarm.vibrate,
                soundTitle = alarm.soundTitle,
                soundUri = alarm.soundUri,
                imageUri = alarm.imageUri,
                timeSnooze = alarm.timeSnooze,
                label = alarm.label,
                repeatOne = alarm.repeatOne,
                checkRamdom = alarm.checkRamdom,
                timeRamdom = alarm.timeRamdom,
                randomBefore = true,
                powerAlarm = alarm.powerAlarm,
                randomMode = "",
                taskContent = "",
                taskMode = ""
            )
            getAlarmDatabase().updateAlarm(addNewAlarm)
        }
    }
    else {
        Log.i("ettetetettetetetetet", "bao bt")
        if (getRepeat == true) {
            val addNewAlarm = Alarm(
                id = getId,
                timeInMinutes = alarm.timeInMinutes,
                days = alarm.days,
                isEnabled = false,
                vibrate = alarm.vibrate,
                soundTitle = alarm.soundTitle,
                soundUri = alarm.soundUri,
                imageUri = alarm.imageUri,
                timeSnooze = alarm.timeSnooze,
                label = alarm.label,
                repeatOne = alarm.repeatOne,
                checkRamdom = alarm.checkRamdom,
                timeRamdom = alarm.timeRamdom,
                randomBefore = true,
                powerAlarm = alarm.powerAlarm,
                randomMode = "",
                taskContent = "",
                taskMode = ""
            )
            getAlarmDatabase().updateAlarm(addNewAlarm)
        }
    }
    // The notification's tap action is the same lock-screen PendingIntent that serves as the alarm
    // clock's show intent.
    val notification = buildAlarmNotification(createLockScreenIntent(alarm.id), alarm)
    val manager = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    try {
        manager.notify(
            alarm.id, notification
        )
    } catch (e: Exception) {

        val message = getString(R.string.alarmss)
        Toast.makeText(
            this, message, Toast.LENGTH_LONG
        ).show()

    }

}
/**
 * Cancels by building an equal PendingIntent with the same receiver class and request code
 * alarm.id. Extras are not part of PendingIntent matching, so only the alarm id matters. Any
 * posted notification is left as it is.
 */
fun Context.cancelAlarm(alarm : Alarm) {
    Log.i("xoaxoa", "xoa")


    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.cancel(createAlarmReceiverIntent(alarm))
}

/**
 * Opens the store page by appending packageName to the base_link_apk string, in a new document
 * task kept out of history. If no activity handles that URI, it opens the Play Store web page for
 * the same package instead.
 */
fun Context.openAppStorePage(packageName: String) {
    val uri = Uri.parse(getString(R.string.base_link_apk) + packageName)
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    goToMarket.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
    )
    try {
        startActivity(goToMarket)
    } catch (e: ActivityNotFoundException) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
            )
        )
    }



}
/**
 * Builds the ringing-alarm notification. Its title is the alarm label, or the alarmss string when
 * the label is empty, and its text is the current time of day from formatTimeSpannable. It carries
 * snooze and dismiss actions for this alarm. On API 26+ it first creates a high-importance channel
 * with the alarm's sound and vibration setting.
 */
@SuppressLint("NewApi")
fun Context.buildAlarmNotification(pendingIntent: PendingIntent, alarm: Alarm): Notification {
    var soundUri = alarm.soundUri
    // The "silent" marker becomes an empty sound value. Any other value gets a read grant for the
    // system UI package so it can play the sound URI; a failed grant is ignored.
    if (soundUri == "silent") {
        soundUri = ""
    } else {
        try {
            grantUriPermission("com.android.systemui", Uri.parse(soundUri), Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: Exception) {

        }
    }

    // An app cannot change a channel's sound once the channel exists, so the sound is part of the
    // channel id and each distinct sound gets its own channel.
    val CHANNEL_ID = "alarm_channel_${soundUri}"
    val name = if (alarm.label.isNotEmpty()) alarm.label else getString(R.string.alarmss)


    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ALARM)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setLegacyStreamType(AudioManager.STREAM_ALARM)
            .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
            .build()
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val importance = NotificationManager.IMPORTANCE_HIGH

        val mChannel = NotificationChannel(CHANNEL_ID, name, importance)


        mChannel.setBypassDnd(true)
        mChannel.enableLights(true)
        mChannel.lightColor = getColor(R.color.colorAccent)
        mChannel.enableVibration(alarm.vibrate)
        try {
            mChannel.setSound(
                Uri.parse(soundUri), audioAttributes
            )
        } catch (e: Exception) {
            // If the alarm's sound cannot be set, the default alarm sound from settings is used
            // instead.
            mChannel.setSound(
                Uri.parse(getAppSettings().alarmSoundUri),
                audioAttributes
            )
        }
        // Creating a channel whose id already exists keeps the sound and vibration it was first
        // created with, so a changed vibrate value does not reach an existing channel.
        notificationManager.createNotificationChannel(mChannel)
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val builder = NotificationCompat.Builder(this, CHANNEL_ID).run {
            setContentTitle(name)
            setContentText(formatTimeSpannable(TimeUtils.getCurrentDaySeconds(), false, false))
            setSmallIcon(R.drawable.alarm_on)
            setContentIntent(pendingIntent)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            setAutoCancel(true)
            setSound(Uri.parse(soundUri), AudioManager.STREAM_ALARM)
            setChannelId(CHANNEL_ID)
            addAction(R.drawable.ic_snooze_vector, getString(R.string.snooze), createSnoozeIntent(alarm))
            addAction(R.drawable.ic_cross_vector, getString(R.string.dismiss), createHideAlarmIntent(alarm))
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            build()
        }
        // FLAG_INSISTENT makes the sound repeat until the notification is cancelled or the user
        // opens the notification shade.
        builder.flags = builder.flags or Notification.FLAG_INSISTENT
        return builder
    } else {
        // Below API 26 no channel is created, and this builder sets no sound of its own, unlike
        // the branch above.
        val builder = NotificationCompat.Builder(this, CHANNEL_ID).run {
            setContentTitle(name)
            setContentText(formatTimeSpannable(TimeUtils.getCurrentDaySeconds(), false, false))
            setSmallIcon(R.drawable.alarm_on)
            setContentIntent(pendingIntent)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            setAutoCancel(true)
            setChannelId(CHANNEL_ID)
            addAction(R.drawable.ic_snooze_vector, getString(R.string.snooze), createSnoozeIntent(alarm))
            addAction(R.drawable.ic_cross_vector, getString(R.string.dismiss), createHideAlarmIntent(alarm))
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            build()
        }
        builder.flags = builder.flags or Notification.FLAG_INSISTENT
        return builder
    }

}
/**
 * Returns the activity PendingIntent shown for the alarm. The app's launch intent is preferred,
 * and LockSceenAlarmActivity is used only when the package has none. FLAG_UPDATE_CURRENT rewrites
 * alarm_id on an existing PendingIntent with the same id.
 */
fun Context.createLockScreenIntent(id: Int): PendingIntent {
    var lockScreenIntent = packageManager.getLaunchIntentForPackage(packageName)
    if (lockScreenIntent == null) {
        // Request code id keeps one PendingIntent per alarm, so each keeps its own alarm_id.
        lockScreenIntent = Intent(this, LockSceenAlarmActivity::class.java)
    }

    lockScreenIntent.putExtra("alarm_id", id)


    return PendingIntent.getActivity(
        this, id, lockScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}

/**
 * Opens the app's launch activity, or MainActivity, with open_tab 3. Because of the fixed request
 * code 9999 and the equal intent, this and createMainActivityIntent resolve to the same
 * PendingIntent.
 */
fun Context.createMain2Intent(): PendingIntent {
    var lockScreenIntent = packageManager.getLaunchIntentForPackage(packageName)
    if (lockScreenIntent == null) {
        lockScreenIntent = Intent(this, MainActivity::class.java)
    }
    lockScreenIntent.putExtra("open_tab", 3)


    return PendingIntent.getActivity(
        this, 9999, lockScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}

fun Context.createMainActivityIntent(): PendingIntent {
    var lockScreenIntent = packageManager.getLaunchIntentForPackage(packageName)
    if (lockScreenIntent == null) {
        lockScreenIntent = Intent(this, MainActivity::class.java)
    }
    lockScreenIntent.putExtra("open_tab", 3)


    return PendingIntent.getActivity(
        this, 9999, lockScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}
/**
 * Builds the broadcast AlarmManager fires for this alarm, carrying alarm_id. There is one per
 * alarm id, and cancelAlarm builds the same one, so cancelling matches what setAlarmTrigger
 * registered.
 */
fun Context.createAlarmReceiverIntent(alarm: Alarm): PendingIntent {
    val intent = Intent(this, AlarmReceivers::class.java)
    intent.putExtra("alarm_id", alarm.id)




    return PendingIntent.getBroadcast(this, alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

}

/**
 * When useSnoozeService is set, the snooze action goes to ServiceSnooze as a service
 * PendingIntent; otherwise it goes to SnoozeActivity as an activity PendingIntent. Both carry
 * alarm_id and use the alarm id as request code.
 */
fun Context.createSnoozeIntent(alarm: Alarm): PendingIntent {
    val serviceClass = if (getAppSettings().useSnoozeService) ServiceSnooze::class.java else SnoozeActivity::class.java
    val intent = Intent(this, serviceClass)


    intent.putExtra("alarm_id", alarm.id)


    return if (getAppSettings().useSnoozeService) {
        PendingIntent.getService(this, alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    } else {
        PendingIntent.getActivity(this, alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}

/**
 * Builds the dismiss action, a broadcast to HideAlarmReceivers with alarm_id. It shares request
 * code alarm.id with createAlarmReceiverIntent but targets another class, so the two stay distinct
 * PendingIntents.
 */
fun Context.createHideAlarmIntent(alarm: Alarm): PendingIntent {
    val intent = Intent(this, HideAlarmReceivers::class.java)
    intent.putExtra("alarm_id", alarm.id)

    return PendingIntent.getBroadcast(
        this, alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}

/**
 * Builds a broadcast to HideTimerReceivers with the fixed request code 9999. The activity
 * PendingIntents that also use 9999 are a different kind, so they do not collide with it.
 */
fun Context.createHideTimerIntent(): PendingIntent {
    val intent = Intent(this, HideTimerReceivers::class.java)

    return PendingIntent.getBroadcast(
        this, 9999, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}

/**
 * PowerManager.isScreenOn reports whether the device is interactive, not strictly whether the
 * display is lit.
 */
fun Context.isScreenOn(): Boolean {
    val powerManager = this.getSystemService(Context.POWER_SERVICE) as PowerManager
    return powerManager.isScreenOn

}
/**
 * Reads every stored alarm. Since scheduleAlarm registers by alarm id, running this again replaces
 * pending alarms rather than duplicating them. Disabled alarms are skipped but not cancelled.
 */
fun Context.rescheduleAllAlarms() {
    val alarms = getAlarmDatabase().getAlarms()
    alarms.forEach {
        // Every enabled alarm goes through scheduleAlarm, with no early trigger.
        if (it.isEnabled) scheduleAlarm(it, false)
    }
}
/**
 * TIRAMISU is API level 33.
 */
fun isAndroid13OrNewer(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}

/**
 * Searches the store for the publisher idDeveloper. When no app handles market URIs, nothing
 * happens.
 */
fun Fragment.openDeveloperPage(idDeveloper: String) {
    val uri = Uri.parse("market://search?q=pub:$idDeveloper")
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    try {
        startActivity(goToMarket)
    } catch (e: ActivityNotFoundException) {
    }
}
/**
 * Offers a plain-text share of the app name and its store link, built from base_link_apk and this
 * package name, through a chooser titled share_via.
 */
fun Context.shareApp(){
    val base_link = getString(R.string.base_link_apk)
    val link_app = base_link + applicationContext.packageName
    val text =  this.getString(R.string.app_name)

    val sendIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        type = ClipDescription.MIMETYPE_TEXT_PLAIN
        putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        putExtra(Intent.EXTRA_TEXT, "Download app ${getString(R.string.app_name)}: ${link_app}")
    }
    val shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_via))
    startActivity(shareIntent)

}

/**
 * Cancels the posted notification with this id through the application context's
 * NotificationManager.
 */
fun Context.cancelNotification(id : Int) {
    val manager =
        this.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    manager.cancel(id)
}

/**
 * 9999 is the notification id this code treats as the timer notification.
 */
fun Context.cancelTimerNotification() {
    cancelNotification(9999)
}

/**
 * Builds a new alarm at timeList minutes after midnight on the repeatDays mask. It starts disabled
 * and without vibration, with snooze time 10, randomBefore true, and the sound and its title taken
 * from settings. The id is 0 and imageUri is AppStrings.zeroString.
 */
fun Context.createDefaultAlarm(timeList: Int, repeatDays: Int): Alarm {
    val mediumSound = getAppSettings().alarmSoundUri
    val mediumSoundTitle = getAppSettings().alarmSoundTitle

    return Alarm(
        id = 0,
        timeInMinutes = timeList,
        days = repeatDays,
        isEnabled = false,
        vibrate = false,
        soundTitle = mediumSoundTitle.toString(),
        soundUri = mediumSound.toString(),
        imageUri = AppStrings.zeroString,
        timeSnooze = 10,
        label = "Alarm",
        repeatOne = false,
        checkRamdom = false,
        timeRamdom = 0,
        randomBefore = true,
        powerAlarm = false,
        randomMode = MiscStrings.emptyString,
        taskContent = MiscStrings.emptyString,
        taskMode = ""
    )
}
