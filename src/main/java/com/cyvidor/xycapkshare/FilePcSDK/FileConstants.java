/*
 * Names the shared folder: the appShareFile directory under the external storage root, which
 * WebService lists, serves and writes uploads into.
 */
package com.cyvidor.xycapkshare.FilePcSDK;

import android.os.Environment;

import com.cyvidor.xycapkshare.AD.ADSDK;

import java.io.File;

public class FileConstants {
    // 共享文件夹，导入的文件都写到这里
    public static final File DIR = new File(Environment.getExternalStorageDirectory(), ADSDK.appShareFile);
}
