// Stand-in for Simple-Commons' Activity.setupDialogStuff (the library is not served): puts the view
// into the built dialog and shows it.
package com.simplemobiletools.commons.extensions

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog

fun Activity.setupDialogStuff(view: View, dialog: AlertDialog) {
    if (isFinishing) return
    dialog.setView(view)
    dialog.show()
}
