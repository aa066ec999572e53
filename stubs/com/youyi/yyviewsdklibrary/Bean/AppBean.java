// Stand-in for the maker's (com.youyi) yyviewsdklibrary AppBean: one installed app as YYSDK.getAllApp lists it.
package com.youyi.yyviewsdklibrary.Bean;

import android.graphics.drawable.Drawable;

public class AppBean {
    private String mAppName;
    private String mPackageName;
    private String mVersionName;
    private Drawable mAppIcon;

    public AppBean(String appName, String packageName, String versionName, Drawable appIcon) {
        mAppName = appName;
        mPackageName = packageName;
        mVersionName = versionName;
        mAppIcon = appIcon;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public Drawable getAppIcon() {
        return mAppIcon;
    }
}
