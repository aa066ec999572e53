/*
 * Event that MyApp's receiver posts on the default EventBus: WIFI when connected over WiFi, Data
 * for any other connected network, NONE otherwise.
 */
package com.cyvidor.xycapkshare.FilePcSDK;

/**
 * 网络变化的事件
 */
public class NetStateBean {
    private NetType netType;

    public NetStateBean(NetType netType) {
        this.netType = netType;
    }

    public NetType getNetType() {
        return netType;
    }

    public enum NetType {
        WIFI, Data, NONE
    }
}
