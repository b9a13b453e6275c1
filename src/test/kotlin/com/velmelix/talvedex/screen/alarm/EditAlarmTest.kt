/*
 * Drives the alarm editor end to end under Robolectric. Each test starts MainActivity, puts the
 * editor's alarm id on the activity's SoundViewModel, navigates to the editor and works its
 * widgets by touch, click or direct value. Results are read back from three places: the alarm
 * database, the shadow AlarmManager's pending alarms and the NavController's current destination.
 * The main looper is paused, so each step that posts work is followed by idle with enough
 * simulated time for its delays. Settings written through getAppSettings before open are what the
 * editor sees when it starts.
 */
package com.velmelix.talvedex.screen.alarm

import android.app.AlarmManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import org.robolectric.RuntimeEnvironment
import com.shawnlin.numberpicker.NumberPicker
import com.suke.widget.SwitchButton
import com.velmelix.talvedex.MainActivity
import com.velmelix.talvedex.R
import com.velmelix.talvedex.objects.Alarm
import com.velmelix.talvedex.screen.shareviewmodel.SoundViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import talvedex.util.getAlarmDatabase
import talvedex.util.getAppSettings
import talvedex.util.scheduleAlarm
import java.time.Duration

/** The editor, opened from MainActivity the way the alarm list, bedtime and settings open it. */
@RunWith(RobolectricTestRunner::class)
class EditAlarmTest {
    /**
     * The application context holds the database, settings and AlarmManager for every activity a
     * test builds, so rows, triggers and settings are still there when a test calls open a second
     * time.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Replaced on each open; views are looked up only in the newest activity.
     */
    private lateinit var activity: MainActivity

    /**
     * Advances the paused main looper's clock by ms and runs every task due by then; the default 0
     * runs only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun <T : View> v(id: Int): T = activity.findViewById(id)
    /**
     * The owner is the same on each call, so this returns the one SoundViewModel the activity
     * holds, the one the editor's state is read from and written to.
     */
    private fun vm() = ViewModelProvider(activity).get(SoundViewModel::class.java)
    /**
     * Counts alarms still pending in Robolectric's shadow AlarmManager.
     */
    private fun scheduled() = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms.size
    /**
     * Row 1 is left out here; the tests check it on its own through getAlarmById(1), as the row a
     * save with check_important affects.
     */
    private fun stored() = context.getAlarmDatabase().getAlarms().filter { it.id != 1 }

    /** Starts the app and opens the editor for [id] (-1 new, -5 bedtime, else a stored alarm). */
    private fun open(id: Int) {
        // setup() creates, starts, resumes and shows the activity, so its views can take touches.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Set before navigating so the id is already there when the editor starts.
        vm().idAlarm.value = id
        activity.navController.navigate(R.id.editAlarmHostFragment)
        idle(300)
    }

