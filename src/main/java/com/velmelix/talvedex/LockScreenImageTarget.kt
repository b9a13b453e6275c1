/*
 * Glide target for the default background image that LockSceenAlarmActivity loads after its chosen
 * image fails. On success it blurs the bitmap with sampling 2 into img_lock, and a failed blur
 * sets bg11 on bg00. If even this load fails, bg00 gets a solid color and img_lock is hidden.
 */
package com.velmelix.talvedex

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import jp.wasabeef.blurry.Blurry

class LockScreenImageTarget(val activity: LockSceenAlarmActivity) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        try {

            val composer = Blurry.with(activity)
            composer.sampling(2)
            composer.from(resource).into(activity.findViewById<ImageView>(R.id.img_lock))

        } catch (e: Exception) {
            activity.findViewById<ConstraintLayout>(R.id.bg00).setBackgroundResource(R.drawable.bg11)
        }
    }

    /**
     * Safe calls skip either view if the activity's layout no longer has it.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        activity.findViewById<ConstraintLayout>(R.id.bg00)?.setBackgroundColor(Color.parseColor("#F2232222"))
        activity.findViewById<ImageView>(R.id.img_lock)?.visibility = View.GONE
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
    }
}
