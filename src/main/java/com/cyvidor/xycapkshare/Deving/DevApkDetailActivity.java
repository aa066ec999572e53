/*
 * Debug screen that reads this app's own PackageInfo and shows the package name, version name and
 * code, install path and the SHA-1 of the first signing certificate as plain text. Any exception
 * while gathering these is shown in place of the details.
 */
package com.cyvidor.xycapkshare.Deving;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.cyvidor.xycapkshare.Activity.BaseActivity;
import com.cyvidor.xycapkshare.R;

import java.security.MessageDigest;

/**
 * 调试用：本应用的安装包信息
 */
public class DevApkDetailActivity extends BaseActivity {
    private TitleBarView mIdTitleBar;
    private TextView mIdText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttt_dev_apk_detail);
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdText = (TextView) findViewById(R.id.id_text);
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
        mIdText.setText(getApkDetail());
    }

    private String getApkDetail() {
        try {
            // GET_SIGNING_CERTIFICATES fills signingInfo, which supplies the signer list used for
            // the fingerprint below.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            // Stays as "无签名" when signingInfo is null or lists no signers.
            String sha1 = "无签名";
            if (info.signingInfo != null) {
                Signature[] signatures = info.signingInfo.getApkContentsSigners();
                if (signatures != null && signatures.length > 0) {
                    // Only the first signer is hashed, even if several are returned.
                    sha1 = getSha1(signatures[0].toByteArray());
                }
            }
            return "包名：" + info.packageName + "\n"
                    + "版本名：" + info.versionName + "\n"
                    + "版本号：" + info.getLongVersionCode() + "\n"
                    + "安装路径：" + info.applicationInfo.sourceDir + "\n"
                    + "签名SHA1：" + sha1;
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * Hashes the certificate bytes with SHA-1 and prints the 20-byte digest as uppercase hex pairs
     * joined by colons, 59 characters in all; for example, bytes 0x0A and -1 become "0A:FF", since
     * %02X treats a negative byte as unsigned.
     */
    private String getSha1(byte[] cert) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(cert);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            if (i > 0) {
                sb.append(":");
            }
            sb.append(String.format("%02X", digest[i]));
        }
        return sb.toString();
    }
}
