/*
 * Reads the current WiFi IP from WifiManager and formats it as dotted decimal.
 */
package com.cyvidor.xycapkshare.FilePcSDK;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiUtils {
    /**
     * WiFi的IP地址，如192.168.1.5
     */
    public static String getWifiIp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
