package app.common.view.extensions

import android.view.View

/** Takes the view out of the layout. */
fun View.remove() {
    visibility = View.GONE
}
