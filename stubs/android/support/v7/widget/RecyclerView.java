// Stand-in for the Android support library's RecyclerView (not served by any registry here): a ScrollView
// over a vertical LinearLayout that holds one freshly created and bound item view per adapter position,
// each spaced by the item decorations' offsets. No recycling; the layout manager and fixed size are ignored.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates and binds every item view at once. Adding a decoration, setting an adapter or calling
 * the adapter's notifyDataSetChanged each clears the list and rebuilds it straight away. The
 * library's RecyclerView creates only the views it needs for the layout and refreshes on a later
 * layout pass.
 */
public class RecyclerView extends ScrollView {

    private final LinearLayout mList;
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final State mState = new State();
    private Adapter mAdapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        mDecorations.add(decoration);
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.mRecyclerView = this;
        }
        rebuild();
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        mList.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int position = 0; position < mAdapter.getItemCount(); position++) {
            ViewHolder holder = mAdapter.onCreateViewHolder(mList, mAdapter.getItemViewType(position));
            mAdapter.onBindViewHolder(holder, position);
            View view = holder.itemView;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            LinearLayout.LayoutParams lp;
            if (params instanceof MarginLayoutParams) {
                lp = new LinearLayout.LayoutParams((MarginLayoutParams) params);
            } else if (params != null) {
                lp = new LinearLayout.LayoutParams(params);
            } else {
                lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            mList.addView(view, lp);
            for (ItemDecoration decoration : mDecorations) {
                Rect offsets = new Rect();
                decoration.getItemOffsets(offsets, view, this, mState);
                lp.leftMargin += offsets.left;
                lp.topMargin += offsets.top;
                lp.rightMargin += offsets.right;
                lp.bottomMargin += offsets.bottom;
            }
            view.setLayoutParams(lp);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }

    public abstract static class LayoutManager {
    }
}
