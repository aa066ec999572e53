// Stand-in for the maker's (com.youyi) yyviewsdklibrary MyNameDetailView: a settings row of name (from
// android:text) and detail text, built in code; a click on the row goes to the item listener. The row has
// no switch here, so onChecked is never called.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyNameDetailView extends LinearLayout {
    private TextView mDetailView;

    public interface onItemClickListener {
        void onItemClick(View v);

        void onChecked(boolean isChecked);
    }

    public MyNameDetailView(Context context) {
        this(context, null);
    }

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        TextView nameView = new TextView(context);
        nameView.setTextSize(16);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            nameView.setText(a.getText(0));
            a.recycle();
        }
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mDetailView = new TextView(context);
        mDetailView.setTextSize(14);
        addView(mDetailView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDetail(String detail) {
        mDetailView.setText(detail);
    }

    public void setOnItemClickListener(final onItemClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
    }
}
