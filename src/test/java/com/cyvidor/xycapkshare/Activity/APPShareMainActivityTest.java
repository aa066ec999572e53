package com.cyvidor.xycapkshare.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.xycapkshare.AD.ADSDK;
import com.cyvidor.xycapkshare.FilePcSDK.FileConstants;
import com.cyvidor.xycapkshare.FilePcSDK.WebService;
import com.cyvidor.xycapkshare.R;
import com.cyvidor.xycapkshare.TestUtil;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The LAN file share screen, started by the host. */
@RunWith(RobolectricTestRunner.class)
public class APPShareMainActivityTest {

    /**
     * MIME type of Android package archives; an activity is registered for it so opening an
     * archive row can resolve an install intent.
     */
    private static final String APK = "application/vnd.android.package-archive";
    /**
     * Storage root from TestUtil, used for files that are imported from outside the share folder.
     */
    private File mRoot;
    /**
     * Set only by start() and used by tearDown to run the destroy lifecycle.
     */
    private ActivityController<APPShareMainActivity> mController;
    private APPShareMainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mRoot = TestUtil.storage();
        // Tests run with Wi-Fi on unless they switch it off first; with Wi-Fi on, the screen is
        // expected to show port 12345.
        TestUtil.wifi("127.0.0.1");
    }

    @After
    public void tearDown() {
        mController.destroy();
        // Destroying the screen must also unregister it from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(mActivity));
    }

    @Test
    public void wifiShowsAddressQrListAndStartsService() throws Exception {
        write("a.txt", 1);
        start();
        assertEquals("http://127.0.0.1:12345", text(R.id.shared_wifi_address));
        ImageView qr = mActivity.findViewById(R.id.iv_zxing);
        assertNotNull(qr.getDrawable());
        // The small QR image and the full-screen QR view must share one drawable.
        assertEquals(qr.getDrawable(), ((ImageView) mActivity.findViewById(R.id.id_zxing)).getDrawable());
        // The file list fills in asynchronously, so the test polls for the row instead of
        // asserting at once.
        TestUtil.waitUntil(() -> row("a.txt") != null);
        // A Wi-Fi address is expected to start WebService.
        assertEquals(WebService.class.getName(), shadowOf(mActivity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void noWifiShowsTheBannerThatNetworkChangesToggle() throws Exception {
        TestUtil.wifi(null);
        start();
        View banner = mActivity.findViewById(R.id.id_no_wifi_layout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Without Wi-Fi the banner is visible and no server starts.
        assertNull(shadowOf(mActivity).getNextStartedService());
        TestUtil.wifi("127.0.0.1");
        // A connectivity broadcast makes the screen check Wi-Fi again; the banner hides, and the
        // address and the server appear.
        mActivity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestUtil.waitUntil(() -> banner.getVisibility() == View.GONE);
        assertEquals("http://127.0.0.1:12345", text(R.id.shared_wifi_address));
        assertEquals(WebService.class.getName(), shadowOf(mActivity).getNextStartedService().getComponent().getClassName());
        TestUtil.wifi(null);
        mActivity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestUtil.waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        WifiManager wm = (WifiManager) mActivity.getApplicationContext().getSystemService(WifiManager.class);
        // The banner's open button must turn Wi-Fi back on through WifiManager.
        wm.setWifiEnabled(false);
        mActivity.findViewById(R.id.id_open_wifi).performClick();
        assertTrue(wm.isWifiEnabled());
    }

    @Test
    public void importAndClearWorkWithoutWifi() throws Exception {
        TestUtil.wifi(null);
        Files.write(new File(mRoot, "n.txt").toPath(), "n".getBytes());
        start();
        // Importing through the general file picker and clearing must both work with no network.
        importFile(R.id.bt_file, "n.txt", "n.txt", "n.txt");
        menu(3);
        button(AlertDialog.BUTTON_POSITIVE);
        assertNull(row("n.txt"));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.id_empty_layout).getVisibility());
    }

    @Test
    public void addFileStartsTheServerOnceWifiIsOn() throws Exception {
        TestUtil.wifi(null);
        start();
        TestUtil.wifi("127.0.0.1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage granted, adding a file checks Wi-Fi again, so the address, QR and server
        // appear with no broadcast.
        mActivity.findViewById(R.id.bt_add_file).performClick();
        assertEquals("http://127.0.0.1:12345", text(R.id.shared_wifi_address));
        assertNotNull(((ImageView) mActivity.findViewById(R.id.iv_zxing)).getDrawable());
        assertEquals(WebService.class.getName(), shadowOf(mActivity).getNextStartedService().getComponent().getClassName());
        // A second click must not start the server again.
        mActivity.findViewById(R.id.bt_add_file).performClick();
        assertNull(shadowOf(mActivity).getNextStartedService());
    }

    @Test
    public void sizesAreCountedIn1024s() throws Exception {
        write("k.txt", 1500);
        write("m.bin", 5000000);
        start();
        TestUtil.waitUntil(() -> row("m.bin") != null);
        // Sizes use powers of 1024 and two decimals: 1500 / 1024 = 1.465 gives 1.46KB, and 5000000
        // / 1048576 = 4.768 gives 4.77MB.
        assertEquals("1.46KB", ((TextView) row("k.txt").findViewById(R.id.tv_size)).getText());
        assertEquals("4.77MB", ((TextView) row("m.bin").findViewById(R.id.tv_size)).getText());
    }

    @Test
    public void menuCopiesSharesImportsClearsAndHelps() throws Exception {
        File in = new File(mRoot, "in");
        in.mkdirs();
        // The four source files sit in in/, outside the share folder; base serves as the installed
        // app's archive.
        for (String name : new String[]{"p.png", "d.pdf", "n.txt", "base"}) {
            Files.write(new File(in, name).toPath(), name.getBytes());
        }
        // The copy parses as the installed app's archive.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(new File(FileConstants.DIR, "Demo.apk").getPath(),
                TestUtil.install("com.demo", "Demo", new File(in, "base").getPath(), false));
        start();
        // Menu item 0 copies the server address to the clipboard.
        menu(0);
        assertEquals("http://127.0.0.1:12345", mActivity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        // Menu item 1 opens a chooser whose inner intent streams a content URI from the app's
        // FileProvider.
        menu(1);
        Intent share = shadowOf(mActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.cyvidor.xycapkshare.fileprovider", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // Without storage permission, adding a file only toasts a warning.
        mActivity.findViewById(R.id.bt_add_file).performClick();
        assertEquals("您还没开启权限哦！", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With permission, this click opens the dialog whose picture button the next import uses.
        mActivity.findViewById(R.id.bt_add_file).performClick();
        importFile(R.id.bt_png, "p.png", "p.png", "p.png");
        importFile(R.id.bt_pdf, "d.pdf", "d.pdf", "d.pdf");
        // An app is picked by its label, copied as Demo.apk, and listed by label and version as
        // Demo(v2.1).
        importFile(R.id.bt_app, "Demo", "Demo.apk", "Demo(v2.1)");
        importFile(R.id.bt_file, "n.txt", "n.txt", "n.txt");
        // The copy holds the installed archive's bytes, here the text "base".
        assertEquals("base", new String(Files.readAllBytes(new File(FileConstants.DIR, "Demo.apk").toPath())));

        // Clearing must delete every file in the share folder, not just the rows.
        menu(3);
        assertEquals("确定清空", button(AlertDialog.BUTTON_POSITIVE));
        assertEquals(0, FileConstants.DIR.list().length);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.id_empty_layout).getVisibility());
        // Menu item 4 opens the help screen.
        menu(4);
        assertEquals(FileHelpActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listShowsOpensAndManagesEachKindOfFile() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // demo.apk in the share folder is the installed app's own archive, so its row counts as
        // installed.
        File installed = TestUtil.apk(new File(FileConstants.DIR, "demo.apk"), "res/a.png");
        TestUtil.install("com.demo", "Demo", installed.getPath(), false);
        ComponentName main = new ComponentName("com.demo", "com.demo.Main");
        pm.addActivityIfNotPresent(main);
        // A launcher filter gives the installed app a main activity to open.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        // fresh.apk parses as an uninstalled package labelled Fresh, version 3.0.
        PackageInfo fresh = new PackageInfo();
        fresh.packageName = "com.fresh";
        fresh.versionName = "3.0";
        fresh.applicationInfo = new ApplicationInfo();
        fresh.applicationInfo.packageName = "com.fresh";
        fresh.applicationInfo.nonLocalizedLabel = "Fresh";
        pm.setPackageArchiveInfo(TestUtil.apk(new File(FileConstants.DIR, "fresh.apk"), "res/a.png").getPath(), fresh);
        // An activity that views package archives lets an install intent resolve.
        ComponentName installer = new ComponentName("com.installer", "com.installer.Install");
        pm.addActivityIfNotPresent(installer);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addDataType(APK);
        pm.addIntentFilterForActivity(installer, view);
        write("b.txt", 5000);
        write("c", 1);
        start();
        TestUtil.waitUntil(() -> row("c") != null);

        // Tapping an installed app's row launches its main activity.
        row("Demo(v2.1)").performClick();
        assertEquals(main, shadowOf(mActivity).getNextStartedActivity().getComponent());
        // Row popup item 1 on an app starts an intent on that app's package: URI.
        more("Demo(v2.1)", 1);
        assertEquals("package:com.demo", shadowOf(mActivity).getNextStartedActivity().getDataString());
        row("Fresh(v3.0)").performClick();
        // Installs not allowed: settings, then install (newest first).
        assertEquals(APK, shadowOf(mActivity).getNextStartedActivity().getType());
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(mActivity).getNextStartedActivity().getAction());

        // A .txt row opens with text/plain, taken from its extension.
        row("b.txt").performClick();
        assertEquals("text/plain", shadowOf(mActivity).getNextStartedActivity().getType());
        // Item 2 copies the download link, which is the server address plus /files/ and the file
        // name.
        more("b.txt", 2);
        assertEquals("http://127.0.0.1:12345/files/b.txt", mActivity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        // Item 3 shares text that ends with a newline and that link.
        more("b.txt", 3);
        Intent share = shadowOf(mActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://127.0.0.1:12345/files/b.txt"));
        // Item 0 deletes after confirmation, removing both the file and its row.
        more("c", 0);
        button(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(FileConstants.DIR, "c").exists());
        assertNull(row("c"));

        // A file written after loading is picked up by a pull-to-refresh; the down, move and up
        // events drag 390 pixels down on the swipe layout.
        write("late.txt", 1);
        View swipe = mActivity.findViewById(R.id.id_swip_refresh);
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        TestUtil.waitUntil(() -> row("late.txt") != null);
    }

    @Test
    public void drawerPagesExitAndQrViews() throws Exception {
        start();
        ((ViewGroup) mActivity.findViewById(R.id.id_title_bar)).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.id_left).getVisibility());
        // The question button confirms first, then composes a mail with ACTION_SENDTO.
        mActivity.findViewById(R.id.id_bt_quetion).performClick();
        button(AlertDialog.BUTTON_POSITIVE);
        Intent mail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        // Update opens a market details URI for this app's package.
        mActivity.findViewById(R.id.id_bt_update).performClick();
        assertEquals("market://details?id=com.cyvidor.xycapkshare", shadowOf(mActivity).getNextStartedActivity().getDataString());
        // The service and privacy links open WebViewActivity on paths under ADSDK.HOST.
        page(R.id.id_server, "《服务协议》", "/server.html");
        page(R.id.id_private, "《隐私政策》", "/private.html");

        // Exit asks first; cancel leaves another live screen running, and confirm finishes it too.
        Activity other = Robolectric.buildActivity(FileHelpActivity.class).setup().get();
        mActivity.findViewById(R.id.id_bt_exit).performClick();
        button(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(other.isFinishing());
        mActivity.findViewById(R.id.id_bt_exit).performClick();
        button(AlertDialog.BUTTON_POSITIVE);
        assertTrue(other.isFinishing());

        // The full button swaps the main layout for the large QR view, and tapping that view swaps
        // them back.
        View top = mActivity.findViewById(R.id.id_top_main_layout);
        View full = mActivity.findViewById(R.id.id_zxing);
        mActivity.findViewById(R.id.id_full).performClick();
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.VISIBLE, full.getVisibility());
        full.performClick();
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.GONE, full.getVisibility());
        // Tapping the small QR shows a dialog whose PhotoView holds the code image.
        mActivity.findViewById(R.id.iv_zxing).performClick();
        AlertDialog big = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(big.isShowing());
        assertNotNull(((PhotoView) shadowOf(big).getView()).getDrawable());
    }

    /**
     * Runs create through resume and visible; tests call this after staging files and Wi-Fi,
     * because the screen checks Wi-Fi as it starts.
     */
    private void start() {
        mController = Robolectric.buildActivity(APPShareMainActivity.class).setup();
        mActivity = mController.get();
    }

    /**
     * Creates the share folder if needed and fills the file with size zero bytes.
     */
    private void write(String name, int size) throws Exception {
        FileConstants.DIR.mkdirs();
        Files.write(new File(FileConstants.DIR, name).toPath(), new byte[size]);
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /**
     * Finds a text in the list and climbs its parents to the row root with id id_main_layout;
     * returns null when the text is absent, so callers can poll on it.
     */
    private View row(String name) {
        View view = TestUtil.findText(mActivity.findViewById(R.id.id_recyclerview), name);
        while (view != null && view.getId() != R.id.id_main_layout) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Child 2 of the title bar opens the menu; as used here, item 0 copies the address, 1 shares,
     * 2 imports, 3 clears, 4 opens help.
     */
    private void menu(int item) {
        ((ViewGroup) mActivity.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * Opens a row's more popup and picks an item: 0 deletes, 1 is the app package action, 2 copies
     * the link, 3 shares it.
     */
    private void more(String name, int item) {
        row(name).findViewById(R.id.iv_more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    // Imports name through that button's picker.
    private void importFile(int button, String name, String copy, String shown) throws Exception {
        // The picture button lives in the dialog that the add-file click left open, so only other
        // kinds open it through menu item 2 first.
        if (button != R.id.bt_png) {
            menu(2);
        }
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = picker.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i).toString())) {
                shadowOf(picker).clickOnItem(i);
            }
        }
        // If clicking the entry did not close the picker, its positive button confirms the choice.
        if (picker.isShowing()) {
            button(AlertDialog.BUTTON_POSITIVE);
        }
        // The row label can differ from the copied file name, as with Demo(v2.1) saved as
        // Demo.apk.
        TestUtil.waitUntil(() -> row(shown) != null);
        assertTrue(new File(FileConstants.DIR, copy).exists());
    }

    // Dialog buttons answer through the main looper.
    private CharSequence button(int which) {
        android.widget.Button button = ShadowAlertDialog.getLatestAlertDialog().getButton(which);
        button.performClick();
        // Idling runs the handlers posted by the click before the test checks their effects; the
        // label is returned so callers can assert on it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return button.getText();
    }

    /**
     * Clicks a drawer link and checks that WebViewActivity opens with that title and the full URL
     * under ADSDK.HOST.
     */
    private void page(int id, String title, String path) {
        mActivity.findViewById(id).performClick();
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(ADSDK.HOST + path, intent.getStringExtra("url"));
    }
}
