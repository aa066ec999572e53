/*
 * Reads device facts: brand, model and OS release from build constants, a device identifier, and
 * this app's version name through the context held by MyApp.
 */
package com.cyvidor.xycapkshare.Util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cyvidor.xycapkshare.AD.MyApp;

public class PhoneUtil {
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 没有读取手机状态的权限或读取失败时用ANDROID_ID
     */
    public static String getIMEI(Context context) {
        // The telephony id is used only when phone-state permission is granted and the id is
        // non-null; a denial, a null id or any exception falls through to ANDROID_ID.
        try {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String id = tm.getDeviceId();
                if (id != null) {
                    return id;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取版本号名称
     */
    public static String getAPPVersion() {
        // Returns an empty string rather than throwing when the package lookup fails.
        try {
            Context context = MyApp.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
