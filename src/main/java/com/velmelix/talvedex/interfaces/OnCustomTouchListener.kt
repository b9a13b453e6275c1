/*
 * Touch callbacks, one per named phase (down, up, move-out and other), each given a non-null view
 * and event.
 */
package com.velmelix.talvedex.interfaces

import android.view.MotionEvent
import android.view.View

interface OnCustomTouchListener {
     fun OnCustomTouchDown(v: View, event: MotionEvent)
     fun OnCustomTouchUp(v: View, event: MotionEvent)
     fun OnCustomTouchMoveOut(v: View, event: MotionEvent)
     fun OnCustomTouchOther(v: View, event: MotionEvent)
}
