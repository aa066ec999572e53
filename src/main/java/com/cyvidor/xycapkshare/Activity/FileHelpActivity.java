/*
 * Screen that shows usage notes from the ttt_file_help layout; its only behavior is the title bar
 * wiring, where back finishes the screen and menu and title taps do nothing.
 */
package com.cyvidor.xycapkshare.Activity;

import android.os.Bundle;
import android.view.View;

import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.cyvidor.xycapkshare.R;

/**
 * 局域网文件共享的使用说明
 */
public class FileHelpActivity extends BaseActivity {
    private TitleBarView mIdTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before findViewById, or the title bar lookup returns null.
        setContentView(R.layout.ttt_file_help);
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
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
    }
}
