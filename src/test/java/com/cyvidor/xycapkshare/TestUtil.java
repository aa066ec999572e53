/*
 * Sets up the phone state that tests share under Robolectric: a fresh external storage folder,
 * Wi-Fi connected with a given address or not connected, zip files with PNG entries, packages
 * known to the shadow package manager, and a lookup of a view by its exact text. waitUntil drives
 * the main looper, so results that background threads post there get run. Call it after starting
 * such work and before checking what it produced.
 */
package com.cyvidor.xycapkshare;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the phone's state they set up and a wait for background work. */
public class TestUtil {

    // One external storage for the whole run: the app keeps the share folder in a static field.
    private static Path sStorage;

    /**
     * The temp folder is made only on the first call. Every call points the shadow Environment at
     * it again and empties it, so each test starts with no files but keeps the same path as
     * earlier tests.
     */
    public static File storage() throws Exception {
        if (sStorage == null) {
            sStorage = Files.createTempDirectory("sdcard");
        }
        ShadowEnvironment.setExternalStorageDirectory(sStorage);
        // false keeps the folder itself, so a path the app already holds stays valid.
        delete(sStorage.toFile(), false);
        return sStorage.toFile();
    }

    /**
     * Children go before their parent, since File.delete fails on a folder that still has files.
     * listFiles gives null for a plain file, which ends the recursion. A failed delete is ignored.
     */
    private static void delete(File file, boolean self) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f, true);
            }
        }
        if (self) {
            file.delete();
        }
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of about 20 ms give roughly ten seconds before the test fails. The looper is
        // idled before each check, so work posted since the last round is seen.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Wi-Fi connected with this address (a test uses the loopback), or Wi-Fi on but not connected. */
    public static void wifi(String ip) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With null, no network is active and Wi-Fi is reported as available but disconnected, so
        // code that checks either lookup sees no connection.
        if (ip == null) {
            NetworkInfo none = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
            shadowOf(cm).setActiveNetworkInfo(null);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, none);
            return;
        }
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Both the per-type info and the active network are set, so either lookup sees a connected
        // Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        shadowOf(cm).setActiveNetworkInfo(info);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName(ip));
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setConnectionInfo(wifiInfo);
    }

    /** A zip made here, with one small PNG for each entry name. */
    public static File apk(File file, String... entries) throws Exception {
        // Missing parent folders are created; an existing file at this path is overwritten.
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : entries) {
                zip.putNextEntry(new ZipEntry(name));
                // Each entry gets its own 8x6 PNG. compress writes into the open entry, and the
                // zip stream stays open for the next one.
                android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888);
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, zip);
                zip.closeEntry();
            }
        }
        return file;
    }

    /** Installs a package whose APK file is sourceDir. */
    public static PackageInfo install(String packageName, String label, String sourceDir, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Every package installed here reports version 2.1.
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = sourceDir;
        // system sets FLAG_SYSTEM; every other flag is cleared.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /** The first view under root that shows exactly this text. */
    public static View findText(View root, String text) {
        // contentEquals compares with the CharSequence itself, so styled text matches too. The
        // search goes depth first in child order, includes invisible and GONE views, and gives
        // null when nothing matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
