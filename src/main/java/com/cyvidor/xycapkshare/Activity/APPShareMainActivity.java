/*
 * Runs the app's main screen, which shares files over the local Wi-Fi network. When Wi-Fi is up,
 * startInitServer builds the address from the Wi-Fi IP and WebService.PORT, renders it as a QR
 * image and starts WebService. Imports copy picked files or installed APKs into a folder under
 * external storage named by ADSDK.appShareFile. getAllFile scans FileConstants.DIR off the main
 * thread, turns each entry into a FileBean through getFileBean, and swaps the result into
 * mFileList, the list the RecyclerView adapter shows. EventBus events for network state and file
 * changes drive re-starts and reloads, and onDestroy stops the server and unregisters.
 */
package com.cyvidor.xycapkshare.Activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.core.BasePopupView;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.cyvidor.xycapkshare.AD.ADSDK;
import com.cyvidor.xycapkshare.AD.MyApp;
import com.cyvidor.xycapkshare.Deving.DevApkDetailActivity;
import com.cyvidor.xycapkshare.FilePcSDK.FileBean;
import com.cyvidor.xycapkshare.FilePcSDK.FileChangeBean;
import com.cyvidor.xycapkshare.FilePcSDK.FileConstants;
import com.cyvidor.xycapkshare.FilePcSDK.FileItemButtomDecoration;
import com.cyvidor.xycapkshare.FilePcSDK.FileMyIntent;
import com.cyvidor.xycapkshare.FilePcSDK.NetStateBean;
import com.cyvidor.xycapkshare.FilePcSDK.WebService;
import com.cyvidor.xycapkshare.FilePcSDK.WifiUtils;
import com.cyvidor.xycapkshare.R;
import com.cyvidor.xycapkshare.Util.ActivityUtil;
import com.cyvidor.xycapkshare.Util.DebugUtli;
import com.cyvidor.xycapkshare.Util.LayoutDialogUtil;
import com.cyvidor.xycapkshare.Util.NetUtils;
import com.cyvidor.xycapkshare.Util.PhoneUtil;
import com.cyvidor.xycapkshare.Util.RandomUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so that initView can pass this activity to eleven views. onClick
 * then tells them apart by view id.
 */
