// Stand-in for the maker's YYCutSDK image cropper (com.youyi yycutsdklibrary, not served by any registry
// here). The crop screen is not rebuilt: a plain dialog shows the picture with 取消 / 确定 and answers with
// the picture cut to the frame a cropper opens with (a centred rectangle of 80% of width and height).
package com.youyi.yycutsdklibrary.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class YYCutSDK {

    private final Context mContext;

    private YYCutSDK(Context context) {
        mContext = context;
    }

    public static YYCutSDK getInstance(Context context) {
        return new YYCutSDK(context);
    }

    /**
     * The boolean's meaning is not known from the callers; it is not used. Rect is the only shape.
     */
    public void cut(final String path, boolean flag, CutShape shape, final OnYYCutListener listener) {
        final Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            listener.result(false, path, null);
            return;
        }
        ImageView imageView = new ImageView(mContext);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(src);
        new AlertDialog.Builder(mContext)
                .setView(imageView)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false, path, null);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int w = Math.max(1, src.getWidth() * 8 / 10);
                        int h = Math.max(1, src.getHeight() * 8 / 10);
                        int x = (src.getWidth() - w) / 2;
                        int y = (src.getHeight() - h) / 2;
                        listener.result(true, path, Bitmap.createBitmap(src, x, y, w, h));
                    }
                })
                .show();
    }

    public enum CutShape {
        Rect
    }

    public interface OnYYCutListener {
        void result(boolean isSuccess, String imgPath, Bitmap bitmap);
    }
}
