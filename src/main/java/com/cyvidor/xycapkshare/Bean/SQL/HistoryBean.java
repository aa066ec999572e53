/*
 * Holds a single history row's path, as HistoryBeanSqlUtil.searchAll reads it.
 */
package com.cyvidor.xycapkshare.Bean.SQL;

public class HistoryBean {
    private String path;

    public HistoryBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
