/*
 * Shows a non-cancelable rating dialog with five star buttons and yes/no buttons, built fresh on
 * each show call. Tapping a star repaints stars one through that star as checked and the rest as
 * off, and updates two flags. The yes button reads those flags: with no star chosen it only shows
 * a toast, with five stars it opens the app's store page, and with fewer stars it shows a toast
 * and calls PhotorTool.sendMail. CustomDialog supplies the theme, background and inset handling
 * for the window.
 */
package com.velmelix.talvedex.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.velmelix.talvedex.PhotorTool
import com.velmelix.talvedex.R
import com.velmelix.talvedex.db.setPreventDoubleClickScaleView
import com.velmelix.talvedex.extensions.getConfig
import kotlinx.android.synthetic.main.dialog_rate.view.*

class RateDialog {
    // Set by any star tap and never cleared afterwards in this instance; the yes button acts only
    // once this is true.
    private var isChoseStar: Boolean = false
    // True only when the most recent star tap was the fifth star, since every lower star sets it
    // back to false.
    private var isFiveStar: Boolean = false
    // Assigned anew on each show call; reading it before the first show throws
    // UninitializedPropertyAccessException.
    lateinit var dialog: CustomDialog

    // Delegates to the two-argument overload with a null title.
    fun show(context: Context): Dialog {
        return show(context, null)
    }

    fun show(context: Context, title: CharSequence?): Dialog {
        // The cast needs an Activity context and throws ClassCastException for any other Context.
        val view = (context as Activity).layoutInflater.inflate(R.layout.dialog_rate, null)
        dialog = CustomDialog(context)
        dialog.setContentView(view)
        dialog.show()
        // Back presses and outside touches cannot cancel, so the handlers below are the only ways
        // to close the dialog.
        dialog.setCancelable(false)

        // Each star handler follows one pattern: tapping star n checks stars 1 through n and turns
        // the rest off, so tapping the third star checks one to three and clears four and five.
        view.one_star_dl.setPreventDoubleClickScaleView(300L) {
            isChoseStar = true
            isFiveStar = false
            view.one_star_dl?.setImageResource(R.drawable.star_checked)
            view.two_star_dl?.setImageResource(R.drawable.ic_star_off)
            view.three_star_dl?.setImageResource(R.drawable.ic_star_off)
            view.four_star_dl?.setImageResource(R.drawable.ic_star_off)
            view.five_star_dl?.setImageResource(R.drawable.ic_star_off)
        }

        view.two_star_dl.setPreventDoubleClickScaleView(300L) {
            isChoseStar = true
            isFiveStar = false
            view.one_star_dl?.setImageResource(R.drawable.star_checked)
            view.two_star_dl?.setImageResource(R.drawable.star_checked)
            view.three_star_dl?.setImageResource(R.drawable.ic_star_off)
            view.four_star_dl?.setImageResource(R.drawable.ic_star_off)
            view.five_star_dl?.setImageResource(R.drawable.ic_star_off)
        }

        view.three_star_dl.setPreventDoubleClickScaleView(300L) {
            isChoseStar = true
            isFiveStar = false
            view.one_star_dl?.setImageResource(R.drawable.star_checked)
            view.two_star_dl?.setImageResource(R.drawable.star_checked)
            view.three_star_dl?.setImageResource(R.drawable.star_checked)
            view.four_star_dl?.setImageResource(R.drawable.ic_star_off)
            view.five_star_dl?.setImageResource(R.drawable.ic_star_off)
        }

        view.four_star_dl.setPreventDoubleClickScaleView(300L) {
            isChoseStar = true
            isFiveStar = false
            view.one_star_dl?.setImageResource(R.drawable.star_checked)
            view.two_star_dl?.setImageResource(R.drawable.star_checked)
            view.three_star_dl?.setImageResource(R.drawable.star_checked)
            view.four_star_dl?.setImageResource(R.drawable.star_checked)
            view.five_star_dl?.setImageResource(R.drawable.ic_star_off)
        }

        view.five_star_dl.setPreventDoubleClickScaleView(300L) {
            isChoseStar = true
            isFiveStar = true
            view.one_star_dl?.setImageResource(R.drawable.star_checked)
            view.two_star_dl?.setImageResource(R.drawable.star_checked)
            view.three_star_dl?.setImageResource(R.drawable.star_checked)
            view.four_star_dl?.setImageResource(R.drawable.star_checked)
            view.five_star_dl?.setImageResource(R.drawable.star_checked)
        }

        // Taps on the layout root dismiss the dialog even though it was made non-cancelable.
        view.root.setOnClickListener {
            dialog.dismiss()
        }
        view.btn_yes_dl.setPreventDoubleClickScaleView(300L) {
            if (isChoseStar) {
                // rateApp is stored before the store or mail launch, so it is saved even if that
                // launch throws.
                context.getConfig().rateApp = true
                if (isFiveStar) {
                    //action review app
                    val uri = Uri.parse("market://details?id=" + context.packageName);
                    val goToMarket = Intent(Intent.ACTION_VIEW, uri);
                    // The store activity stays out of history and opens as its own document in a
                    // separate task.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    try {
                        context.startActivity(goToMarket);
                    } catch (e: ActivityNotFoundException) {
                        context.startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }

                    Toast.makeText(context, context.getString(R.string.rate_5start), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(context, context.getString(R.string.rate_4start), Toast.LENGTH_LONG).show()
                    // ss is "Pro Version" when pu is false and empty otherwise, and it is passed
                    // straight to sendMail.
                    val ss = if (!context.getConfig().pu) {
                        "Pro Version"
                    } else {
                        ""
                    }
                    PhotorTool.sendMail(context, ss)
                }
                // Dismissal happens only on the star-chosen path, so with no star the dialog stays
                // open after the toast.
                dialog.dismiss()
            } else {
                Toast.makeText(context, context.getString(R.string.no_star), Toast.LENGTH_LONG).show()
            }
        }
        view.btn_no_dl.setPreventDoubleClickScaleView(300L) {
            dialog.dismiss()
        }
        // Returns the same instance that is stored in the dialog field.
        return dialog
    }

    class CustomDialog(context: Context) :
            Dialog(context, R.style.CustomDialogTheme) {

        /**
         * The background is set on the decor root view during construction, before any content
         * view is attached.
         */
        init {
            this.window?.decorView?.rootView?.setBackgroundResource(R.color.dialogBackground)
            this.window?.decorView?.setOnApplyWindowInsetsListener { _, insets ->
                // Consume the window insets so further propagation doesn't occur
                insets.consumeSystemWindowInsets()
            }
        }
    }
}
