/*
 * Gathers app-wide constants and an eagerly built singleton that checks connectivity and answers
 * ad requests through OnADFinishListener; FileConstants takes the shared folder's name from
 * appShareFile.
 */
package com.cyvidor.xycapkshare.AD;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The ad network is a stand-in here: showAD shows no ad and answers the listener at once.
 */
public class ADSDK {
    public static final String HOST = "https://www.cyvidor.example";
    public static boolean mIsGDT = false;
    public static String nowCheckVersion = "XY";
    public static final String appShareFile = "XYCAPKShare";

    private static final ADSDK ourInstance = new ADSDK();

    public static ADSDK getInstance() {
        return ourInstance;
    }

    private ADSDK() {
    }

    //判断网络是否可用
    public boolean isNetworkConnected(Context context) {
        // A null context, or no active network, gives false; otherwise the active network's
        // isConnected decides.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isConnected();
            }
        }
        return false;
    }

    public void showAD(Context context, boolean isCanClose, OnADFinishListener listener) {
        // A null listener is skipped; otherwise result(false) runs on the caller's thread before
        // showAD returns.
        if (listener != null) {
            listener.result(false);
        }
    }

    public interface OnADFinishListener {
        void result(boolean isClickClose);
    }
}
