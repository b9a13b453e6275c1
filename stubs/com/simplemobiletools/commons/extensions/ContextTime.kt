// Stand-in for Simple-Commons' Context.formatMinutesToTimeString (the library is not served):
// a span of minutes as days, hours and minutes.
package com.simplemobiletools.commons.extensions

import android.content.Context
import com.velmelix.talvedex.R

fun Context.formatMinutesToTimeString(totalMinutes: Int): String {
    val days = totalMinutes / (24 * 60)
    val hours = totalMinutes % (24 * 60) / 60
    val minutes = totalMinutes % 60
    val parts = ArrayList<String>()
    if (days > 0) parts.add(resources.getQuantityString(R.plurals.days, days, days))
    if (hours > 0) parts.add(resources.getQuantityString(R.plurals.hours, hours, hours))
    if (minutes > 0 || parts.isEmpty()) parts.add(resources.getQuantityString(R.plurals.minutes, minutes, minutes))
    return parts.joinToString(", ")
}
