// Stand-in for the Android support library's FragmentPagerAdapter (not served by any registry here):
// each page's fragment is added into the pager once (tagged by pager id and position) and is then only
// shown or hidden, so it keeps its view and state; framework transactions are committed at once.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        android.app.FragmentManager manager = mFragmentManager.getFrameworkManager();
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment fragment = manager.findFragmentByTag(tag);
        if (manager.isDestroyed()) {
            return fragment;
        }
        if (fragment != null) {
            manager.beginTransaction().show(fragment).commitNowAllowingStateLoss();
        } else {
            fragment = getItem(position);
            manager.beginTransaction().add(container.getId(), fragment, tag).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        android.app.FragmentManager manager = mFragmentManager.getFrameworkManager();
        if (object != null && !manager.isDestroyed()) {
            // The support library detaches the fragment here, which destroys its view; this stub
            // only hides it.
            manager.beginTransaction().hide((android.app.Fragment) object).commitNowAllowingStateLoss();
        }
    }
}
