/*
 * Supplies one grid cell per history row, with a rounded thumbnail loaded by Glide from the row's
 * file path and the path as text. Tapping a cell opens ShowImgActivity with the cell's index as
 * the "position" extra. That activity uses the index on its own fresh read of the same table, so
 * the index points at the same row only while the table is unchanged.
 */
package com.cyvidor.xycapkshare.History;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.cyvidor.xycapkshare.Bean.SQL.HistoryBean;
import com.cyvidor.xycapkshare.R;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<HistoryBean> mList;

    /**
     * Sent as the "flag" extra. Nothing in this class assigns it.
     */
    private String mFlag;

    public HistoryAdapter(Context context, List<HistoryBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is ignored, so each cell is built
        // from scratch.
        View view = View.inflate(mContext, R.layout.item_history, null);
        RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.id_img);
        TextView textView = (TextView) view.findViewById(R.id.id_text);

        final HistoryBean bean = mList.get(position);
        // Memory and disk caching are both off. ShowImgActivity overwrites cropped or rotated
        // images at the same path, and a cache entry for that path could show the old picture.
        Glide.with(mContext)
                .load(bean.getPath())
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter())
                .into(imageView);
        textView.setText(bean.getPath());

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowImgActivity.class);
                // The position is the index into the list the activity will read, not a row id.
                intent.putExtra("position", position);
                intent.putExtra("flag", mFlag);
                mContext.startActivity(intent);
            }
        });
        return view;
    }


}
