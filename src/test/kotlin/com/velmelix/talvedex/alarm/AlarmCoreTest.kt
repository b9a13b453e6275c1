/*
 * Robolectric tests of alarm scheduling, delivery, the ringing screen, the snooze paths, the
 * widget and two helpers, using the shadows of AlarmManager, NotificationManager, MediaPlayer and
 * AppWidgetManager. storeAlarm writes an alarm through the app database, and scheduleAlarm arms
 * it. fire then sends the armed PendingIntent by hand, so the receiver posts its notification and
 * starts the ringing activity, whose intent the test inspects. Alarm times are stored as whole
 * minutes, so assertTriggerIn accepts any trigger within 61 seconds of the expected time.
 */
package com.velmelix.talvedex.alarm

import android.app.AlarmManager
import android.app.Application
import android.app.KeyguardManager
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.velmelix.talvedex.LockSceenAlarmActivity
import com.velmelix.talvedex.R
import com.velmelix.talvedex.SnoozeActivity
import com.velmelix.talvedex.alarmservice.ServiceSnooze
import com.velmelix.talvedex.extensions.MyWidgetDateTimeProvider
import com.velmelix.talvedex.objects.Alarm
import com.velmelix.talvedex.reciiver.AlarmReceivers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import talvedex.util.formatDateShort
import talvedex.util.getAlarmDatabase
import talvedex.util.formatTimeSpannable
import talvedex.util.getAppSettings
import talvedex.util.isNetworkConnected
import talvedex.util.rescheduleAllAlarms
import talvedex.util.scheduleAlarm
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

