/*
 * Copies the installed APK of the app held in DataUtil.mAppBeanNow into the app's files directory
 * as a .zip, unpacks it into a folder named after the app, and walks that folder for jpeg, jpg,
 * png and bmp files, which it shows in a selectable grid with the app's launcher icon first. The
 * copy, unpack and walk run on BackgroundExecutor; the result returns through OnFileListener and
 * is applied on the UI thread. Search text filters the full list into the adapter, and taps add
 * image paths to mChoseSet. The start button then passes each chosen path to noticSystem, which
 * copies it into the shared gallery, and closes the screen.
 */
package com.cyvidor.xycapkshare.Activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.MySearchView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.cyvidor.xycapkshare.AD.MyApp;
import com.cyvidor.xycapkshare.AppSDK.ImageBean;
import com.cyvidor.xycapkshare.AppSDK.ZipUtilOld;
import com.cyvidor.xycapkshare.R;
import com.cyvidor.xycapkshare.Util.DataUtil;
import com.cyvidor.xycapkshare.Util.ImgUtil;
import com.cyvidor.xycapkshare.Util.LogUtil;
import com.cyvidor.xycapkshare.Util.TimeUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 安装包里面的图标
 */
public class AppIconActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "AppIconActivity";
    private TitleBarView mIdTitleBar;
    private GridView mIdGridview;
    private TextView mBtStart;
    private MyAdapter mMyAdapter;
    private LinearLayout mIdEmpty;
    /**
     * Dot-less extensions that recycleFile accepts; rebuilt by each unZipAndGetFile call before
     * the walk starts. File suffixes are lowercased before lookup, so entries must be lowercase.
     */
    private Set<String> mNameSet;
    /**
     * Images found by the current walk; a new list is made before each walk and handed whole to
     * the listener, where it becomes mImageBeanList.
     */
    private List<ImageBean> mRecyImgList;
    /**
     * Paths of the ticked images. It is keyed by path rather than by position, so a tick survives
     * filtering and row re-creation; the adapter checks membership for every row it builds.
     */
    private Set<String> mChoseSet = new HashSet<>();
    private MySearchView mIdSearchView;
    /**
     * Search text exactly as typed: the filter lowercases it, but the adapter highlights with this
     * raw value.
     */
    private String mSearchName;
    /**
     * Full unfiltered list, including the launcher icon at index 0; each search result is built
     * from it.
     */
    private List<ImageBean> mImageBeanList;
    /**
     * App-private files directory; holds the copied .zip, the unpack folder and the saved launcher
     * icon png.
     */
    private File mSaveFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttt_app_icon);
        mSaveFolder = MyApp.getContext().getFilesDir();
        if (!mSaveFolder.exists()) {
            mSaveFolder.mkdirs();
        }
        LogUtil.d(TAG, "路径：" + mSaveFolder.getAbsolutePath());
        // Views must be bound before getAppIconList, which shows mIdEmpty at once and whose
        // callback fills the grid.
        initView();
        getAppIconList();
        // Title without a count for now; showListView and setData rewrite it with the number of
        // images.
        mIdTitleBar.setTitle(DataUtil.mAppBeanNow.getAppName());
        setSearchView();
    }

    private void setSearchView() {
        mIdSearchView.setOnTextChangeListener(new MySearchView.OnTextChangeListener() {
            @Override
            public void change(String s) {
                mSearchName = s;
                // Empty text restores the full list object itself, not a copy.
                if (TextUtils.isEmpty(mSearchName)) {
                    mMyAdapter.setData(mImageBeanList);
                } else {
                    List<ImageBean> tempData = new ArrayList<>();
                    for (ImageBean imageBean : mImageBeanList) {
                        String name = imageBean.getName().toLowerCase();
                        String search = mSearchName.toLowerCase();
                        // contains already covers equals. Example: search "Ic" becomes "ic" and
                        // matches "ic_launcher.png" and "APPICON.PNG" but not "logo.png".
                        if (name.equals(search) || name.contains(search)) {
                            tempData.add(imageBean);
                        }
                    }
                    // setData also updates the title to the filtered count.
                    mMyAdapter.setData(tempData);
                }
            }

            @Override
            public void onclick(String s) {

            }
        });
    }

    private void getAppIconList() {
        // Shown while loading; the result callback hides it on both success and failure.
        mIdEmpty.setVisibility(View.VISIBLE);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // If the package is not found this is null, and new File(null) throws an NPE. The
                // catch below only logs it.
                String apkPath = getApkPath(AppIconActivity.this, DataUtil.mAppBeanNow.getPackageName());
                try {
                    File zipTem = new File(apkPath);
                    // The zip is named after the app, so opening the same app again reuses the
                    // path, and copyFile overwrites it because FileOutputStream truncates.
                    File zPath = new File(mSaveFolder, DataUtil.mAppBeanNow.getAppName() + ".zip");
                    if (!zPath.exists()) {
                        new File(zPath.getParent()).mkdirs();
                        zPath.createNewFile();
                    }
                    if (!copyFile(zipTem, zPath)) {
                        throw new IOException("copy failed: " + apkPath);
                    }
                    // Unpacks into mSaveFolder/<appName> and keeps only files with the four listed
                    // extensions.
                    unZipAndGetFile(zPath.getAbsolutePath(), DataUtil.mAppBeanNow.getAppName(), new OnFileListener() {
                        @Override
                        public void result(boolean isSuccess, List<ImageBean> beanList) {
                            LogUtil.d(TAG, "获取结果："+isSuccess+(beanList == null ? 0 : beanList.size()));
                            // The listener may be called off the UI thread, so every view change
                            // is posted with runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIdEmpty.setVisibility(View.GONE);
                                    // On failure the user sees a toast and the screen closes,
                                    // since there is nothing to show.
                                    if (isSuccess) {
                                        mImageBeanList = beanList;
                                        ImageBean imageBean = getAppIconPath();
                                        // The app's own launcher icon is put at position 0.
                                        // getAppIconPath returns null on any error (e.g. an icon
                                        // with no size); then the icon is left out.
                                        if (imageBean != null) {
                                            mImageBeanList.add(0, imageBean);
                                        }
                                        showListView();
                                    } else {
                                        ToastUtil.err("获取失败");
                                        finish();
                                    }
                                }
                            });
                        }
                    }, "jpeg", "jpg", "png", "bmp");
                } catch (Exception e) {
                     LogUtil.d(TAG, "安装包路径0："+e.getMessage());
                }
            }
        });
    }


    /**
     * 获取应用图标路径
     *
     * @return
     */
    private ImageBean getAppIconPath() {
        // Renders the current app's icon drawable to a bitmap, saves it as <appName>.png, then
        // decodes the saved file to get its real pixel size for the bean.
        Bitmap iconBitmap=null;
        try {
           iconBitmap = DrawableToBitmap(DataUtil.mAppBeanNow.getAppIcon());
            // Creates the same <appName> folder that unZipAndGetFile unpacks into.
            File file = new File(mSaveFolder + "/" + DataUtil.mAppBeanNow.getAppName());
            if (!file.exists()) {
                file.mkdirs();
            }
            // Outside the unzip folder, which the next open rescans.
            File file2 = new File(mSaveFolder, DataUtil.mAppBeanNow.getAppName() + ".png");
            if (!file2.exists()) {
                new File(file2.getParent()).mkdirs();
                file2.createNewFile();
            }
            String path = ImgUtil.saveBitmpToFile(iconBitmap, file2);
            File file1 = new File(path);
            // Decoded only to read width and height; recycled right after the bean is built.
            Bitmap bitmap = getBitmpaRealSizeByPath(file1.getAbsolutePath(), true);
            // Bean fields in order: path, file name, width, height, formatted size, package name,
            // app name and time of creation.
            ImageBean imageBean = new ImageBean(path, file1.getName(), bitmap.getWidth(), bitmap.getHeight(), formatFileSize(file1.length()), DataUtil.mAppBeanNow.getPackageName(), DataUtil.mAppBeanNow.getAppName(), TimeUtils.getCurrentTime());
            bitmap.recycle();
            return imageBean;
        }catch (Exception e){
            // Any failure on the way, such as a save error or a decode returning null, yields
            // null; the caller then shows the list without the icon.
            return null;
        }

    }

    //Drawable转bitmap
    public  Bitmap DrawableToBitmap(Drawable drawable) {
        //取drawable的宽高
        int width = drawable.getIntrinsicWidth();
        // Intrinsic sizes are -1 for drawables without a size, and createBitmap then throws.
        int height = drawable.getIntrinsicHeight();

        // Bounds match the bitmap so draw fills it exactly. Non-opaque drawables get ARGB_8888 to
        // keep alpha; opaque ones get RGB_565 at half the bytes, for example 9216 against 4608
        // bytes for a 48×48 icon.
        drawable.setBounds(0, 0, width, height);
        //取drawable的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        //建立对应的bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);

        //建立对应的bitmap的画布
        Canvas canvas = new Canvas(bitmap);
        //把drawable内容画到画布中
        drawable.draw(canvas);
        // The caller owns the returned bitmap.
        return bitmap;
    }

    private void showListView() {
        // A new adapter is set below, so earlier ticks are dropped.
        mChoseSet = new HashSet<>();
        // The count includes the launcher icon when it was added.
        mIdTitleBar.setTitle(DataUtil.mAppBeanNow.getAppName() + "（" + mImageBeanList.size() + ")");
        // The adapter holds the same list object as mImageBeanList until a search replaces it.
        mMyAdapter = new MyAdapter(mImageBeanList);
        mIdGridview.setAdapter(mMyAdapter);
    }

    /**
     * 读取压缩包资源
     *
     * @param path      压缩包地址
     * @param folder    生成图片文件夹
     * @param fileListener
     * @param fileExts
     */
  public void unZipAndGetFile(String path, String folder, OnFileListener fileListener, String... fileExts) {
        // Unpack target is mSaveFolder/<folder>; the walk lists whatever that folder holds after
        // unpacking.
        File file = new File(mSaveFolder + "/" + folder);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Must be filled before recycleFile runs, because recycleFile reads it for every file.
        mNameSet = new HashSet<>();
        for (String str : fileExts) {
            mNameSet.add(str);
        }
        // On success the list is rebuilt and filled by the walk before the listener gets it; a
        // null listener is allowed on both paths.
        ZipUtilOld.upZipFile(new File(path), file.getAbsolutePath(), new ZipUtilOld.UnZipListener() {
            @Override
            public void result(boolean isSuccess) {
                if (isSuccess) {
                    mRecyImgList = new ArrayList<>();
                    recycleFile(file);
                    if (fileListener != null) {
                        fileListener.result(true, mRecyImgList);
                    }
                } else {
                    if (fileListener != null) {
                        fileListener.result(false, null);
                    }
                }
            }
        });

    }

    /**
     * 遍历文件夹并获取所有图片
     *
     * @param file 文件夹
     */
    private void recycleFile(File file) {
        // Depth-first: each subfolder is walked fully before the next sibling.
        for (File child : file.listFiles()) {
            if (child.isDirectory()) {
                LogUtil.d(TAG, "遍历文件夹" + child.getName());
                recycleFile(child);
            } else {
                LogUtil.d(TAG, child.getName());
                LogUtil.d(TAG, "遍历文件======" + child.getName());
                // The suffix is the text after the last dot, lowercased: "ic.PNG" gives "png",
                // which matches, and "a.9.png" gives "png"; a name with no dot gives the whole
                // name, which does not match.
                String endName = getFileEndName(child).toLowerCase();
                    if (mNameSet.contains(endName)) {
                        // The file is decoded to learn its size; a file that does not decode
                        // returns null and is skipped.
                        Bitmap bitmap = getBitmpaRealSizeByPath(child.getAbsolutePath(), true);
                        if (bitmap != null) {
                            ImageBean imageBean = new ImageBean(child.getAbsolutePath(), child.getName(), bitmap.getWidth(), bitmap.getHeight(), formatFileSize(child.length()),DataUtil.mAppBeanNow.getPackageName(),DataUtil.mAppBeanNow.getAppName(), TimeUtils.getCurrentTime());
                            mRecyImgList.add(imageBean);
                            // Recycled at once, so only one decoded image is held at a time during
                            // the walk.
                            bitmap.recycle();
                        }
                    
                }

            }

        }
    }

    /**
     * 读取Bitmap在内存中的图片
     *
     * @param path
     * @param sample
     * @return
     */
    public Bitmap getBitmpaRealSizeByPath(String path, boolean sample) {
        // Both callers in this class pass true, decoding with inScaled off. Returns null when the
        // file cannot be decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = !sample;
        Bitmap bitmap = null;
        if (sample) {
            bitmap = BitmapFactory.decodeFile(path, options);
        } else {
            bitmap = BitmapFactory.decodeFile(path);
        }
        return bitmap;
    }

    /**
     * 获取文件后缀名
     *
     * @param file 源文件
     * @return 后缀名
     */
    private String getFileEndName(File file) {
        try {
            String allName = file.getName();
            // lastIndexOf gives -1 when there is no dot, so +1 yields 0 and the whole name;
            // "name." yields "".
            return allName.substring(allName.lastIndexOf(".") + 1);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 格式化大小
     *
     * @param length
     * @return
     */
    private String formatFileSize(long length) {
        // Thresholds are 1024 and 1048576 (1024×1024). Examples: 500 gives "500.00B", 1536 gives
        // "1.50KB", 3145728 gives "3.00MB". DecimalFormat follows the default locale, so the
        // separator may be a comma.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (length < 1024) {
            return decimalFormat.format((float) length) + "B";
        } else if (length < 1048576) {
            return decimalFormat.format((float) length / 1024) + "KB";
        } else {
            return decimalFormat.format((float) length / 1024 / 1024) + "MB";
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdGridview = (GridView) findViewById(R.id.id_gridview);
        // Only the back button acts; menu and title clicks do nothing.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        mBtStart = (TextView) findViewById(R.id.bt_start);
        // Handled in onClick(View) below, which checks the view id.
        mBtStart.setOnClickListener(this);
        mIdEmpty = (LinearLayout) findViewById(R.id.id_empty);
        mIdSearchView = (MySearchView) findViewById(R.id.id_search_view);
    }

    /**
     * 根据应用包名获取安装包路径
     *
     * @param context      上下文
     * @param packageName  包名
     * @return  应用路径
     */
    public String getApkPath(Context context, String packageName) {
        try {
            // sourceDir is the base APK only; split APK parts are not read. A package that is not
            // installed returns null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return appInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 复制文件
     * @param sourceFile 源文件
     * @param targetFile 目标文件
     * @return
     */
    public boolean copyFile(File sourceFile, File targetFile) {
        // True only after every byte is written and flushed. False if the source is missing, the
        // target folder cannot be made, or any exception occurs during the copy.
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            if (!sourceFile.exists()) {
                return false;
            }
            if (!targetFile.getParentFile().isDirectory()) {
                if (!targetFile.getParentFile().mkdirs()) {
                    return false;
                }
            }
            // 新建文件输入流并对它进行缓冲
            inBuff = new BufferedInputStream(new FileInputStream(sourceFile));

            // 新建文件输出流并对它进行缓冲
            outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));

            // 缓冲数组
            byte[] b = new byte[1024 * 4];
            int len;
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            while ((len = inBuff.read(b, 0, b.length)) != -1) {
                if (len > 0) {
                    outBuff.write(b, 0, len);
                }
            }
            // 刷新此缓冲的输出流
            outBuff.flush();
            // finally still closes both streams before this true is returned.
            return true;
        } catch (Exception e) {

        } finally {
            if (inBuff != null) {
                try {
                    inBuff.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outBuff != null) {
                try {
                    outBuff.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception during the copy.
        return false;
    }


    @Override
    public void onClick(View view) {
        // Before the icon list has loaded the selection is empty. The export runs on the UI
        // thread, and the loading dialog is hidden again in the same pass, before it can be drawn.
        if (view.getId() == R.id.bt_start) {
            if (mChoseSet.size() == 0) {
                ToastUtil.warning("请先选择一个图标导出");
            } else {
                LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "保存中……");
                // HashSet gives no order, so files reach the gallery in arbitrary order.
                for (String path : mChoseSet) {
                    noticSystem(path);
                }
                LoadingDialog.hidden();
                // noticSystem handles its own errors and reports nothing back, so this toast
                // follows every run.
                ToastUtil.success("已保存到手机相册！");
                finish();
            }
        }
    }
    /**
     * Inserts the file through MediaStore.insertImage, then broadcasts a scan request. From
     * Android N on the URI comes from FileProvider with authority "<package>.fileprovider".
     */
    public static void noticSystem00(String path) {
        try {
            File file = new File(path);
            try {
                MediaStore.Images.Media.insertImage(MyApp.getContext().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri uri = Uri.fromFile(new File(path));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(MyApp.getContext(),
                        MyApp.getContext().getPackageName() + ".fileprovider", new File(path));
            }
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            MyApp.getContext().sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
/**
 * Copies a PNG, JPEG or BMP into the shared gallery (under DCIM/Camera from Android 10 on). Only
 * paths containing this app's package name take the MediaStore route; any other path is just
 * handed to the media scanner. Any other file type throws, and the catch below swallows it.
 */
public static void noticSystem(String path) {
        // Files under this app's private files directory carry the package name in their path, so
        // every image this screen collects takes this branch.
        if (path.contains(MyApp.getContext().getPackageName())) {
            try {
                File file = new File(path);
                String fileName = file.getName();
                // Extension after the last dot, lowercased, so "ICON.JPG" gives "jpg".
                String endName = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                if (!endName.matches("png|jpe?g|bmp")) {
                    throw new IllegalArgumentException("File is not a PNG, JPEG or BMP image: " + fileName);
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                // "jpg" maps to image/jpeg; "jpeg", "png" and "bmp" map to image/jpeg, image/png
                // and image/bmp directly.
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/" + (endName.equals("jpg") ? "jpeg" : endName));
                // RELATIVE_PATH and IS_PENDING exist from Android 10 on; before it the gallery
                // picks the folder itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
                    // The item stays hidden from other apps while pending; it is cleared once the
                    // bytes are written.
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
                }

                ContentResolver resolver = MyApp.getContext().getContentResolver();
                // insert returns null on failure; then nothing is copied, but the scan broadcast
                // below still goes out.
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (uri != null) {
                    // try-with-resources closes both streams before the pending flag is cleared,
                    // so the gallery sees a complete file.
                    try (InputStream inputStream = new FileInputStream(file);
                         OutputStream outputStream = resolver.openOutputStream(uri)) {
                        byte[] buffer = new byte[8192];
                        int length;
                        while ((length = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, length);
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues.clear();
                        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                        resolver.update(uri, contentValues, null, null);
                    }
                }
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri1 = Uri.fromFile(file);
                intent.setData(uri1);
                MyApp.getContext().sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try{
            // Paths outside the app's directory are only scanned in place, with no MIME type and
            // no callback.
            MediaScannerConnection.scanFile(MyApp.getContext(), new String[]{path}, null, null);
                        }catch (Exception e){e.printStackTrace();}
        }
    }

   /**
    * Grid adapter; getItem and getItemId return placeholders, and rows are built from mList alone.
    */
   private class MyAdapter extends BaseAdapter {
        private List<ImageBean> mList;

        public MyAdapter(List<ImageBean> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call; the recycled view passed in is not reused.
            view = View.inflate(AppIconActivity.this, R.layout.item_app_icon, null);
            RelativeLayout ll = (RelativeLayout) view.findViewById(R.id.id_main_layout);
            RoundedImageView idImg = (RoundedImageView) view.findViewById(R.id.id_img);
            TextView tvSize = (TextView) view.findViewById(R.id.tv_size);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            RelativeLayout idChoseLayout = (RelativeLayout) view.findViewById(R.id.id_chose_layout);
            ImageBean imageBean = mList.get(i);
            // Glide loads the image from its path asynchronously into the rounded view.
            Glide.with(AppIconActivity.this).load(imageBean.getPath()).into(idImg);
            String name = imageBean.getName();
            if (TextUtils.isEmpty(mSearchName)) {
                tvName.setText(name);
            } else {
                // Highlighting replaces case-sensitively while the filter does not: search "ICON"
                // lists "icon.png" but colours nothing.
                tvName.setText(Html.fromHtml(name.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>")));
            }

            // Shows pixel size as width*height, for example "192*192".
            tvSize.setText(imageBean.getWidth() + "*" + imageBean.getHeight());
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Long press opens a full-size preview and consumes the event, so no tap
                    // toggle follows.
                    YYSDK.getInstance().showBigImg(AppIconActivity.this, idImg, imageBean.getPath(), true);
                    return true;
                }
            });
            // Tick state is read from mChoseSet, so rows rebuilt by scrolling or filtering show
            // the right state.
            if (mChoseSet.contains(imageBean.getPath())) {
                idChoseLayout.setVisibility(View.VISIBLE);
            } else {
                idChoseLayout.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping toggles the path in mChoseSet and the tick overlay together, then
                    // updates the export count on the button.
                    if (mChoseSet.contains(imageBean.getPath())) {
                        mChoseSet.remove(imageBean.getPath());
                        idChoseLayout.setVisibility(View.GONE);
                    } else {
                        mChoseSet.add(imageBean.getPath());
                        idChoseLayout.setVisibility(View.VISIBLE);
                    }
                    mBtStart.setText("提取: " + mChoseSet.size() + "个图标");
                }
            });
            return view;
        }

        /**
         * Swaps the list reference, retitles with its size and redraws; mChoseSet is kept, so
         * ticks carry over.
         */
        public void setData(List<ImageBean> mList) {
            this.mList = mList;
            LogUtil.d(TAG, "ImageBeansss=" + this.mList.size());
            mIdTitleBar.setTitle(DataUtil.mAppBeanNow.getAppName() + "（" + this.mList.size() + ")");
            notifyDataSetChanged();
        }
    }

    /**
     * beanList is null when isSuccess is false.
     */
    public interface OnFileListener {
        void result(boolean isSuccess, List<ImageBean> beanList);
    }
}
