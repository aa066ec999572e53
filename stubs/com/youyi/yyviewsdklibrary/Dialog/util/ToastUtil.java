// Stand-in for the maker's (com.youyi) yyviewsdklibrary ToastUtil: plain short Toasts of the given text,
// shown on the main thread with the current Application (the kind changes nothing).
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static void success(String msg) {
        show(msg);
    }

    public static void warning(String msg) {
        show(msg);
    }

    public static void err(String msg) {
        show(msg);
    }

    public static void info(String msg) {
        show(msg);
    }

    private static void show(final String msg) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ActivityThread.currentApplication(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
