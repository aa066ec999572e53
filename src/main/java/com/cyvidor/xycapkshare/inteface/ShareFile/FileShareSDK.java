/*
 * Shares local files over the phone's Wi-Fi address through an embedded AndroidAsync HTTP server,
 * and receives them on another device by scanning a QR code. shareFile adds a path to mSharedFiles
 * and shows a dialog with the download link and its QR code. The /files/ handler registered by
 * startHttpServer serves only paths found in that set, so both methods must run for a link to
 * work. On the receiving side, zxing asks for camera permission and scans a code. dowloadUrl then
 * asks for storage permission, and downMethod saves the file through OkHttpUtils into the AAA
 * folder on external storage.
 */
package com.cyvidor.xycapkshare.inteface.ShareFile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.bumptech.glide.Glide;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.cyvidor.xycapkshare.AD.MyApp;
import com.cyvidor.xycapkshare.R;
import com.cyvidor.xycapkshare.Util.LayoutDialogUtil;
import com.cyvidor.xycapkshare.Util.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Call;

/**
 * An eagerly created singleton, reached through getInstance. The server, the dialog and the
 * shared-path set are instance state that every caller shares.
 */
public class FileShareSDK {
    private static final String TAG = "FileShareSDK";
    public static String mHost;

    private static final String TEXT_CONTENT_TYPE = "text/html;charset=utf-8";
    private static final String JPG_CONTENT_TYPE = "application/jpeg";
    private static final String PNG_CONTENT_TYPE = "application/x-png";
    private static final String CSS_CONTENT_TYPE = "text/css;charset=utf-8";
    private static final String JS_CONTENT_TYPE = "application/javascript";
    private static final String WOFF_CONTENT_TYPE = "application/x-font-woff";
    private static final String TTF_CONTENT_TYPE = "application/x-font-truetype";
    private static final String BINARY_CONTENT_TYPE = "application/octet-stream";
    private static final String EOT_CONTENT_TYPE = "images/vnd.ms-fontobject";
    private static final String SVG_CONTENT_TYPE = "images/svg+xml";
    private static final String MP3_CONTENT_TYPE = "audio/mp3";
    private static final String MP4_CONTENT_TYPE = "video/mpeg4";
    private static final String SWF_CONTENT_TYPE = "application/x-shockwave-flash";
    /**
     * This is the same folder that downMethod builds again from Environment for its downloads.
     */
    public static final File BaseFolder = new File(Environment.getExternalStorageDirectory()+"/AAA");

    private static final FileShareSDK ourInstance = new FileShareSDK();

    public static FileShareSDK getInstance() {
        return ourInstance;
    }

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * For example, 8 CPUs give max(2, min(7, 4)) = 4, and 2 CPUs give max(2, min(1, 4)) = 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAX_IMUM_POOL_SIZE = 255;

    public static String mPastText;


    private Dialog mDialog;
    /**
     * listen attaches this server to mAsyncServer's event loop, and stopHttpServer stops both of
     * them.
     */
    private AsyncHttpServer server = new AsyncHttpServer();
    private AsyncServer mAsyncServer = new AsyncServer();
    private ThreadPoolExecutor mExecutor;
    // 只允许下载分享过的文件
    private final Set<String> mSharedFiles = Collections.synchronizedSet(new HashSet<String>());

    private FileShareSDK() {
    }

    /**
     * 获取服务器地址
     */
    public String getServerAddress() {
        return "http:/" + getIpAddress() + ":" + getHttpPort(MyApp.getContext());
    }


    //得到当前手机的IP
    private InetAddress getIpAddress() {
        WifiManager wifiManager = (WifiManager) MyApp.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // WifiInfo packs the IPv4 address with the first octet in the lowest byte. When Wi-Fi is
        // not connected this is 0, which gives 0.0.0.0.
        int ipAddress = wifiInfo.getIpAddress();

        // The bytes are taken low to high. For example, 0x0501A8C0 becomes {192, 168, 1, 5}.
        byte[] bytesAddress = new byte[]{(byte) (ipAddress & 0xff), (byte) (ipAddress >> 8 & 0xff), (byte) (ipAddress >> 16 & 0xff), (byte) (ipAddress >> 24 & 0xff)};

        try {
            // getByAddress only throws for an array of the wrong length, and four bytes is always
            // a valid length, so the null return below is not reached in practice.
            return InetAddress.getByAddress(bytesAddress);
        } catch (UnknownHostException e) {
        }
        return null;
    }

    /**
     * 转换文件大小单位(b/kb/mb)
     */
    private static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString;
        // Thresholds are 1024 and 1048576 bytes. For example, 500 gives "500.00B", 1536 gives
        // "1.50KB" and 3145728 gives "3.00MB".
        if (fileS < 1024) {
            fileSizeString = df.format((float) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((float) fileS / 1024) + "KB";
        } else {
            fileSizeString = df.format((float) fileS / 1024 / 1024) + "MB";
        }
        return fileSizeString;
    }

