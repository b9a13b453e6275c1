/*
 * Each start command rebuilds the ringing from the current settings. It posts notification 9999 on
 * the high-importance "timer" channel again, swaps any earlier player for a new looping
 * alarm-usage player, starts vibration if enabled and arms a single auto-stop. The player and the
 * handler are shared between onStartCommand and onDestroy. onDestroy undoes all three, so stopping
 * the service by any route silences it.
 */
package com.velmelix.talvedex.alarmservice

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.app.NotificationCompat
import com.velmelix.talvedex.R
import talvedex.util.createHideTimerIntent
import talvedex.util.getAppSettings

/**
 * The timer at zero: rings the timer sound (the one chosen in the sound screen's mode 2; vibrates if set)
 * for up to timerMaxReminderSecs and posts notification 9999, whose hide action (HideTimerReceivers)
 * clears it and stops this service. The alarm screens stop it too.
 */
class TimerService : Service() {
    var player: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val settings = getAppSettings()
        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(NotificationChannel("timer", getString(R.string.tab_timer), NotificationManager.IMPORTANCE_HIGH))
        manager.notify(9999, NotificationCompat.Builder(this, "timer")
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(getString(R.string.tab_timer))
            .setContentText(settings.timerSoundTitle)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .addAction(R.drawable.ic_cross_vector, getString(R.string.dismiss), createHideTimerIntent())
            .build())
        // A second start while the timer is already ringing releases the old player first, so the
        // sounds replace each other instead of layering.
        player?.release()
        player = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build())
            isLooping = true
            // A URI that cannot be loaded or prepared is swallowed, which leaves a silent player
            // while the notification and vibration go on.
            try {
                setDataSource(this@TimerService, Uri.parse(settings.timerSoundUri))
                prepare()
                start()
            } catch (e: Exception) {
            }
        }
        if (settings.timerVibrate) {
            // The timings {0, 500, 500} with repeat index 0 loop 500 ms on and 500 ms off until
            // cancel() in onDestroy.
            getSystemService(Vibrator::class.java).vibrate(VibrationEffect.createWaveform(longArrayOf(0, 500, 500), 0))
        }
        // Only the newest timeout is kept, so a restart resets the countdown. For example,
        // timerMaxReminderSecs = 60 gives stopSelf after 60 * 1000 = 60000 ms.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ stopSelf() }, settings.timerMaxReminderSecs * 1000L)
        // If the process is killed, the system does not recreate the service, so the ringing is
        // not resumed.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        player?.release()
        player = null
        // This also ends the repeating waveform, which would otherwise keep going after the sound
        // stops.
        getSystemService(Vibrator::class.java).cancel()
        super.onDestroy()
    }
}
