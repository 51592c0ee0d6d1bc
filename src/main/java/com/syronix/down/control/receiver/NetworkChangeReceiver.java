/*
 * Listens for connectivity-change broadcasts and turns each one into a call on the supplied
 * listener. It calls onConnectionChanged with a Wi-Fi flag when the reported network is connected
 * and available, and onDisconnected otherwise. Broadcasts of other actions, or without network
 * info, are ignored. The listener may be null, in which case nothing is called.
 */
package com.syronix.down.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 功能描述: 网络变化接受者
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Set once by the constructor and may be null; it is checked before each callback.
     */
    private NetworkChangeListener listener;

    public NetworkChangeReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns early, skipping the body, when the patch proxy reports support.
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 24929, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // The connectivity service may be absent, leaving activeInfo null so the info from
                // the extra is used as is.
                NetworkInfo activeInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
                // While Wi-Fi stays the active network, a change of another network reports that Wi-Fi.
                if (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI && activeInfo.isConnected()) {
                    networkInfo = activeInfo;
                }
                // Counts as connected only with CONNECTED state and isAvailable both true. For
                // example, a network in CONNECTED state that is unavailable leads to
                // onDisconnected.
                if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                    if (null != listener) {
                        // isWifi is true only for TYPE_WIFI; every other network type reports
                        // false.
                        listener.onConnectionChanged(networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
                    }
                } else {
                    if (null != listener) {
                        listener.onDisconnected();
                    }
                }
            }
        }
    }

    /**
     * 功能描述: 网络监听
     */
    public interface NetworkChangeListener {
        void onConnectionChanged(boolean isWifi);

        void onDisconnected();

    }
}
