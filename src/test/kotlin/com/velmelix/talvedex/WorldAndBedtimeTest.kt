/*
 * Robolectric tests that drive MainActivity through its bottom tabs. They check the world clock
 * list against the zone set stored in app settings, and the bedtime buttons against the navigation
 * controller and the shared SoundViewModel. Each check builds a fresh activity with start, which
 * clicks a tab and then runs the main looper so navigation settles. The world test writes its
 * settings before the activity exists, because the list is expected to read them when the tab
 * opens. After each dialog or edit step it checks both the adapter count and the stored set.
 */
package com.velmelix.talvedex

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.alarm.adapter.AddTimeZoneAdapter
import com.velmelix.talvedex.db.allTimeZones
import com.velmelix.talvedex.screen.shareviewmodel.SoundViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import talvedex.util.getAppSettings
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone

/** The world clock tab and the bedtime tab, reached through the bottom tabs. */
@RunWith(RobolectricTestRunner::class)
class WorldAndBedtimeTest {
    private val context = RuntimeEnvironment.getApplication() as Context

    /**
     * Runs the main looper's queued work and moves its clock on by one second, so tasks posted
     * with short delays also run before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * setup() takes the activity through create, start and resume. Clicking the tab's view id then
     * switches the screen, and idle lets the fragment transaction finish.
     */
    private fun start(tab: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(tab).performClick()
        idle()
        return activity
    }

    /**
     * Settings store zone ids as strings, so the id found by zoneName is turned into text. first
     * throws if the name is not in allTimeZones.
     */
    private fun zoneId(name: String) = allTimeZones.first { it.zoneName == name }.id.toString()

    /**
     * Sends a raw down/up pair at (1,1), 50 ms apart, through dispatchTouchEvent so the view's own
     * touch handling runs instead of a direct performClick. It then idles so any navigation lands.
     */
    private fun press(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    @Test
    fun worldTabListsAddsAndDeletesZones() {
        // A UTC default zone and the 24-hour setting are fixed before the tab opens, so the Tokyo
        // row shows HH:mm and an offset of +9 hours from UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        context.getAppSettings().set24h = true
        context.getAppSettings().selectedTimeZones = setOf(zoneId("Asia/Tokyo"))
        val activity = start(R.id.worldFragment)
        val list = activity.findViewById<RecyclerView>(R.id.rv_world)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Tokyo", row.findViewById<TextView>(R.id.address).text.toString())
        // The expected text is built from Tokyo's wall clock at assertion time, with hour and
        // minute zero-padded, e.g. 7:05 becomes "07:05".
        val tokyo = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
        assertEquals(String.format("%02d:%02d", tokyo[Calendar.HOUR_OF_DAY], tokyo[Calendar.MINUTE]),
            row.findViewById<TextView>(R.id.time_world).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.date).text.endsWith(", +9HRS"))

        // The add dialog shows the stored zone checked; Cancel keeps the choice, OK stores a new one.
        activity.findViewById<View>(R.id.add_world).performClick()
        idle()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        var zones = dialog.findViewById<RecyclerView>(R.id.select_time_zones_list)!!
        // The dialog adapter keeps ids as Ints while settings keep Strings, hence the toInt on the
        // expected set.
        assertEquals(setOf(zoneId("Asia/Tokyo").toInt()), (zones.adapter as AddTimeZoneAdapter).selectedIds)
        // Tapping the first row changes only the dialog's selection. Cancel must leave the stored
        // set exactly as it was.
        zones.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(setOf(zoneId("Asia/Tokyo")), context.getAppSettings().selectedTimeZones)
        activity.findViewById<View>(R.id.add_world).performClick()
        idle()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        zones = dialog.findViewById(R.id.select_time_zones_list)!!
        // The same tap is repeated, now confirmed with OK, which adds the first entry of
        // allTimeZones next to Tokyo, as the next assertion expects.
        zones.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val first = allTimeZones.first().id.toString()
        assertEquals(setOf(zoneId("Asia/Tokyo"), first), context.getAppSettings().selectedTimeZones)
        // The same RecyclerView fetched before the dialogs is checked, so the tab is expected to
        // refresh its existing list in place.
        assertEquals(2, list.adapter!!.itemCount)

        // Edit mode: a tap on a zone removes it.
        activity.findViewById<View>(R.id.edit_world).performClick()
        // No idle follows the edit click, so edit mode takes effect at once. Row 0 is the zone
        // added through the dialog, since Tokyo is what remains afterwards.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(setOf(zoneId("Asia/Tokyo")), context.getAppSettings().selectedTimeZones)
    }

    @Test
    fun bedtimeOpensTheEditorAsBedtimeAlarmAndSettings() {
        // The bedtime button opens the alarm editor. The activity-scoped ViewModelProvider returns
        // the SoundViewModel instance that the screens share, whose idAlarm is expected to be -5.
        var activity = start(R.id.bedtime_ios)
        press(activity.findViewById(R.id.btn_bed_time))
        assertEquals(R.id.editAlarmHostFragment, activity.navController.currentDestination?.id)
        assertEquals(-5, ViewModelProvider(activity).get(SoundViewModel::class.java).idAlarm.value)

        // A new activity is built so the settings check starts from the bedtime tab rather than
        // from the editor opened above.
        activity = start(R.id.bedtime_ios)
        press(activity.findViewById(R.id.setting_bed))
        assertEquals(R.id.seting, activity.navController.currentDestination?.id)
    }
}
