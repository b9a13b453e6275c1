/*
 * Robolectric tests that reach the settings screen from the alarm list and check several things:
 * what each control stores in getAppSettings, which intents the rate, feedback and share rows
 * start, and where each route leads. They also cover how a ringing-screen background is chosen and
 * then shown, and what the exit screen lists and stores. openSettings and click idle the main
 * looper for a second after each step, so navigation and posted work have finished before the
 * asserts. For the device-image path, the Images provider is registered under the media authority,
 * and a real file is written under sdcard and deleted afterwards.
 */
package com.velmelix.talvedex

import android.Manifest
import android.app.KeyguardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.media.AudioManager
import android.net.Uri
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.SeekBar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso
import java.io.File
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.alarm.adapter.Ios2AlarmAdapter
import org.robolectric.RuntimeEnvironment
import com.suke.widget.SwitchButton
import com.velmelix.talvedex.objects.Alarm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import talvedex.util.getAlarmDatabase
import talvedex.util.getAppSettings
import java.time.Duration

/** Settings, the ringing-screen background and the exit screen, reached from the alarm list. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * The application, used for settings, strings and the alarm database.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs the main-looper tasks that fall due within the next second.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * The assert at the end fails the calling test at once if the settings icon did not lead to
     * the settings destination.
     */
    private fun openSettings(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.findViewById<View>(R.id.setting_alarm).performClick()
        idle()
        assertEquals(R.id.seting, activity.navController.currentDestination?.id)
        return activity
    }

    private fun click(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun switchesAreStoredAndTheAlarmListFollows24HourMode() {
        // A single enabled alarm at 13:05, read back on the list after the switches change.
        context.getAlarmDatabase().upsertAlarm(
            Alarm(0, 13 * 60 + 5, 127, true, true, "Tone", "", "0", 10, "Alarm", false, false, 0, true, false, "", "", ""))
        val activity = openSettings()
        val settings = context.getAppSettings()
        // The AM/PM switch starts checked, so one toggle turns it off.
        assertTrue(activity.findViewById<SwitchButton>(R.id.check_am_pm).isChecked)
        activity.findViewById<SwitchButton>(R.id.check_am_pm).toggle()
        activity.findViewById<SwitchButton>(R.id.ios_14).toggle()
        activity.findViewById<SwitchButton>(R.id.check_fade_in).toggle()
        idle()
        // Each toggle flips exactly one stored setting, which is read back through its getter.
        assertFalse(settings.isAmPm())
        assertTrue(settings.isIos14())
        assertTrue(settings.isVolumeRampEnabled())

        // Back from settings returns to the alarm list.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.alarm_ios, activity.navController.currentDestination?.id)
        val row = activity.findViewById<RecyclerView>(R.id.alarms_list_ios).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("1:05", row.findViewById<TextView>(R.id.alarm_time_ios).text.toString())
        assertEquals("PM", row.findViewById<TextView>(R.id.tv_am).text.toString())
    }

    @Test
    fun exitListRowRecycledFromTheDefaultLabelShowsTheNewLabel() {
        // Two rows: the first keeps the default label Alarm and the second is labelled Work. One
        // holder is bound to each in turn.
        val adapter = Ios2AlarmAdapter(context, arrayListOf(alarm(7 * 60, true), alarm(8 * 60, true).copy(label = "Work")))
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        // After rebinding to the labelled row, the label view must be visible, whatever the first
        // bind did to it.
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.label_alarm).visibility)
    }

    @Test
    fun rateFeedbackAndShareBuildTheirIntents() {
        val activity = openSettings()
        click(activity, R.id.rate)
        val dialog = ShadowDialog.getLatestDialog()
        // Yes with no star chosen shows the no_star toast and stores no rating.
        dialog.findViewById<View>(R.id.btn_yes_dl).performClick()
        assertEquals(context.getString(R.string.no_star), ShadowToast.getTextOfLatestToast())
        idle() // the dialog's buttons ignore a second click within 300 ms
        assertFalse(context.getAppSettings().hasRated())
        // Three stars and then Yes store the rating, close the dialog and start a send-multiple
        // intent.
        dialog.findViewById<View>(R.id.three_star_dl).performClick()
        dialog.findViewById<View>(R.id.btn_yes_dl).performClick()
        assertTrue(context.getAppSettings().hasRated())
        assertFalse(dialog.isShowing)
        val rated = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND_MULTIPLE, rated.action)

        click(activity, R.id.rate2)
        val mail = shadowOf(activity).nextStartedActivity
        // The mail intent carries a mailto selector, exactly one recipient, the device model in
        // its body and a subject ending in the version name.
        assertEquals("mailto:", mail.selector!!.data.toString())
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains(Build.MODEL))
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("v1.0"))

        click(activity, R.id.share)
        val share = shadowOf(activity).nextStartedActivity
        // Share goes through a chooser. Its inner intent is a plain send whose text contains the
        // package name.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val sent = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains(context.packageName))
    }

    @Test
    fun routesOpenTheirScreensAndComeBack() {
        val activity = openSettings()
        val nav = activity.navController
        click(activity, R.id.tutorial)
        assertEquals(R.id.tutorialFragment, nav.currentDestination?.id)
        click(activity, R.id.btn_tutorial)
        assertEquals(R.id.seting, nav.currentDestination?.id)

        click(activity, R.id.privacy_app)
        assertEquals(R.id.pivacyFragment, nav.currentDestination?.id)
        // The privacy screen hides the bottom bar, and going back shows it again.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.nav_view).visibility)
        click(activity, R.id.back_privacy)
        assertEquals(R.id.seting, nav.currentDestination?.id)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.nav_view).visibility)

        // The billing stand-in answers unpaid: no price, no purchase, the buy button stays and ads stay on.
        click(activity, R.id.remove_ads)
        assertEquals(R.id.removeADfr, nav.currentDestination?.id)
        assertEquals(context.getString(R.string.remove_ads_unavailable),
            activity.findViewById<TextView>(R.id.price_piap).text.toString())
        // With no product details, Buy in RemoveAdFragment only shows a toast. The button
        // therefore stays and the thank-you text stays hidden.
        click(activity, R.id.btn_buy)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_buy).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.purchase_thank_you).visibility)
        assertTrue(context.getAppSettings().isPro())
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.seting, nav.currentDestination?.id)

        click(activity, R.id.ads_all)
        assertEquals(R.id.myAdsFragment, nav.currentDestination?.id)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.seting, nav.currentDestination?.id)
    }

    private fun alarm(minutes: Int, enabled: Boolean) =
        Alarm(0, minutes, 127, enabled, true, "Tone", "", "0", 10, "Alarm", false, false, 0, true, false, "", "", "")

    /** MediaStore as the image chooser reads it: one picture of 6 KB under sdcard/Pictures. */
    class Images : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(projection).apply { addRow(arrayOf(1, "Pictures/", "bg.jpg", 7, "Pictures", 3)) }
        override fun getType(uri: Uri): String? = null
        // Writes change nothing, since the chooser only reads.
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun backgroundStoresABundledOrADeviceImageThatTheRingingScreenShows() {
        val settings = context.getAppSettings()
        val activity = openSettings()
        click(activity, R.id.mode_background)
        assertEquals(R.id.background_fragment, activity.navController.currentDestination?.id)
        // bg3 followed by Stop stores mode 3 and returns to settings.
        click(activity, R.id.bg3)
        click(activity, R.id.btn_stop)
        assertEquals(3, settings.backgroundMode)
        assertEquals(R.id.seting, activity.navController.currentDestination?.id)
        // The keyguard is locked and media reports a duration before LockSceenAlarmActivity is
        // started. The ringing screen's background must come from the bg33 drawable.
        shadowOf(context.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val ringing = Robolectric.buildActivity(LockSceenAlarmActivity::class.java).setup().get()
        assertEquals(R.drawable.bg33, shadowOf(ringing.findViewById<View>(R.id.bg00).background).createdFromResId)

        // A real file at the path the Images row points to. The finally block removes it even when
        // a step fails.
        val picture = File("sdcard/Pictures/bg.jpg")
        try {
            picture.parentFile!!.mkdirs()
            picture.writeBytes(ByteArray(6000))
            ShadowContentResolver.registerProviderInternal("media", Images())
            // Picasso accepts a singleton only once per process and throws if one is already set,
            // hence runCatching.
            runCatching { Picasso.setSingletonInstance(Picasso.Builder(context).build()) }
            // The permission is granted beforehand, so bg6 opens the chooser without a request.
            shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
            click(activity, R.id.mode_background)
            click(activity, R.id.bg6)
            val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
            val images = sheet.findViewById<RecyclerView>(R.id.rvChooseImage)!!
            // Waits up to 100 rounds of 50 ms for the list to get its adapter. Each sleep gives
            // work on other threads time to deliver to the main looper.
            for (i in 0 until 100) if (images.adapter == null) { Thread.sleep(50); idle() }
            images.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivThumb).performClick()
            idle()
            click(activity, R.id.btn_stop)
        } finally {
            File("sdcard").deleteRecursively()
        }
        // Mode 1, with the content URI of the one device image.
        assertEquals(1, settings.backgroundMode)
        assertEquals(MediaStoreImage, settings.backgroundUri)
        val ringingWithImage = Robolectric.buildActivity(LockSceenAlarmActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, ringingWithImage.findViewById<View>(R.id.img_lock).visibility)
    }

    @Test
    fun deniedImagePermissionLeavesTheBackgroundUnchanged() {
        val settings = context.getAppSettings()
        // Mode 4 is set first, so a refused request must leave mode 4 and an empty URI in place.
        settings.setBackgroundMode(4)
        val activity = openSettings()
        click(activity, R.id.mode_background)
        assertTrue(activity.findViewById<android.widget.RadioButton>(R.id.bg4).isChecked)
        click(activity, R.id.bg6)
        val request = shadowOf(activity).lastRequestedPermission
        // Answers the app's own request by denying every permission it asked for.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        assertTrue(ShadowDialog.getShownDialogs().none { it is BottomSheetDialog })
        assertEquals(4, settings.backgroundMode)
        assertEquals("", settings.backgroundUri)
    }

    /**
     * Down and up at the same time stamp, for views that act on touch events rather than on
     * clicks.
     */
    private fun press(view: View) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    @Test
    fun exitListsEnabledAlarmsStoresVolumeAndMuteAndLeaves() {
        // One enabled alarm and one disabled. The exit screen lists only the enabled one, and its
        // title ends with the count 1.
        context.getAlarmDatabase().upsertAlarm(alarm(7 * 60, true))
        context.getAlarmDatabase().upsertAlarm(alarm(8 * 60, false))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Back from the alarm list opens the exit screen instead of leaving the app.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.exit_Fragment, activity.navController.currentDestination?.id)
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.rv_active_alarm).adapter!!.itemCount)
        assertTrue(activity.findViewById<TextView>(R.id.title_exit).text.endsWith("1"))

        val audio = context.getSystemService(AudioManager::class.java)
        val volume = activity.findViewById<SeekBar>(R.id.volumeSeekbar_exit)
        // Setting progress fires the bar's listener. That listener writes the alarm stream volume,
        // and progress 0 also stores muted.
        volume.progress = 3
        assertFalse(context.getAppSettings().isVolumeMuted())
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM))
        volume.progress = 0
        assertTrue(context.getAppSettings().isVolumeMuted())
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_ALARM))

        // Not rated yet, so the rating panel shows; its "just leave" finishes the activity.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_rate).visibility)
        press(activity.findViewById(R.id.btn_no22))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backOrBackgroundThenTheActivityGoneBeforeTheInterstitialDoesNotCrash() {
        // The same sequence runs twice on a fresh activity, once with Back and once with the
        // background row.
        for (tap in listOf<(MainActivity) -> Unit>({ it.onBackPressedDispatcher.onBackPressed() },
                { it.findViewById<View>(R.id.mode_background).performClick() })) {
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            idle()
            controller.get().findViewById<View>(R.id.setting_alarm).performClick()
            idle()
            tap(controller.get())
            // The activity is destroyed before idling, so anything the tap posted runs after it
            // has gone. The test passes if nothing throws.
            controller.pause().stop().destroy()
            idle()
        }
    }

    private companion object {
        /**
         * The content URI expected once the single device image has been picked.
         */
        const val MediaStoreImage = "content://media/external/file/7"
    }
}
