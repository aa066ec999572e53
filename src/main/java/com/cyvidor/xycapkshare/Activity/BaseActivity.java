/*
 * Common superclass for the screens in these files; it adds nothing to AppCompatActivity.
 */
package com.cyvidor.xycapkshare.Activity;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
