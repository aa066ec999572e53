/*
 * Robolectric tests of the icon extraction screen. open() installs an archive with two picture
 * entries and a dex file and selects it through DataUtil.mAppBeanNow. It reaches the screen
 * through the detail screen's button, so the screen gets the real intent, then waits for the grid
 * adapter to arrive from background work. The tests check the listed cells, search filtering,
 * selection and saving to MediaStore, along with the failure paths.
 */
package com.cyvidor.xycapkshare.Activity;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cyvidor.xycapkshare.R;
import com.cyvidor.xycapkshare.TestUtil;
import com.cyvidor.xycapkshare.Util.DataUtil;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.View.MySearchView;
import com.youyi.yyviewsdklibrary.YYSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: 提取图标 lists the APK's pictures and the launcher icon and saves the chosen ones. */
@RunWith(RobolectricTestRunner.class)
public class AppIconActivityTest {

    private Application mApp;
    /**
     * Set by open(), so cells() reads the latest screen's grid.
     */
    private GridView mGrid;

    @Before
    public void setUp() throws Exception {
        TestUtil.storage();
        mApp = RuntimeEnvironment.getApplication();
    }

    /** Installs the app (icon 0: the default one), picks it as the list does and opens 提取图标 from its detail screen. */
    private AppIconActivity open(int icon) throws Exception {
        // classes.dex is not a picture and must never show up among the cells.
        File apk = TestUtil.apk(new File(mApp.getCacheDir(), "base.apk"), "res/a.png", "assets/B.jpg", "classes.dex");
        TestUtil.install("com.demo.app", "Demo", apk.getPath(), false).applicationInfo.icon = icon;
        for (AppBean bean : YYSDK.getAllApp(mApp, YYSDK.APPType.USER)) {
            if (bean.getPackageName().equals("com.demo.app")) {
                DataUtil.mAppBeanNow = bean;
            }
        }
        ApkFileDetailActivity detail = Robolectric.buildActivity(ApkFileDetailActivity.class).setup().get();
        detail.findViewById(R.id.bt_img).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        AppIconActivity activity = Robolectric.buildActivity(AppIconActivity.class, intent).setup().get();
        mGrid = activity.findViewById(R.id.id_gridview);
        TestUtil.waitUntil(() -> mGrid.getAdapter() != null);
        return activity;
    }

    /** The names and sizes of the cells, sorted. */
    private String cells() {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < mGrid.getAdapter().getCount(); i++) {
            // Builds every cell from the adapter directly, so cells off screen count too.
            View cell = mGrid.getAdapter().getView(i, null, mGrid);
            cells.add(((TextView) cell.findViewById(R.id.tv_name)).getText() + " " + ((TextView) cell.findViewById(R.id.tv_size)).getText());
        }
        Collections.sort(cells);
        return cells.toString();
    }

    @Test
    public void listsFiltersSelectsAndSaves() throws Exception {
        AppIconActivity activity = open(0);
        ListAdapter adapter = mGrid.getAdapter();
        // A cell reads name and width*height; the launcher icon is named after the label with .png
        // and its size varies, so a regex matches it.
        assertTrue(cells(), cells().matches("\\[B.jpg 8\\*6, Demo.png \\d+\\*\\d+, a.png 8\\*6]"));
        EditText search = (EditText) ((MySearchView) activity.findViewById(R.id.id_search_view)).getChildAt(0);
        // Search matches part of a name regardless of case: b.J finds only B.jpg.
        search.setText("b.J");
        assertEquals("[B.jpg 8*6]", cells());
        search.setText("");
        assertEquals(3, adapter.getCount());

        TextView start = activity.findViewById(R.id.bt_start);
        // Extracting with nothing selected only toasts and keeps the screen open.
        start.performClick();
        assertEquals("请先选择一个图标导出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Clicking a cell selects it, and the button shows the count.
        for (int i = 0; i < 3; i++) {
            adapter.getView(i, null, mGrid).performClick();
        }
        assertEquals("提取: 3个图标", start.getText().toString());
        // Saving the selection closes the screen and toasts success.
        start.performClick();
        assertTrue(activity.isFinishing());
        assertEquals("已保存到手机相册！", ShadowToast.getTextOfLatestToast());
        // Each saved picture appears among MediaStore images with its name and a MIME type from
        // its extension; the launcher icon is saved as PNG.
        try (Cursor cursor = mApp.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            List<String> names = new ArrayList<>();
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                        + " " + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
            }
            Collections.sort(names);
            assertEquals("[B.jpg image/jpeg, Demo.png image/png, a.png image/png]", names.toString());
        }
    }

    @Test
    public void aSecondOpenListsEachPictureOnce() throws Exception {
        open(0);
        String first = cells();
        // A second reinstall and screen must list the same cells, with no duplicates.
        open(0);
        assertEquals(first, cells());
    }

    /** The package is gone: the screen stays (its background work logs the failure), and 提取 warns. */
    @Test
    public void extractBeforeTheListArrivesWarns() throws Exception {
        DataUtil.mAppBeanNow = new AppBean("Gone", "com.demo.gone", "1.0", null);
        // Built without an intent, unlike open().
        AppIconActivity activity = Robolectric.buildActivity(AppIconActivity.class).setup().get();
        activity.findViewById(R.id.bt_start).performClick();
        assertEquals("请先选择一个图标导出", ShadowToast.getTextOfLatestToast());
        // The failure is logged from background work, so the test polls the log.
        TestUtil.waitUntil(() -> ShadowLog.getLogsForTag("AppIconActivity").stream().anyMatch(l -> l.msg.startsWith("安装包路径0")));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anIconWithNoSizeIsLeftOut() throws Exception {
        // A color resource as the icon has no intrinsic size, so only the two archive pictures
        // remain.
        open(android.R.color.black);
        assertEquals("[B.jpg 8*6, a.png 8*6]", cells());
    }

    @Test
    public void anApkThatIsNoZipClosesTheScreen() throws Exception {
        File apk = new File(mApp.getCacheDir(), "broken.apk");
        // Content that is not a zip makes reading the archive's entries fail.
        java.nio.file.Files.write(apk.toPath(), "no zip".getBytes());
        TestUtil.install("com.demo.broken", "Broken", apk.getPath(), false);
        DataUtil.mAppBeanNow = YYSDK.getAllApp(mApp, YYSDK.APPType.USER).stream()
                .filter(b -> b.getPackageName().equals("com.demo.broken")).findFirst().get();
        AppIconActivity activity = Robolectric.buildActivity(AppIconActivity.class).setup().get();
        // The screen closes itself and toasts the failure after its background work, so the test
        // polls.
        TestUtil.waitUntil(activity::isFinishing);
        assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
    }
}
