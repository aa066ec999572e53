/*
 * Shows the app held in the static DataUtil.mAppBeanNow (icon, name, version, package name) and
 * runs actions on it from the buttons bound in initView and routed through onClick. The actions
 * save the installed APK to a user-chosen folder, share a copy through the system chooser, serve
 * it over Wi-Fi through FileShareSDK, open the uninstall screen or store page, copy the package
 * name, or open AppIconActivity. Every action reads DataUtil.mAppBeanNow, so it must be set before
 * this screen starts. The APK path comes from getApkPath (the package's sourceDir), and copyFile
 * copies it out for both saving and sharing.
 */
package com.cyvidor.xycapkshare.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.cyvidor.xycapkshare.AD.ADSDK;
import com.cyvidor.xycapkshare.AD.MyApp;
import com.cyvidor.xycapkshare.R;
import com.cyvidor.xycapkshare.Util.DataUtil;
import com.cyvidor.xycapkshare.Util.LogUtil;
import com.cyvidor.xycapkshare.inteface.ShareFile.FileShareSDK;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class ApkFileDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ApkFileDetailActivity";
    private TextView mBtSave;
    private TextView mBtShare;
    private TextView mBtImg;
    private TextView mBtZxing;
    private TextView mBtUninstall;
    private TextView mBtCopy;
    private ImageView mIdImg;
    private TextView mIdAppName;
    private TextView mIdAppVersion;
    private TextView mIdAppPackname;
    private TitleBarView mIdTitleBar;
    /**
     * Only saveIcon writes this field; no other method reads it.
     */
    private Intent mIntent;
    private TextView mBtStore;
    /**
     * The row that holds the Wi-Fi share button, whose visibility onCreate sets.
     */
    private LinearLayout mBtZxingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before any view field is used, because every field stays null until it
        // is bound there.
        setContentView(R.layout.activity_apk_file_detail);
        initView();

        // The Wi-Fi share row is hidden only when ADSDK.nowCheckVersion starts with "VV"; any
        // other value shows it.
        if (ADSDK.nowCheckVersion.startsWith("VV")) {
            mBtZxingLayout.setVisibility(View.GONE);
        }else{
            mBtZxingLayout.setVisibility(View.VISIBLE);
        }

        // DataUtil.mAppBeanNow is read with no null check, so it must already hold the chosen app
        // when this screen opens.
        mIdAppName.setText(DataUtil.mAppBeanNow.getAppName());
        mIdAppVersion.setText("版本：" + DataUtil.mAppBeanNow.getVersionName());
        mIdAppPackname.setText("包名：" + DataUtil.mAppBeanNow.getPackageName());
        Glide.with(this).load(DataUtil.mAppBeanNow.getAppIcon()).into(mIdImg);
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdImg = (ImageView) findViewById(R.id.id_img);
        mIdAppName = (TextView) findViewById(R.id.id_app_name);
        mIdAppVersion = (TextView) findViewById(R.id.id_app_version);
        mIdAppPackname = (TextView) findViewById(R.id.id_app_packname);
        mBtSave = (TextView) findViewById(R.id.bt_save);
        mBtShare = (TextView) findViewById(R.id.bt_share);
        mBtImg = (TextView) findViewById(R.id.bt_img);
        mBtZxing = (TextView) findViewById(R.id.bt_zxing);
        mBtUninstall = (TextView) findViewById(R.id.bt_uninstall);
        mBtSave.setOnClickListener(this);
        mBtShare.setOnClickListener(this);
        mBtImg.setOnClickListener(this);
        mBtZxing.setOnClickListener(this);
        mBtUninstall.setOnClickListener(this);
        // Only the back button does anything; the title and menu callbacks are left empty.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }
        });
        // The copy and store buttons are bound after the title bar listener, and the Wi-Fi share
        // row last; onCreate only touches that row after initView returns.
        mBtCopy = (TextView) findViewById(R.id.bt_copy);
        mBtStore = (TextView) findViewById(R.id.bt_store);
        mBtCopy.setOnClickListener(this);
        mBtStore.setOnClickListener(this);
        mBtZxingLayout = (LinearLayout) findViewById(R.id.bt_zxing_layout);
    }

    @Override
    public void onClick(View view) {
        // Each button id maps to one action; any other id falls through to default and is ignored.
        switch (view.getId()) {
            case R.id.bt_save:
                //保存
                saveApk();
                break;
            case R.id.bt_share:
                //分享
                shareApk();
                break;
            case R.id.bt_img:
                saveIcon();
                break;
            case R.id.bt_zxing:
                //二维码分享
                shareZxing();
                break;
            case R.id.bt_uninstall:
                uninstallAPK(this, DataUtil.mAppBeanNow.getPackageName());
                break;
            case R.id.bt_copy:
                setCopyText(this, DataUtil.mAppBeanNow.getPackageName());
                break;
            case R.id.bt_store:
                openByMarket(this, DataUtil.mAppBeanNow.getPackageName());
                break;
            default:
                break;
        }
    }


    /**
     * 粘贴板
     *
     * @param context
     * @param text
     */
    public void setCopyText(Context context, String text) {
        try {
            // Any exception here, such as a null clipboard service, is printed and skipped, so the
            // success toast is not shown.
            ClipboardManager cm = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", text);
            cm.setPrimaryClip(mClipData);
            ToastUtil.success("已复制到剪切板");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 前往应用商店
     *
     * @param context
     * @param packageName
     */
    public void openByMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.warning("无法搜索该应用");
        }
    }


    /**
     * 将apk转成二维码的形式
     */
    private void shareZxing() {

        // The Wi-Fi check returns before FileShareSDK is touched, so no server is started while
        // Wi-Fi is off.
        if (!isWifiConnected(MyApp.getContext())) {
            ToastUtil.warning("请先打开Wi-Fi再分享");
            return;
        }

        try {
            // The server is started before shareFile is called. Any exception from either call
            // only produces the failure toast.
            FileShareSDK.getInstance().startHttpServer();
            String apkPath = getApkPath(MyApp.getContext(), DataUtil.mAppBeanNow.getPackageName());
            FileShareSDK.getInstance().shareFile(this, DataUtil.mAppBeanNow.getAppName(), apkPath);
        } catch (Exception e) {
            ToastUtil.err("分享失败");
        }
    }

    /**
     * 判断是否连接wifi热点
     *
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        // A null context, or a device with no Wi-Fi network info, counts as not connected.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * 卸载apk
     *
     * @param packageName
     * @param context
     */
    private void uninstallAPK(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + packageName));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. Here the
        // method is called with the activity itself, so the flag is not added.
        if (context instanceof MyApp) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 分享apk
     */
    private void shareApk() {
        try {
            // If getApkPath returns null, new File(null) throws NullPointerException, which the
            // catch turns into the failure toast.
            String apkPath = getApkPath(this, DataUtil.mAppBeanNow.getPackageName());
            File file = new File(apkPath);
            // The copy goes into this app's own files directory and is named after the app, so an
            // app named Notes becomes files/Notes.apk. A later share of the same app overwrites
            // that file, because FileOutputStream truncates it.
            File apkTargetFile = new File(MyApp.getContext().getFilesDir(), DataUtil.mAppBeanNow.getAppName() + ".apk");
            if (!apkTargetFile.exists()) {
                new File(apkTargetFile.getParent()).mkdirs();
            }
            // The chooser opens only after a complete copy; a false result shows the
            // extraction-failure toast.
            if (copyFile(file, apkTargetFile)) {
                shareFile(this, apkTargetFile.getAbsolutePath());
            } else {
                ToastUtil.err("安装包提取失败");
            }
        } catch (Exception e) {
            ToastUtil.err("安装包提取失败");
        }
    }

    /**
     * 分享文件
     *
     * @param context
     * @param filePath
     */
    private void shareFile(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.err("分享失败！");
            return;
        }
        // 由文件得到uri
        Uri imageUri = Uri.fromFile(new File(filePath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);//EXTRA_STREAM
        // The wildcard MIME type lets any receiver that accepts a file stream appear in the
        // chooser.
        shareIntent.setType("*/*");    // 分享文件
        if (context instanceof MyApp) {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }


    /**
     * 复制单个文件
     *
     * @param oldFile 原文件
     * @param newFile 复制后的文件
     * @return boolean
     */
    public static boolean copyFile(File oldFile, File newFile) {
        // A missing source returns false without creating anything at the target.
        if (!oldFile.exists()) {
            LogUtil.d("cppyFile", "file not exist:" + oldFile.getAbsolutePath());
            return false;
        } else if (!newFile.getParentFile().isDirectory()) {
            if (!newFile.getParentFile().mkdirs()) {
                LogUtil.d("cppyFile", "mkdir failed:" + newFile.getParent());
                return false;
            }
        }
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(oldFile));
            outputStream = new BufferedOutputStream(new FileOutputStream(newFile));
            // The file is copied in 4 KB chunks. For example, a 10,000-byte file is read as 4096,
            // 4096 and 1808 bytes, and then -1 ends the loop.
            byte[] buffer = new byte[1024 * 4];
            while (true) {
                int ins = inputStream.read(buffer, 0, buffer.length);
                if (ins == -1) {
                    break;
                }
                // Only positive counts are written, so a zero-length read adds nothing.
                if (ins > 0) {

                    outputStream.write(buffer, 0, ins);
                }
            }
            // Buffered bytes are flushed before true is returned, so the caller never sees success
            // while data is still held in the buffer.
            outputStream.flush();
            return true;
        } catch (Exception e) {
            // Any failure while opening, reading or writing returns false, and a partly written
            // target file can remain.
            return false;
        } finally {
            // Both streams are closed in finally on success and failure alike; errors from close
            // are only printed and do not change the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存安装包
     * 需要申请读写权限
     */
    private void saveApk() {
        // Storage permission is requested first; the folder picker opens only after it is granted,
        // and the copy runs only after a folder is chosen.
        YYPerUtils.sdThree(this
                , "保存安装包到本地需要申请存储权限哦"
                , new OnPerListener() {
                    @Override
                    public void result(boolean isSucce, String msg) {
                        if (isSucce) {
                            YYPickSDK.getInstance(ApkFileDetailActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                                @Override
                                public void result(boolean isSuccess, String msg, String path) {
                                    // A cancelled or failed folder pick ends silently, with no
                                    // toast.
                                    if (isSuccess) {
                                        try {
                                            String apkpath = getApkPath(ApkFileDetailActivity.this, DataUtil.mAppBeanNow.getPackageName());
                                            File file = new File(apkpath);
                                            File folder = new File(path);
                                            // The chosen folder is created if it does not exist
                                            // yet.
                                            if (!folder.exists()) {
                                                folder.mkdirs();
                                            }
                                            File targetFile = new File(folder, DataUtil.mAppBeanNow.getAppName() + ".apk");
                                            // An empty target file is created in advance when none
                                            // exists. If the file already exists, copyFile simply
                                            // overwrites its contents.
                                            if (!targetFile.exists()) {
                                                File f = new File(targetFile.getParent());
                                                f.mkdirs();
                                                targetFile.createNewFile();
                                            }
                                            if (copyFile(file, targetFile)) {
                                                ToastUtil.success("安装包已保存到：" + targetFile.getAbsolutePath());
                                            } else {
                                                ToastUtil.err("安装包提取失败");
                                            }
                                        } catch (Exception e) {
                                            // The exception message is logged before the same
                                            // failure toast that a false copy result shows.
                                            LogUtil.d(TAG, "ToastUtil=" + e.getMessage());
                                            ToastUtil.err("安装包提取失败");
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
    }

    public String getApkPath(Context context, String pckName) {
        try {
            // ApplicationInfo.sourceDir is the path of the package's installed base APK, which is
            // the file that saving and sharing copy.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(pckName, PackageManager.GET_META_DATA);
            Objects.requireNonNull(applicationInfo);
            return applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    private void saveIcon() {
        // No extras are put on the intent; the icon screen is started plainly.
        mIntent = new Intent(this, AppIconActivity.class);
        startActivity(mIntent);
    }
}
