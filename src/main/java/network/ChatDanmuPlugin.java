package network;

import android.text.TextUtils;

import com.baidu.homework.common.utils.NetUtils;

/** The network as the diagnosis pages and tech stats show it: its type and whether a proxy is set. */
public final class ChatDanmuPlugin {
    private ChatDanmuPlugin() {
    }

    /** "WIFI", "2G" to "5G", "无网络" when offline, "未知" for a mobile link of unknown class. */
    public static String getNetworkType() {
        if (!NetUtils.isNetworkConnected()) {
            return "无网络";
        }
        if (NetUtils.isWifiConnected()) {
            return "WIFI";
        }
        switch (NetUtils.getMobileNetworkClass()) {
            case NetUtils.NETWORK_CLASS_2_G:
                return "2G";
            case NetUtils.NETWORK_CLASS_3_G:
                return "3G";
            case NetUtils.NETWORK_CLASS_4_G:
                return "4G";
            case NetUtils.NETWORK_CLASS_5_G:
                return "5G";
            default:
                return "未知";
        }
    }

    /** Whether HTTP traffic goes through a proxy (the system's http.proxyHost is set). */
    public static boolean isProxyConnected() {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
