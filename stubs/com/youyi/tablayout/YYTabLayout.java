// Stand-in for the maker's YYTabLayout tab bar (com.youyi tablayout library, not served by any registry
// here): a horizontal row of text tabs bound to a ViewPager; the selected tab is bold and coloured.
package com.youyi.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class YYTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#FF3F51B5");
    private static final int COLOR_NORMAL = Color.GRAY;

    private final List<TextView> mTabs = new ArrayList<>();
    private ViewPager mViewPager;
    private int mSelected = -1;

    public YYTabLayout(Context context) {
        this(context, null);
    }

    public YYTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(String[] titles, final ViewPager viewPager, final OnSelectListener listener) {
        removeAllViews();
        mTabs.clear();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == mSelected) {
                        if (listener != null) {
                            listener.selectAgain(position);
                        }
                        return;
                    }
                    showSelected(position);
                    viewPager.setCurrentItem(position);
                    if (listener != null) {
                        listener.select(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mTabs.add(tab);
        }
        if (viewPager != mViewPager) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    showSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            mViewPager = viewPager;
        }
        mSelected = -1;
        showSelected(viewPager.getCurrentItem());
    }

    private void showSelected(int position) {
        mSelected = position;
        for (int i = 0; i < mTabs.size(); i++) {
            TextView tab = mTabs.get(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    public interface OnSelectListener {
        void select(int position);

        void selectAgain(int position);
    }
}
