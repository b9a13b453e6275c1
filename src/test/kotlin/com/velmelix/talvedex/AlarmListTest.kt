/*
 * Robolectric tests that store alarms through getAlarmDatabase, start MainActivity and let the
 * main looper run, then check the alarm list's rows, its switches, edit-mode deletion and the tap
 * into the editor. Every alarm comes from the alarm helper, where only the time, day bits, enabled
 * flag and label vary. AlarmManager is read through its Robolectric shadow, so scheduling and
 * cancelling can be asserted directly. Rows are reached by adapter position, so each test depends
 * on the list order: earlier times come first.
 */
package com.velmelix.talvedex

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.suke.widget.SwitchButton
import com.velmelix.talvedex.adapter.AlarmIosAdapter
import com.velmelix.talvedex.objects.Alarm
import com.velmelix.talvedex.screen.shareviewmodel.SoundViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import talvedex.util.getAlarmDatabase
import talvedex.util.getAppSettings
import talvedex.util.scheduleAlarm
import java.time.Duration

/** The alarm list: stored alarms shown, switched off and on, opened in the editor, deleted, empty state. */
@RunWith(RobolectricTestRunner::class)
class AlarmListTest {
    /**
     * The application context, shared by the database, the settings and the activity under test.
     */
    private val context = RuntimeEnvironment.getApplication() as Context
    /**
     * Defined as a getter, so every read asks the shadow for the current set of scheduled alarms.
     */
    private val alarmManager get() = shadowOf(context.getSystemService(AlarmManager::class.java))

    /**
     * The minutes argument counts from midnight, so 7 * 60 + 30 = 450 shows as 7:30. The days
     * argument is a bit set.
     */
    private fun alarm(minutes: Int, days: Int, enabled: Boolean, label: String) =
        Alarm(0, minutes, days, enabled, true, "Tone", "", "0", 10, label, false, false, 0, true, false, "", "", "")

    /**
     * Throws a NullPointerException when no view holder is laid out at pos.
     */
    private fun row(list: RecyclerView, pos: Int) = list.findViewHolderForAdapterPosition(pos)!!.itemView

