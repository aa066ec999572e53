package com.cyvidor.xycapkshare;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (a normal test run leaves it out): does the host's part for one screen,
 * as a phone would, and prints the texts its window shows.
 * mvn -q test -Dtest=Start -Dscreen=MainActivity (or APPShareMainActivity, HistoryActivity)
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "MainActivity");
        // Only HistoryActivity lives in the History package; every other screen is looked up in
        // the Activity package.
        String pkg = screen.equals("HistoryActivity") ? "History" : "Activity";
        Class<? extends Activity> cls = Class.forName("com.cyvidor.xycapkshare." + pkg + "." + screen)
                .asSubclass(Activity.class);
        // setup() runs create, start, resume and visible in turn, as a launch on a phone would.
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        // Background work posts its results to the main thread: let it finish.
        for (int i = 0; i < 30; i++) {
            // Sleeping lets background threads run. 30 rounds of 100 ms allow about 3 seconds, and
            // nothing checks that the work has finished.
            Thread.sleep(100);
            shadowOf(activity.getMainLooper()).idle();
        }
        System.out.println("== " + screen);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A GONE view hides everything under it, so none of its children is printed.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
