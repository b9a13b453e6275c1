/*
 * Stores app settings as typed properties over the SharedPreferences prefs inherited from
 * BaseConfig. Each getter reads one key and falls back to a fixed default when the key is absent.
 * Each setter writes that key with apply, so later reads see the new value at once while the disk
 * write happens in the background. The properties keep no state of their own, so every instance
 * made through newInstance reads and writes the same stored values. The key strings, not the
 * property names, identify stored data, so changing a key makes existing values unreachable and
 * brings back the default.
 */
package com.velmelix.talvedex.db

import android.content.Context
import android.net.Uri

import com.simplemobiletools.commons.helpers.BaseConfig

open class Configs(context: Context) : BaseConfig(context) {
    companion object {
        /**
         * Builds a new instance on every call; no instance is cached.
         */
        fun newInstance(context: Context) = Configs(context)
    }


    /**
     * The defaults for both widget colors come from WIDGET_BG_COLOR and WIDGET_TEXT_COLOR, defined
     * at top level in this package.
     */
    var widgetBgColor2: Int
        get() = prefs.getInt("widgetBgColor2", WIDGET_BG_COLOR)
        set(widgetBgColor2) = prefs.edit().putInt("widgetBgColor2", widgetBgColor2).apply()

    var widgetTextColor2: Int
        get() = prefs.getInt("widgetTextColor2", WIDGET_TEXT_COLOR)
        set(widgetTextColor2) = prefs.edit().putInt("widgetTextColor2", widgetTextColor2).apply()

    var showSeconds: Boolean
        get() = prefs.getBoolean("show_seconds", true)
        set(showSeconds) = prefs.edit().putBoolean("show_seconds", showSeconds).apply()

    /**
     * The default is a new empty set, so the !! never throws; the same holds for
     * editedTimeZoneTitles.
     */
    var selectedTimeZones: Set<String>
        get() = prefs.getStringSet("selected_time_zones", HashSet())!!
        set(selectedTimeZones) = prefs.edit().putStringSet("selected_time_zones", selectedTimeZones).apply()

    var editedTimeZoneTitles: Set<String>
        get() = prefs.getStringSet("edited_time_zone_titles", HashSet<String>())!!
        set(editedTimeZoneTitles) = prefs.edit().putStringSet("edited_time_zone_titles", editedTimeZoneTitles).apply()

    /**
     * The default is 3 * 60 = 180 seconds. The setter parameter has a different name from the
     * property but writes the same key.
     */
    var timerSeconds: Int
        get() = prefs.getInt("timer_seconds", 3 * 60)
        set(lastTimerSeconds) = prefs.edit().putInt("timer_seconds", lastTimerSeconds).apply()

    var timerVibrate: Boolean
        get() = prefs.getBoolean("timer_vibrate", false)
        set(timerVibrate) = prefs.edit().putBoolean("timer_vibrate", timerVibrate).apply()

    /**
     * The default points at the app's raw resource named rada and is built from the package name
     * on each read. defaultUriSong builds the same URI, but under its own key.
     */
    var timerSoundUri: String
        get() = prefs.getString("timer_sound_uri", Uri.parse("android.resource://${context.packageName}/raw/rada").toString())!!
        set(timerSoundUri) = prefs.edit().putString("timer_sound_uri", timerSoundUri).apply()

    var timerSoundTitle: String
        get() = prefs.getString("timer_sound_title", "Iphone Tone")!!
        set(timerSoundTitle) = prefs.edit().putString("timer_sound_title", timerSoundTitle).apply()

    var timerMaxReminderSecs: Int
        get() = prefs.getInt("timer_max_reminder_secs", 60)
        set(timerMaxReminderSecs) = prefs.edit().putInt("timer_max_reminder_secs", timerMaxReminderSecs).apply()

    /**
     * The default is 60 * 5 = 300 seconds, against 60 for timerMaxReminderSecs.
     */
    var alarmMaxReminderSecs: Int
        get() = prefs.getInt("alarm_max_reminder_secs", 60 * 5)
        set(reminder) = prefs.edit().putInt("alarm_max_reminder_secs", reminder).apply()

    var useTextShadow: Boolean
        get() = prefs.getBoolean("use_text_shadow", true)
        set(useTextShadow) = prefs.edit().putBoolean("use_text_shadow", useTextShadow).apply()

    /**
     * Stored under "timeCurrent", not under the property name; the default is 5 * 60 = 300.
     */
    var timerCurent: Int
        get() = prefs.getInt("timeCurrent", 5 * 60)
        set(timerCurent) = prefs.edit().putInt("timeCurrent", timerCurent).apply()

