// Stand-in for the maker's (com.youyi) yyviewsdklibrary OnSelectListener: the picked item of YYSDK.showPopup.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
