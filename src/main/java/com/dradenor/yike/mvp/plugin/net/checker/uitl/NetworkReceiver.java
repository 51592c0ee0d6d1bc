/*
 * Broadcast receiver that turns connectivity and Wi-Fi hotspot state broadcasts into netChange
 * calls on a single listener. register and unRegister are static helpers, and the caller must pair
 * them with the same context and receiver.
 */
package com.dradenor.yike.mvp.plugin.net.checker.uitl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

/**
 * @description: 这是为了监听网络变化
 */
public class NetworkReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkReceiver";
    private static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    /**
     * Weak, so the receiver does not keep its listener alive; once the listener is collected,
     * broadcasts are ignored.
     */
    private WeakReference<INetChangeListener> mReference;

    public interface INetChangeListener {
        void netChange();
    }

    public NetworkReceiver(INetChangeListener listener) {
        mReference = new WeakReference<>(listener);
    }

    public static void register(@NonNull Context context,
                                @NonNull NetworkReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WIFI_AP_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver, and ContextCompat
        // applies the flag where the platform supports it.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static void unRegister(@NonNull Context context,
                                  @NonNull NetworkReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        INetChangeListener listener = mReference.get();

        String action = intent.getAction();
        // Both actions are matched case-insensitively and all other actions are ignored; every
        // matching broadcast triggers netChange, whether or not connectivity actually differs.
        if (ConnectivityManager.CONNECTIVITY_ACTION
                .equalsIgnoreCase(action) || WIFI_AP_STATE_CHANGED_ACTION
                .equalsIgnoreCase(action)) {
            listener.netChange();
        }
    }
}
