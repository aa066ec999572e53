// Stand-in for the maker's (com.youyi) yyviewsdklibrary LoadingDialog: one small AlertDialog with a spinner
// and the message; show() replaces the one shown, hidden() closes it.
package com.youyi.yyviewsdklibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

public class LoadingDialog {
    // Only the dialog on screen is held, and it is dropped as soon as it closes.
    private static AlertDialog sDialog;

    public enum DialogType {
        CENTER
    }

    public static void show(Context context, DialogType type, boolean cancelable, String msg) {
        hidden();
        final AlertDialog dialog = create(context, cancelable, msg);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (sDialog == dialog) {
                    sDialog = null;
                }
            }
        });
        sDialog = dialog;
        dialog.show();
    }

    public static void hidden() {
        AlertDialog dialog = sDialog;
        sDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    static AlertDialog create(Context context, boolean cancelable, String msg) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(new ProgressBar(context))
                .setMessage(msg)
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