    private fun press(id: Int) {
        val view = v<View>(id)
        // Down then up through dispatchTouchEvent runs the button's touch handling, not only a
        // click listener; (1, 1) lies inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // Two seconds of looper time let delayed work posted by the touch run before the test
        // checks results.
        idle(2000)
    }

    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        idle(500)
    }

    private fun setPickers(hours: Int, minutes: Int) {
        v<NumberPicker>(R.id.nbp_hours).value = hours
        v<NumberPicker>(R.id.nbp_minutes).value = minutes
    }

    @Test
    fun pickersIn24hSaveAndSchedule() {
        open(-1)
        setPickers(7, 45)
        press(R.id.save_alarm)
        // 7:45 is 7 × 60 + 45 = 465 minutes.
        assertEquals(listOf(465), stored().map { it.timeInMinutes })
        assertEquals(1, scheduled())
        assertEquals(R.id.alarm_ios, activity.navController.currentDestination?.id)
    }

    @Test
    fun pickersIn12hReadAmPmAndShowNoonAsTwelve() {
        // Written before open so the editor starts in 12-hour mode.
        context.getAppSettings().set24h = false
        open(-1)
        // 750 minutes is 12:30, which the 12-hour hour picker must show as 12, not 0.
        vm().times.value = 750
        idle()
        assertEquals(12, v<NumberPicker>(R.id.nbp_hours).value)
        setPickers(9, 15)
        // Value 2 on the AM/PM picker is PM, so 9:15 is saved as 21 × 60 + 15 = 1275.
        v<NumberPicker>(R.id.npk_am_pm).value = 2
        press(R.id.save_alarm)
        assertEquals(listOf(21 * 60 + 15), stored().map { it.timeInMinutes })
    }

    @Test
    fun keypadIn24hAnd12h() {
        // With iosNew set the editor shows the keypad; 0, 7, 4, 5 read as 07:45 and save as 465.
        context.getAppSettings().iosNew = true
        open(-1)
        listOf(R.id.number_0, R.id.number_7, R.id.number_4, R.id.number_5).forEach { v<View>(it).performClick() }
        assertEquals("07", v<TextView>(R.id.hours_ios14).text.toString())
        press(R.id.save_alarm)
        assertEquals(listOf(465), stored().map { it.timeInMinutes })

        context.getAppSettings().set24h = false
        open(-1)
        // Three digits 9, 3, 0 read as 9:30, and PM makes it 21 × 60 + 30 = 1290.
        listOf(R.id.number_9, R.id.number_3, R.id.number_0).forEach { v<View>(it).performClick() }
        v<View>(R.id.pm_iosnew).performClick()
        press(R.id.save_alarm)
        // any() is used because the row from the first save is still stored.
        assertTrue(stored().any { it.timeInMinutes == 21 * 60 + 30 })
    }

    @Test
    fun repeatDaysComeBackAndAreStored() {
        open(-1)
        v<View>(R.id.repaet).performClick()
        idle(300)
        v<View>(R.id.rl_mon).performClick()
        v<View>(R.id.rl_wed).performClick()
        v<View>(R.id.back_edit).performClick()
        idle(500)
        // 5 is 1 + 4, the two picked days as bits of the days value, carried back to the editor by
        // back_edit.
        assertEquals(5, vm().days.value)
        assertTrue(v<View>(R.id.save_alarm).visibility == View.VISIBLE)
        press(R.id.save_alarm)
        val alarm = stored().single()
        assertEquals(5, alarm.days)
        assertFalse(alarm.repeatOne)
    }

    @Test
    fun labelIsStoredAndAnEmptyLabelKeepsTheDefault() {
        open(-1)
        v<View>(R.id.rl_label).performClick()
        idle(300)
        // An empty label followed by a system back leaves the default "Alarm" in labels.
        v<EditText>(R.id.edt_label).setText("")
        back()
        assertEquals("Alarm", vm().labels.value)
        v<View>(R.id.rl_label).performClick()
        idle(300)
        v<EditText>(R.id.edt_label).setText("Gym")
        // Here back_edit, not a system back, returns "Gym" to the editor's label row.
        v<View>(R.id.back_edit).performClick()
        idle(500)
        assertEquals("Gym", v<TextView>(R.id.label_edit).text.toString())
        press(R.id.save_alarm)
        assertEquals("Gym", stored().single().label)
    }

    @Test
    fun snoozeMinutesAndSnoozeSwitch() {
        context.getAppSettings().iosDefault = true
        open(-1)
        v<View>(R.id.clt_snooze).performClick()
        v<View>(R.id.clt_snooze).performClick()
        idle(300)
        // The 15 set here must come back as the saved row's timeSnooze.
        v<NumberPicker>(R.id.nbp_snooze).value = 15
        back()
        // Turning the switch off is written to settings at once, before any save.
        v<SwitchButton>(R.id.switch_snooze).toggle()
        idle(500)
        assertFalse(context.getAppSettings().isSnoozeSwitchOn())
        press(R.id.save_alarm)
        assertEquals(15, stored().single().timeSnooze)
    }

    @Test
    fun optionsAreStored() {
        open(-1)
        setPickers(0, 2)
        // Vibration is turned off through the view model, not through a widget.
        vm().checkVibrates.value = false
        listOf(R.id.radom_time, R.id.check_math, R.id.check_important).forEach { v<SwitchButton>(it).toggle() }
        idle(500)
        press(R.id.save_alarm)
        val alarm = stored().single()
        // The three toggles and the view model's vibrate flag come back as imageUri "1",
        // timeRamdom 1, powerAlarm true and vibrate false.
        assertEquals(listOf("1", "1", "true", "false"),
            listOf(alarm.imageUri, alarm.timeRamdom.toString(), alarm.powerAlarm.toString(), alarm.vibrate.toString()))
        // 1437 is 0:02 less five minutes, wrapped past midnight: 2 − 5 + 1440.
        assertEquals(1437, context.getAlarmDatabase().getAlarmById(1)!!.timeInMinutes)
    }

    @Test
    fun editKeepsOneRowAndCancelsTheOldTrigger() {
        val old = Alarm(0, 600, 0, true, true, "Default", "", "0", 10, "Work", true, false, 0, true, false, "", "", "")
        context.getAlarmDatabase().upsertAlarm(old)
        // A trigger for the old alarm is scheduled first, so a count of 1 after saving shows it
        // was replaced, not added to.
        context.scheduleAlarm(old.copy(days = 127), false)
        open(old.id)
        assertEquals(View.VISIBLE, v<View>(R.id.rl_delete).visibility)
        assertEquals("Work", v<TextView>(R.id.label_edit).text.toString())
        setPickers(11, 0)
        press(R.id.save_alarm)
        // Still one row, now 11:00 = 660, with its label kept.
        assertEquals(listOf(660 to "Work"), stored().map { it.timeInMinutes to it.label })
        assertEquals(1, scheduled())
    }

    @Test
    fun deleteRemovesTheAlarm() {
        val old = Alarm(0, 600, 127, true, true, "Default", "", "0", 10, "Work", false, false, 0, true, false, "", "", "")
        context.getAlarmDatabase().upsertAlarm(old)
        context.scheduleAlarm(old, false)
        open(old.id)
        v<View>(R.id.rl_delete).performClick()
        idle(500)
        assertEquals(emptyList<Alarm>(), stored())
        // Deleting must clear both the row and its pending trigger, then leave the editor.
        assertEquals(0, scheduled())
        assertTrue(activity.navController.currentDestination?.id != R.id.editAlarmHostFragment)
    }

    @Test
    fun bedtimeOpensWithItsOwnDefaults() {
        // Id -5 opens the bedtime variant of the editor.
        open(-5)
        assertEquals("Bedtime", v<TextView>(R.id.title_edit).text.toString())
        assertEquals(23, v<NumberPicker>(R.id.nbp_hours).value)
        press(R.id.save_alarm)
        // 23:00 is 23 × 60 = 1380, and bedtime saves with checkRamdom true.
        assertEquals(listOf(1380 to true), stored().map { it.timeInMinutes to it.checkRamdom })
    }

    @Test
    fun aSystemCancelRestoresThePressedButtonWithoutSaving() {
        open(-1)
        val save = v<View>(R.id.save_alarm)
        save.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // ACTION_CANCEL ends the gesture without a click: the pressed scale must go back to 1 and
        // nothing may be stored.
        save.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1f, 1f, 0))
        idle(2000)
        assertEquals(1f, save.scaleX)
        assertEquals(emptyList<Alarm>(), stored())
    }

    @Test
    fun editingThePowerPreAlarmKeepsIt() {
        open(-1)
        setPickers(7, 0)
        v<SwitchButton>(R.id.check_important).toggle()
        idle(500)
        press(R.id.save_alarm)
        open(1)
        press(R.id.save_alarm)
        // 7:00 is 420; the expected 410 is ten minutes earlier, after row 1 itself was opened with
        // open(1) and saved again.
        assertEquals(410, context.getAlarmDatabase().getAlarmById(1)?.timeInMinutes)
    }

    @Test
    fun bannerIsRequestedWhenOnline() {
        // Robolectric's networks have no type name: the connected mobile one gets its real one.
        ReflectionHelpers.setField(context.getSystemService(ConnectivityManager::class.java)
            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE), "mTypeName", "MOBILE")
        // Opened only after the field is set, so the editor finds a connected network that has a
        // type name.
        open(-1)
        assertEquals(View.VISIBLE, v<View>(R.id.ads_native).visibility)
        idle(200)
        // The container shows first and is hidden within 200 ms; the NativeAdLoader stub hides any
        // container it is given.
        assertEquals(View.GONE, v<View>(R.id.ads_native).visibility)
    }

    @Test
    fun leavingBeforeTheDelayedAdDoesNotCrash() {
        for (button in listOf(R.id.cancel_alarm, R.id.save_alarm)) {
            // Rated only on the save pass, so the two buttons run with different rating settings.
            context.getAppSettings().setRated(button == R.id.save_alarm)
            open(-1)
            v<View>(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            v<View>(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
            // Back comes straight after the touch with no idle, so work the touch posted runs
            // after the editor is gone; both passes must still end on alarm_ios.
            back()
            idle(500)
            assertEquals(R.id.alarm_ios, activity.navController.currentDestination?.id)
        }
    }
}