    /**
     * The key "ads" is separate from the "Ads2" used by ads2, because keys are case-sensitive.
     */
    var checkAds: Int
        get() = prefs.getInt("ads", 0)
        set(checkAds) = prefs.edit().putInt("ads", checkAds).apply()

    var checkCountDown: Boolean
        get() = prefs.getBoolean("checkCountDown", false)
        set(checkCountDown) = prefs.edit().putBoolean("checkCountDown", checkCountDown).apply()

    var increaseVolumeGradually: Boolean
        get() = prefs.getBoolean("increase_volume_gradually", false)
        set(increaseVolumeGradually) = prefs.edit().putBoolean("increase_volume_gradually", increaseVolumeGradually).apply()

    /**
     * The key is "24h" and the default is true.
     */
    var set24h: Boolean
        get() = prefs.getBoolean("24h", true)
        set(format) = prefs.edit().putBoolean("24h", format).apply()

    var rateApp: Boolean
        get() = prefs.getBoolean("rateapp", false)
        set(rated) = prefs.edit().putBoolean("rateapp", rated).apply()
    var timeSaiso: Int
        get() = prefs.getInt("timeSaiso", 0)
        set(timeSaiso) = prefs.edit().putInt("timeSaiso", timeSaiso).apply()
    var loadAd: Boolean
        get() = prefs.getBoolean("loadAd", false)
        set(loadAd) = prefs.edit().putBoolean("loadAd", loadAd).apply()
    /**
     * Typed Int?, but the getter always returns an Int (here 0), and the setter's !! throws
     * NullPointerException if null is assigned. ads2, modeColor, defaultTimeSnooze and firstAlarm
     * follow the same pattern with their own defaults.
     */
    var checkFirst: Int?
        get() = prefs.getInt("checkFirst", 0)
        set(checkFirst) = prefs.edit().run {
            putInt("checkFirst", checkFirst!!).apply()
        }

    var ads2: Int?
        get() = prefs.getInt("Ads2", 0)
        set(ads2) = prefs.edit().run { putInt("Ads2", ads2!!).apply() }

    var modeColor: Int?
        get() = prefs.getInt("modeColor", 1)
        set(modeColor) = prefs.edit().run { putInt("modeColor", modeColor!!).apply() }

    /**
     * Unlike the Int? properties, the setter passes the value to putString with no !! check.
     */
    var imageUri: String?
        get() = prefs.getString("imageUri", "")
        set(imageUri) = prefs.edit().putString("imageUri", imageUri).apply()

    var pu: Boolean
        get() = prefs.getBoolean("pu", true)
        set(pu) = prefs.edit().putBoolean("pu", pu).apply()

    var defaultUriSong: String?
        get() = prefs.getString("defaultUriSong", "${Uri.parse("android.resource://" + context.packageName + "/raw/rada")}")
        set(defaultUriSong) = prefs.edit().putString("defaultUriSong", defaultUriSong).apply()

    var defaultTitleSong: String?
        get() = prefs.getString("defaultTitleSong", "Iphone alarm")
        set(defaultTitleSong) = prefs.edit().putString("defaultTitleSong", defaultTitleSong).apply()
    var defaultTimeSnooze: Int?
        get() = prefs.getInt("defaultTimeSnooze", 10)
        set(defaultTimeSnooze) = prefs.edit().run { putInt("defaultTimeSnooze", defaultTimeSnooze!!).apply() }

    var firstAlarm: Int?
        get() = prefs.getInt("firstAlarm", 0)
        set(firstAlarm) = prefs.edit().run { putInt("firstAlarm", firstAlarm!!).apply() }

    /**
     * iosNew and iosDefault are independent keys, both false by default; nothing here keeps the
     * two from being true at the same time.
     */
    var iosNew: Boolean
        get() = prefs.getBoolean("iosNew", false)
        set(iosNew) = prefs.edit().putBoolean("iosNew", iosNew).apply()

    var iosDefault: Boolean
        get() = prefs.getBoolean("iosDefault", false)
        set(iosDefault) = prefs.edit().putBoolean("iosDefault", iosDefault).apply()

    var snooozeAlarm: Boolean
        get() = prefs.getBoolean("snooozeAlarm", true)
        set(snooozeAlarm) = prefs.edit().putBoolean("snooozeAlarm", snooozeAlarm).apply()

    var isMute: Boolean
        get() = prefs.getBoolean("isMute", false)
        set(isMute) = prefs.edit().putBoolean("isMute", isMute).apply()

    var isShowMyAd: Boolean
        get() = prefs.getBoolean("isShowMyAd", true)
        set(isShowMyAd) = prefs.edit().putBoolean("isShowMyAd", isShowMyAd).apply()
}
