package com.velmelix.talvedex.screen.shareviewmodel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * The clock behind the stopwatch tab: it answers the command the screen posts in the activity's view
 * model (statusStopWatch) and writes the time it shows (timeStopWatch, "MM:SS.cc"). It lives as long as
 * that view model, so time goes on while the tab is left.
 */
class Ticking(private val context: Context, private val model: ViewModel) : AutoCloseable {
    private val handler = Handler(Looper.getMainLooper())
    private var stopwatchStart = 0L
    private var stopwatchElapsed = 0L
    private val stopwatchTick = object : Runnable {
        override fun run() {
            model.timeStopWatch.value = formatStopwatch(SystemClock.elapsedRealtime() - stopwatchStart)
            handler.postDelayed(this, 10)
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
    }

    private fun showStopwatch(elapsed: Long) {
        handler.removeCallbacks(stopwatchTick)
        stopwatchStart = 0L
        stopwatchElapsed = elapsed
        model.timeStopWatch.value = formatStopwatch(elapsed)
    }

    override fun close() = handler.removeCallbacksAndMessages(null)

    companion object {
        fun formatStopwatch(ms: Long) = "%02d:%02d.%02d".format(ms / 60000, ms / 1000 % 60, ms % 1000 / 10)

        /** Starts the clock once for the activity's view model; it stops when that view model is cleared. */
        fun attach(activity: ComponentActivity) {
            val model = ViewModelProvider(activity)[ViewModel::class.java]
            if (model.getCloseable<Ticking>("ticking") == null) model.addCloseable("ticking", Ticking(activity.applicationContext, model))
        }
    }
}
