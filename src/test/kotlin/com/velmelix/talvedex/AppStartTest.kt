/*
 * Starts MainActivity under native graphics and checks that the first destination is the alarm
 * list. It also checks that the bottom bar holds the five tabs in a fixed order. Finally it draws
 * the window's decor view into a bitmap and writes it out as a PNG.
 */
package com.velmelix.talvedex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: MainActivity opens on the alarm list with the five tabs, and its screen goes to target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun startsOnAlarmListWithTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.alarm_ios, activity.navController.currentDestination?.id)
        val tabs = activity.findViewById<BottomNavigationView>(R.id.nav_view).menu
        // The menu items are compared as an ordered list, so a reordered tab fails the test.
        assertEquals(listOf(R.id.alarm_ios, R.id.worldFragment, R.id.bedtime_ios, R.id.stopwatch_ios, R.id.countdown_ios),
            (0 until tabs.size()).map { tabs.getItem(it).itemId })

        val root = activity.window.decorView
        // The decor view has a width and height only once setup has laid out the activity.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory of the test run, and use closes the stream
        // after compress.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
