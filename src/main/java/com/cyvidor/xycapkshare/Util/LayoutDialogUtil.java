/*
 * Builds and shows dialogs on a given context: a confirm alert whose buttons report true or false
 * to a callback, and untitled dialogs inflated from a layout id. The centered and bottom variants
 * both go through one private builder that differs only by gravity. Every dialog is already
 * showing when the call returns.
 */
package com.cyvidor.xycapkshare.Util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class LayoutDialogUtil {

    /**
     * The positive button reports true, and the negative button, added only when showCancel is
     * set, reports false. A null listener is allowed and leaves both buttons just closing the
     * dialog. Closing by back or outside touch, when cancelable, reaches no listener.
     */
    public static void showSureDialog(Context context, String title, String msg, boolean cancelable, boolean showCancel, String cancelText, String sureText, final OnResultClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(sureText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.result(true);
                }
            }
        });
        if (showCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.result(false);
                    }
                }
            });
        }
        builder.show();
    }

    public static Dialog createCenterDailog(Context context, int layoutId, boolean isAppContext) {
        return createDialog(context, layoutId, isAppContext, Gravity.CENTER);
    }

    public static Dialog createBottomDailog(Context context, int layoutId, boolean isAppContext) {
        return createDialog(context, layoutId, isAppContext, Gravity.BOTTOM);
    }

    /**
     * With isAppContext the window gets the application overlay type, so the dialog can show from
     * a non-activity context. Bottom gravity also stretches the window to full width and content
     * height. The caller gets the shown dialog and must dismiss it.
     */
    private static Dialog createDialog(Context context, int layoutId, boolean isAppContext, int gravity) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        if (window != null) {
            if (isAppContext) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            window.setGravity(gravity);
            if (gravity == Gravity.BOTTOM) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
        return dialog;
    }

    public interface OnResultClickListener {
        void result(boolean sure);
    }
}
