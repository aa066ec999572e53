/*
 * Shared static slot for an AppBean that any code can read or assign; it starts as null.
 */
package com.cyvidor.xycapkshare.Util;

import com.youyi.yyviewsdklibrary.Bean.AppBean;

public class DataUtil {
    // 当前选中的应用
    public static AppBean mAppBeanNow;
}
