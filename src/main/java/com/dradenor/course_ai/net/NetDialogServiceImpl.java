package com.dradenor.course_ai.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;

import controller.ComponentProvider;

/**
 * AI 课的断网提示：网络断开时弹出提示，恢复后自动收起。
 */
public class NetDialogServiceImpl extends AbsComponentService {
    private Context context;
    private AlertDialog dialog;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            onNetworkChanged(isConnected(ctx));
        }
    };

    public NetDialogServiceImpl(ComponentProvider provider) {
        super(provider);
        context = provider.getContext();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @SuppressWarnings("deprecation")
    static boolean isConnected(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    void onNetworkChanged(boolean connected) {
        if (connected) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            return;
        }
        if (dialog != null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setMessage("网络已断开，请检查网络设置")
                .setPositiveButton("知道了", null)
                .create();
        dialog.show();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        context = null;
    }
}
