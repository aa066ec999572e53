/*
 * Lays an activity's content under a transparent status bar and pads a chosen view's top by that
 * bar's height, so the view's content stays below the bar.
 */
package com.cyvidor.xycapkshare.Util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StateBarUtil {
    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared so it cannot override the transparent color set below,
        // and the bar background flag lets that color apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 顶部留出状态栏高度
     */
    public static void setPadding(Activity activity, View view) {
        int height = 0;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the platform dimension is not found, the top padding becomes 0; left, right and
        // bottom padding are kept.
        if (resId > 0) {
            height = activity.getResources().getDimensionPixelSize(resId);
        }
        view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
