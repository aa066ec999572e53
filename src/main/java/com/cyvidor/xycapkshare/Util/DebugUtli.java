/*
 * Reports whether the installed app carries FLAG_DEBUGGABLE in its ApplicationInfo flags; any
 * exception while reading them gives false.
 */
package com.cyvidor.xycapkshare.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli {
    public static boolean isDebugVersion(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
