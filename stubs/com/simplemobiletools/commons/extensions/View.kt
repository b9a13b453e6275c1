// Stand-in for Simple-Commons' View extensions (the library is not served).
package com.simplemobiletools.commons.extensions

import android.view.View

fun View.beGone() {
    visibility = View.GONE
}

fun View.beVisible() {
    visibility = View.VISIBLE
}

fun View.isVisible() = visibility == View.VISIBLE
