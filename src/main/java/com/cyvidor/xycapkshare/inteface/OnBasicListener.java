package com.cyvidor.xycapkshare.inteface;

/**
 * 基本回调
 */
public interface OnBasicListener {
    /**
     * @param b true=成功
     * @param s 返回的结果文字
     */
    void result(boolean b, String s);
}
