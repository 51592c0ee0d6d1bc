package com.syronix.down.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.download.thread.DownloadThreadPoolManager;
import app.download4.DownloadManager;
import server.ApiServer;

/** While the download service runs, downloads go on only on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {
    private final ApiServer server = new ApiServer();
    private ServiceController<DownLoadService> service;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        DownloadManager.getInstance().stop();
        server.stop();
    }

    private static void connect(int type, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
        Application app = AppInitializer.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .setPackage(app.getPackageName()).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mobileDataOrNoNetworkPausesDownloadsAndWifiResumesThem() {
        DownloadManager.getInstance().setServiceEnabled(true);
        Intent started = shadowOf(AppInitializer.getApplication()).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(DownLoadService.class, started).create().startCommand(0, 1);
        assertTrue(DownloadManager.getInstance().isLive());
        assertTrue(DownloadThreadPoolManager.hasIdleThread());

        connect(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        assertFalse(DownloadThreadPoolManager.hasIdleThread());
        connect(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        assertTrue(DownloadThreadPoolManager.hasIdleThread());
        connect(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        assertFalse(DownloadThreadPoolManager.hasIdleThread());
    }

    @Test
    public void mobileDataGoingWhileWifiStaysActiveLeavesDownloadsGoing() {
        DownloadManager.getInstance().setServiceEnabled(true);
        Intent started = shadowOf(AppInitializer.getApplication()).getNextStartedService();
        service = Robolectric.buildService(DownLoadService.class, started).create().startCommand(0, 1);
        ConnectivityManager connectivity = (ConnectivityManager) AppInitializer.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        connect(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        assertTrue(DownloadThreadPoolManager.hasIdleThread());
    }
}
