/*
 * Tests the history grid and the image pager over rows written straight into the app's history.db.
 * rows() writes real PNG files of the given sizes and inserts their paths. The helpers open
 * HistoryActivity, click a grid cell to capture the intent for ShowImgActivity, and then drive
 * dialogs, swipes and buttons. Checks read back image sizes with a bounds-only decode, the table's
 * row count, and the pager's path and position labels.
 */
package com.cyvidor.xycapkshare.History;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvidor.xycapkshare.Bean.SQL.HistoryBeanSqlUtil;
import com.cyvidor.xycapkshare.R;
import com.cyvidor.xycapkshare.TestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** History grid and image pager over rows put into the app's history table. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Root of the temporary storage, where the PNG files are written.
     */
    private File mDir;

    @Before
    public void setUp() throws Exception {
        mDir = TestUtil.storage();
    }

    /** Real PNG files, and their rows in history.db in this order. */
    private String[] rows(int... sizes) throws Exception {
        // Called first so that the database file exists before it is opened below without the
        // create flag.
        HistoryBeanSqlUtil.getInstance().searchAll();
        // Sizes come as width and height pairs. (40, 20, 30, 30) makes two images, 40x20 and
        // 30x30. A trailing odd value is dropped by the integer division.
        String[] paths = new String[sizes.length / 2];
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("history.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (int i = 0; i < paths.length; i++) {
            paths[i] = new File(mDir, "img" + i + ".png").getPath();
            try (FileOutputStream out = new FileOutputStream(paths[i])) {
                Bitmap.createBitmap(sizes[2 * i], sizes[2 * i + 1], Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues values = new ContentValues();
            // Only the path column is set.
            values.put("path", paths[i]);
            db.insert("history", null, values);
        }
        db.close();
        return paths;
    }

    private static String size(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Decodes only the header, so width and height are known without loading the pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o.outWidth + "x" + o.outHeight;
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper lets any work posted by the button run before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ShowImgActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void gridListsRowsAndMenuClearsAfterConfirm() throws Exception {
        HistoryActivity empty = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // With no rows, the empty view is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.id_empty).getVisibility());

        String[] paths = rows(40, 20, 30, 30);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.id_empty).getVisibility());
        GridView grid = activity.findViewById(R.id.id_gridview);
        // Two rows give two cells in insertion order, each showing its path and a loaded image.
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(paths[i], ((TextView) cell.findViewById(R.id.id_text)).getText().toString());
            assertNotNull(((ImageView) cell.findViewById(R.id.id_img)).getDrawable());
        }

        View menu = ((ViewGroup) activity.findViewById(R.id.id_title_bar)).getChildAt(2);
        menu.performClick();
        // The negative button cancels, so both rows stay and the empty view stays hidden.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, HistoryBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(View.GONE, activity.findViewById(R.id.id_empty).getVisibility());

        menu.performClick();
        // The positive button clears the table, shows the empty view and empties the grid.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, HistoryBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_empty).getVisibility());
        assertEquals(0, grid.getCount());
    }

    /** Opens the pager from the grid's cell, as the adapter does. */
    private ShowImgActivity open(int cell) {
        return Robolectric.buildActivity(ShowImgActivity.class, opening(cell)).setup().get();
    }

    private Intent opening(int cell) {
        // A fresh HistoryActivity is built so the intent comes from a real cell click. The asserts
        // check that the cell index travels as the "position" extra.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        GridView grid = history.findViewById(R.id.id_gridview);
        grid.getChildAt(cell).performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(ShowImgActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(cell, intent.getIntExtra("position", -1));
        return intent;
    }

    @Test
    public void aRecreatedPagerShowsItsImages() throws Exception {
        String[] paths = rows(40, 20, 30, 30);
        ActivityController<ShowImgActivity> controller = Robolectric.buildActivity(ShowImgActivity.class, opening(1)).setup();
        // After recreate, the pager must still show the image at position 1 and hold a single page
        // view.
        controller.recreate();
        assertEquals(paths[1], text(controller.get(), R.id.id_path));
        ViewPager pager = controller.get().findViewById(R.id.id_view_pager);
        assertEquals(1, pager.getChildCount());
        assertNotNull(((ImageView) pager.findViewById(R.id.id_yy_photoview)).getDrawable());
    }

    private static void swipe(View pager, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Sends three events, 50 ms apart at y 200: a down, a move to the midpoint, then an up.
        // The move gives the pager a drag that it settles on release.
        float[] xs = {fromX, (fromX + toX) / 2, toX};
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], xs[i], 200, 0);
            pager.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void pagerMovesSharesSavesTogglesBarsAndGoesBack() throws Exception {
        String[] paths = rows(40, 20, 30, 30, 10, 50);
        ShowImgActivity a = open(1);
        assertEquals(paths[1], text(a, R.id.id_path));
        // The label counts from 1, so position 1 of three images shows (2/3).
        assertEquals("(2/3)", text(a, R.id.id_positon_now));

        ViewPager pager = a.findViewById(R.id.id_view_pager);
        // A drag from right to left (400 to 50) moves to the next page, giving (3/3). The opposite
        // drag moves back to (2/3).
        swipe(pager, 400, 50);
        assertEquals(paths[2], text(a, R.id.id_path));
        assertEquals("(3/3)", text(a, R.id.id_positon_now));
        swipe(pager, 50, 400);
        assertEquals("(2/3)", text(a, R.id.id_positon_now));
        pager.setCurrentItem(0);
        assertEquals(paths[0], text(a, R.id.id_path));
        assertEquals("(1/3)", text(a, R.id.id_positon_now));

        View photo = pager.findViewById(R.id.id_yy_photoview);
        assertNotNull(((ImageView) photo).getDrawable());
        // The first click on the photo hides both bars, and the second shows them again.
        photo.performClick();
        assertEquals(View.GONE, a.findViewById(R.id.id_top_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.id_bottom_layout).getVisibility());
        photo.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_top_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_bottom_layout).getVisibility());

        a.findViewById(R.id.id_share).performClick();
        // The chooser is read from the application shadow. The SEND intent it wraps must carry a
        // content Uri from the app's file provider, with a path ending in the shown file's path.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.cyvidor.xycapkshare.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith(paths[0]));

        a.findViewById(R.id.id_save).performClick();
        // MediaStore.insertImage(path) cannot decode here (SDK 35 ImageDecoder from a file descriptor is
        // not shadowed in legacy graphics); the app swallows that, so the scan broadcast is what shows.
        shadowOf(Looper.getMainLooper()).idle();
        // The first broadcast must be the media scan for the shown file, and a toast must confirm
        // the save.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(paths[0])), scan.getData());
        assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.id_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void cropRotateAndDeleteRewriteFilesAndRows() throws Exception {
        String[] paths = rows(40, 20, 30, 30, 10, 50);
        ShowImgActivity a = open(0);
        a.findViewById(R.id.id_edit).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling the edit dialog leaves the 40x20 image as it was. Confirming crops it to
        // 32x16, which is 0.8 of each side here, and rotating swaps it to 16x32; both rewrite the
        // same file.
        assertEquals("40x20", size(paths[0]));
        a.findViewById(R.id.id_edit).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("32x16", size(paths[0]));
        a.findViewById(R.id.id_rotate).performClick();
        assertEquals("16x32", size(paths[0]));
        // The edits keep the pager on the first of three images.
        assertEquals("(1/3)", text(a, R.id.id_positon_now));

        ((ViewPager) a.findViewById(R.id.id_view_pager)).setCurrentItem(2);
        // Deleting the third image removes its row and moves to the new last image, shown as
        // (2/2). Deleting again lands on the first image, shown as (1/1).
        a.findViewById(R.id.id_del).performClick();
        assertEquals(2, HistoryBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(paths[1], text(a, R.id.id_path));
        assertEquals("(2/2)", text(a, R.id.id_positon_now));
        a.findViewById(R.id.id_del).performClick();
        assertEquals(paths[0], text(a, R.id.id_path));
        assertEquals("(1/1)", text(a, R.id.id_positon_now));
        // Deleting the only remaining image empties the table and finishes the screen.
        a.findViewById(R.id.id_del).performClick();
        assertEquals(0, HistoryBeanSqlUtil.getInstance().searchAll().size());
        assertTrue(a.isFinishing());
    }
}
