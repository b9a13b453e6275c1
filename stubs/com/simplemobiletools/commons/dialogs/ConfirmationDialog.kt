// Stand-in for Simple-Commons' ConfirmationDialog (the library is not served): a yes/no dialog
// whose yes runs the callback.
package com.simplemobiletools.commons.dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog

class ConfirmationDialog(activity: Activity, message: String, callback: () -> Unit) {
    init {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.yes) { _, _ -> callback() }
            .setNegativeButton(android.R.string.no, null)
            .show()
    }
}
