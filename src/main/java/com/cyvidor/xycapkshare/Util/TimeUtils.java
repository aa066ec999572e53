/*
 * Formats the current moment in the default zone as year-month-day and 24-hour time.
 */
package com.cyvidor.xycapkshare.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
