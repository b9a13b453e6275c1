// Stand-in for Simple-Commons' Activity.showPickSecondsDialog (the library is not served): a list
// of snooze lengths; a pick calls back with its seconds, cancelling calls cancelCallback.
package com.simplemobiletools.commons.extensions

import android.app.Activity
import android.app.AlertDialog

fun Activity.showPickSecondsDialog(
    curSeconds: Int, isSnoozePicker: Boolean = false, showSecondsAtCustomDialog: Boolean = false,
    cancelCallback: (() -> Unit)? = null, callback: (seconds: Int) -> Unit
) {
    val minutes = (listOf(1, 5, 10, 15, 20, 30, 60) + curSeconds / 60).filter { it > 0 }.distinct().sorted()
    AlertDialog.Builder(this)
        .setSingleChoiceItems(minutes.map { formatMinutesToTimeString(it) }.toTypedArray(), minutes.indexOf(curSeconds / 60)) { dialog, which ->
            dialog.dismiss()
            callback(minutes[which] * 60)
        }
        .setOnCancelListener { cancelCallback?.invoke() }
        .show()
}
