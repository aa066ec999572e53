/*
 * Debug screen with one button that asks the FileShareSDK singleton to stop its HTTP server; the
 * title bar's back button finishes the screen.
 */
package com.cyvidor.xycapkshare.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.cyvidor.xycapkshare.R;
import com.cyvidor.xycapkshare.inteface.ShareFile.FileShareSDK;

/**
 * 调试用：工具菜单（停止二维码分享的HTTP服务）
 */
public class yuchuangapptoolMenuActivity001 extends BaseActivity {
    private TitleBarView mIdTitleBar;
    private Button mBtStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttt_tool_menu);
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mBtStop = (Button) findViewById(R.id.bt_stop);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        mBtStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here depends on whether a server was running; the call and the toast run
                // on every tap.
                FileShareSDK.getInstance().stopHttpServer();
                ToastUtil.success("HTTP服务已停止");
            }
        });
    }
}
