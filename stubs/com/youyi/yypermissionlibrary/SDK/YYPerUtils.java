// Stand-in for the maker's YYPerUtils permission helper (com.youyi yypermissionlibrary, not served by any
// registry here): answers true when the permissions are granted, else asks for them (when handed an
// Activity), shows the reason and answers false with it.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class YYPerUtils {

    private static final int REQUEST_CODE = 1001;

    private static final String[] SD = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    public static void sd(Context context, String reason, OnPerListener listener) {
        check(context, SD, reason, listener);
    }

    public static void sdThree(Context context, String reason, OnPerListener listener) {
        check(context, SD, reason, listener);
    }

    public static void cameraThree(Context context, String reason, OnPerListener listener) {
        check(context, CAMERA, reason, listener);
    }

    private static void check(Context context, String[] permissions, String reason, OnPerListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.result(true, "");
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
        Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
        listener.result(false, reason);
    }
}
