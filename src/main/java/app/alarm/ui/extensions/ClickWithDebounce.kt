package app.alarm.ui.extensions

import android.os.SystemClock
import android.view.View

/** Runs action on a click, ignoring the clicks that come within debounceTime ms of the last one it ran for. */
fun View.clickWithDebounce(debounceTime: Long, action: () -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= debounceTime) {
            lastClick = now
            action()
        }
    }
}
