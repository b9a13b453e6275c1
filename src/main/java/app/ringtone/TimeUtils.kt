package app.ringtone

import android.view.View
import app.alarm.ui.extensions.clickWithDebounce
import com.velmelix.talvedex.db.allTimeZones
import com.velmelix.talvedex.objects.MyTimeZone
import java.util.Calendar

/** Time formatting and clock helpers, and the app's in-memory ad and navigation flags. */
object TimeUtils {
    private var interstitialAllowed = true
    private var mainAdAllowed = true
    private var popToHome = false

    /** "h:mm" or, in 24-hour format, "hh:mm"; with showSeconds ":ss" is added. */
    @JvmStatic
    fun formatTime(showSeconds: Boolean, use24HourFormat: Boolean, hours: Int, minutes: Int, seconds: Int): String {
        val hoursFormat = if (use24HourFormat) "%02d" else "%d"
        return if (showSeconds) String.format("$hoursFormat:%02d:%02d", hours, minutes, seconds)
        else String.format("$hoursFormat:%02d", hours, minutes)
    }

    /** Seconds since local midnight. */
    @JvmStatic
    fun getCurrentDaySeconds(): Int {
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND)
    }

    /** Milliseconds until the next whole minute, when the widget's clock changes. */
    @JvmStatic
    fun getWidgetUpdateDelay(): Long = 60000L - System.currentTimeMillis() % 60000L

    @JvmStatic
    fun getAllTimeZones(): ArrayList<MyTimeZone> = allTimeZones

    /** Runs action on a click, ignoring further clicks within delayMs of the last one taken. */
    @JvmStatic
    fun onClickDebounced(view: View, delayMs: Long, action: () -> Unit) = view.clickWithDebounce(delayMs, action)

    @JvmStatic
    fun canShowInterstitial() = interstitialAllowed

    @JvmStatic
    fun setCanShowInterstitial(allowed: Boolean) {
        interstitialAllowed = allowed
    }

    @JvmStatic
    fun canShowMainAd() = mainAdAllowed

    @JvmStatic
    fun setAdFlag(allowed: Boolean) {
        mainAdAllowed = allowed
    }

    @JvmStatic
    fun shouldPopToHome() = popToHome

    @JvmStatic
    fun setPopToHome(pop: Boolean) {
        popToHome = pop
    }
}
