// Stand-in for the maker's (com.youyi) yyviewsdklibrary OnCancelListener: the cancel button of YYSDK.showSure.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnCancelListener {
    void onCancel();
}
