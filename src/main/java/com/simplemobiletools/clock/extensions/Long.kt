/*
 * Turns a millisecond count into stopwatch text with hours, minutes, seconds and either
 * thousandths or hundredths.
 */
package com.simplemobiletools.clock.extensions

import java.util.concurrent.TimeUnit

fun Long.formatStopwatchTime(useLongerMSFormat: Boolean): String {
    val hours = TimeUnit.MILLISECONDS.toHours(this)
    // Minutes left over after whole hours: 3723456 ms is 62 minutes in all, minus 60, giving 2.
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this) - TimeUnit.HOURS.toMinutes(hours)
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(this))
    var milliseconds = this % 1000
    if (!useLongerMSFormat) {
        // Integer division keeps hundredths, so a remainder of 456 prints as 45.
        milliseconds = this % 1000 / 10
    }
    val msFormat = if (useLongerMSFormat) "%03d" else "%02d"

    // Leading zero units are dropped: 3723456 ms with the longer format gives "01:02:03.456", and
    // 5000 ms with the shorter format gives "05.00".
    return when {
        hours > 0 -> "%02d:%02d:%02d.$msFormat".format(hours, minutes, seconds, milliseconds)
        minutes > 0 -> "%02d:%02d.$msFormat".format(minutes, seconds, milliseconds)
        else -> "%02d.$msFormat".format(seconds, milliseconds)
    }
}
