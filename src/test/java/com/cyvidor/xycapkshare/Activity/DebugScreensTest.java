/*
 * Drives the debug-only screens under Robolectric, with temporary storage set up by
 * TestUtil.storage() before each test. Each test builds an activity through its lifecycle, clicks
 * its buttons and checks the resulting state: the APK detail text, the HTTP port saved through
 * FileShareSDK, stopping the QR share server, and restarting WebService. canConnect polls a
 * localhost socket, so the test waits for the server to start or stop rather than assuming it has.
 */
package com.cyvidor.xycapkshare.Activity;

import android.widget.EditText;
import android.widget.TextView;

import com.cyvidor.xycapkshare.Deving.DevApkDetailActivity;
import com.cyvidor.xycapkshare.FilePcSDK.FileConstants;
import com.cyvidor.xycapkshare.FilePcSDK.WebService;
import com.cyvidor.xycapkshare.R;
import com.cyvidor.xycapkshare.TestUtil;
import com.cyvidor.xycapkshare.inteface.ShareFile.FileShareSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The debug-only screens, started by the host as the debug branches would. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    @Before
    public void setUp() throws Exception {
        TestUtil.storage();
    }

    @Test
    public void apkDetailShowsThisApp() {
        DevApkDetailActivity activity = Robolectric.buildActivity(DevApkDetailActivity.class).setup().get();
        String text = ((TextView) activity.findViewById(R.id.id_text)).getText().toString();
        assertTrue(text, text.contains("com.cyvidor.xycapkshare") && text.contains("1.0") && text.contains("签名SHA1："));
    }

    @Test
    public void baseSetSavesThePortAndRefusesNonNumbers() {
        ycappsysBaseSetActivity001 activity = Robolectric.buildActivity(ycappsysBaseSetActivity001.class).setup().get();
        EditText port = activity.findViewById(R.id.id_port);
        assertEquals(String.valueOf(FileShareSDK.getHttpPort(activity)), port.getText().toString());
        port.setText("abc");
        activity.findViewById(R.id.bt_save).performClick();
        // A non-numeric entry must leave the stored port as it was, and the test expects that
        // value to be 54321.
        assertEquals(54321, FileShareSDK.getHttpPort(activity));
        port.setText("8099");
        activity.findViewById(R.id.bt_save).performClick();
        assertEquals(8099, FileShareSDK.getHttpPort(activity));
    }

    @Test
    public void toolMenuStopsTheQrShareServer() throws Exception {
        // A dedicated port keeps this server apart from the others the suite starts. The server
        // starts in the background, so the test waits until a connection succeeds before it opens
        // the menu.
        FileShareSDK.setHttpPort(org.robolectric.RuntimeEnvironment.getApplication(), 54329);
        FileShareSDK.getInstance().startHttpServer();
        TestUtil.waitUntil(() -> canConnect(54329));
        yuchuangapptoolMenuActivity001 activity = Robolectric.buildActivity(yuchuangapptoolMenuActivity001.class).setup().get();
        activity.findViewById(R.id.bt_stop).performClick();
        // The stop is also awaited: the wait ends once a connection to the port fails.
        TestUtil.waitUntil(() -> !canConnect(54329));
        assertEquals("HTTP服务已停止", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToolShowsTheFolderAndRestartsWebService() {
        apshareToolActivity001 activity = Robolectric.buildActivity(apshareToolActivity001.class).setup().get();
        String text = ((TextView) activity.findViewById(R.id.id_text)).getText().toString();
        assertTrue(text.endsWith(FileConstants.DIR.getAbsolutePath()));
        activity.findViewById(R.id.bt_start).performClick();
        // One click on start must queue both a start of WebService and a stop of a service on the
        // activity's shadow.
        assertEquals(WebService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertFalse(shadowOf(activity).getNextStoppedService() == null);
    }

    private static boolean canConnect(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
