/*
 * Tints the left compound drawable, then reapplies it alone, removing top, right and bottom
 * drawables.
 */
package com.velmelix.talvedex.extensions

import android.widget.TextView
import com.simplemobiletools.commons.extensions.applyColorFilter

fun TextView.colorLeftDrawable(color: Int) {
    val drawable = compoundDrawables.first()
    drawable.applyColorFilter(color)
    setCompoundDrawables(drawable, null, null, null)
}
