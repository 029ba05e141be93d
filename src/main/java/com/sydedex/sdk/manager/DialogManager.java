/*
 * Keeps at most one loading dialog: each show dismisses the previous dialog first, and dismiss
 * always clears the reference.
 */
package com.sydedex.sdk.manager;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading dialog, shown while a page loads.
 */
public class DialogManager {
    private static ProgressDialog loadingDialog;

    public static void showLoading(Activity activity, String text) {
        dismissLoading();
        // A finishing activity gets no new dialog, and the previous dialog has already been
        // dismissed.
        if (activity.isFinishing()) {
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(text);
        // Not cancelable, so only dismissLoading can remove it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
