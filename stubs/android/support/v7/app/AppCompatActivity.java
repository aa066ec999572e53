// Stand-in for the Android support library's AppCompatActivity (not served by any registry here):
// a FragmentActivity; the app's NoActionBar theme needs nothing more.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
