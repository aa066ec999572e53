// Stand-in for the maker's (com.youyi) yyviewsdklibrary BasePopupView: a handle on a shown dialog
// (YYSDK.showLoading) that the caller closes with dismiss().
package com.youyi.yyviewsdklibrary.Dialog.core;

import android.app.Dialog;

public class BasePopupView {
    private Dialog mDialog;

    public BasePopupView(Dialog dialog) {
        mDialog = dialog;
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