public class APPShareMainActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The same list object is handed to the adapter in showListView. It is changed only in place,
     * by clear/addAll, remove and clear, always on the main thread, and never reassigned, so
     * notifyDataSetChanged in dataChagnge always refers to this list.
     */
    private List<FileBean> mFileList = new ArrayList<>();

    private final int REQUEST_CODE_FILE = 1008;
    private Set<String> mChoseSet = new HashSet<>();
    private boolean mAllFlag;
    private CommonAdapter<FileBean> mCommonAdapter;
    /**
     * Reused for both WebViewActivity launches, the service terms and the privacy page, in
     * onClick.
     */
    private Intent mIntent;
    /**
     * Holds the loading popup of the most recent import. Every per-file UI callback dismisses
     * whichever popup this field refers to at the time it runs.
     */
    private BasePopupView mLoadingDialog;
    /**
     * Read in onMessageEvent and in the add-file click path, so the address, QR image and
     * WebService.start run at most once per activity instance.
     */
    private boolean mHasOpenServer;
    /**
     * Absolute path of the saved QR image in the app's files directory, or "" when saving failed.
     * It stays null until startInitServer runs with Wi-Fi; shareBitmap tests it with
     * TextUtils.isEmpty, which covers both null and "".
     */
    private String mZxingPath;
    /**
     * Set only by startInitServer on Wi-Fi, and null before that. copyUrl, shareUrl and the copy
     * actions build on it.
     */
    private String mAppAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id in
        // this layout.
        setContentView(R.layout.ffac_main_new);
        initView();
        // Outside debug builds, the app exits when YYSDK reports a signature mismatch for
        // SignEnum.cyvidor.
        if(!DebugUtli.isDebugVersion(MyApp.getContext()) && !YYSDK.getInstance().isRightSign(SignEnum.cyvidor)){
            MyApp.getInstance().exit();
        }
        // Shows the version name from PhoneUtil next to a fixed label in the drawer.
        mIdVersion.setText("版本号："+ PhoneUtil.getAPPVersion());

        //设置点击监听
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                mIdDrawlayout.openDrawer(Gravity.START);
            }

            @Override
            public void onMenuClick(final View v) {
                // With ADSDK.mIsGDT set, the menu opens at once. Otherwise
                // RandomUtil.getRandomNum(1, 3) is drawn, and only a result of 2 shows an ad
                // first. The menu then opens in the ad callback whatever isSuccess says, so a
                // failed ad still leads to the menu.
                if(ADSDK.mIsGDT){
                    showMenu(v);
                }else{
                    int i = RandomUtil.getRandomNum(1, 3);
                    if (i == 2) {
                        ADSDK.getInstance().showAD(APPShareMainActivity.this, false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean isSuccess) {
                                showMenu(v);
                            }
                        });
                    }else{
                        showMenu(v);
                    }
                }
            }

            @Override
            public void onTitleClick(View v) {
                if(DebugUtli.isDebugVersion(MyApp.getContext())){
                    ActivityUtil.skipActivity(APPShareMainActivity.this, DevApkDetailActivity.class);
                }
            }
        });

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreate path from failing.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        // Order matters here. init sets the layout manager and refresh listener. showListView
        // creates mCommonAdapter, which every later dataChagnge call needs, and starts the first
        // scan. Only after that is the server started.
        init();
        showListView();
        startInitServer();

        // The long-press shortcut on the version label is attached only in debug builds.
        if(DebugUtli.isDebugVersion(MyApp.getContext())){
            mIdVersion.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ActivityUtil.skipActivity(APPShareMainActivity.this,apshareToolActivity001.class);
                    return true;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the server started in startInitServer and drops the EventBus registration made in
        // onCreate. This runs even if the server never started.
        WebService.stop(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens a mailto intent. The subject is a string resource plus the app version, and the body,
     * held in the local named Subject, lists brand, model, Android version and the
     * PhoneUtil.getIMEI value. Any exception from startActivity, for example when no app handles
     * mailto, is caught and an error toast is shown.
     */
    private void sendMail() {
        try {
            Intent i = new Intent(Intent.ACTION_SENDTO);
            String Subject = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n" + getString(R.string.pdn) + PhoneUtil.getModel() + "\n【手机版本】: Android" + PhoneUtil.getSystemVersion() + "\n【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n" + getString(R.string.qsn);
            i.setData(Uri.parse("mailto:support@mail.example"));
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + PhoneUtil.getAPPVersion());
            i.putExtra(Intent.EXTRA_TEXT, Subject);
            startActivity(i);
        } catch (Exception e) {
            ToastUtil.err("此手机不支持发送邮件！");
            e.printStackTrace();
        }
    }


    /**
     * Without Wi-Fi it only shows the no-Wi-Fi banner and leaves mHasOpenServer false, so a later
     * WIFI event or the add-file button can retry. With Wi-Fi it builds the address, makes and
     * saves the QR image, fills both QR views, and then starts WebService.
     */
    private void startInitServer() {
        if (NetUtils.isWifiConnected(this)) {//有网络
            mIdNoWifiLayout.setVisibility(View.GONE);
            // Set only once the server starts, so the add-file button starts it when Wi-Fi comes on.
            mHasOpenServer = true;
            String ipAddress = WifiUtils.getWifiIp(this);
            // The http_address format string gets the Wi-Fi IP and WebService's port. Copied and
            // shared file links build on this value.
            mAppAddress = String.format(getString(R.string.http_address), ipAddress, WebService.PORT);
            mSharedWifiAddress.setText(mAppAddress);
            // Encodes mAppAddress as a 500 by 500 pixel QR bitmap and saves it as "app_server.png"
            // in the files directory through saveBitmpToAPPFile, which gives back the path used
            // for sharing and enlarging.
            Bitmap bitmap = CodeUtils.createImage(mAppAddress, 500, 500, null);
            mZxingPath=saveBitmpToAPPFile(bitmap,"app_server");
            // When ADSDK.nowCheckVersion starts with "TT", the small view shows the app icon
            // instead of the QR code. The full-screen view mIdZxing then copies whatever drawable
            // mIvZxing now holds, so the two views always match.
            if (ADSDK.nowCheckVersion.startsWith("TT")) {
                mIvZxing.setImageResource(R.drawable.icon);
            }else{
                mIvZxing.setImageBitmap(BitmapFactory.decodeFile(mZxingPath));
            }
            mIdZxing.setImageDrawable(mIvZxing.getDrawable());
            WebService.start(this);
        } else {
            mIdNoWifiLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Network changes toggle the no-Wi-Fi banner. The first Wi-Fi connection after the screen
     * opened without one also sets up the address and starts the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetStateBean netStateBean) {
        // Data and NONE fall through to the same branch and show the banner. Any other net type
        // matches no case and changes nothing.
        switch (netStateBean.getNetType()) {
            case Data:
            case NONE:
                mIdNoWifiLayout.setVisibility(View.VISIBLE);
                break;
            case WIFI:
                mIdNoWifiLayout.setVisibility(View.GONE);
                if (!mHasOpenServer) {
                    startInitServer();
                }
                break;
        }
    }

    /**
     * The two variants differ only in the "share QR" entry, which the TT variant lacks. The
     * positions are hard-coded to the array order, so addFile is position 1 in the TT menu and 2
     * in the other. Adding or reordering labels means renumbering the cases too.
     */
    private void showMenu(View v) {
        if (ADSDK.nowCheckVersion.startsWith("TT")) {
            String[] menuItems = new String[]{"复制地址", "导入新文件", "清空文件", "使用说明"};
            YYSDK.getInstance().showPopup(APPShareMainActivity.this, menuItems, null, v, new OnSelectListener() {
                @Override
                public void onSelect(int position, String text) {
                    switch (position) {
                        case 0:
                            setCopyText(APPShareMainActivity.this,mAppAddress);
                            break;
                        case 1:
                            addFile();
                            break;
                        case 2:
                            clearAll();
                            break;
                        case 3:
                            ActivityUtil.skipActivity(APPShareMainActivity.this, FileHelpActivity.class);
                            break;
                    }

                }
            });
        }else{
            String[] menuItems = new String[]{"复制地址", "分享二维码", "导入新文件", "清空文件", "使用说明"};
            YYSDK.getInstance().showPopup(APPShareMainActivity.this, menuItems, null, v, new OnSelectListener() {
                @Override
                public void onSelect(int position, String text) {
                    switch (position) {
                        case 0:
                            setCopyText(APPShareMainActivity.this,mAppAddress);
                            break;
                        case 1:
                            shareBitmap();
                            break;
                        case 2:
                            addFile();
                            break;
                        case 3:
                            clearAll();
                            break;
                        case 4:
                            ActivityUtil.skipActivity(APPShareMainActivity.this, FileHelpActivity.class);
                            break;
                    }

                }
            });
        }


    }

    /**
     * Shows a bottom dialog with four import sources: images, PDF, installed app and any file.
     * Each button dismisses the dialog before starting its picker, so the picker never opens on
     * top of it.
     */
    private void addFile() {
        Dialog dialog = LayoutDialogUtil.createBottomDailog(this, R.layout.file_file_dialog_chose_file, false);
        LinearLayout btPng = (LinearLayout) dialog.findViewById(R.id.bt_png);
        LinearLayout btPdf = (LinearLayout) dialog.findViewById(R.id.bt_pdf);
        LinearLayout btApp = (LinearLayout) dialog.findViewById(R.id.bt_app);
        LinearLayout btFile = (LinearLayout) dialog.findViewById(R.id.bt_file);
        TextView idCancel = (TextView) dialog.findViewById(R.id.id_cancel);
        idCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //添加图片
        btPng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Image picker limited to png, jpg, jpeg and bmp. On success the copying runs on
                // BackgroundExecutor, because file I/O must stay off the main thread.
                YYPickSDK.getInstance(APPShareMainActivity.this).choseFileList(100, false, new YYPickSDK.OnPickListener() {
                    @Override
                    public void result(boolean isSuccess, String msg, final List<String> listPath) {
                        if (isSuccess) {
                            // The loading popup is shown on the main thread before the background
                            // copy begins, and is stored so that the UI callbacks can dismiss it.
                            mLoadingDialog = YYSDK.getInstance().showLoading(APPShareMainActivity.this, "正在导入，请稍候……");
                            BackgroundExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Each file keeps its own name in the share folder. For
                                    // example, /sdcard/DCIM/a.jpg becomes <external
                                    // storage>/<ADSDK.appShareFile>/a.jpg. A file with the same
                                    // name is overwritten, because the FileOutputStream in
                                    // copyFile truncates the target.
                                    for (int i = 0; i < listPath.size(); i++) {
                                        String path = listPath.get(i);
                                        File file = new File(path);
                                        try {
                                            File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + ADSDK.appShareFile, file.getName());
                                            if (!file1.exists()) {
                                                File fileP = new File(file1.getParent());
                                                fileP.mkdirs();
                                                file1.createNewFile();
                                            }
                                            final boolean copied = copyFile(file, file1);
                                            // Runs once per file. Importing three files therefore
                                            // dismisses the popup, shows a toast and rescans the
                                            // folder three times, each time with that file's copy
                                            // result.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mLoadingDialog.dismiss();
                                                    YYSDK.toast(copied ? YYSDK.YToastEnum.success : YYSDK.YToastEnum.err, copied ? "导入成功！" : "导入失败！");
                                                    getAllFile();
                                                }
                                            });
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }, "png", "jpg", "jpeg", "bmp");
            }
        });


        //添加PDF文件
        btPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Same flow as the image import, but the picker is filtered to "pdf".
                YYPickSDK.getInstance(APPShareMainActivity.this).choseFileList(100, false, new YYPickSDK.OnPickListener() {
                    @Override
                    public void result(boolean isSuccess, String msg, final List<String> listPath) {
                        if (isSuccess) {
                            mLoadingDialog = YYSDK.getInstance().showLoading(APPShareMainActivity.this, "正在导入，请稍候……");
                            BackgroundExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < listPath.size(); i++) {
                                        String path = listPath.get(i);
                                        File file = new File(path);
                                        try {
                                            File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + ADSDK.appShareFile, file.getName());
                                            if (!file1.exists()) {
                                                File fileP = new File(file1.getParent());
                                                fileP.mkdirs();
                                                file1.createNewFile();
                                            }
                                            final boolean copied = copyFile(file, file1);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mLoadingDialog.dismiss();
                                                    YYSDK.toast(copied ? YYSDK.YToastEnum.success : YYSDK.YToastEnum.err, copied ? "导入成功！" : "导入失败！");
                                                    getAllFile();
                                                }
                                            });
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            });
                        }

                    }
                }, "pdf");
            }
        });

        //添加APP
        btApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The app chooser returns an AppBean, and only its label and package name are
                // passed on. resloveApp finds the APK from the package name.
                YYSDK.getInstance().choseAPP(APPShareMainActivity.this, "请选择一个应用", new YYSDK.OnAppChoseListener() {
                    @Override
                    public void result(boolean isSuccess, AppBean appBean) {
                        if (isSuccess) {
                            resloveApp(appBean.getAppName(), appBean.getPackageName());
                        }
                    }
                });

            }
        });
        // "Any file" goes to choseMethod, which uses the wider extension list.
        btFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                choseMethod();
            }
        });
    }

    /**
     * Copies the installed package's APK, found by getApkPath, into the share folder under the app
     * label plus ".apk". For example, an app labelled "Notes" becomes Notes.apk. It uses the same
     * loading popup, toast and rescan as the other imports.
     */
    private void resloveApp(final String appName, final String packageName) {
        mLoadingDialog = YYSDK.getInstance().showLoading(APPShareMainActivity.this, "正在导入，请稍候……");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String path = getApkPath(MyApp.getContext(), packageName);
                File file = new File(path);
                try {
                    File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + ADSDK.appShareFile, appName+".apk");
                    if (!file1.exists()) {
                        File fileP = new File(file1.getParent());
                        fileP.mkdirs();
                        file1.createNewFile();
                    }
                    final boolean copied = copyFile(file, file1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLoadingDialog.dismiss();
                            YYSDK.toast(copied ? YYSDK.YToastEnum.success : YYSDK.YToastEnum.err, copied ? "导入成功！" : "导入失败！");
                            getAllFile();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns ApplicationInfo.sourceDir, the path of the installed APK. When the package is not
     * installed, NameNotFoundException is caught and null is returned.
     */
    public String getApkPath(Context context, String packageName) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            return Objects.requireNonNull(applicationInfo).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Picker for general files. It passes true where the image and PDF pickers pass false, and
     * accepts 19 extensions, from apk through rmvb. Each picked file is copied exactly as in the
     * image import.
     */
    private void choseMethod() {
        YYPickSDK.getInstance(APPShareMainActivity.this).choseFileList(100, true, new YYPickSDK.OnPickListener() {
            @Override
            public void result(boolean isSuccess, String msg, final List<String> listPath) {
                if (isSuccess) {

                    mLoadingDialog = YYSDK.getInstance().showLoading(APPShareMainActivity.this, "正在导入，请稍候……");
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < listPath.size(); i++) {
                                String path = listPath.get(i);
                                File file = new File(path);
                                try {
                                    File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + ADSDK.appShareFile, file.getName());
                                    if (!file1.exists()) {
                                        File fileP = new File(file1.getParent());
                                        fileP.mkdirs();
                                        file1.createNewFile();
                                    }
                                    final boolean copied = copyFile(file, file1);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mLoadingDialog.dismiss();
                                            YYSDK.toast(copied ? YYSDK.YToastEnum.success : YYSDK.YToastEnum.err, copied ? "导入成功！" : "导入失败！");
                                            getAllFile();
                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });

                }
            }
        }, "apk", "png", "jpg", "jpeg", "bmp", "txt", "pdf", "doc", "docx", "xls", "xlsx", "zip", "rar", "mp3", "wav", "wma", "mp4", "avi", "rmvb");
    }

    /**
     * Returns false when the source is missing, when the target's parent directory cannot be
     * created, or when any exception occurs while streaming. It returns true only after every byte
     * has been written and flushed.
     */
    public static boolean copyFile(File oldFile, File newFile) {
        if (!oldFile.exists()) {
            return false;
        }
        if (!newFile.getParentFile().isDirectory()) {
            if (!newFile.getParentFile().mkdirs())
                return false;
        }
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(oldFile));
            out = new BufferedOutputStream(new FileOutputStream(newFile));
            byte[] buff = new byte[4096];
            int len;
            // Reads in 4096-byte chunks until read returns -1. The len > 0 test skips empty reads,
            // so only bytes actually read are written.
            while ((len = in.read(buff, 0, buff.length)) != -1) {
                if (len > 0) {
                    out.write(buff, 0, len);
                }
            }
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The two streams are closed in separate try blocks, so a failure closing the input
            // still lets the output close.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void shareBitmap() {
        if(TextUtils.isEmpty(mZxingPath)){
            YYSDK.toast(YYSDK.YToastEnum.err,"分享失败！");
        }else{
            Uri imageUri = Uri.fromFile(new File(mZxingPath));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this , this.getPackageName() + ".fileprovider", new File(mZxingPath));
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, "分享图片"));
        }
    }
    //用ByteArrayOutputStream将bitmap存入
    public static String saveBitmpToAPPFile(Bitmap bitmap,String name) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            InputStream isBm = new ByteArrayInputStream(baos.toByteArray());

            File file = new File(MyApp.getContext().getFilesDir(), name + ".png");
            if (file.exists()) {
                file.delete();
            }
            File fileP = new File(file.getParent());
            fileP.mkdirs();
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[10];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int len;
                while ((len = isBm.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                fos.write(bos.toByteArray());

                bos.close();
                isBm.close();
                fos.flush();
            } finally {
                fos.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 复制文本到剪切板
     */
    public void setCopyText(Context context, String text) {
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            cmb.setPrimaryClip(clip);
            YYSDK.toast(YYSDK.YToastEnum.success,"已复制到剪切板！");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A pull-to-refresh triggers a full rescan through getAllFile, which also stops the spinner
     * when it finishes.
     */
    private void init() {
        mIdSwipRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mIdRecyclerview.setHasFixedSize(true);
        mIdRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mIdRecyclerview.addItemDecoration(new FileItemButtomDecoration(this, 10));
        mIdSwipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllFile();
            }
        });
    }

    /**
     * Scanning and getFileBean, which includes PackageManager work for APKs, run on
     * BackgroundExecutor. Only the list swap and the view updates go back to the main thread. A
     * missing directory, or listFiles returning null, yields an empty list and shows the empty
     * layout.
     */
    public void getAllFile() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<FileBean> fileBeans = new ArrayList<>();
                File dir = FileConstants.DIR;
                if (dir.exists() && dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            FileBean fileBean = getFileBean(file);
                            fileBeans.add(fileBean);
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is reset on every scan, whether or not a pull started it.
                        mIdSwipRefresh.setRefreshing(false);
                        mFileList.clear();
                        mFileList.addAll(fileBeans);
                        dataChagnge();
                    }
                });
            }
        });
    }

    /**
     * Shows the empty layout when mFileList has no entries and the list otherwise, then refreshes
     * the adapter. It must run on the main thread, after showListView has created mCommonAdapter.
     */
    private void dataChagnge() {
        if (mFileList.size() > 0) {
            mIdEmptyLayout.setVisibility(View.GONE);
            mIdSwipRefresh.setVisibility(View.VISIBLE);
        } else {
            mIdEmptyLayout.setVisibility(View.VISIBLE);
            mIdSwipRefresh.setVisibility(View.GONE);
        }
        mCommonAdapter.notifyDataSetChanged();
    }


    /**
     * Any FileChangeBean event triggers a full rescan of the folder on the main thread's schedule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileChangeBean fileChangeBean) {
        getAllFile();
    }



    /**
     * mCommonAdapter is created here and is used by dataChagnge. onCreate runs this whatever the
     * network.
     */
    private void showListView() {
        mCommonAdapter = new CommonAdapter<FileBean>(this, R.layout.file_item_file, mFileList) {

            @Override
            protected void convert(ViewHolder holder, final FileBean fileBean, int position) {
                TextView tvName = holder.getView(R.id.tv_name);
                TextView tvSize = holder.getView(R.id.tv_size);
                ImageView ivMore = holder.getView(R.id.iv_more);
                TextView tvPath = holder.getView(R.id.tv_path);
                final RoundedImageView iconView = holder.getView(R.id.iv_icon);
                LinearLayout main=holder.getView(R.id.id_main_layout);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(fileBean.getFileType().getImg()).centerCrop().fallback(fileBean.getFileType().getImg());
                tvSize.setText(fileBean.getSize());
                tvPath.setText(fileBean.getPath());
                switch (fileBean.getFileType()) {
                    case Apk:
                        Glide.with(APPShareMainActivity.this).load(fileBean.getIcon()).apply(requestOptions).into(iconView);
                        tvName.setText(fileBean.getAppName() + "(v" + fileBean.getVersion() + ")");
                        break;
                    case Png:
                        Glide.with(APPShareMainActivity.this).load(fileBean.getPath()).apply(requestOptions).into(iconView);
                        tvName.setText(fileBean.getFileName());
                        iconView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YYSDK.getInstance().showBigImg(APPShareMainActivity.this,iconView,fileBean.getPath(),false);
                            }
                        });
                        break;
                    default:
                        Glide.with(APPShareMainActivity.this).load(fileBean.getFileType().getImg()).apply(requestOptions).into(iconView);
                        tvName.setText(fileBean.getFileName());
                        break;

                }
                // Listeners are set on every bind because rows are recycled. Each listener closes
                // over the FileBean of the current position.
                ivMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDialog(v,fileBean);
                    }
                });

                //item的点击事件
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (fileBean.getFileType()) {
                            case Apk:
                               if(fileBean.isInstalled()){
                                   openApp(fileBean.getPackageName());
                               }else{
                                   installAPK(fileBean);
                               }
                               break;
                            default:
                                FileMyIntent.openFile(APPShareMainActivity.this, fileBean.getFileType(), fileBean.getPath());
                                break;
                        }
                    }
                });


            }
        };
        // The adapter is attached before the first getAllFile, so the dataChagnge call that
        // follows the scan finds mCommonAdapter set.
        mIdRecyclerview.setAdapter(mCommonAdapter);
        getAllFile();

    }
    /**
     * Picks a per-file popup by type. An installed APK gets five actions, an uninstalled APK four,
     * Uknow three and every other type four. Each case index is tied to its array's order, so the
     * cases must change whenever a label is added or moved.
     */
    private void setDialog(View v,final FileBean fileBean) {
       switch (fileBean.getFileType()) {
            case Apk:
                if(fileBean.isInstalled()){
                    String[] menuItems = new String[]{"打开应用", "卸载应用", "删除文件", "复制链接","分享链接"};
                    YYSDK.getInstance().showPopup(APPShareMainActivity.this, menuItems, null, v, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            switch (position) {
                                case 0:
                                    openApp(fileBean.getPackageName());
                                    break;
                                case 1:
                                    uninstallAPP(APPShareMainActivity.this, fileBean.getPackageName());
                                    break;
                                case 2:
                                    deleFile(fileBean);
                                    break;
                                case 3:
                                    copyUrl(fileBean);
                                    break;
                               case 4:
                                   shareUrl(fileBean);
                                   break;
                            }

                        }
                    });
                }else{
                    String[] menuItems = new String[]{"安装应用", "删除文件", "复制链接","分享链接"};
                    YYSDK.getInstance().showPopup(APPShareMainActivity.this, menuItems, null, v, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            switch (position) {
                                case 0:
                                    installAPK(fileBean);
                                    break;
                                case 1:
                                    deleFile(fileBean);
                                    break;
                                case 2:
                                    copyUrl(fileBean);
                                    break;
                                case 3:
                                    shareUrl(fileBean);
                                    break;
                            }

                        }
                    });
                }
                break;
            case Uknow:
                String[] menuItems = new String[]{  "删除文件", "复制链接","分享链接"};
                YYSDK.getInstance().showPopup(APPShareMainActivity.this, menuItems, null, v, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        switch (position) {
                            case 0:
                                deleFile(fileBean);
                                break;
                            case 1:
                                copyUrl(fileBean);
                                break;
                            case 2:
                                shareUrl(fileBean);
                                break;
                        }

                    }
                });
                break;
            default:
                String[] menuItemsDel = new String[]{"打开文件", "删除文件", "复制链接","分享链接"};
                YYSDK.getInstance().showPopup(APPShareMainActivity.this, menuItemsDel, null, v, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        switch (position) {
                            case 0:
                                FileMyIntent.openFile(APPShareMainActivity.this, fileBean.getFileType(), fileBean.getPath());
                                break;
                            case 1:
                                deleFile(fileBean);
                                break;
                            case 2:
                                copyUrl(fileBean);
                                break;
                            case 3:
                                shareUrl(fileBean);
                                break;
                        }

                    }
                });
                break;

       }
    }

    /**
     * The link is mAppAddress + "/files/" + the file name, for example <address>/files/a.pdf. Only
     * the name is used, not the path.
     */
    private void copyUrl(FileBean fileBean) {
        try {
            String url =mAppAddress+ "/files/"+fileBean.getFileName();
            setCopyText(APPShareMainActivity.this, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shares plain text holding a fixed prompt, the file name and the same /files/ link, through a
     * chooser.
     */
    private void shareUrl(FileBean fileBean) {
        try {
            String  url =mAppAddress+ "/files/"+fileBean.getFileName();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "局域网点击下面链接即可下载："+fileBean.getFileName()+"\n"+url);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "分享到"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除文件
    private void deleFile(final FileBean fileBean){
        YYSDK.getInstance().showSure(this, "温馨提示", "您确定要删除\n"+fileBean.getFileName()+"吗？", "取消", "确定", true, true, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                File file = new File(fileBean.getPath());
                if (file.exists()) {
                    file.delete();
                }
                mFileList.remove(fileBean);
                dataChagnge();
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * After confirmation it deletes each listed path that still exists, then empties mFileList and
     * refreshes the views without rescanning the folder.
     */
    private void clearAll(){
        YYSDK.getInstance().showSure(this, "温馨提示", "您确定要清空所有共享文件么？", "取消", "确定清空", true, true, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                for (FileBean fileBean:mFileList){
                    File file = new File(fileBean.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
                mFileList.clear();
                dataChagnge();
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });
    }

    //打开应用
    private void openApp(String packageName){
        final PackageManager packageManager = getPackageManager();// 获取packagemanager
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);// 获取应用的启动Intent
        if(intent==null){
            YYSDK.toast(YYSDK.YToastEnum.err,"应用未安装！");
        }else{
            startActivity(intent);
        }

    }

    /**
     * From Android O, installing needs the per-app "install unknown apps" permission. When
     * canRequestPackageInstalls is false, the settings page for this package is opened and
     * installApkFile is called straight after. Below O, installApkFile is called directly.
     */
    private void installAPK(FileBean fileBean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean installAllowed = getPackageManager().canRequestPackageInstalls();
            if (installAllowed) {
                installApkFile(this,new File(fileBean.getPath()));
            } else {
                Intent intent1 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                installApkFile(this,new File(fileBean.getPath()));
            }
        } else {
            installApkFile(this,new File(fileBean.getPath()));
        }


    }

    /**
     * A directory becomes Fold with no size. For a file, the suffix is the text after the last
     * dot, lowercased. For example, "Report.PDF" splits into ["Report", "PDF"], giving "pdf". A
     * name with no dot splits into one part and becomes Uknow.
     */
    private FileBean getFileBean(File file) {

        FileBean fileBean = new FileBean();
        String path = file.getAbsolutePath();
        String name = file.getName();
        fileBean.setFileName(name);
        fileBean.setPath(path);
        if (file.isDirectory()) {
            fileBean.setFileType(FileBean.FileType.Fold);
        } else {
            String size = getFileSize(file.length());
            fileBean.setSize(size);
            String[] split = name.split("\\.");
            if (split.length > 1) {
                String suffix = split[split.length - 1].toLowerCase();
                FileBean.FileType fileType = checkFileType(suffix);
                Log.d("APPShareMainActivity", "fileType:" + fileType.toString());
                fileBean.setFileType(fileType);
                // Only the Apk type gets extra data. If getPackageArchiveInfo returns null, the
                // bean keeps the Apk type but has no app name, package, version or icon.
                switch (fileType) {
                    case Apk:
                        PackageManager pm = getPackageManager();
                        PackageInfo packageInfo = pm.getPackageArchiveInfo(path, 0);
                        if (packageInfo != null) {
                            final ApplicationInfo appInfo = packageInfo.applicationInfo;
                            // Pointing sourceDir and publicSourceDir at the archive lets
                            // PackageManager read the icon and label from this uninstalled APK
                            // file.
                            appInfo.sourceDir = path;
                            appInfo.publicSourceDir = path;
                            String packageName = appInfo.packageName;  // 得到安装包名称
                            String version = packageInfo.versionName;
                            Drawable icon = pm.getApplicationIcon(appInfo); // 得到图标信息
                            String appName = pm.getApplicationLabel(appInfo).toString();
                            // An empty label falls back to the installed app's label, or to the
                            // package name itself. A null icon falls back to the installed app's
                            // icon.
                            if (TextUtils.isEmpty(appName)) {
                                appName = getApplicationName(packageName);
                            }
                            if (icon == null) {
                                icon = getIconFromPackageName(packageName, this);
                            }
                            fileBean.setAppName(appName);
                            fileBean.setPackageName(packageName);
                            fileBean.setPath(path);
                            fileBean.setSize(size);
                            fileBean.setVersion(version);
                            fileBean.setIcon(icon);
                            fileBean.setInstalled(isAvilible(this,packageName));
                        }
                        break;
                }
            } else {
                fileBean.setFileType(FileBean.FileType.Uknow);
            }
        }
        return fileBean;
    }


    /**
     * Walks the FileType values in declaration order, skipping those with an empty endName. It
     * returns the first whose endName equals the suffix or contains it as text. Because of the
     * contains test, a short suffix such as "doc" can match an earlier type whose endName text
     * includes "doc", so declaration order decides ties. When nothing matches, the result is
     * Uknow.
     */
    private FileBean.FileType checkFileType(String hz) {
        FileBean.FileType[] values = FileBean.FileType.values();
        for (FileBean.FileType fileType : values) {
            String endname = fileType.getEndName();
            if (TextUtils.isEmpty(endname)) {
                continue;
            }
            if (endname.equals(hz) || endname.contains(hz)) {
                return fileType;
            }
        }
        return FileBean.FileType.Uknow;
    }

    /**
     * Works only for installed packages. From API 15 it tries the icon resource at XXXHIGH,
     * XXHIGH, XHIGH, HIGH and TV densities, in that order, and returns the first drawable found.
     * Any failure, such as a package that is not installed, falls through to loadIcon, and the
     * method returns null when getApplicationInfo cannot find the package.
     */
    public static synchronized Drawable getIconFromPackageName(String packageName, Context mContext) {
        PackageManager pm = mContext.getPackageManager();
        Drawable d;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                PackageInfo pi = pm.getPackageInfo(packageName, 0);
                Context otherCtx = mContext.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                int[] dpis = new int[]{DisplayMetrics.DENSITY_XXXHIGH, DisplayMetrics.DENSITY_XXHIGH, DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_TV};
                for (int dpi : dpis) {
                    try {
                        d = otherCtx.getResources().getDrawableForDensity(pi.applicationInfo.icon, dpi);
                    } catch (Resources.NotFoundException ex) {
                        continue;
                    }
                    if (d != null) {
                        return d;
                    }
                }

            } catch (Exception e) {
                //Name Not FoundException
            }
        }
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return appInfo.loadIcon(pm);
    }

    /**
     * Sizes are divided by 1024 for each step, KB, MB and GB, shown with two decimals, for example
     * "1.46KB" for 1,500 bytes.
     */
    private String getFileSize(long l) {
        // The pattern gives at least one integer digit and exactly two decimals. Anything under
        // 1024 bytes still shows in KB, for example 512 bytes gives "0.50KB" and 0 bytes gives
        // "0.00KB".
        DecimalFormat df = new DecimalFormat("######0.00");
        float kb = l / 1024f;
        if (kb < 1024) {
            return df.format(kb) + "KB";
        }
        // 1048576 KB is 1 GiB. For example, 5,242,880 bytes is 5120 KB, which fails the first test
        // and gives "5.00MB".
        if (kb < 1048576) {
            return df.format(kb / 1024f) + "MB";
        }
        return df.format(kb / 1024f / 1024f) + "GB";
    }

    /**
     * Returns the installed package's label, or the package name unchanged when the package is not
     * installed.
     */
    public String getApplicationName(String packagename) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
            // 未安装时抛出的异常
        }
        String applicationName = null;
        if (packageManager != null && applicationInfo != null) {
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        }
        return applicationName == null ? packagename : applicationName;
    }

    /**
     * Scans every installed package and compares names without regard to case. The cost grows with
     * the number of installed packages, and it runs once for each parsed APK during a scan.
     */
    public boolean isAvilible(Context context, String packageName) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            String thisName = packageInfos.get(i).packageName;
            if (thisName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }


    public static void installApkFile(Context context, File file) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context.getPackageManager().queryIntentActivities(installIntent, 0).size() > 0) {
            context.startActivity(installIntent);
        }
    }

    /**
     * ACTION_DELETE with a "package:<name>" URI asks the system to uninstall. The row's installed
     * flag stays as it is until the next scan.
     */
    public static void uninstallAPP(Context context, String packagename) {
        Uri packageURI = Uri.fromParts("package", packagename, null);
        context.startActivity(new Intent(Intent.ACTION_DELETE, packageURI));
    }

    /**
     * 打开wifi
     */
    private void openWifi() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        wm.setWifiEnabled(true);
    }





    /**
     * View fields are bound in initView and stay null until it runs, which is why onCreate calls
     * it right after setContentView.
     */
    TitleBarView mIdTitleBar;
    ImageView mIdZxing;
    LinearLayout mIdEmpty;
    TextView mIdOpenWifi;
    LinearLayout mIdNoWifiLayout;
    ImageView mIvZxing;
    TextView mSharedWifiAddress;
    ImageView mIdCopy;
    RelativeLayout mIvZxingLayout;
    PercentLinearLayout mIdTopMainLayout;
    ImageView mIdFull;
    LinearLayout mIdEmptyLayout;
    RecyclerView mIdRecyclerview;
    SwipeRefreshLayout mIdSwipRefresh;
    FloatingActionButton mBtAddFile;
    RoundedImageView mIdLogo;
    LinearLayout mIdBtQuetion;
    TextView mIdVersion;
    LinearLayout mIdBtUpdate;
    TextView mIdServerText;
    LinearLayout mIdServer;
    View mIdServerLine;
    LinearLayout mIdPrivate;
    TextView mIdBtExit;
    LinearLayout mIdLeft;
    DrawerLayout mIdDrawlayout;
    private void initView() {
        mIdTitleBar=(TitleBarView) findViewById(R.id.id_title_bar);
        mIdZxing=(ImageView) findViewById(R.id.id_zxing);
        mIdEmpty=(LinearLayout) findViewById(R.id.id_empty);
        mIdOpenWifi=(TextView) findViewById(R.id.id_open_wifi);
        mIdNoWifiLayout=(LinearLayout) findViewById(R.id.id_no_wifi_layout);
        mIvZxing=(ImageView) findViewById(R.id.iv_zxing);
        mSharedWifiAddress=(TextView) findViewById(R.id.shared_wifi_address);
        mIdCopy=(ImageView) findViewById(R.id.id_copy);
        mIvZxingLayout=(RelativeLayout) findViewById(R.id.iv_zxing_layout);
        mIdTopMainLayout=(PercentLinearLayout) findViewById(R.id.id_top_main_layout);
        mIdFull=(ImageView) findViewById(R.id.id_full);
        mIdEmptyLayout=(LinearLayout) findViewById(R.id.id_empty_layout);
        mIdRecyclerview=(RecyclerView) findViewById(R.id.id_recyclerview);
        mIdSwipRefresh=(SwipeRefreshLayout) findViewById(R.id.id_swip_refresh);
        mBtAddFile=(FloatingActionButton) findViewById(R.id.bt_add_file);
        mIdLogo=(RoundedImageView) findViewById(R.id.id_logo);
        mIdBtQuetion=(LinearLayout) findViewById(R.id.id_bt_quetion);
        mIdVersion=(TextView) findViewById(R.id.id_version);
        mIdBtUpdate=(LinearLayout) findViewById(R.id.id_bt_update);
        mIdServerText=(TextView) findViewById(R.id.id_server_text);
        mIdServer=(LinearLayout) findViewById(R.id.id_server);
        mIdServerLine=findViewById(R.id.id_server_line);
        mIdPrivate=(LinearLayout) findViewById(R.id.id_private);
        mIdBtExit=(TextView) findViewById(R.id.id_bt_exit);
        mIdLeft=(LinearLayout) findViewById(R.id.id_left);
        mIdDrawlayout=(DrawerLayout) findViewById(R.id.id_drawlayout);


        // Eleven views send their taps to onClick, which switches on v.getId().
        mIdZxing.setOnClickListener(this);
        mIdOpenWifi.setOnClickListener(this);
        mIdCopy.setOnClickListener(this);
        mIdFull.setOnClickListener(this);
        mIvZxing.setOnClickListener(this);
        mBtAddFile.setOnClickListener(this);
        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_file:
                // Import needs storage permission through YYPerUtils.sd. Once it is granted, the
                // server starts if it is not running yet, and addFile opens under the same ad rule
                // as the title menu: directly with mIsGDT, otherwise after an ad only when the
                // random draw is 2. A refusal shows an error toast.
                YYPerUtils.sd(APPShareMainActivity.this, "导入本地文件需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isSuccess, String message) {
                        if(isSuccess){
                            if (!mHasOpenServer) {
                                startInitServer();
                            }
                            if(ADSDK.mIsGDT){
                                addFile();
                            }else{
                                int i = RandomUtil.getRandomNum(1, 3);
                                if (i == 2) {
                                    ADSDK.getInstance().showAD(APPShareMainActivity.this, false, new ADSDK.OnADFinishListener() {
                                        @Override
                                        public void result(boolean isSuccess) {
                                            addFile();
                                        }
                                    });
                                }else{
                                    addFile();
                                }
                            }
                        }else{
                            YYSDK.toast(YYSDK.YToastEnum.err,"您还没开启权限哦！");
                        }
                    }
                });
                break;
            case R.id.id_copy://复制内容

                setCopyText(APPShareMainActivity.this,mAppAddress);
                break;
            // id_full and id_zxing toggle each other. The first hides the top panel and shows the
            // large QR view, and a tap on the large view brings the panel back.
            case R.id.id_full://放大到全屏
                mIdTopMainLayout.setVisibility(View.GONE);
                mIdZxing.setVisibility(View.VISIBLE);
                break;
            case R.id.id_open_wifi://打开wifi
                openWifi();
                break;
            case R.id.id_zxing:
                mIdTopMainLayout.setVisibility(View.VISIBLE);
                mIdZxing.setVisibility(View.GONE);
                break;
            case R.id.id_bt_quetion: //问题反馈
                LayoutDialogUtil.showSureDialog(this, "问题反馈", "如果您在使用中遇到任何问题，可以通过发邮件到以下邮箱：\nsupport@mail.example\n反馈问题或提出好的建议", true, true, "取消", "现在发邮件", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isClickTrue) {
                        if(isClickTrue){
                            sendMail();
                        }
                    }
                });
                break;
            case R.id.id_bt_update://版本更新
                openByMarket(APPShareMainActivity.this, getPackageName());
                break;
            // The terms and privacy pages load from ADSDK.HOST. A nowCheckVersion starting with
            // "VV" selects the "v" variant of each page.
            case R.id.id_server: //服务协议
                mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                if(ADSDK.nowCheckVersion.startsWith("VV")){
                    mIntent.putExtra("url", ADSDK.HOST+"/serverv.html");
                }else{
                    mIntent.putExtra("url", ADSDK.HOST+"/server.html");
                }
                startActivity(mIntent);
                break;
            case R.id.id_private://隐私政策
                mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                if(ADSDK.nowCheckVersion.startsWith("VV")){
                    mIntent.putExtra("url", ADSDK.HOST+"/privatev.html");
                }else{
                    mIntent.putExtra("url", ADSDK.HOST+"/private.html");
                }
                startActivity(mIntent);
                break;
            case R.id.id_bt_exit://退出
                LayoutDialogUtil.showSureDialog(APPShareMainActivity.this, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isClickTrue) {
                        if (isClickTrue) {
                            MyApp.getInstance().exit();
                        }
                    }
                });
                break;
            // Enlarges the QR image from the file at mZxingPath.
            case R.id.iv_zxing:
                 YYSDK.getInstance().showBigImg(this,mIvZxing,mZxingPath,true);
                break;
        }
    }

    /**
     * 打开Android市场
     */
    public void openByMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.info("已经是最新版本");
        }
    }


}
