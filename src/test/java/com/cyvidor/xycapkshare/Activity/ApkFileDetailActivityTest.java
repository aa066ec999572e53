/*
 * Robolectric tests of the detail screen for one installed app. setUp installs a package whose
 * archive lives in the cache folder. It then puts that package's entry in DataUtil.mAppBeanNow, as
 * the app list would, and only then builds the screen. The tests press each button and check the
 * saved copy, the share and uninstall intents, the clipboard, the toasts, and the local HTTP
 * download that the QR dialog offers.
 */
package com.cyvidor.xycapkshare.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvidor.xycapkshare.R;
import com.cyvidor.xycapkshare.TestUtil;
import com.cyvidor.xycapkshare.Util.DataUtil;
import com.cyvidor.xycapkshare.inteface.ShareFile.FileShareSDK;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.YYSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-12: the detail screen of an installed app. */
@RunWith(RobolectricTestRunner.class)
public class ApkFileDetailActivityTest {
    /**
     * The storage permissions that gate saving.
     */
    private static final String[] SD = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application mApp;
    private File mStorage;
    private File mApk;
    private ApkFileDetailActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mStorage = TestUtil.storage();
        mApp = RuntimeEnvironment.getApplication();
        // The archive holds one picture entry and is registered as an installed user package named
        // Demo.
        mApk = TestUtil.apk(new File(mApp.getCacheDir(), "base.apk"), "res/a.png");
        TestUtil.install("com.demo.app", "Demo", mApk.getPath(), false);
        // Picks the entry for the package from the user app list; if several match, the loop keeps
        // the last one.
        for (AppBean bean : YYSDK.getAllApp(mApp, YYSDK.APPType.USER)) {
            if (bean.getPackageName().equals("com.demo.app")) {
                DataUtil.mAppBeanNow = bean;
            }
        }
        mActivity = Robolectric.buildActivity(ApkFileDetailActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /**
     * Text of the first clipboard item; it throws if nothing was copied.
     */
    private String clip() {
        return mApp.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void showsTheApp() {
        assertEquals("Demo", text(R.id.id_app_name));
        assertEquals("版本：2.1", text(R.id.id_app_version));
        assertEquals("包名：com.demo.app", text(R.id.id_app_packname));
        assertNotNull(((ImageView) mActivity.findViewById(R.id.id_img)).getDrawable());
    }

    @Test
    public void saveCopiesTheApkIntoThePickedFolder() throws Exception {
        File out = new File(mStorage, "out");
        File saved = new File(out, "Demo.apk");
        out.mkdirs();
        // Without storage permission, saving opens no folder picker.
        shadowOf(mApp).denyPermissions(SD);
        mActivity.findViewById(R.id.bt_save).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(mApp).grantPermissions(SD);
        mActivity.findViewById(R.id.bt_save).performClick();
        // Cancelling the picker copies nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(saved.exists());
        mActivity.findViewById(R.id.bt_save).performClick();
        // Picking item 1, the out folder, writes the copy named after the app label plus .apk.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertArrayEquals(Files.readAllBytes(mApk.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("安装包已保存到：" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // Once the source archive is deleted, saving toasts a failure.
        mApk.delete();
        mActivity.findViewById(R.id.bt_save).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("安装包提取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersACopyThroughFileProvider() throws Exception {
        mActivity.findViewById(R.id.bt_share).performClick();
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.cyvidor.xycapkshare.fileprovider", uri.getAuthority());
        // The shared copy is written as Demo.apk in the app's files folder and reads back through
        // the provider byte for byte.
        assertTrue(uri.getPath(), uri.getPath().endsWith(new File(mApp.getFilesDir(), "Demo.apk").getPath()));
        try (InputStream in = mApp.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(mApk.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void uninstallCopyAndStore() {
        mActivity.findViewById(R.id.bt_uninstall).performClick();
        Intent delete = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.demo.app", delete.getDataString());
        mActivity.findViewById(R.id.bt_copy).performClick();
        assertEquals("com.demo.app", clip());
        // With activity checks on, a store intent that nothing handles must end in a toast, not an
        // exception.
        shadowOf(mApp).checkActivities(true);
        mActivity.findViewById(R.id.bt_store).performClick();
        assertEquals("无法搜索该应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrShareServesTheApk() throws Exception {
        // Without Wi-Fi the QR button only toasts and opens no dialog.
        TestUtil.wifi(null);
        mActivity.findViewById(R.id.bt_zxing).performClick();
        assertEquals("请先打开Wi-Fi再分享", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        TestUtil.wifi("127.0.0.1");
        // A fixed port makes the expected URL known in advance.
        FileShareSDK.setHttpPort(mApp, 54361);
        try {
            mActivity.findViewById(R.id.bt_zxing).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            String url = ((TextView) dialog.findViewById(R.id.id_url)).getText().toString();
            // The link carries the archive's absolute path as realpath.
            assertEquals("http://127.0.0.1:54361/files/download?realpath=" + mApk.getPath(), url);
            assertNotNull(((ImageView) dialog.findViewById(R.id.id_zxing_code)).getDrawable());
            dialog.findViewById(R.id.id_copy).performClick();
            assertEquals(url, clip());
            // The exact link must return the archive with status 200, and a changed path must
            // return 404.
            assertEquals(200, get(url).getResponseCode());
            assertArrayEquals(Files.readAllBytes(mApk.toPath()), get(url).getInputStream().readAllBytes());
            assertEquals(404, get(url + ".none").getResponseCode());
            // Only what was shared is served.
            TestUtil.apk(new File(mApp.getCacheDir(), "other.apk"), "res/b.png");
            assertEquals(404, get(url.replace("base.apk", "other.apk")).getResponseCode());
            // Waits until the dialog has been laid out with a width before sharing it as an image.
            TestUtil.waitUntil(() -> dialog.findViewById(R.id.id_main_layout).getWidth() > 0);
            dialog.findViewById(R.id.bt_share).performClick();
            // This chooser is started from the application context, not the activity.
            Intent send = shadowOf(mApp).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/*", send.getType());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertTrue(mApp.getContentResolver().openInputStream(uri).read() >= 0);
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            FileShareSDK.getInstance().stopHttpServer();
        }
    }

    /**
     * Retries only refused connections, every 100 ms, 52 tries in all, about 5 s, while the server
     * starts; HTTP error codes return at once and other exceptions propagate.
     */
    private static HttpURLConnection get(String url) throws Exception {
        for (int i = 0; ; i++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.getResponseCode();
                return connection;
            } catch (java.net.ConnectException e) {
                if (i > 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }
}