/** The alarm core: scheduling, the receiver, the ringing screen, the snooze paths and the widget. */
@RunWith(RobolectricTestRunner::class)
class AlarmCoreTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * Both getters fetch the shadow again on each access, so every assertion sees the current
     * scheduled alarms and notifications.
     */
    private val alarmManager get() = shadowOf(context.getSystemService(AlarmManager::class.java))
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() {
        // Every media source gets a 1000 ms duration with no preparation delay, so whatever tone
        // the app loads can prepare and play under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // The ringing screen comes up over the lock screen.
        shadowOf(context.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
    }

    /** An enabled alarm that rings every day, minutesAhead from now, stored through the database. */
    private fun storeAlarm(minutesAhead: Int, label: String = "Wake", math: Int = 0, enabled: Boolean = true): Alarm {
        val now = Calendar.getInstance()
        // The time is counted in minutes from midnight and wraps at 1440. For example, 23:55 plus
        // 10 gives 1445 % 1440 = 5, which is 00:05. Seconds are dropped, so the real trigger can
        // come up to 59 s before now plus minutesAhead.
        val time = (now[Calendar.HOUR_OF_DAY] * 60 + now[Calendar.MINUTE] + minutesAhead) % 1440
        val alarm = Alarm(0, time, 127, enabled, false, "Tone", "android.resource://${context.packageName}/raw/rada", "0",
            5, label, false, false, math, true, false, "", "", "")
        context.getAlarmDatabase().upsertAlarm(alarm)
        return alarm
    }

    private fun assertTriggerIn(minutes: Int) {
        // Takes the alarm the shadow reports as next, and fails with a NullPointerException if
        // nothing is armed.
        val alarm = alarmManager.peekNextScheduledAlarm()!!
        val expected = System.currentTimeMillis() + minutes * 60000L
        assertTrue("trigger ${alarm.triggerAtTime} not near $expected", Math.abs(alarm.triggerAtTime - expected) <= 61000L)
    }

    /**
     * The operation PendingIntent is sent directly instead of advancing time. Idling runs the
     * main-thread work of the receiver, and the return value is the next activity the application
     * started, or null.
     */
    private fun fire(alarm: Alarm): Intent {
        context.scheduleAlarm(alarm, false)
        alarmManager.peekNextScheduledAlarm()!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(context).nextStartedActivity
    }

    /**
     * Reads the activity's private mediaPlayer field by reflection, so the test can check playback
     * state.
     */
    private fun player(activity: LockSceenAlarmActivity) =
        LockSceenAlarmActivity::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(activity) as MediaPlayer

    @Test
    fun firedAlarmNotifiesRingsAndStops() {
        val alarm = storeAlarm(10)
        context.scheduleAlarm(alarm, false)
        assertTriggerIn(10)

        val started = fire(alarm)
        // Exactly one notification must be posted by the time the ringing activity is started.
        assertEquals(1, notifications.size)
        assertEquals(LockSceenAlarmActivity::class.java.name, started.component?.className)
        val activity = Robolectric.buildActivity(LockSceenAlarmActivity::class.java, started).setup().get()
        assertEquals("Wake", activity.findViewById<TextView>(R.id.label).text.toString())
        // time_now must show the current clock in HH:mm form.
        assertEquals(SimpleDateFormat("HH:mm").format(Calendar.getInstance().time), activity.findViewById<TextView>(R.id.time_now).text.toString())
        val player = player(activity)
        assertTrue(player.isPlaying)

        activity.findViewById<View>(R.id.btn_stop).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(player.isPlaying)
    }

    @Test
    fun snoozeFromRingingScreenRearmsAfterSnoozeMinutes() {
        // The activity is built straight from an intent carrying alarm_id, with nothing scheduled
        // first, so the single scheduled alarm afterwards is the snooze alone.
        val alarm = storeAlarm(120)
        val intent = Intent(context, LockSceenAlarmActivity::class.java).putExtra("alarm_id", alarm.id)
        val activity = Robolectric.buildActivity(LockSceenAlarmActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.btn_snooze).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(1, alarmManager.scheduledAlarms.size)
        assertTriggerIn(5)
    }

    @Test
    fun notificationSnoozeGoesThroughServiceSnooze() {
        fire(storeAlarm(120))
        // Action 0 is the snooze action and must wrap a service intent. handleIntent runs the
        // IntentService work synchronously on that saved intent.
        val snooze = notifications[0].actions[0].actionIntent
        assertTrue(shadowOf(snooze).isService)
        Robolectric.buildIntentService(ServiceSnooze::class.java, shadowOf(snooze).savedIntent).create().handleIntent()
        assertTrue(notifications.isEmpty())
        assertTriggerIn(5)
    }

    @Test
    fun notificationSnoozeWithSnoozeOffAsksInSnoozeActivity() {
        // With snooze off, the same action opens SnoozeActivity instead. Picking dialog item 3 is
        // expected to arm the alarm 15 minutes ahead.
        context.getAppSettings().setSnoozeOn(false)
        fire(storeAlarm(120))
        val snooze = shadowOf(notifications[0].actions[0].actionIntent).savedIntent
        assertEquals(SnoozeActivity::class.java.name, snooze.component?.className)
        val activity = Robolectric.buildActivity(SnoozeActivity::class.java, snooze).setup().get()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3)
        assertTrue(activity.isFinishing)
        assertTriggerIn(15)
    }

    @Test
    fun hideActionCancelsTheNotification() {
        fire(storeAlarm(120))
        // Action 1 hides the notification; sending it and idling must leave none posted.
        notifications[0].actions[1].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun mathChallengeRejectsWrongAndAcceptsRightAnswer() {
        // math = 1 turns on the challenge: the math panel stays up and the stop button stays
        // hidden until a right answer is entered.
        val alarm = storeAlarm(120, math = 1)
        val intent = Intent(context, LockSceenAlarmActivity::class.java).putExtra("alarm_id", alarm.id)
        val activity = Robolectric.buildActivity(LockSceenAlarmActivity::class.java, intent).setup().get()
        val panel = activity.findViewById<View>(R.id.progress_math)
        val digits = listOf(R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9)
        fun answer(value: Int) {
            // Each digit character selects its button by index, e.g. '7' - '0' = 7.
            value.toString().forEach { activity.findViewById<View>(digits[it - '0']).performClick() }
            activity.findViewById<View>(R.id.btn_ok_math).performClick()
        }
        // 999 is taken to be a wrong answer to the generated question.
        answer(999)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_stop).visibility)

        // The question minus its "=?" suffix is split into signed integers and summed. For
        // example, "12-7" yields 12 and -7, giving 5, and "12+7" yields 12 and +7, giving 19.
        val question = activity.findViewById<TextView>(R.id.tv_question).text.toString().removeSuffix("=?")
        answer(Regex("[+-]?\\d+").findAll(question).sumOf { it.value.toInt() })
        assertEquals(View.GONE, panel.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_stop).visibility)
    }

    @Test
    fun widgetShowsTimeDateAndNextAlarm() {
        context.scheduleAlarm(storeAlarm(120), false)
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        // Creates a widget instance for the provider with the given layout, and returns the view
        // as the provider last updated it.
        val view = widgets.getViewFor(widgets.createWidget(MyWidgetDateTimeProvider::class.java, R.layout.widget_date_time))
        val now = Calendar.getInstance()
        assertEquals(SimpleDateFormat("HH:mm").format(now.time), view.findViewById<TextView>(R.id.widget_time).text.toString())
        assertEquals(context.formatDateShort(now), view.findViewById<TextView>(R.id.widget_date).text.toString())
        val next = Calendar.getInstance().apply { add(Calendar.MINUTE, 120) }
        // Maps Calendar's Sunday=1 through Saturday=7 onto an array that starts on Monday: Monday
        // (2) gives (2+5)%7 = 0, and Sunday (1) gives 6.
        val day = context.resources.getStringArray(R.array.week_days_short)[(next[Calendar.DAY_OF_WEEK] + 5) % 7]
        assertTrue(view.findViewById<TextView>(R.id.widget_next_alarm).text.startsWith(day))
    }

    @Test
    fun rescheduleArmsOnlyEnabledAlarms() {
        // One disabled and one enabled alarm are stored, so the count shows that reschedule skips
        // the disabled one.
        storeAlarm(30, enabled = false)
        val enabled = storeAlarm(60)
        context.rescheduleAllAlarms()
        assertEquals(1, alarmManager.scheduledAlarms.size)
        // The armed PendingIntent must carry the enabled alarm's id; -1 would mean the extra is
        // missing.
        assertEquals(enabled.id, shadowOf(alarmManager.scheduledAlarms[0].operation).savedIntent.getIntExtra("alarm_id", -1))
    }

    @Test
    fun receiverDropsAnAlarmNoLongerStored() {
        // No alarm with id 42 is stored here, so the receiver must post nothing and start nothing.
        AlarmReceivers().onReceive(context, Intent(context, AlarmReceivers::class.java).putExtra("alarm_id", 42))
        assertTrue(notifications.isEmpty())
        assertEquals(null, shadowOf(context).nextStartedActivity)
    }

    @Test
    fun ringingScreenLeftWithoutStopReleasesPlayerAndEndsRamp() {
        // Fade-in is turned on so a volume ramp starts with the ringing screen.
        context.getAppSettings().setFadeIn(true)
        val intent = Intent(context, LockSceenAlarmActivity::class.java).putExtra("alarm_id", storeAlarm(120).id)
        val controller = Robolectric.buildActivity(LockSceenAlarmActivity::class.java, intent).setup()
        val player = player(controller.get())
        // The screen is torn down without pressing stop. The player must reach END, and 10 s of
        // looper time later the volume field must still read 0.1f, so the ramp no longer raises
        // it.
        controller.pause().stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(0.1f, LockSceenAlarmActivity::class.java.getDeclaredField("volume").apply { isAccessible = true }.get(controller.get()))
    }

    @Test
    fun eachScheduledAlarmOpensItsOwnRingingScreen() {
        // Each alarm is armed with a show intent; for every entry the show intent and the
        // operation must carry the same alarm_id.
        context.scheduleAlarm(storeAlarm(60), false)
        context.scheduleAlarm(storeAlarm(120), false)
        for (alarm in alarmManager.scheduledAlarms) {
            assertEquals(shadowOf(alarm.operation).savedIntent.getIntExtra("alarm_id", -1),
                shadowOf(alarm.showIntent).savedIntent.getIntExtra("alarm_id", -1))
        }
    }

    @Test
    fun twentyFourHourTimeKeepsHourZero() {
        // The call is expected to render 5 * 60 = 300 as "00:05", with a zero hour written as two
        // digits.
        assertEquals("00:05", context.formatTimeSpannable(5 * 60, false, false).toString())
    }

    @Test
    fun networkCheckSeesAConnectedWifi() {
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        // newInstance takes no type name, so the "WIFI" name is written into the NetworkInfo by
        // reflection before it is registered for TYPE_WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi)
        assertTrue(View(context).isNetworkConnected())
    }
}
