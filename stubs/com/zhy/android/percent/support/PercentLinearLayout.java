// Stand-in for zhy's percent-support PercentLinearLayout (not served by any registry here): the app's
// layout gives its children plain sizes, so a LinearLayout is all it needs.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Children's percent size attributes are ignored here, unlike zhy's PercentLinearLayout, which
 * sizes children by them.
 */
public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
