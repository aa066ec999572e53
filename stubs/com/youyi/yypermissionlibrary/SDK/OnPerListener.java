// Stand-in for the maker's permission library callback (com.youyi yypermissionlibrary, not served by any
// registry here).
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean isSuccess, String msg);
}
