/*
 * Launch task that sets up the network layer, the statistics configuration and a network monitor,
 * in that order. run isolates the steps: an Exception from initNetwork is logged and the run goes
 * on, and initStatistics swallows any Throwable itself. initNetMonitor runs last without its own
 * guard. initNetwork may rename the Volley cache for the live process and may add a preview header
 * to the static headers. initNetMonitor registers a callback that logs only failed results.
 */
package com.baidu.homework.launch.main_task;

import Imp.CueSource;
import Imp.Lock2;
import Imp.NetMonitorResult;

import android.util.Log;

import com.baidu.homework.base.AppDeviceParams;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.Net;
import com.homework.launchmanager.task.BaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.arc.gate.Arc;
import com.dradenor.communication.core.YKPocess;
import appenv.AppSwitches;
import live.netrequest.NetRequests;
import ping.ConfigHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络/统计初始化
 */

public class NetStatisticsTask extends BaseTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void run() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11788, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.v("DispatcherLog", "BaseNetStatisticsTask run start");

        try {
            initNetwork();
        } catch (Exception e) {
            // Only the message is logged, so a failing Net.init or header setup does not stop the
            // statistics and monitor steps.
            Log.v("DispatcherLog", "BaseNetStatisticsTask run initAPI error " + e.getMessage());
        }

        //初始化统计SDK
        initStatistics();

        initNetMonitor();
        Log.v("DispatcherLog", "BaseNetStatisticsTask run end");
    }


    public NetStatisticsTask() {
        super("BaseNetStatisticsTask");
    }

    private void initNetwork() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11790, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (YKPocess.isLiveProcess()) {
            Log.v("DispatcherLog", "setVolleyCacheName live_volley");
            // The cache name is set before Net.init runs, and only in the live process; other
            // processes do not set it here.
            Net.setVolleyCacheName("live_volley");
        }

        Net.init(BaseApplication.getApplication(), AppDeviceParams.getConfigParams());

        if (NetRequests.isAiPreview()) {

            //添加预览标记 X-Zyb-Ctx-Zhiboke-Preview

            Map<String, String> papiStaticHeader = Net.getStaticHeaders();

            Map<String, String> newStaticHeader;

            // The current static headers are copied into a new map, or an empty map is used when
            // there are none, so existing headers are kept and only the preview header is added.
            // For example, {A: x} becomes {A: x, X-Zyb-Ctx-Zhiboke-Preview: true}.
            if (papiStaticHeader == null) {

                newStaticHeader = new HashMap<>();

            } else {
                newStaticHeader = new HashMap<>(papiStaticHeader);
            }

            newStaticHeader.put("X-Zyb-Ctx-Zhiboke-Preview", "true");

            Net.setStaticHeaders(newStaticHeader);

        }

    }

    private void initNetMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11791, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The single pattern ([\s\S]*) matches any string, including the empty one; the second
        // argument is passed as null.
        CueSource.getInstance().register(new String[]{"([\\s\\S]*)"}, null, new Lock2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(boolean success, NetMonitorResult result) {

                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, 11792, new Class[]{boolean.class, NetMonitorResult.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Successful results are ignored, and a failed one is written to the hall log with
                // its extData.
                if (!success) {
                    Arc.writeLogWithType("hall", 2, "zbapp_NetMonitor", "extData = " + result.getExtData(), "", "", "");
                }
            }
        });
    }

    private void initStatistics() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11789, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any Throwable from init or setHost is caught and dropped, so the statistics setup
            // cannot abort run.
            ConfigHelper.init(AppSwitches.envConfig.getContext(), "YOUR_APP_ID", "YOUR_APP_KEY");
            ConfigHelper.setHost("www");
        } catch (Throwable e) {
        }
    }
}
