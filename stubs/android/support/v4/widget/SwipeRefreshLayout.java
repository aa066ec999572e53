// Stand-in for the Android support library's SwipeRefreshLayout (not served by any registry here):
// a FrameLayout where pulling down more than 64dp while its child is scrolled to the top starts a refresh.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private final int mTouchSlop;
    private final float mMinPull;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMinPull = 64 * getResources().getDisplayMetrics().density;
    }

    /**
     * Colours are ignored and no spinner is ever drawn in this stub, unlike the support library,
     * which paints its progress spinner with them.
     */
    public void setColorSchemeResources(int... colorResIds) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    /**
     * A move mostly downwards past the touch slop, with the child at its top, becomes a pull (the child
     * gets a cancel); lifting the finger more than 64dp below where it went down refreshes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        boolean pull = dy > Math.abs(dx) && !mRefreshing && !canChildScrollUp();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && pull && dy > mTouchSlop) {
                    mDragging = true;
                    cancelChildren(ev);
                }
                return mDragging || super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                if (pull && dy > mMinPull) {
                    if (!mDragging) {
                        cancelChildren(ev);
                    }
                    mDragging = false;
                    mRefreshing = true;
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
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

    private boolean canChildScrollUp() {
        View child = getChildAt(0);
        return child != null && child.canScrollVertically(-1);
    }

    private void cancelChildren(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
