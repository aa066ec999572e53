// Stand-in for the Android support library's FragmentManager (not served by any registry here):
// wraps the activity's framework android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {

    private final android.app.FragmentManager mManager;

    public FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    android.app.FragmentManager getFrameworkManager() {
        return mManager;
    }
}
