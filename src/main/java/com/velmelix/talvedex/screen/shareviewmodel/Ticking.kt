package com.velmelix.talvedex.screen.shareviewmodel

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.velmelix.talvedex.alarmservice.TimerService
import com.velmelix.talvedex.db.Configs

/**
 * The clock behind the stopwatch and timer tabs: it answers the commands the screens post in the
 * activity's view model (statusStopWatch; countDownStatusMain "2" start or resume, "3" pause, "1" idle,
 * and countDownStatus "running") and writes what they show (timeStopWatch "MM:SS.cc"; texttimeCountdown
 * "HH:MM:SS" and progressCD 100..0). At zero the timer rings through TimerService and the screen goes
 * back to its pickers. It lives as long as that view model, so time goes on while a tab is left.
 */
class Ticking(private val context: Context, private val model: SoundViewModel) : AutoCloseable {
    private val handler = Handler(Looper.getMainLooper())
    private var stopwatchStart = 0L
    private var stopwatchElapsed = 0L
    private val stopwatchTick = object : Runnable {
        override fun run() {
            model.timeStopWatch.value = formatStopwatch(SystemClock.elapsedRealtime() - stopwatchStart)
            handler.postDelayed(this, 10)
        }
    }

    private var timerTotal = 0L
    private var timerEnd = 0L
    private var timerLeft = 0L
    private val timerTick = object : Runnable {
        override fun run() {
            val left = timerEnd - SystemClock.elapsedRealtime()
            if (left <= 0) {
                timerEnd = 0L
                model.texttimeCountdown.value = formatTimer(0)
                model.progressCD.value = 100
                model.countDownStatusMain.value = "1"
                model.countDownStatus.value = "cancle"
                context.startService(Intent(context, TimerService::class.java))
            } else {
                model.texttimeCountdown.value = formatTimer(left)
                model.progressCD.value = (left * 100 / timerTotal).toInt()
                handler.postDelayed(this, (left - 1) % 1000 + 1)
            }
        }
    }

    init {
        model.statusStopWatch.observeForever { status ->
            when (status) {
                "running" -> if (stopwatchStart == 0L) {
                    stopwatchStart = SystemClock.elapsedRealtime() - stopwatchElapsed
                    stopwatchTick.run()
                }
                "pause" -> if (stopwatchStart != 0L) showStopwatch(SystemClock.elapsedRealtime() - stopwatchStart)
                "reset" -> showStopwatch(0L)
            }
        }
        model.countDownStatusMain.observeForever { status ->
            when (status) {
                "1" -> { handler.removeCallbacks(timerTick); timerEnd = 0L; timerLeft = 0L }
                "3" -> if (timerEnd != 0L) {
                    handler.removeCallbacks(timerTick)
                    timerLeft = timerEnd - SystemClock.elapsedRealtime()
                    timerEnd = 0L
                }
                "2" -> if (timerLeft > 0) startTimer(timerLeft)
            }
        }
        // A start from the pickers: the screen has stored their total in settings by now.
        model.countDownStatus.observeForever { status ->
            if (status == "running" && timerEnd == 0L && timerLeft == 0L && model.countDownStatusMain.value == "2") {
                timerTotal = Configs.newInstance(context).timerSeconds * 1000L
                startTimer(timerTotal)
            }
        }
    }

    private fun startTimer(left: Long) {
        timerEnd = SystemClock.elapsedRealtime() + left
        timerLeft = 0L
        timerTick.run()
    }

    private fun showStopwatch(elapsed: Long) {
        handler.removeCallbacks(stopwatchTick)
        stopwatchStart = 0L
        stopwatchElapsed = elapsed
        model.timeStopWatch.value = formatStopwatch(elapsed)
    }

    override fun close() = handler.removeCallbacksAndMessages(null)

    companion object {
        fun formatTimer(ms: Long) = ((ms + 999) / 1000).let { "%02d:%02d:%02d".format(it / 3600, it / 60 % 60, it % 60) }
        fun formatStopwatch(ms: Long) = "%02d:%02d.%02d".format(ms / 60000, ms / 1000 % 60, ms % 1000 / 10)

        /** Starts the clock once for the activity's view model; it stops when that view model is cleared. */
        fun attach(activity: ComponentActivity) {
            val model = ViewModelProvider(activity)[SoundViewModel::class.java]
            if (model.getCloseable<Ticking>("ticking") == null) model.addCloseable("ticking", Ticking(activity.applicationContext, model))
        }
    }
}
