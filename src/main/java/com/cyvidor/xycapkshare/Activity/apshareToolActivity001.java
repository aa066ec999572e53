/*
 * Debug screen that shows the shared folder's absolute path and offers a button to restart
 * WebService, the service that serves that folder over HTTP.
 */
package com.cyvidor.xycapkshare.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.cyvidor.xycapkshare.FilePcSDK.FileConstants;
import com.cyvidor.xycapkshare.FilePcSDK.WebService;
import com.cyvidor.xycapkshare.R;

/**
 * 调试用：共享工具（共享文件夹、重启共享服务）
 */
public class apshareToolActivity001 extends BaseActivity {
    private TitleBarView mIdTitleBar;
    private TextView mIdText;
    private Button mBtStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttt_share_tool);
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdText = (TextView) findViewById(R.id.id_text);
        mBtStart = (Button) findViewById(R.id.bt_start);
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
        // FileConstants.DIR is fixed when the class loads, so this is the same path WebService
        // lists and writes uploads into.
        mIdText.setText("共享文件夹：" + FileConstants.DIR.getAbsolutePath());
        mBtStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping first matters: startService on a running service does not call onCreate
                // again, so only a stop followed by a start rebuilds the server and listens on the
                // port anew.
                WebService.stop(apshareToolActivity001.this);
                WebService.start(apshareToolActivity001.this);
                // The toast appears right after the two requests; neither call waits for the
                // service to actually stop or start.
                ToastUtil.success("共享服务已重启");
            }
        });
    }
}
