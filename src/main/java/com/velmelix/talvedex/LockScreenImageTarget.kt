package com.velmelix.talvedex

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Target for the ic_default2 retry. It draws the bitmap into img_lock and uses bg11 as the
 * background if that throws.
 */
class LockScreenImageTarget(val activity: LockSceenAlarmActivity) : f.d.a.q.j.c<Bitmap>() {
    override fun c(resource: Bitmap, transition: f.d.a.q.k.b<in Bitmap>?) {
        try {

            val composer = h.a.a.d_2.b(activity)
            composer.b(2)
            composer.a(resource).b(activity.findViewById<ImageView>(R.id.img_lock))

        } catch (e: Exception) {
            activity.findViewById<ConstraintLayout>(R.id.bg00).setBackgroundResource(R.drawable.bg11)
        }
    }

    /**
     * Gives up on the image: the background gets a dark colour about 95 % opaque and img_lock is
     * hidden.
     */
    override fun d(errorDrawable: Drawable?) {
        super.d(errorDrawable)
        activity.findViewById<ConstraintLayout>(R.id.bg00)?.setBackgroundColor(Color.parseColor("#F2232222"))
        activity.findViewById<ImageView>(R.id.img_lock)?.visibility = View.GONE
    }

    override fun h(placeholder: Drawable?) {
    }

    override fun f(placeholder: Drawable?) {
        super.f(placeholder)
    }
}
