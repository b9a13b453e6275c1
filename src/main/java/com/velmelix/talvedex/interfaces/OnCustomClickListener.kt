/*
 * Callback for a press, given a nullable view and motion event.
 */
package com.velmelix.talvedex.interfaces

import android.view.MotionEvent
import android.view.View

interface OnCustomClickListener {
     fun onPress(v: View?, event: MotionEvent?)
}
