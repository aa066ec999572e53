// Stand-in for the Android design library's FloatingActionButton (not served by any registry here):
// an ImageButton on a round accent-coloured background; an android:text label becomes its description.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(a.getColor(0, 0xFFFF4081));
        a.recycle();
        setBackground(circle);
        setScaleType(ScaleType.CENTER);
        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence label = t.getText(0);
            t.recycle();
            if (label != null) {
                // The support library's button reads no android:text; this stub turns it into the
                // content description.
                setContentDescription(label);
            }
        }
    }
}
