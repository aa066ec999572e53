/*
 * Shows the saved history images in a grid, or a placeholder when the history table has no rows.
 * The title-bar menu asks for confirmation and then deletes every history row. The grid is re-read
 * from the table in onResume, so rows deleted or images changed in ShowImgActivity show on return.
 * Clearing calls the same reload.
 */
package com.cyvidor.xycapkshare.History;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.cyvidor.xycapkshare.Activity.BaseActivity;
import com.cyvidor.xycapkshare.Bean.SQL.HistoryBean;
import com.cyvidor.xycapkshare.Bean.SQL.HistoryBeanSqlUtil;
import com.cyvidor.xycapkshare.R;
import com.cyvidor.xycapkshare.Util.LayoutDialogUtil;

import java.util.List;

/**
 * 历史记录
 */
public class HistoryActivity extends BaseActivity {


    private TitleBarView mIdTitleBar;
    /**
     * Placeholder that is visible only when the table has no rows.
     */
    private LinearLayout mIdEmpty;
    private GridView mIdGridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks its views up in it.
        setContentView(R.layout.ttt_icon_history);
        initView();

    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdEmpty = (LinearLayout) findViewById(R.id.id_empty);
        mIdGridview = (GridView) findViewById(R.id.id_gridview);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View backView) {
                finish();
            }

            @Override
            public void onMenuClick(View menuView) {
                // The callback gets sure = true only from the confirm button, so cancelling leaves
                // the table untouched.
                LayoutDialogUtil.showSureDialog(HistoryActivity.this, "温馨提示", "您是否要清空历史记录?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean sure) {
                        if (sure) {
                            //清空历史表格
                            HistoryBeanSqlUtil.getInstance().delAll();
                            // Re-reading the now empty table is what brings up the placeholder and
                            // detaches the adapter.
                            showGridView();
                        }
                    }
                });
            }

            @Override
            public void onTitleClick(View titleView) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume rather than once in onCreate keeps the grid in step with
        // deletes and edits made in the viewer.
        showGridView();
    }

    /**
     * Reads every history row and builds a fresh adapter each time; with no rows it shows the
     * empty placeholder and empties the grid.
     */
    private void showGridView() {
        List<HistoryBean> list = HistoryBeanSqlUtil.getInstance().searchAll();
        if (list.size() > 0) {
            mIdEmpty.setVisibility(View.GONE);
            HistoryAdapter adapter = new HistoryAdapter(this, list);
            mIdGridview.setAdapter(adapter);
        } else {
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdGridview.setAdapter(null);
        }

    }
}
