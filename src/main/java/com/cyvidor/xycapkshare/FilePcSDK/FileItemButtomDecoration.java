/*
 * RecyclerView decoration that leaves a gap below every item, converting the given dp to pixels
 * once in the constructor.
 */
package com.cyvidor.xycapkshare.FilePcSDK;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FileItemButtomDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public FileItemButtomDecoration(Context context, int dp) {
        // Rounds half up: 5 dp at density 1.5 gives 7.5 + 0.5 = 8 pixels.
        mSpace = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = mSpace;
    }
}
