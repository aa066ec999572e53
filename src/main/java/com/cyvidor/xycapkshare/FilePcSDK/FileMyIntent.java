/*
 * Opens a local file in another app by wrapping its path in a FileProvider content URI and sending
 * an ACTION_VIEW intent whose MIME type comes from the file's FileType.
 */
package com.cyvidor.xycapkshare.FilePcSDK;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;

public class FileMyIntent {
    /**
     * 按文件类型打开文件
     */
    public static void openFile(Context context, FileBean.FileType fileType, String path) {
        // The authority is the package name plus ".fileprovider"; getUriForFile throws
        // IllegalArgumentException if no provider with that authority covers the path.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(fileType));
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Needed because the context may be the application rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.warning("没有可以打开此文件的应用！");
        }
    }

    private static String getMimeType(FileBean.FileType fileType) {
        switch (fileType) {
            case Apk:
                return "application/vnd.android.package-archive";
            case Png:
                return "image/*";
            case Pdf:
                return "application/pdf";
            case Txt:
                return "text/plain";
            case Doc:
                return "application/msword";
            case Xls:
                return "application/vnd.ms-excel";
            case Zip:
                return "application/zip";
            case Audio:
                return "audio/*";
            case Video:
                return "video/*";
            default:
                return "*/*";
        }
    }
}