    /**
     * 设置http端口
     *
     * @param port 端口号
     */
    public static void setHttpPort(Context context, int port) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("setHttpPort", port);
        // commit writes synchronously, so the new port is visible to the next getHttpPort call. A
        // running server keeps its old port until it is stopped and started again, yet
        // getServerAddress already reports the new one.
        editor.commit();
    }

    /**
     * 获取http端口
     */
    public static int getHttpPort(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        // Falls back to 54321 when no port has been saved.
        return sharedPreferences.getInt("setHttpPort", 54321);
    }

    // 用来保证在运行期间多次点击开启服务器的位置只开一次
    private boolean mHasStart = false;

    /**
     * 开启HTTP服务器
     */
    public void startHttpServer() {
        // Registering the route and calling listen a second time on the same server is avoided by
        // returning early.
        if (mHasStart) return;
        mHasStart = true;
        // The pattern matches any path under /files/; shareFile builds links with /files/download.
        server.get("/files/.*", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                // 按realpath参数返回对应文件，只限shareFile分享过的文件
                String mPath = request.getQuery().getString("realpath");
                LogUtil.d(TAG, mPath);
                try {
                    // The server has already decoded the query once, and this second pass undoes
                    // the double encoding applied in shareFile. A missing realpath makes decode
                    // throw, mPath stays null, and the set lookup below returns 404.
                    mPath = URLDecoder.decode(mPath, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.d(TAG, mPath);

                // The whitelist is checked before any file system access, so a path that was never
                // passed to shareFile gets 404 even if the file exists.
                if (!mSharedFiles.contains(mPath)) {
                    response.code(404).send("Not found!");
                    return;
                }
                File f = new File(mPath);
                // A directory path fails isFile and also gets 404.
                if (!f.exists() || !f.isFile()) {
                    response.code(404).send("Not found!");
                } else {
                    try {
                        // URLEncoder turns spaces into '+', so "a b.txt" is sent as
                        // filename=a+b.txt. If encoding fails, the file is still sent, just
                        // without this header.
                        response.getHeaders().add("Content-Disposition", "attachment;filename=" + URLEncoder.encode(f.getName(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    response.sendFile(f);
                }
            }

        });
        // The port is read at this moment, so setHttpPort must be called before starting for a new
        // port to take effect.
        server.listen(mAsyncServer, getHttpPort(MyApp.getContext()));
    }


    public void stopHttpServer() {
        // The flag is cleared first, so a later startHttpServer goes through again even if
        // stopping throws.
        mHasStart = false;
        try {
            if (server != null) {
                server.stop();
            }

            if (mAsyncServer != null) {
                mAsyncServer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 分享文件或文件夹
    public void shareFile(Context context, String title, String filePath) {
        // mDialog is about to be replaced, so an old dialog still on screen is closed here, or it
        // would no longer be reachable.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = LayoutDialogUtil.createCenterDailog(context, R.layout.dialog_share_file, context instanceof MyApp);

        TextView mName = (TextView) mDialog.findViewById(R.id.id_title);
        TextView mUrl = (TextView) mDialog.findViewById(R.id.id_url);
        TextView bt_share = (TextView) mDialog.findViewById(R.id.bt_share);

        ImageView id_zxing_code = (ImageView) mDialog.findViewById(R.id.id_zxing_code);
        ImageView mCopy = (ImageView) mDialog.findViewById(R.id.id_copy);
        ImageView mBack = (ImageView) mDialog.findViewById(R.id.id_back);
        LinearLayout id_main_layout = (LinearLayout) mDialog.findViewById(R.id.id_main_layout);

        // The path is registered before the link is built. Nothing in this class removes entries,
        // so a shared path stays downloadable while the process lives.
        mSharedFiles.add(filePath);
        // 查询参数先由服务器解码一次，再由URLDecoder解码一次，所以路径编码两次
        final String ip = FileShareSDK.getInstance().getServerAddress() + "/files/download?realpath=" + Uri.encode(Uri.encode(filePath, "/"), "/");
        LogUtil.d(TAG, ip);
        Bitmap mLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        // The code encodes the full download URL, with the app icon as its logo, at a size of 500,
        // so that zxing() on another device can read it.
        Bitmap bitmap = ZxingSdk.createQRCode(ip, 500, mLogo);
        Glide.with(context).load(bitmap).into(id_zxing_code);
        mName.setText(title);
        mUrl.setText(ip);

        mBack.setOnClickListener(new View.OnClickListener() {
            //取消
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mCopy.setOnClickListener(new View.OnClickListener() {
            //复制
            @Override
            public void onClick(View view) {
                setCopyText(context, ip);
                ToastUtil.success("已复制到剪切板");
            }
        });

        bt_share.setOnClickListener(new View.OnClickListener() {
            //分享
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // The dialog's main layout, which holds the title, link and QR code, is turned
                // into an image. That image is saved under the title and handed to the system
                // share sheet.
                Bitmap mShareBitmap = viewToBitmap(id_main_layout);
                String mPath = saveBitmpToAPPFile(mShareBitmap, title);
                share(mPath);
            }
        });
    }

    /**
     * 复制内容
     */
    public void setCopyText(Context context, String copy) {
        try {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", copy);
            clip.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将Bitmap保存到PacketName的files目录下
     */
    public static String saveBitmpToAPPFile(Bitmap image, String fileName) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 把位图的压缩信息写入到byte数组中
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            // 压缩位图数据生成字节输入流
            InputStream ins = new ByteArrayInputStream(baos.toByteArray());

            // The file goes in the app's private files directory. A title containing '/' creates
            // subfolders through mkdirs, and an existing file is overwritten.
            File file = new File(MyApp.getContext().getFilesDir(), fileName + ".png");
            if (!file.exists()) {
                File parent = new File(file.getParent());
                parent.mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // The compressed bytes are copied through a 10-byte buffer into outSteam and then
                // written in one go.
                byte[] buffer = new byte[10];
                int byteCount = 0;
                ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
                while ((byteCount = ins.read(buffer)) != -1) {
                    outSteam.write(buffer, 0, byteCount);
                }

                fos.write(outSteam.toByteArray());
                outSteam.close();
                ins.close();
                fos.flush();
            } finally {
                fos.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string marks failure, which share() checks for.
            return "";
        }
    }


    private void share(String ShareImg) {
        // An empty path means saveBitmpToAPPFile failed, so only a toast is shown.
        if (TextUtils.isEmpty(ShareImg)) {
            ToastUtil.err("分享失败！");
            return;
        }

        // 由文件得到uri
        Uri uri = Uri.fromFile(new File(ShareImg));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//安卓7.0及以上使用FileProvider
            uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(ShareImg));
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        // The chooser is started from the application context rather than an Activity, which
        // requires FLAG_ACTIVITY_NEW_TASK on the intent that is actually launched.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = Intent.createChooser(shareIntent, "分享到");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(intent);
    }

    /**
     * 将view的绘制缓存生成bitmap
     */
    public static Bitmap viewToBitmap(View view) {
        // The bitmap comes from the view's own drawing cache instead of a separate copy.
        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    /**
     * 扫一扫
     */
    public void zxing(Context context) {
        // Camera permission is requested before scanning. A scan with a non-empty result is
        // treated as a URL and passed to dowloadUrl, and a denied permission or an empty result
        // does nothing.
        YYPerUtils.cameraThree(context, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
            @Override
            public void result(boolean b, String s) {
                if (b) {
                    ZxingSdk.getInstance(context).startScan(true, new ZxingSdk.OnZxingResultListener() {
                        @Override
                        public void result(String text) {
                            if (!TextUtils.isEmpty(text)) {
                                dowloadUrl(context, text);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 下载文件到本地
     */
    private void dowloadUrl(Context context, String url) {
        // Storage permission is needed because downMethod writes to external storage. When it is
        // refused, nothing is downloaded.
        YYPerUtils.sdThree(context, "保存文件到本地需要申请存储权限哦", new OnPerListener() {
            @Override
            public void result(boolean isPass, String reason) {
                if (isPass) {
                    downMethod(context, url);
                }
            }
        });
    }

    /**
     * 下载文件
     */
    public void downMethod(Context context, String url) {
        // The loading dialog is hidden again in both onError and onResponse.
        LoadingDialog.show(context, LoadingDialog.DialogType.CENTER, false, "文件下载中……");
        File file = new File(Environment.getExternalStorageDirectory() + "/AAA");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is the text after the last '/'. For a link from shareFile such as
        // ".../download?realpath=/sdcard/a%2520b.txt", that gives "a%2520b.txt".
        String filename = url.substring(url.lastIndexOf("/") + 1);

        // FileCallBack saves the response body as this file name inside the AAA folder and passes
        // the resulting File to onResponse.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(file.getAbsolutePath(), filename) {
            @Override
            public void inProgress(float progress, long total) {

            }

            @Override
            public void onError(Call call, Exception e) {
                LoadingDialog.hidden();
                ToastUtil.err("下载失败");
            }

            @Override
            public void onResponse(File response) {
                LoadingDialog.hidden();
                ToastUtil.success("下载成功");
                if (response != null) {
                    // The confirm dialog only shows where the file was saved, and its button
                    // result is ignored.
                    LayoutDialogUtil.showSureDialog(context, "文件下载成功", "文件已保存在：\n" + response.getAbsolutePath(), true, false, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean cancel) {
                        }
                    });
                }
            }
        });
    }

}
