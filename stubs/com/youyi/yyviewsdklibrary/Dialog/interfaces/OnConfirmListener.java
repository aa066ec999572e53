// Stand-in for the maker's (com.youyi) yyviewsdklibrary OnConfirmListener: the sure button of YYSDK.showSure.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
