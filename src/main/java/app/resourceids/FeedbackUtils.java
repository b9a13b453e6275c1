/*
 * Adds a press-and-shrink touch effect to views and opens a mail app with a prefilled feedback
 * message. applyPressEffect builds on setTouchListener, which turns raw motion events into down,
 * move-out, up and other callbacks. sendFeedback reads the app version and builds the subject,
 * then hands off to sendEmail, which calls disableFileUriExposure before starting the mail intent.
 */
package app.resourceids;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Method;

import core.feedback.FeedbackStrings;

import app.shared.mail.MailUris;
import app.shared.version.AppVersionDefaults;
import app.constants.AppStrings;
import talvedex.util.DeviceInfoBuilder;
import com.velmelix.talvedex.interfaces.OnCustomClickListener;
import com.velmelix.talvedex.interfaces.OnCustomTouchListener;

public class FeedbackUtils {

    /**
     * The listener may be null; in that case the view still shrinks and restores, but no press
     * callback runs.
     */
    public static void applyPressEffect(final View view, final OnCustomClickListener listener) {
        setTouchListener(view, new OnCustomTouchListener() {
            @Override
            public void OnCustomTouchDown(View view, MotionEvent event) {
                // Shrinks the view to 90% of its size on both axes around its pivot, which
                // defaults to the center.
                scaleView(0.9f);
            }

            @Override
            public void OnCustomTouchOther(View view, MotionEvent event) {

            }

            @Override
            public void OnCustomTouchMoveOut(View view, MotionEvent event) {
                scaleView(1f);
            }

            private void scaleView(float scale) {
                view.setScaleX(scale);
                view.setScaleY(scale);
            }

            @Override
            public void OnCustomTouchUp(View view, MotionEvent event) {
                scaleView(1f);
                // Only a release inside the pressed bounds reaches this point, so the press
                // callback fires after the view has been restored.
                if(listener != null)
                    listener.onPress(view, event);
            }
        });
    }
    public static void disableFileUriExposure() {
        if (getSdkVersion() >= Build.VERSION_CODES.N) {
            try {
                // Looks the method up by name through reflection and calls it with a null
                // receiver, i.e. as a static method; any exception, such as the method not
                // existing, is printed and otherwise ignored.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
    public static void sendEmail(Context context, String[] to, String subject) {
        disableFileUriExposure();
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // This ACTION_SENDTO intent serves only as the selector, so the system resolves apps by
        // its mail URI while the SEND_MULTIPLE intent below carries the extras.
        intent.setData(Uri.parse(MailUris.selectorUri));
        Intent emailIntent = new Intent(AppStrings.actionSendMultiple);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "DEVICE INFORMATION\n\n" + new DeviceInfoBuilder().build() + "\n\n");
        emailIntent.setSelector(intent);
        try {
            // If no activity can handle the intent, the exception is caught and a short toast is
            // shown in place of a crash.
            context.startActivity(emailIntent);
        }
        catch (Exception e) {
            Toast.makeText(context, FeedbackStrings.sendErrorText, Toast.LENGTH_SHORT).show();
        }
    }
    public static void sendFeedback(Context context, String title) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = AppVersionDefaults.fallbackVersionName;
        }
        // No separator is added between version and title, so title must bring its own, e.g.
        // version 2.1 and title " bug" give a subject ending in "v2.1 bug".
        String subjectText = "Feedback Iclock v" + version + title;
        sendEmail(context, new String[]{"feedback@mail.example"}, subjectText);
    }
    public static void setTouchListener(View view, OnCustomTouchListener listener) {
        view.setOnTouchListener(new View.OnTouchListener() {
            // Bounds for this listener instance, recorded on ACTION_DOWN; the field is null until
            // the first press, and while it is null the move-out test is skipped.
            private Rect rect;
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the view's normal handling runs.
                if(listener == null)
                    return false;
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    listener.OnCustomTouchDown(view, event);
                }
                // the gesture is cancelled by the system, or once the pointer leaves the bounds
                // recorded on press
                else if(event.getAction() == MotionEvent.ACTION_CANCEL || rect != null && !rect.contains(view.getLeft() + (int)event.getX(), view.getTop() + (int)event.getY())) {
                    // Event X and Y are relative to the view, so left and top are added to compare
                    // them with the parent-frame rect. For example, left 100 plus x 30 is checked
                    // as 130. This branch fires on every event outside the rect, so the release
                    // never reaches OnCustomTouchUp.
                    listener.OnCustomTouchMoveOut(view, event);
                    return false;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP)
                    listener.OnCustomTouchUp(view, event);
                else
                    listener.OnCustomTouchOther(view, event);
                // Consuming the event keeps later events of the same gesture coming to this
                // listener.
                return true;
            }
        });
    }
}
