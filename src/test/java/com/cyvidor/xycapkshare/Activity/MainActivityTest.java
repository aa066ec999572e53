/*
 * Exercises the main app list screen under Robolectric, with two fake installed packages on
 * temporary storage: one user app and one system app. Helpers find the list on the visible pager
 * page, the row that contains a given text, title-bar children by index, and the next started
 * activity. Each test clicks as a user would and then checks the resulting intents, toasts and
 * dialogs. The list loads in the background, so start() waits for the empty view to disappear
 * before any test reads rows. TestUtil.wifi sets the network state, and the scan tests use a local
 * JDK HttpServer as the download source.
 */
package com.cyvidor.xycapkshare.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.xycapkshare.AD.ADSDK;
import com.cyvidor.xycapkshare.R;
import com.cyvidor.xycapkshare.TestUtil;
import com.cyvidor.xycapkshare.Util.DataUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app list screen (jobs 1-7), started as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Root of the temporary storage. The scan tests look for downloaded files under it.
     */
    private File mStorage;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mStorage = TestUtil.storage();
        mApp = RuntimeEnvironment.getApplication();
        // The last argument marks the app as a system app, which decides the tab it appears on.
        TestUtil.install("com.ex.user", "UserApp", "u.apk", false);
        TestUtil.install("com.ex.sys", "SysApp", "s.apk", true);
    }

    private static MainActivity start() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View empty = a.findViewById(R.id.id_empty);
        // The empty view turning GONE marks the end of the background load. Reading rows before
        // that would find an empty list.
        TestUtil.waitUntil(() -> empty.getVisibility() == View.GONE);
        return a;
    }

    // The list of the page the pager shows.
    private static ListView list(MainActivity a) {
        // Returns the list of the first pager child that is VISIBLE, or null when no child is.
        ViewGroup pager = a.findViewById(R.id.id_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pager.getChildAt(i).findViewById(R.id.id_listview);
            }
        }
        return null;
    }

    private static View row(MainActivity a, String name) {
        ListView list = list(a);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter instead of being taken from the ListView's
            // laid-out children, so rows that are off screen are found too. The method returns
            // null when no row contains the text.
            View row = list.getAdapter().getView(i, null, list);
            if (TestUtil.findText(row, name) != null) {
                return row;
            }
        }
        return null;
    }

    private static View bar(android.app.Activity a, int i) {
        // Children of the title bar by index: the tests use 0 to open the drawer or go back, 1 for
        // the title text and 2 for the scan button.
        return ((ViewGroup) a.findViewById(R.id.id_title_bar)).getChildAt(i);
    }

    private static Intent next(android.app.Activity a) {
        // Pops the next queued activity intent, so each call consumes one start. It returns null
        // when nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void tabsListUserAndSystemApps() throws Exception {
        MainActivity a = start();
        View row = row(a, "UserApp");
        assertNotNull(TestUtil.findText(row, "版本号：2.1"));
        assertNotNull(TestUtil.findText(row, "com.ex.user"));
        assertNotNull(((ImageView) row.findViewById(R.id.id_img)).getDrawable());
        // The first tab shows user apps only.
        assertNull(row(a, "SysApp"));
        TestUtil.findText(a.findViewById(R.id.id_tb_line), "系统应用").performClick();
        // Clicking the second tab label moves the pager to page 1, whose list holds only the
        // system app.
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.id_view_pager)).getCurrentItem());
        assertNotNull(TestUtil.findText(row(a, "SysApp"), "com.ex.sys"));
        assertNull(row(a, "UserApp"));
    }

    @Test
    public void aRecreatedScreenListsTheAppsAgain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestUtil.waitUntil(() -> controller.get().findViewById(R.id.id_empty).getVisibility() == View.GONE);
        // Recreating replaces the activity, so the wait runs again against the new instance from
        // controller.get().
        controller.recreate();
        TestUtil.waitUntil(() -> controller.get().findViewById(R.id.id_empty).getVisibility() == View.GONE);
        assertNotNull(row(controller.get(), "UserApp"));
    }

    @Test
    public void searchFiltersByNameOrPackage() throws Exception {
        MainActivity a = start();
        int all = list(a).getAdapter().getCount();
        EditText box = (EditText) ((ViewGroup) a.findViewById(R.id.id_search_view)).getChildAt(0);
        // Both queries differ in case from the stored name and package. This checks that matching
        // ignores case and covers both the app name and the package name.
        for (String query : new String[]{"uSERaPP", "EX.USER"}) {
            box.setText(query);
            assertEquals(1, list(a).getAdapter().getCount());
            assertNotNull(row(a, "com.ex.user"));
        }
        box.setText("zzz");
        assertEquals(0, list(a).getAdapter().getCount());
        // Clearing the query must restore the full count taken before filtering.
        box.setText("");
        assertEquals(all, list(a).getAdapter().getCount());
    }

    @Test
    public void searchHoldsAfterComingBackFromDetail() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        TestUtil.waitUntil(() -> a.findViewById(R.id.id_empty).getVisibility() == View.GONE);
        TestUtil.wifi("127.0.0.1");
        ((EditText) ((ViewGroup) a.findViewById(R.id.id_search_view)).getChildAt(0)).setText("x.user");
        row(a, "com.ex.user").performClick();
        // Steps back through stop and restart, as when returning from the detail screen. The
        // filter typed earlier must still apply afterwards.
        c.pause().stop().restart().start().resume();
        assertEquals(1, list(a).getAdapter().getCount());
        assertNotNull(row(a, "com.ex.user"));
    }

    @Test
    public void rowOpensDetailOnlyWithNetwork() throws Exception {
        MainActivity a = start();
        // Null means no network. A row click then only shows a toast and starts nothing.
        TestUtil.wifi(null);
        row(a, "UserApp").performClick();
        assertEquals("请先打开网络", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
        TestUtil.wifi("127.0.0.1");
        row(a, "UserApp").performClick();
        assertEquals(ApkFileDetailActivity.class.getName(), next(a).getComponent().getClassName());
        // The clicked app reaches the detail screen through the static DataUtil.mAppBeanNow, not
        // through an intent extra.
        assertEquals("com.ex.user", DataUtil.mAppBeanNow.getPackageName());
    }

    @Test
    public void releaseBuildAndExitFinishTheApp() throws Exception {
        MainActivity a = start();
        // The screen is expected to be finishing already, right after start. The exit button must
        // then also finish other open activities, such as this WebViewActivity.
        assertTrue(a.isFinishing());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "about:blank")).setup().get();
        a.findViewById(R.id.id_bt_exit).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void drawerItems() throws Exception {
        MainActivity a = start();
        // Title-bar child 0 opens the drawer.
        bar(a, 0).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_left).getVisibility());
        View update = a.findViewById(R.id.id_bt_update);
        assertNotNull(TestUtil.findText(update, "当前版本1.0"));
        update.performClick();
        assertEquals("market://details?id=com.cyvidor.xycapkshare", next(a).getDataString());
        a.findViewById(R.id.id_bt_quetion).performClick();
        Intent mail = next(a);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        assertEquals("bmd1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        a.findViewById(R.id.id_bt_share).performClick();
        // The share button starts a chooser. The shared text sits in the intent wrapped under
        // EXTRA_INTENT.
        Intent text = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://sj.qq.com/myapp/detail.htm?apkName=com.cyvidor.xycapkshare",
                text.getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.id_private).performClick();
        Intent page = next(a);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("《隐私政策》", page.getStringExtra("title"));
        assertEquals(ADSDK.HOST + "/private.html", page.getStringExtra("url"));
        a.findViewById(R.id.bt_share_sdk).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(a).getAction());
        a.findViewById(R.id.bt_share_list).performClick();
        // The list-share button opens an alert dialog instead of starting an activity.
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // No mail app: a warning, nothing opens.
        shadowOf(mApp).checkActivities(true);
        // With checkActivities on, starting an intent that no app can handle fails. The mail
        // button must then show the warning and start nothing.
        a.findViewById(R.id.id_bt_quetion).performClick();
        assertEquals(a.getString(R.string.pnsp), ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
    }

    @Test
    public void aTapBesideTheDrawerClosesIt() throws Exception {
        MainActivity a = start();
        TestUtil.wifi("127.0.0.1");
        bar(a, 0).performClick();
        View root = a.findViewById(R.id.id_drawlayout);
        // A tap at the bottom-right corner lands outside the drawer panel, so it must close the
        // drawer.
        tap(root, root.getWidth() - 1, root.getHeight() - 1);
        assertEquals(View.GONE, a.findViewById(R.id.id_left).getVisibility());
        // After the drawer closes, a tap on the first visible row must reach the list and open the
        // detail screen. Wifi was set earlier so the network check passes.
        View row = list(a).getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        tap(root, at[0] + 1, at[1] + 1);
        assertEquals(ApkFileDetailActivity.class.getName(), next(a).getComponent().getClassName());
    }

    private static void tap(View root, int x, int y) {
        // A down and an up at the same point make a click. Idling the main looper then runs the
        // posted click handling before the test checks the result.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static AlertDialog scan(MainActivity a, String text) {
        // Opens the dialog that the scan button shows and types the scanned text into the dialog's
        // view, which must be an EditText. It then confirms with the positive button.
        bar(a, 2).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return d;
    }

    @Test
    public void scannedUrlIsDownloaded() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean ok = ex.getRequestURI().getPath().equals("/a.txt");
            ex.sendResponseHeaders(ok ? 200 : 404, ok ? 5 : -1);
            if (ok) {
                ex.getResponseBody().write("hello".getBytes());
            }
            ex.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // Camera and storage permissions are granted before start so that both the scan and
            // the download are allowed.
            shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            MainActivity a = start();
            scan(a, base + "/a.txt");
            TestUtil.waitUntil(() -> "文件下载成功".equals(String.valueOf(
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
            // The download is expected in folder AAA under the storage root, with the file name
            // taken from the URL.
            File file = new File(mStorage, "AAA/a.txt");
            assertEquals("hello", new String(Files.readAllBytes(file.toPath())));
            assertEquals("文件已保存在：\n" + file.getAbsolutePath(),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // A 404 must end in the failure toast instead of the success dialog.
            scan(a, base + "/none.txt");
            TestUtil.waitUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void refusedPermissionDoesNothing() throws Exception {
        MainActivity a = start();
        bar(a, 2).performClick();
        // Without camera permission, the scan button must not show a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        // With only camera granted the dialog opens, but storage access is still missing. So no
        // newer dialog may appear, and folder AAA must never be created.
        AlertDialog d = scan(a, "http://127.0.0.1:9/a.txt");
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(new File(mStorage, "AAA").exists());
    }

    @Test
    public void webViewShowsAgreementPage() throws Exception {
        MainActivity a = start();
        a.findViewById(R.id.id_server).performClick();
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, next(a)).setup().get();
        assertEquals("《服务协议》", ((TextView) bar(w, 1)).getText().toString());
        WebView web = w.findViewById(R.id.webView);
        String url = ADSDK.HOST + "/server.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Calling onPageFinished by hand stands in for the page finishing, and it must dismiss the
        // loading dialog shown since the load began.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(loading.isShowing());
        // The first child of the title bar acts as back and finishes the page.
        bar(w, 0).performClick();
        assertTrue(w.isFinishing());
    }
}
