/*
 * Debug screen for the HTTP port kept by FileShareSDK: it shows the current value on open and
 * saves a new one only when the typed text parses to a number from 1 to 65535.
 */
package com.cyvidor.xycapkshare.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.cyvidor.xycapkshare.R;
import com.cyvidor.xycapkshare.inteface.ShareFile.FileShareSDK;

/**
 * 调试用：基础设置（二维码分享的HTTP端口）
 */
public class ycappsysBaseSetActivity001 extends BaseActivity {
    private TitleBarView mIdTitleBar;
    private EditText mIdPort;
    private Button mBtSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttt_base_set);
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdPort = (EditText) findViewById(R.id.id_port);
        mBtSave = (Button) findViewById(R.id.bt_save);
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
        // Filled once in onCreate; the field is not refreshed if the port changes elsewhere while
        // the screen is open.
        mIdPort.setText(String.valueOf(FileShareSDK.getHttpPort(this)));
        mBtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int port;
                try {
                    // Surrounding spaces are trimmed, so " 8080 " parses to 8080; empty text,
                    // letters or a value beyond int range throw NumberFormatException and become
                    // -1.
                    port = Integer.parseInt(mIdPort.getText().toString().trim());
                } catch (NumberFormatException e) {
                    port = -1;
                }
                // Rejects the -1 from a failed parse as well as 0 and anything above 65535, such
                // as 70000, and leaves the stored port unchanged.
                if (port < 1 || port > 65535) {
                    ToastUtil.warning("请输入正确的端口号");
                    return;
                }
                FileShareSDK.setHttpPort(ycappsysBaseSetActivity001.this, port);
                ToastUtil.success("已保存");
            }
        });
    }
}
