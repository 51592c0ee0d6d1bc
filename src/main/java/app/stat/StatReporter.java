/*
 * Builds and sends stat events. Callers can store key/value pairs in static maps, either globally
 * or per module name, and these stay until cleared. sendStat drops the event while offline unless
 * StatCodeFilter lists its name. buildParams then merges the caller's pairs, the module pairs, the
 * global pairs and three fixed fields into one flat array, and logLocal may print it. The event
 * then goes either to a background task that routes it through ProcessPointData or straight to
 * StatisticsBase.onNlogStatEvent. Every method first lets a Robust patch take over.
 */
package app.stat;

import android.os.BaseBundle;
import android.text.TextUtils;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheManager;
import com.baidu.homework.livecommon.event.process.ProcessEventHelper;
import com.baidu.homework.livecommon.event.process.ProcessPointData;
import com.baidu.homework.livecommon.util.AppMatrixConfig2;
import com.baidu.homework.livecommon.work.PriorityTask;
import com.baidu.homework.livecommon.work.TaskRunner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.communication.core.YKPocess;

import logging.LogEventBuilder;
import logging.Logger2;
import app.config2.LiveCommonHelper;

import java.util.HashMap;

public class StatReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Logger2 logger = new Logger2("Stat", true);
    /**
     * Keyed by module name. putModuleParam creates the inner map the first time a module is used,
     * and clearModuleParams removes it whole.
     */
    private static HashMap<String, HashMap<String, String>> moduleParams = new HashMap<>();
    /**
     * Merged into every event after the module params, so a global key overrides a caller or
     * module key with the same name.
     */
    private static HashMap<String, String> globalParams = new HashMap<>();
    public static String singInModuleName = "sing_in_module_name";
    public static String aibxModuleName = "aibx_module_name";
    public static String oralModuleName = "oral_module_name";
    public static String mvpModuleName = "mvp_module_name";

    public static void putGlobalParam(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, 13368, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        globalParams.put(key, value);
    }

    public static void putModuleParam(String module, String key, String value) {
        if (PatchProxy.proxy(new Object[]{module, key, value}, null, changeQuickRedirect, true, 13367, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> moduleMap = moduleParams.get(module);
        if (moduleMap == null) {
            moduleMap = new HashMap<>();
            moduleParams.put(module, moduleMap);
        }
        moduleMap.put(key, value);
    }

    /**
     * 清理掉某个模块的参数
     */
    public static void clearModuleParams(String module) {
        if (PatchProxy.proxy(new Object[]{module}, null, changeQuickRedirect, true, 13366, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        moduleParams.remove(module);
    }

    /**
     * 清理所有的全局参数
     */
    public static void clearGlobalParams() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13369, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        globalParams.clear();
    }

    private static String[] buildParams(StatEvent event, String... params) {
        int index;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, params}, null, changeQuickRedirect, true, 13363, new Class[]{StatEvent.class, String[].class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        HashMap<String, String> paramMap = new HashMap<>();
        // Caller params are read as key, value pairs. A null array is skipped, and an odd count
        // drops all pairs, e.g. ("a", "1", "b") adds nothing.
        if (params != null && params.length % 2 == 0) {
            int i = 0;
            while (true) {
                index = i;
                if (index >= params.length) {
                    break;
                }
                // When a key repeats, its last value wins.
                paramMap.put(params[index], params[index + 1]);
                i = index + 2;
            }
        }
        // Precedence follows put order: caller pairs, then module pairs, then global pairs, then
        // plat, graID and zbkvc. Each later source overwrites earlier keys of the same name.
        if (!TextUtils.isEmpty(event.module)) {
            HashMap<String, String> moduleMap = moduleParams.get(event.module);
            if (moduleMap != null) {
                paramMap.putAll(moduleMap);
            }
        }
        paramMap.putAll(globalParams);
        int grade = LiveCommonHelper.getGradeId();
        paramMap.put("plat", LiveCommonHelper.isYkApp() ? AppMatrixConfig2.getPlatform2() : "zybAPP");
        paramMap.put("graID", grade + "");
        paramMap.put("zbkvc", LiveCommonHelper.zbkVc);
        // HashMap order is unspecified, so keys stay next to their values but the caller's order
        // is lost.
        return flattenMap(paramMap);
    }

    private static void logLocal(boolean isDebug, StatEvent event, String... params) {
        int index;
        if (PatchProxy.proxy(new Object[]{new Byte(isDebug ? (byte) 1 : 0), event, params}, null, changeQuickRedirect, true, 13364, new Class[]{Boolean.TYPE, StatEvent.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Logs only when isDebug is true. The index + 1 check skips a trailing key that has no
        // value instead of throwing.
        if (isDebug) {
            LogEventBuilder eventBuilder = new LogEventBuilder();
            eventBuilder.put("name", event.name).put("note", event.category);
            int i = 0;
            while (true) {
                index = i;
                if (index >= params.length) {
                    break;
                }
                if (index + 1 < params.length) {
                    eventBuilder.put(params[index], params[index + 1]);
                }
                i = index + 2;
            }
            logger.e("EventUtil", eventBuilder.build());
        }
    }

    public static void track(StatEvent eventName, String... params) {
        if (PatchProxy.proxy(new Object[]{eventName, params}, null, changeQuickRedirect, true, 13359, new Class[]{StatEvent.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Shortcut that always turns on local logging.
        sendStat(eventName, true, params);
    }

    public static void sendStat(final StatEvent event, boolean enableLocal, final String... params) {
        if (PatchProxy.proxy(new Object[]{event, new Byte(enableLocal ? (byte) 1 : 0), params}, null, changeQuickRedirect, true, 13360, new Class[]{StatEvent.class, Boolean.TYPE, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlisted events are dropped while offline before any parameters are built; listed names
        // are sent even offline.
        if (!StatCodeFilter.isListed(event.name) && OfflineCacheManager.getInstance().isOffline()) {
            logger.e("stat", "no stat:" + event.name);
            return;
        }
        final String[] statParams = buildParams(event, params);
        // Local logging also happens when LiveCommonHelper.isQaOrDebug2 is true, even if the
        // caller passed false.
        logLocal(LiveCommonHelper.isQaOrDebug2() || enableLocal, event, statParams);
        boolean isMain = YKPocess.isLiveProcess();
        boolean isMainReady = ProcessEventHelper.isMainProcessReady();
        // The background route needs all three: this is the live process, the main process reports
        // ready, and shouldStatInMain accepts the name. Any other case goes to the direct call at
        // the end.
        if (isMain && isMainReady && ProcessEventHelper.shouldStatInMain(event.name)) {
            TaskRunner.executeInBackground(new PriorityTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void work() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13370, new Class[0], Void.TYPE).isSupported) {
                        // A null bundle, or a bundle with remoteException set, falls back to the
                        // direct StatisticsBase call. In any other case no direct call is made,
                        // and delivery is left to ProcessPointData.
                        BaseBundle bundle = ProcessPointData.buildBundle(event.name, statParams);
                        if (bundle == null) {
                            StatReporter.logger.e("EventUtil", "exception 没连上主进程");
                            StatisticsBase.onNlogStatEvent(event.name, statParams);
                        } else {
                            StatReporter.logger.e("EventUtil", "子线程打点：" + event.name);
                            if (bundle.getBoolean("remoteException")) {
                                StatReporter.logger.e("EventUtil", "独立进程创建没完成");
                                StatisticsBase.onNlogStatEvent(event.name, statParams);
                            }
                        }
                    }
                }
            });
            // Prevents the event from also being sent directly below.
            return;
        }
        StatisticsBase.onNlogStatEvent(event.name, statParams);
    }

    private static String[] flattenMap(HashMap<String, String> paramMap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{paramMap}, null, changeQuickRedirect, true, 13365, new Class[]{HashMap.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        // Each key sits at an even index with its value at the next index, e.g. {a=1, b=2} gives
        // [a, 1, b, 2] or [b, 2, a, 1].
        String[] params = new String[(paramMap.size() * 2)];
        int i = 0;
        for (String key : paramMap.keySet()) {
            params[i] = key;
            params[i + 1] = paramMap.get(params[i]);
            i += 2;
        }
        return params;
    }
}
