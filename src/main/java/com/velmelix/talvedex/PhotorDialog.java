/*
 * Builds and shows a two-button confirmation alert over a given activity, using one shared
 * instance that is created on first request.
 */
package com.velmelix.talvedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class PhotorDialog {

    private static PhotorDialog mSelf;
    private ProgressDialog mProgressDialog;
    private ProgressDialog mProgressDialogDownload;

    public static PhotorDialog getInstance() {
        // The instance is created on the first call and returned unchanged on later calls.
        if (mSelf == null) {
            mSelf = new PhotorDialog();
        }
        return mSelf;
    }


    /**
     * msg, textBtn1 and textBtn2 are resource ids; cancel decides whether the back key or an
     * outside touch dismisses the alert.
     */
    public void showDialogConfirm(final Activity activity, int msg,
                                  int textBtn1, int textBtn2, boolean cancel,
                                  DialogInterface.OnClickListener okClick,
                                  DialogInterface.OnClickListener cancelClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(cancel);
        builder.setMessage(msg);
        // Clicking either button runs its listener and then closes the alert.
        builder.setPositiveButton(textBtn1, okClick);
        builder.setNegativeButton(textBtn2, cancelClick);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
