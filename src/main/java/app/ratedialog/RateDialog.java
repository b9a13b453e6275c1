/*
 * Shows a modal star-rating dialog inside an Activity and acts on the rating the user submits.
 * createDialogWithMessage inflates the layout, builds and shows a RateDialogWindow, and then
 * attaches one debounced action to each star, the submit button and the cancel button. The star
 * actions record the choice in two shared flags, hasRating and fiveStar, and repaint the stars.
 * SubmitAction reads those flags when the user submits: a five-star rating opens the store
 * listing, any lower rating opens feedback, and no rating only shows a toast. All actions reach
 * the same dialog through getDialog, so setDialog must run before any of them fires.
 */
package app.ratedialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.material.internal.constants.MaterialInternalStrings;
import com.velmelix.talvedex.R;
import app.constants.MiscStrings;

import app.resourceids.FeedbackUtils;
import app.resourceids.ResourceIds;
import talvedex.util.AlarmUtilsKt;

import app.ringtone.TimeUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RateDialog {
    /**
     * Set only by FiveStarAction; SubmitAction uses it to choose between opening the store listing
     * and sending feedback.
     */
    public boolean fiveStar;
    /**
     * Starts false and is set true by any star tap; while it stays false, submitting shows a toast
     * and leaves the dialog open.
     */
    public boolean hasRating;

    /**
     * Left null until createDialogWithMessage runs; read it through getDialog, which throws
     * instead of returning null.
     */
    public RateDialogWindow dialog;

    /**
     * Static accessors let the inner action classes read and write the outer flags through an
     * explicit RateDialog argument.
     */
    public static final boolean getHasRating(RateDialog rateDialog) { return rateDialog.hasRating; }

    public static final boolean getFiveStar(RateDialog rateDialog) { return rateDialog.fiveStar; }

    public static final void setHasRating(RateDialog rateDialog, boolean flag) { rateDialog.hasRating = flag; }

    public static final void setFiveStar(RateDialog rateDialog, boolean flag) { rateDialog.fiveStar = flag; }

    /**
     * Dismisses the dialog when the layout root is tapped, so the dialog can still be closed this
     * way even though it is made non-cancelable.
     */
    public static final void onRootClick(RateDialog rateDialog, View view) {
        Intrinsics.checkNotNullParameter(rateDialog, "rateDialog");
        rateDialog.getDialog().dismiss();
    }

    /**
     * Same as createDialogWithMessage with a null message.
     */
    public final Dialog createDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return createDialogWithMessage(context, null);
    }

    /**
     * Builds, shows and wires a new dialog, then returns it. The message argument is not read by
     * the code shown. Star taps and submit taps update and read the same flags on this instance,
     * so those flags carry over if this method is called again on the same object.
     */
    public final Dialog createDialogWithMessage(Context context, CharSequence charSequence) {
        Intrinsics.checkNotNullParameter(context, MiscStrings.contextKey);
        // The context must be an Activity, or this cast throws ClassCastException; SubmitAction
        // makes the same cast again to get the package name.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(inflater, "context as Activity).layoutInflater");
        View dialogView = inflater.inflate(R.layout.dialog_rate, null);
        // Replaces any earlier dialog, so getDialog and every action created below refer to this
        // new window.
        setDialog(new RateDialogWindow(context));
        getDialog().setContentView(dialogView);
        getDialog().show();
        // Turns off back-button and outside-touch dismissal after show(); the root, cancel and
        // submit handlers are the code's own ways to close the dialog.
        getDialog().setCancelable(false);

        ImageView oneStar = (ImageView) dialogView.findViewById(ResourceIds.one_star_dl);
        // Every star action gets the same inflated view, so one tap can repaint all five stars.
        // Each handler passes 300 ms to the debounce helper.
        TimeUtils.onClickDebounced(oneStar, 300L, new OneStarAction(dialogView));

        ImageView twoStar = (ImageView) dialogView.findViewById(ResourceIds.two_star_dl);
        Intrinsics.checkNotNullExpressionValue(twoStar, "view.two_star_dl");
        TimeUtils.onClickDebounced(twoStar, 300L, new TwoStarAction(dialogView));

        ImageView threeStar = (ImageView) dialogView.findViewById(ResourceIds.three_star_dl);
        Intrinsics.checkNotNullExpressionValue(threeStar, "view.three_star_dl");
        TimeUtils.onClickDebounced(threeStar, 300L, new ThreeStarAction(dialogView));

        ImageView fourStar = (ImageView) dialogView.findViewById(ResourceIds.four_star_dl);
        TimeUtils.onClickDebounced(fourStar, 300L, new FourStarAction(dialogView));

        ImageView fiveStar = (ImageView) dialogView.findViewById(ResourceIds.five_star_dl);
        Intrinsics.checkNotNullExpressionValue(fiveStar, "view.five_star_dl");
        TimeUtils.onClickDebounced(fiveStar, 300L, new FiveStarAction(dialogView));

        // The root listener calls the static onRootClick with this instance, which closes the
        // dialog.
        dialogView.findViewById(ResourceIds.root).setOnClickListener(v -> onRootClick(this, v));

        Button yes = (Button) dialogView.findViewById(ResourceIds.btn_yes_dl);
        Intrinsics.checkNotNullExpressionValue(yes, "view.btn_yes_dl");
        // The submit button's action needs the Activity context to start intents, show toasts and
        // reach the app settings.
        TimeUtils.onClickDebounced(yes, 300L, new SubmitAction(context));

        Button no = (Button) dialogView.findViewById(ResourceIds.btn_no_dl);
        Intrinsics.checkNotNullExpressionValue(no, "view.btn_no_dl");
        // The cancel button only dismisses the dialog and changes no settings.
        TimeUtils.onClickDebounced(no, 300L, new CancelAction());

        return getDialog();
    }

    /**
     * Throws NullPointerException when setDialog has not been called yet.
     */
    public final RateDialogWindow getDialog() {
        RateDialogWindow window = this.dialog;
        if (window != null) {
            return window;
        }
        throw null;
    }

    public final void setDialog(RateDialogWindow window) {
        Intrinsics.checkNotNullParameter(window, "<set-?>");
        this.dialog = window;
    }

    /**
     * Dialog window that uses CustomDialogTheme, paints its root view with the dialog background
     * color and swallows system window insets.
     */
    public static final class RateDialogWindow extends Dialog {
        public RateDialogWindow(Context context) {
            super(context, R.style.CustomDialogTheme);
            Intrinsics.checkNotNullParameter(context, "context");

            Window window = getWindow();
            View decorView;
            View rootView;
            // Each step of the window → decor → root chain is null-checked, so a missing window
            // skips the background instead of crashing.
            if (window != null && (decorView = window.getDecorView()) != null && (rootView = decorView.getRootView()) != null) {
                rootView.setBackgroundResource(R.color.dialogBackground);
            }

            Window window2 = getWindow();
            View decorView2;
            if (window2 != null && (decorView2 = window2.getDecorView()) != null) {
                // Routes every inset dispatch on the decor view through consumeSystemInsets.
                decorView2.setOnApplyWindowInsetsListener((v, insets) -> consumeSystemInsets(v, insets));
            }
        }

        /**
         * Returns the insets with their system window part consumed, so child views get no
         * system-bar padding from them.
         */
        public static final WindowInsets consumeSystemInsets(View view, WindowInsets insets) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(insets, "insets");
            return insets.consumeSystemWindowInsets();
        }
    }

    /**
     * One-star handler. The five star handlers share one pattern: set hasRating, set fiveStar true
     * only for five stars, then show stars 1..N as checked and the rest as off. For example, a
     * three-star tap checks stars one to three and turns off stars four and five.
     */
    final class OneStarAction extends Lambda implements Function0 {
        private final View dialogView;

        OneStarAction(View dialogView) {
            super(0);
            this.dialogView = dialogView;
        }

        /**
         * Checks only the first star and clears fiveStar, which undoes an earlier five-star tap.
         */
        public final void applyOneStar() {
            RateDialog.setHasRating(RateDialog.this, true);
            RateDialog.setFiveStar(RateDialog.this, false);
            // Each lookup is null-checked, so a layout that lacks one star view skips that view
            // and still repaints the others.
            ImageView one = (ImageView) dialogView.findViewById(ResourceIds.one_star_dl);
            if (one != null) {
                one.setImageResource(R.drawable.star_checked);
            }
            ImageView two = (ImageView) dialogView.findViewById(ResourceIds.two_star_dl);
            if (two != null) {
                two.setImageResource(R.drawable.ic_star_off);
            }
            ImageView three = (ImageView) dialogView.findViewById(ResourceIds.three_star_dl);
            if (three != null) {
                three.setImageResource(R.drawable.ic_star_off);
            }
            ImageView four = (ImageView) dialogView.findViewById(ResourceIds.four_star_dl);
            if (four != null) {
                four.setImageResource(R.drawable.ic_star_off);
            }
            ImageView five = (ImageView) dialogView.findViewById(ResourceIds.five_star_dl);
            if (five != null) {
                five.setImageResource(R.drawable.ic_star_off);
            }
        }

        /**
         * Function0 entry point called by the debounced click helper; it returns Unit as a Kotlin
         * lambda must.
         */
        @Override
        public Object invoke() {
            applyOneStar();
            return Unit.INSTANCE;
        }
    }

    /**
     * Two-star handler: checks stars one and two and clears fiveStar.
     */
    final class TwoStarAction extends Lambda implements Function0 {
        private final View dialogView;

        TwoStarAction(View dialogView) {
            super(0);
            this.dialogView = dialogView;
        }

        public final void applyTwoStars() {
            RateDialog.setHasRating(RateDialog.this, true);
            RateDialog.setFiveStar(RateDialog.this, false);
            ImageView one = (ImageView) dialogView.findViewById(ResourceIds.one_star_dl);
            if (one != null) {
                one.setImageResource(R.drawable.star_checked);
            }
            ImageView two = (ImageView) dialogView.findViewById(ResourceIds.two_star_dl);
            if (two != null) {
                two.setImageResource(R.drawable.star_checked);
            }
            ImageView three = (ImageView) dialogView.findViewById(ResourceIds.three_star_dl);
            if (three != null) {
                three.setImageResource(R.drawable.ic_star_off);
            }
            ImageView four = (ImageView) dialogView.findViewById(ResourceIds.four_star_dl);
            if (four != null) {
                four.setImageResource(R.drawable.ic_star_off);
            }
            ImageView five = (ImageView) dialogView.findViewById(ResourceIds.five_star_dl);
            if (five != null) {
                five.setImageResource(R.drawable.ic_star_off);
            }
        }

        @Override
        public Object invoke() {
            applyTwoStars();
            return Unit.INSTANCE;
        }
    }

    /**
     * Three-star handler: checks stars one to three and clears fiveStar.
     */
    final class ThreeStarAction extends Lambda implements Function0 {
        private final View dialogView;

        ThreeStarAction(View dialogView) {
            super(0);
            this.dialogView = dialogView;
        }

        public final void applyThreeStars() {
            RateDialog.setHasRating(RateDialog.this, true);
            RateDialog.setFiveStar(RateDialog.this, false);
            ImageView one = (ImageView) dialogView.findViewById(ResourceIds.one_star_dl);
            if (one != null) {
                one.setImageResource(R.drawable.star_checked);
            }
            ImageView two = (ImageView) dialogView.findViewById(ResourceIds.two_star_dl);
            if (two != null) {
                two.setImageResource(R.drawable.star_checked);
            }
            ImageView three = (ImageView) dialogView.findViewById(ResourceIds.three_star_dl);
            if (three != null) {
                three.setImageResource(R.drawable.star_checked);
            }
            ImageView four = (ImageView) dialogView.findViewById(ResourceIds.four_star_dl);
            if (four != null) {
                four.setImageResource(R.drawable.ic_star_off);
            }
            ImageView five = (ImageView) dialogView.findViewById(ResourceIds.five_star_dl);
            if (five != null) {
                five.setImageResource(R.drawable.ic_star_off);
            }
        }

        @Override
        public Object invoke() {
            applyThreeStars();
            return Unit.INSTANCE;
        }
    }

    /**
     * Four-star handler: checks stars one to four. It still clears fiveStar, so four stars follows
     * the feedback path on submit.
     */
    final class FourStarAction extends Lambda implements Function0 {
        private final View dialogView;

        FourStarAction(View dialogView) {
            super(0);
            this.dialogView = dialogView;
        }

        public final void applyFourStars() {
            RateDialog.setHasRating(RateDialog.this, true);
            RateDialog.setFiveStar(RateDialog.this, false);
            ImageView one = (ImageView) dialogView.findViewById(ResourceIds.one_star_dl);
            if (one != null) {
                one.setImageResource(R.drawable.star_checked);
            }
            ImageView two = (ImageView) dialogView.findViewById(ResourceIds.two_star_dl);
            if (two != null) {
                two.setImageResource(R.drawable.star_checked);
            }
            ImageView three = (ImageView) dialogView.findViewById(ResourceIds.three_star_dl);
            if (three != null) {
                three.setImageResource(R.drawable.star_checked);
            }
            ImageView four = (ImageView) dialogView.findViewById(ResourceIds.four_star_dl);
            if (four != null) {
                four.setImageResource(R.drawable.star_checked);
            }
            ImageView five = (ImageView) dialogView.findViewById(ResourceIds.five_star_dl);
            if (five != null) {
                five.setImageResource(R.drawable.ic_star_off);
            }
        }

        @Override
        public Object invoke() {
            applyFourStars();
            return Unit.INSTANCE;
        }
    }

    /**
     * Five-star handler and the only star action that sets fiveStar true, which sends the user to
     * the store listing on submit.
     */
    final class FiveStarAction extends Lambda implements Function0 {
        private final View dialogView;

        FiveStarAction(View dialogView) {
            super(0);
            this.dialogView = dialogView;
        }

        public final void applyFiveStars() {
            RateDialog.setHasRating(RateDialog.this, true);
            RateDialog.setFiveStar(RateDialog.this, true);
            ImageView one = (ImageView) dialogView.findViewById(ResourceIds.one_star_dl);
            if (one != null) {
                one.setImageResource(R.drawable.star_checked);
            }
            ImageView two = (ImageView) dialogView.findViewById(ResourceIds.two_star_dl);
            if (two != null) {
                two.setImageResource(R.drawable.star_checked);
            }
            ImageView three = (ImageView) dialogView.findViewById(ResourceIds.three_star_dl);
            if (three != null) {
                three.setImageResource(R.drawable.star_checked);
            }
            ImageView four = (ImageView) dialogView.findViewById(ResourceIds.four_star_dl);
            if (four != null) {
                four.setImageResource(R.drawable.star_checked);
            }
            ImageView five = (ImageView) dialogView.findViewById(ResourceIds.five_star_dl);
            if (five != null) {
                five.setImageResource(R.drawable.star_checked);
            }
        }

        @Override
        public Object invoke() {
            applyFiveStars();
            return Unit.INSTANCE;
        }
    }

    /**
     * Submit handler; what it does depends on the two flags the star actions last set.
     */
    final class SubmitAction extends Lambda implements Function0 {
        private final Context context;

        SubmitAction(Context context) {
            super(0);
            this.context = context;
        }

        public final void submitRating() {
            // With no star tapped, it only shows the no-star toast, and the dialog stays open.
            if (RateDialog.getHasRating(RateDialog.this)) {
                // Marks the app as rated in settings before branching, so both the five-star and
                // the lower-rating paths record it.
                AlarmUtilsKt.getAppSettings(context).setRated(true);
                if (RateDialog.getFiveStar(RateDialog.this)) {
                    // Builds a market-scheme details URI from the Activity's package name.
                    android.net.Uri link = android.net.Uri.parse(Intrinsics.stringPlus("market://details?id=", ((Activity) context).getPackageName()));
                    Intent intent = new Intent("android.intent.action.VIEW", link);
                    // NO_HISTORY, MULTIPLE_TASK and NEW_DOCUMENT are combined, so the store opens
                    // as its own document task and is not kept in history.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ignore) {
                        context.startActivity(new Intent("android.intent.action.VIEW", android.net.Uri.parse(Intrinsics.stringPlus("http://play.google.com/store/apps/details?id=", ((Activity) context).getPackageName()))));
                    }
                    Toast.makeText(context, context.getString(R.string.rate_5start), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.rate_4start), Toast.LENGTH_LONG).show();
                    // Uses an empty title when the settings hide the feedback note, and the
                    // pro-version name string otherwise, then passes it to sendFeedback.
                    String title = AlarmUtilsKt.getAppSettings(context).isFeedbackNoteHidden() ? "" : MaterialInternalStrings.proVersionName;
                    FeedbackUtils.sendFeedback(context, title);
                }
                // Reached only after a rating was submitted, on both the five-star and the
                // lower-rating paths.
                getDialog().dismiss();
            } else {
                Toast.makeText(context, context.getString(R.string.no_star), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public Object invoke() {
            submitRating();
            return Unit.INSTANCE;
        }
    }

    /**
     * Cancel handler: dismisses the current dialog and leaves the rating flags and settings
     * unchanged.
     */
    final class CancelAction extends Lambda implements Function0 {
        CancelAction() {
            super(0);
        }

        public final void dismissDialog() {
            getDialog().dismiss();
        }

        @Override
        public Object invoke() {
            dismissDialog();
            return Unit.INSTANCE;
        }
    }
}