    /**
     * Runs the main-looper tasks that fall due within the next second, so posted list updates are
     * done before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun listShowsTogglesOpensAndDeletesAlarms() {
        // Twelve-hour display, so 13:05 is expected to show as 1:05 with PM.
        context.getAppSettings().set24h = false
        // 1 or 2 sets the two lowest day bits.
        val work = alarm(7 * 60 + 30, 1 or 2, true, "Work")
        val gym = alarm(13 * 60 + 5, 127, false, "Gym")
        context.getAlarmDatabase().upsertAlarm(work)
        context.getAlarmDatabase().upsertAlarm(gym)
        // Work is scheduled up front, so cancelling it through the switch can be observed.
        context.scheduleAlarm(work, false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.alarms_list_ios)
        assertEquals(2, list.adapter!!.itemCount)
        // Work (7:30) is expected at position 0, ahead of Gym (13:05).
        assertEquals("7:30", row(list, 0).findViewById<TextView>(R.id.alarm_time_ios).text.toString())
        assertEquals("AM", row(list, 0).findViewById<TextView>(R.id.tv_am).text.toString())
        // The day text begins with the label followed by a comma.
        assertTrue(row(list, 0).findViewById<TextView>(R.id.tv_day_ios).text.startsWith("Work, "))
        assertEquals("1:05", row(list, 1).findViewById<TextView>(R.id.alarm_time_ios).text.toString())
        assertEquals("PM", row(list, 1).findViewById<TextView>(R.id.tv_am).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty_alarms_ios).visibility)

        // The switch turns the alarm off (stored, cancelled) and on again (stored, scheduled).
        row(list, 0).findViewById<SwitchButton>(R.id.alarm_switch_ios).toggle()
        idle()
        assertFalse(context.getAlarmDatabase().getAlarmById(work.id)!!.isEnabled)
        // Switching the alarm off cancels it, so no alarm remains scheduled.
        assertNull(alarmManager.nextScheduledAlarm)
        row(list, 0).findViewById<SwitchButton>(R.id.alarm_switch_ios).toggle()
        idle()
        assertTrue(context.getAlarmDatabase().getAlarmById(work.id)!!.isEnabled)
        // Switching it back on schedules exactly one alarm.
        assertEquals(1, alarmManager.scheduledAlarms.size)

        // Edit mode: Delete removes the alarm from the store and from AlarmManager; then the empty state.
        activity.findViewById<View>(R.id.edit).performClick()
        idle()
        // The lower row is deleted first, so position 0 still points at the remaining alarm when
        // it is clicked next.
        row(list, 1).findViewById<View>(R.id.img_edit).performClick()
        idle()
        row(list, 0).findViewById<View>(R.id.img_edit).performClick()
        idle()
        assertTrue(context.getAlarmDatabase().getAlarms().isEmpty())
        assertNull(alarmManager.nextScheduledAlarm)
        // With no alarms left, the empty-state view is shown.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_alarms_ios).visibility)
    }

    @Test
    fun aReboundRowShowsItsNewAlarmAndTogglesNothing() {
        val work = alarm(7 * 60 + 30, 1 or 2, true, "Work")
        val gym = alarm(13 * 60 + 5, 127, false, "Gym")
        context.getAlarmDatabase().upsertAlarm(work)
        context.getAlarmDatabase().upsertAlarm(gym)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.alarms_list_ios)
        val adapter = list.adapter as AlarmIosAdapter
        // Position 1 holds Gym, the disabled alarm.
        val holder = list.findViewHolderForAdapterPosition(1)!!
        // The last row (Gym, off) is bound to Work (on) and straight back to Gym: no bind is a toggle.
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        idle()
        // If a rebind had fired the switch listener, Gym would now be stored as enabled, or an
        // alarm would be scheduled.
        assertFalse(context.getAlarmDatabase().getAlarmById(gym.id)!!.isEnabled)
        assertTrue(alarmManager.scheduledAlarms.isEmpty())
        // In edit mode the delete label and the bottom line belong to the last row only.
        activity.findViewById<View>(R.id.edit).performClick()
        idle()
        // With two rows in edit mode, binding this holder to row 0 must hide both views that only
        // the last row carries.
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.tv_delete).visibility)
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.view_first).visibility)
    }

    @Test
    fun aTapAfterARowAboveWasRemovedOpensTheTappedAlarm() {
        val alarms = listOf(alarm(6 * 60, 1, true, "A"), alarm(7 * 60, 1, true, "B"), alarm(8 * 60, 1, true, "C"))
        alarms.forEach { context.getAlarmDatabase().upsertAlarm(it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.alarms_list_ios)
        val adapter = list.adapter as AlarmIosAdapter
        // A is removed from the adapter's own list and the adapter is told that position 0 went
        // away, so B moves up to position 0.
        adapter.listAlarm.removeAt(0)
        adapter.removeSelectedItems(arrayListOf(0))
        idle()
        row(list, 0).findViewById<View>(R.id.alarm_frame_ios).performClick()
        idle()
        // The tap on position 0 must resolve to B's id, the alarm that is there now.
        assertEquals(alarms[1].id, ViewModelProvider(activity).get(SoundViewModel::class.java).idAlarm.value)
    }

    @Test
    fun tapOpensTheEditorForThatAlarm() {
        val work = alarm(8 * 60, 1, true, "Work")
        context.getAlarmDatabase().upsertAlarm(work)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        row(activity.findViewById(R.id.alarms_list_ios), 0).findViewById<View>(R.id.alarm_frame_ios).performClick()
        idle()
        // A tap navigates to the editor and puts the alarm's id into the activity's shared view
        // model.
        assertEquals(R.id.editAlarmHostFragment, activity.navController.currentDestination?.id)
        assertEquals(work.id, ViewModelProvider(activity).get(SoundViewModel::class.java).idAlarm.value)
    }
}
