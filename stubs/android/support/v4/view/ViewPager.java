// Stand-in for the Android support library's ViewPager (not served by any registry here): shows only the
// current page (the adapter puts it in and takes it out), setCurrentItem switches pages and tells the
// listeners, and a horizontal swipe moves one page left or right.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    private PagerAdapter mAdapter;
    private int mCurItem;
    private Object mCurObject;
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private final int mTouchSlop;
    private final float mMinSwipe;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 48dp lift distance decides a swipe here; the support library also weighs fling
        // velocity.
        mMinSwipe = 48 * getResources().getDisplayMetrics().density;
    }

    /**
     * Takes the old adapter's page out and shows page 0 of the new one.
     */
    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null && mCurObject != null) {
            mAdapter.destroyItem(this, mCurItem, mCurObject);
        }
        mCurObject = null;
        mCurItem = 0;
        mAdapter = adapter;
        if (mAdapter != null && mAdapter.getCount() > 0) {
            // Only this page is put in; the support library's ViewPager also puts in one
            // neighbouring page on each side by default.
            mCurObject = mAdapter.instantiateItem(this, 0);
        }
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * Out-of-range items are clamped; the listeners hear onPageSelected only when the page changes.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (item == mCurItem && mCurObject != null) {
            return;
        }
        if (mCurObject != null) {
            mAdapter.destroyItem(this, mCurItem, mCurObject);
        }
        mCurItem = item;
        mCurObject = mAdapter.instantiateItem(this, item);
        for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void clearOnPageChangeListeners() {
        mListeners.clear();
    }

    /**
     * A move mostly sideways past the touch slop becomes a swipe (the page's views get a cancel);
     * lifting the finger more than 48dp away moves one page: leftwards to the next, rightwards back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        boolean sideways = Math.abs(dx) > Math.abs(dy);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && sideways && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    cancelChildren(ev);
                }
                return mDragging || super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                if (sideways && Math.abs(dx) > mMinSwipe) {
                    if (!mDragging) {
                        cancelChildren(ev);
                    }
                    mDragging = false;
                    setCurrentItem(dx < 0 ? mCurItem + 1 : mCurItem - 1);
                    return true;
                }
                if (mDragging) {
                    mDragging = false;
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                mDragging = false;
                return super.dispatchTouchEvent(ev);
        }
    }

    private void cancelChildren(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
