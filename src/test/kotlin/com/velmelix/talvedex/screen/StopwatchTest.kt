/*
 * A single Robolectric test drives the stopwatch tab of MainActivity with clicks and with clock
 * advances on the shadow main looper, checking the timer text, the button labels and the lap list.
 * The looper's virtual clock drives the elapsed time, so idleFor moves the count by exact amounts.
 * Midway it switches to the countdown tab and back, and expects the time spent away to be
 * included.
 */
package com.velmelix.talvedex.screen

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velmelix.talvedex.MainActivity
import com.velmelix.talvedex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The stopwatch tab starts, shows the time, pauses, takes laps and resets; time goes on while the tab is left. */
@RunWith(RobolectricTestRunner::class)
class StopwatchTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Test
    fun startLapPauseReset() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        tabs.selectedItemId = R.id.stopwatch_ios
        looper.idle()
        // Every click is followed by idle so the handlers' posted updates reach the views before
        // the next read.
        fun click(id: Int) { activity.findViewById<View>(id).performClick(); looper.idle() }
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

        click(R.id.btn_start_stop)
        // 1234 ms of virtual time must show as "00:01.2…", with hundredths left unchecked.
        looper.idleFor(Duration.ofMillis(1234))
        assertTrue(text(R.id.tv_timer).startsWith("00:01.2"))
        assertEquals("Stop", text(R.id.btn_start_stop))
        // The first lap is taken at about 1.234 s. After 61 s more, the second lap is taken at
        // about 62.234 s.
        click(R.id.btn_lap_reset)
        looper.idleFor(Duration.ofSeconds(61))
        click(R.id.btn_lap_reset)

        // The stopwatch keeps running for 10 s while the countdown tab is shown.
        tabs.selectedItemId = R.id.countdown_ios
        looper.idleFor(Duration.ofSeconds(10))
        tabs.selectedItemId = R.id.stopwatch_ios
        looper.idle()
        click(R.id.btn_start_stop)
        val paused = text(R.id.tv_timer)
        // The expected total after pausing is 1.234 + 61 + 10 = 72.234 s, which reads as "01:12.".
        assertTrue(paused.startsWith("01:12."))
        looper.idleFor(Duration.ofSeconds(5))
        // While paused, 5 s more must leave the text unchanged.
        assertEquals(paused, text(R.id.tv_timer))

        val laps = activity.findViewById<RecyclerView>(R.id.rv_time_records)
        // Measuring and laying out the list creates view holders, so
        // findViewHolderForAdapterPosition can return a row.
        laps.measure(0, 0); laps.layout(0, 0, 1000, 1000)
        assertEquals(2, laps.adapter!!.itemCount)
        val newest = laps.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Lap 2", newest.findViewById<TextView>(R.id.tv_lap_number).text.toString())
        // Position 0 holds the newest lap. Its time text must start with 01:02.2, the 62.234 s
        // elapsed at the second press.
        assertTrue(newest.findViewById<TextView>(R.id.tv_lap_time).text.startsWith("01:02.2"))

        assertEquals("Reset", text(R.id.btn_lap_reset))
        // Reset shows tv_timer2, zeroes the main text and empties the lap list.
        click(R.id.btn_lap_reset)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_timer2).visibility)
        assertEquals("00:00.00", text(R.id.tv_timer))
        assertEquals(0, laps.adapter!!.itemCount)
    }
}
