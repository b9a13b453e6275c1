/*
 * Adds window-flag helpers to Activity: one shows the window above the keyguard, dismisses it and
 * wakes the screen, while a set-and-clear pair toggles only keep-screen-on, a flag the first also
 * sets.
 */
package com.velmelix.talvedex.extensions

import android.app.Activity
import android.view.WindowManager

fun Activity.showOverLockscreen() {
    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
}
fun Activity.onScreen() {
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}
fun Activity.onScreenCancel() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}
