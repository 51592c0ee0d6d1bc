/*
 * Runs the download manager as a started Android service that follows network changes.
 * startService2 sends an intent carrying the service's own action string, and onStartCommand
 * starts the download controller only for that action. While the service exists, a connectivity
 * receiver registered in onCreate and unregistered in onDestroy pauses downloads when the network
 * is not Wi-Fi or drops, and resumes them on Wi-Fi. stopService2 stops the service and clears the
 * static flag, which only decides whether the first start is logged.
 */
package com.syronix.down.service;

import static download.DownloadLogger.LOG;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baidu.homework.base.AppInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.control.receiver.NetworkChangeReceiver;

import app.download4.DownloadManager;

public class DownLoadService extends Service {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built with each service instance and live only between the registration in onCreate and the
     * unregister in onDestroy, so listener calls arrive only while the service exists.
     */
    private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver(new NetworkChangeReceiver.NetworkChangeListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onConnectionChanged(boolean isWifi) {
            if (PatchProxy.proxy(new Object[]{new Byte(isWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25190, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // A connected but non-Wi-Fi network pauses the shared DownloadManager just as a
            // disconnect does; only a Wi-Fi connection resumes it.
            if (!isWifi) {
                DownloadManager.getInstance().pause();
                LOG.e("ERLog_down_service", "预缓存: 不是wifi，停止下载");
            } else {
                LOG.e("ERLog_down_service", "预缓存: 是wifi，恢复下载");
                DownloadManager.getInstance().resume();
            }
        }

        @Override
        public void onDisconnected() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25189, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            DownloadManager.getInstance().pause();
            LOG.e("ERLog_down_service", "预缓存: 网络断开，停止下载");
        }
    });

    /**
     * Only decides whether the start banner is logged; volatile so that a write on one thread is
     * seen by a later caller on another.
     */
    private static volatile boolean serviceStarted = false;

    //  启动服务，仅首次启动时打印日志
    public static void startService2() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25184, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (!serviceStarted) {
                LOG.e("ERLog_down_service", "\n---------------------  预缓存: 开启service ------------------------ ");
            }
            // The action must match the string checked in onStartCommand, or the service runs
            // without starting the controller. Calling this while the service already runs reaches
            // onStartCommand again, which calls start() on the controller again.
            Intent intent = new Intent(AppInitializer.getApplication(), DownLoadService.class);
            intent.setAction("com.syronix.down.service.DownLoadService");
            AppInitializer.getApplication().startService(intent);
            serviceStarted = true;
        } catch (Throwable e) {
            // A start the platform refuses is printed and swallowed, and serviceStarted then keeps
            // its old value because it is set only after the call.
            e.printStackTrace();
        }
    }

    public static void stopService2() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25185, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            LOG.e("ERLog_down_service", "------------- 下载服务关闭 -------------");
            Intent intent = new Intent(AppInitializer.getApplication(), DownLoadService.class);
            AppInitializer.getApplication().stopService(intent);
            serviceStarted = false;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // RECEIVER_NOT_EXPORTED stops other apps from sending to this receiver, while the system
        // connectivity broadcast still reaches it.
        ContextCompat.registerReceiver(this, networkReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 25187, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // A restarted service can receive a null intent, and other actions are ignored; either way
        // the return value comes from the base Service.
        if (intent != null && "com.syronix.down.service.DownLoadService".equals(intent.getAction())) {
            LOG.e("ERLog_down_service", "预缓存: service开启了...");
            DownloadManager.getInstance().getController().start();
        }
        return super.onStartCommand(intent, flags, startId);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, with no binding.
        return null;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25188, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops network callbacks before the service is torn down, so no pause or resume is
        // triggered after destruction.
        unregisterReceiver(networkReceiver);
        LOG.e("ERLog_down_service", "\n --------------------- 预缓存: 关闭service ---------------------");
        super.onDestroy();
    }
}
