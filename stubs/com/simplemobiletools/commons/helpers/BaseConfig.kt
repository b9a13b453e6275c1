// Stand-in for Simple-Commons' BaseConfig (the library is not served): the SharedPreferences that
// the app's settings classes read and write, with the library's settings that the app reads.
package com.simplemobiletools.commons.helpers

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color

open class BaseConfig(val context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE)

    var snoozeTime: Int
        get() = prefs.getInt("snooze_delay", 10)
        set(snoozeDelay) = prefs.edit().putInt("snooze_delay", snoozeDelay).apply()

    var isSundayFirst: Boolean
        get() = prefs.getBoolean("sunday_first", false)
        set(sundayFirst) = prefs.edit().putBoolean("sunday_first", sundayFirst).apply()

    var wasAlarmWarningShown: Boolean
        get() = prefs.getBoolean("was_alarm_warning_shown", false)
        set(wasAlarmWarningShown) = prefs.edit().putBoolean("was_alarm_warning_shown", wasAlarmWarningShown).apply()

    var textColor: Int
        get() = prefs.getInt("text_color", Color.BLACK)
        set(textColor) = prefs.edit().putInt("text_color", textColor).apply()

    var accentColor: Int
        get() = prefs.getInt("accent_color", Color.parseColor("#FF9500"))
        set(accentColor) = prefs.edit().putInt("accent_color", accentColor).apply()
}
