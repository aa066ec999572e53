/*
 * Bitmap helpers: one writes a bitmap to a PNG file, creating missing parent folders first, and
 * one returns a rotated copy.
 */
package com.cyvidor.xycapkshare.Util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;

public class ImgUtil {
    /**
     * 保存为PNG，返回文件路径，失败返回空字符串
     */
    public static String saveBitmpToFile(Bitmap bitmap, File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // try-with-resources closes the stream even when compress throws; PNG ignores the
            // quality value 100.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Bitmap rotateBitMap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The result is sized to the rotated bounds, so rotating a 100x50 bitmap by 90 degrees
        // gives 50x100; the true argument applies filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
