/*
 * Robolectric tests of SoundFragment: picks of bundled tones, device ringtones and device audio
 * files, the vibrate and volume controls, and releasing the preview players it starts. FakeMedia
 * is registered under the media authority before each test and answers the ringtone and file
 * queries. Its files count is reset to 1 in setUp, because the companion value is shared between
 * tests. open navigates MainActivity to the sound screen with or without a bundle. In mode 2,
 * choices go to the timer's settings and the shared view model keeps its defaults. Files written
 * under sdcard are deleted after each test.
 */
package com.velmelix.talvedex

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.alarm.adapter.SoundIosAdapter
import com.suke.widget.SwitchButton
import com.velmelix.talvedex.objects.SongIos
import com.velmelix.talvedex.screen.alarm.SoundFragment
import com.velmelix.talvedex.screen.shareviewmodel.SoundViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import talvedex.util.getAlarmDatabase
import talvedex.util.getAppSettings
import java.io.File
import java.time.Duration

/** The sound screen from the alarm side, and its mode 2, the timer's sound. */
@RunWith(RobolectricTestRunner::class)
class SoundScreenTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The prefix of every bundled tone's raw-resource URI; each tone's name is appended to it.
     */
    private val raw = "android.resource://${context.packageName}/raw/"
    private val sdcard = File("sdcard")

    /** The device's media store: two ringtones (one with a digit, which the list drops) and one audio file. */
    class FakeMedia : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            // With no projection, the cursor has no columns and no values.
            val columns = projection ?: arrayOf()
            val cursor = MatrixCursor(columns)
            val rows = when {
                uri.path!!.startsWith("/internal/audio") -> listOf(mapOf("_id" to 7L, "title" to "Chime"), mapOf("_id" to 8L, "title" to "Beep 2"))
                uri.path!!.endsWith("/file") -> List(files) { mapOf("_id" to 42L + it, "_display_name" to "song.mp3", "relative_path" to "Music/",
                    "media_type" to 2, "bucket_id" to 1L, "bucket_display_name" to "Music") }
                else -> listOf()
            }
            // Values are matched to columns by name. A column missing from a row takes the row's
            // title, or null when the row has no title.
            rows.forEach { row -> cursor.addRow(columns.map { row[it] ?: row["title"] }) }
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        /** How many audio file rows the store holds, all the same file. */
        companion object { var files = 1 }
    }

    @Before
    fun setUp() {
        // Every data source gets media info, so preview players can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        FakeMedia.files = 1
        // Must run before open, because the screen queries media as soon as it loads.
        Robolectric.setupContentProvider(FakeMedia::class.java, "media")
    }

    @After
    fun tearDown() {
        sdcard.deleteRecursively()
    }

    /**
     * Runs the main-looper tasks that fall due within the given number of seconds, one by default.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Opens the sound screen the way the timer does (bundle "sound" to 2), or with no bundle as the editor does. */
    private fun open(bundle: Bundle?): Pair<MainActivity, SoundFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.navController.navigate(R.id.soundFragment, bundle)
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // After navigate, the sound screen is the nav host's primary navigation fragment. The cast
        // fails if any other screen is on top.
        return activity to host.childFragmentManager.primaryNavigationFragment as SoundFragment
    }

    private fun vm(activity: MainActivity) = ViewModelProvider(activity)[SoundViewModel::class.java]

    private fun click(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** A press and release, the way the back row's press listener hears it. */
    private fun press(activity: MainActivity, id: Int) {
        val view = activity.findViewById<View>(id)
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // The release comes 10 ms after the press.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    @Test
    fun bundledTonePickChecksPreviewsAndSetsTheAlarmSound() {
        val (activity, fragment) = open(null)
        click(activity, R.id.choose_max1)
        // A bundled pick updates the shared view model, the title text and the check marks. The
        // preview player is given the same URI.
        assertEquals("${raw}maxvolume", vm(activity).ringTonesUris.value)
        assertEquals("SamsungX", vm(activity).ringTitles.value)
        assertEquals("SamsungX", activity.findViewById<TextView>(R.id.song_title).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.check_max1).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.check_default).visibility)
        assertEquals(DataSource.toDataSource("${raw}maxvolume"), shadowOf(fragment.mediaPlayer).dataSource)
        // The timer's settings are left alone outside mode 2.
        assertEquals("${raw}rada", context.getAppSettings().getRingtoneUri())
    }

    @Test
    fun rebindingTheSelectedRowReleasesThePlayerItReplaces() {
        // One row, preselected, so each bind of it starts a preview.
        val adapter = SoundIosAdapter(context, arrayListOf(SongIos("Chime", "${raw}rada")), SoundIosAdapter.OnSoundSelectedListener { })
        adapter.selectedPosition = 0
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        val playing = adapter.player!!
        adapter.onBindViewHolder(holder, 0)
        // A second bind of the selected row releases the player that the first bind created.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).state)
        val stopped = adapter.player!!
        // Even after stopPlayback, the next bind still releases the player it replaces.
        adapter.stopPlayback()
        adapter.onBindViewHolder(holder, 0)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).state)
    }

    @Test
    fun editorSoundRowPickIsSavedWithTheAlarm() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.navController.navigate(R.id.editAlarmHostFragment)
        idle()
        click(activity, R.id.rl_sound)
        click(activity, R.id.choose_gunfire)
        // Inside the editor, the sound screen shows back_edit instead of its own back arrow.
        assertFalse(activity.findViewById<View>(R.id.img_back_sound).isShown)
        assertTrue(activity.findViewById<View>(R.id.back_edit).isShown)
        click(activity, R.id.back_edit)
        assertTrue(activity.findViewById<View>(R.id.save_alarm).isShown)
        // save_alarm responds to touches, so it is pressed rather than clicked. Three seconds of
        // idling let the save finish.
        press(activity, R.id.save_alarm)
        idle(3)
        // The alarm saved last is the one created here.
        val saved = context.getAlarmDatabase().getAlarms().last()
        assertEquals("${raw}gunfire", saved.soundUri)
        assertEquals("Gunfire", saved.soundTitle)
    }

    @Test
    fun deviceRingtonesAreListedAndPickingOneSetsIt() {
        val (activity, _) = open(null)
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.rv_song)
        // One row only, because the ringtone with a digit in its title is dropped.
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Chime", row.findViewById<TextView>(R.id.tv_title_song).text.toString())
        row.findViewById<View>(R.id.item_song).performClick()
        idle()
        assertEquals("Chime", vm(activity).ringTitles.value)
        // The URI is built from the ringtone's id, 7.
        assertEquals("content://media/internal/audio/media/7", vm(activity).ringTonesUris.value)
    }

    @Test
    fun grantedAudioPermissionListsTheDeviceFilesAndPickingOneSetsIt() {
        File(sdcard, "Music").mkdirs()
        File(sdcard, "Music/song.mp3").writeBytes(ByteArray(6000))
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val (activity, _) = open(null)
        click(activity, R.id.pick_song)
        var list: RecyclerView? = null
        // Polls up to 50 times, sleeping 20 ms each time, until the dialog's list fills. Its rows
        // arrive through the main looper after work elsewhere.
        for (i in 0 until 50) {
            list = ShadowDialog.getLatestDialog()?.findViewById(R.id.rvAudio)
            if ((list?.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(20)
            idle()
        }
        assertEquals(1, list!!.adapter!!.itemCount)
        // Measured and laid out by hand so that the row's view holder exists for the click.
        list.measure(0, 0); list.layout(0, 0, 500, 500)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals("song.mp3", vm(activity).ringTitles.value)
        assertEquals("content://media/external/file/42", vm(activity).ringTonesUris.value)
        // Picking a file also closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun deniedAudioPermissionChangesNothing() {
        val (activity, _) = open(null)
        click(activity, R.id.pick_song)
        val request = shadowOf(activity).lastRequestedPermission
        // Only READ_MEDIA_AUDIO is requested.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_AUDIO), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertNull(ShadowDialog.getLatestDialog())
        // After the denial, the view model keeps its defaults: an empty URI and the title Default.
        assertEquals("", vm(activity).ringTonesUris.value)
        assertEquals("Default", vm(activity).ringTitles.value)
    }

    @Test
    fun vibrateAndVolumeAreStored() {
        val (activity, _) = open(null)
        activity.findViewById<SwitchButton>(R.id.check_vibarate).toggle(false)
        // Vibrate starts on, so one toggle stores false in the view model.
        assertEquals(false, vm(activity).checkVibrates.value)
        val bar = activity.findViewById<SeekBar>(R.id.volumeSeekbar)
        // Progress 3 sets the alarm stream to 3 and unmutes it. Progress 0 mutes it and stores 0
        // in volums.
        bar.progress = 3
        assertFalse(context.getAppSettings().isMuted())
        assertEquals(3, (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamVolume(AudioManager.STREAM_ALARM))
        bar.progress = 0
        assertTrue(context.getAppSettings().isMuted())
        assertEquals(0, vm(activity).volums.value)
    }

    @Test
    fun timerModeSendsTheChoiceToTheTimerSettingsNotTheAlarm() {
        val (activity, _) = open(Bundle().apply { putInt("sound", 2) })
        // Mode 2 shows the back_sound_ll row.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.back_sound_ll).visibility)
        click(activity, R.id.choose_gunfire)
        // Two toggles bring vibrate back to its starting state, and timerVibrate is then expected
        // to be true.
        activity.findViewById<SwitchButton>(R.id.check_vibarate).apply { toggle(false); toggle(false) }
        assertEquals("${raw}gunfire", context.getAppSettings().getRingtoneUri())
        assertEquals("Gunfire", context.getAppSettings().getTimerSongTitle())
        assertTrue(context.getAppSettings().timerVibrate)
        press(activity, R.id.back_sound)
        assertEquals(R.id.alarm_ios, activity.navController.currentDestination?.id)
        // The shared view model still holds its defaults, because in mode 2 the choice went only
        // to the settings.
        assertEquals("", vm(activity).ringTonesUris.value)
        assertEquals("Default", vm(activity).ringTitles.value)
    }

    @Test
    fun replacedAndLastPreviewPlayersAreReleased() {
        val (activity, fragment) = open(null)
        // Records the preview player after each of the two picks, since every pick replaces it.
        val players = listOf(R.id.choose_max1, R.id.choose_gunfire).map { click(activity, it); fragment.mediaPlayer }.toMutableList()
        val bar = activity.findViewById<SeekBar>(R.id.volumeSeekbar)
        // Starting to drag the volume bar creates a third player, which is recorded too.
        shadowOf(bar).onSeekBarChangeListener.onStartTrackingTouch(bar)
        players += fragment.mediaPlayer
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // Leaving the screen must release all three players.
        assertEquals(List(3) { ShadowMediaPlayer.State.END }, players.map { shadowOf(it).state })
    }

    @Test
    fun aBackFromTheSoundScreenDoesNotSendTheNextOneBack() {
        val (activity, _) = open(null)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.alarm_ios, activity.navController.currentDestination?.id)
        // After one back out of the sound screen, a new navigation to it must stay there and not
        // be popped by a leftover back.
        activity.navController.navigate(R.id.soundFragment, Bundle().apply { putInt("sound", 2) })
        idle()
        assertEquals(R.id.soundFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun fiveThousandAudioFilesAreStillListed() {
        File(sdcard, "Music").mkdirs()
        File(sdcard, "Music/song.mp3").writeBytes(ByteArray(6000))
        // 5000 rows, all for the one file on disk.
        FakeMedia.files = 5000
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val (activity, _) = open(null)
        click(activity, R.id.pick_song)
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvAudio)
        // Idles for up to 20 seconds until all rows are listed. Then 50 more short rounds let any
        // late update change the count before the assert.
        val end = System.currentTimeMillis() + 20000
        while (list.adapter!!.itemCount < 5000 && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        repeat(50) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(5000, list.adapter!!.itemCount)
    }
}
