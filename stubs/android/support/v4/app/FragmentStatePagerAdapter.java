// Stand-in for the Android support library's FragmentStatePagerAdapter (not served by any registry here):
// the current page's fragment is added into the pager and removed again when the page is left or the
// pager gets a new adapter; framework transactions are committed at once.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        android.app.FragmentManager manager = mFragmentManager.getFrameworkManager();
        Fragment fragment = getItem(position);
        if (!manager.isDestroyed()) {
            manager.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        android.app.FragmentManager manager = mFragmentManager.getFrameworkManager();
        android.app.Fragment fragment = (android.app.Fragment) object;
        if (fragment != null && fragment.isAdded() && !manager.isDestroyed()) {
            // Unlike the support library, no state is saved here, so a returning page gets a fresh
            // fragment.
            manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }
}
