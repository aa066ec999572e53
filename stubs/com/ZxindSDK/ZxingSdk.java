// Stand-in for the maker's ZxingSdk (com.ZxindSDK, not served by any registry here). createQRCode draws a
// real QR code through ZXing core (via CodeUtils). The camera scanner is a device and is not rebuilt:
// startScan is a plain dialog asking for the code's text.
package com.ZxindSDK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.uuzuche.lib_zxing.activity.CodeUtils;

public class ZxingSdk {

    private final Context mContext;

    private ZxingSdk(Context context) {
        mContext = context;
    }

    public static ZxingSdk getInstance(Context context) {
        return new ZxingSdk(context);
    }

    public static Bitmap createQRCode(String text, int size, Bitmap logo) {
        return CodeUtils.createImage(text, size, size, logo);
    }

    /**
     * The boolean's meaning is not known from the callers; it is not used.
     */
    public void startScan(boolean flag, final OnZxingResultListener listener) {
        final EditText editText = new EditText(mContext);
        editText.setHint("二维码内容");
        new AlertDialog.Builder(mContext)
                .setTitle("扫一扫")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(editText.getText().toString());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface OnZxingResultListener {
        void result(String text);
    }
}
