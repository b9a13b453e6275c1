/*
 * Robolectric tests of the countdown tab. One takes a timer through counting, pause, resume and
 * cancel, then a full run to zero that starts TimerService. The test builds that service itself to
 * check its sound and its notification. The other checks that two quick taps on the sound row open
 * the sound screen only once. The timer runs on the shadow main looper's clock, so every idleFor
 * moves it by an exact amount.
 */
package com.velmelix.talvedex.screen

import android.app.NotificationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.shawnlin.numberpicker.NumberPicker
import com.velmelix.talvedex.MainActivity
import com.velmelix.talvedex.R
import com.velmelix.talvedex.alarmservice.TimerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import talvedex.util.getAppSettings
import java.time.Duration

/** The timer tab counts down with its progress, pauses, resumes, cancels, and at zero rings with a notification that hides. */
@RunWith(RobolectricTestRunner::class)
class TimerTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Test
    fun countDownPauseCancelAndRing() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.countdown_ios
        looper.idle()
        fun click(id: Int) { activity.findViewById<View>(id).performClick(); looper.idle() }
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE
        // The pickers are set to 1 min 40 s, a 100 s countdown.
        activity.findViewById<NumberPicker>(R.id.nbp_min_timer).value = 1
        activity.findViewById<NumberPicker>(R.id.nbp_sec_timer).value = 40

        click(R.id.btn_start_timer)
        // After 25.5 s, 74.5 s remain, which must show as 00:01:15. The progress must be 75 within
        // 1.
        looper.idleFor(Duration.ofMillis(25_500))
        assertEquals("00:01:15", text(R.id.tv_timer))
        assertEquals(75f, activity.findViewById<CircularProgressBar>(R.id.circularProgressBar).progress, 1f)
        assertTrue(shown(R.id.tv_timer) && !shown(R.id.ll_gonne))
        // A second press on the same button pauses, and its label becomes Resume.
        click(R.id.btn_start_timer)
        assertEquals("Resume", text(R.id.btn_start_timer))
        // 30 s pass while paused. After resuming, 5 more seconds leave 69.5 s, shown as 00:01:10,
        // so the paused time is not counted.
        looper.idleFor(Duration.ofSeconds(30))
        click(R.id.btn_start_timer)
        assertEquals("Pause", text(R.id.btn_start_timer))
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals("00:01:10", text(R.id.tv_timer))
        // Cancel brings back ll_gonne, hides the count and resets the button label to Start.
        click(R.id.cancel_timer)
        assertTrue(shown(R.id.ll_gonne) && !shown(R.id.tv_timer))
        assertEquals("Start", text(R.id.btn_start_timer))

        // The timer sound is stored before the run. Its data source is given a 1000 ms media info
        // so the service's player can prepare and play it.
        val sound = Uri.parse("android.resource://${activity.packageName}/raw/sos")
        activity.getAppSettings().timerSoundUri = sound.toString()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, sound), ShadowMediaPlayer.MediaInfo(1000, 0))
        click(R.id.btn_start_timer)
        // 101 s runs past the full 100 s, so the countdown ends, the tab returns to its idle
        // layout and TimerService is started.
        looper.idleFor(Duration.ofSeconds(101))
        assertTrue(shown(R.id.ll_gonne) && !shown(R.id.tv_timer))
        val started = shadowOf(activity.application).nextStartedService
        assertEquals(TimerService::class.java.name, started.component!!.className)

        // The service is created and sent its start intent, with flags 0 and start id 1.
        val service = Robolectric.buildService(TimerService::class.java, started).create().startCommand(0, 1).get()
        assertTrue(service.player!!.isPlaying)
        assertEquals(DataSource.toDataSource(activity, sound), Shadow.extract<ShadowMediaPlayer>(service.player).dataSource)
        val manager = shadowOf(activity.getSystemService(NotificationManager::class.java))
        // The ring notification uses id 9999. Sending its first action must cancel it and stop
        // TimerService.
        val notification = manager.getNotification(9999)
        notification.actions[0].actionIntent.send()
        looper.idle()
        assertNull(manager.getNotification(9999))
        assertEquals(TimerService::class.java.name, shadowOf(activity.application).nextStoppedService.component!!.className)
    }

    @Test
    fun soundRowOpensTheSoundScreenOnce() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.countdown_ios
        looper.idle()
        val row = activity.findViewById<View>(R.id.choose_song)
        // Two taps before any idle. The previous back stack entry must be the countdown tab, so
        // the sound screen was pushed only once.
        row.performClick()
        row.performClick()
        looper.idle()
        assertEquals(R.id.soundFragment, activity.navController.currentDestination!!.id)
        assertEquals(R.id.countdown_ios, activity.navController.previousBackStackEntry!!.destination.id)
    }
}
