/*
 * Reports statistic events. recordEvent forwards to reportEvent, which builds a flat key, value,
 * key, value array from the caller's pairs plus common parameters. That array goes to the offline
 * log when debug is on or the environment is QA or debug, and then to
 * StatisticsBase.onNlogStatEvent either way. Each method first asks PatchProxy whether a patch
 * handles the call, and if so it returns the patch's result without running its own body.
 */
package app.stats;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

import eventlog.LogEventBuilder;
import app.config2.LiveCommonHelper;
import logging.Logger2;
import offline.download.OfflineLogger;

/**
 * 埋点上报工具类
 */
public class StatsReporter {

    /**
     * This static hook is passed to each PatchProxy.proxy call below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String[] mapToArray(HashMap<String, String> hashMap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{hashMap}, null, changeQuickRedirect, true, 10750, new Class[]{HashMap.class}, String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        // Alternates key and value slots in HashMap iteration order, not insertion order. For
        // example, a map of three entries gives a six-element array.
        String[] res = new String[hashMap.size() * 2];
        int i = 0;
        for (String key : hashMap.keySet()) {
            res[i] = key;
            res[i + 1] = hashMap.get(key);
            i += 2;
        }

        return res;
    }

    /**
     * 写入离线埋点日志
     */
    private static void sendOfflineEvent(boolean first, StatEvent statEvent,
                                         String... keyValues) {
        if (PatchProxy.proxy(new Object[]{new Byte(first ? (byte) 1 : (byte) 0), statEvent, keyValues}, null, changeQuickRedirect, true, 10749, new Class[]{Boolean.TYPE, StatEvent.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is logged when first is false.
        if (first) {
            LogEventBuilder builder = new LogEventBuilder();
            builder.add("name", statEvent.eventId).add("note", statEvent.description);

            // Reads pairs two at a time, so a trailing key with no value is skipped. For example,
            // five strings log two pairs.
            for (int i = 0; i < keyValues.length; i += 2) {
                if (i + 1 < keyValues.length) {
                    builder.add(keyValues[i], keyValues[i + 1]);
                }
            }
            tracker.e("OfflineEventUtil", builder.build());
        }

    }

    /**
     * Although it is declared after the methods, this static field is set when the class loads,
     * before any method can run.
     */
    public static Logger2 tracker = new OfflineLogger("Stat", true);

    /**
     * Passes true to reportEvent, so every recordEvent call also writes the offline log.
     */
    public static void recordEvent(StatEvent statEvent, String... strings) {
        if (PatchProxy.proxy(new Object[]{statEvent, strings}, null, changeQuickRedirect, true, 10744, new Class[]{StatEvent.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // 默认都记录
        reportEvent(statEvent, true, strings);
    }

    /**
     * 必须使用原子化的数据来描述，
     * 比如：埋点记录字符串包括“课外教室教具tab”，便需要拆分成“课外教室”、“教具”两个字段分别用来进行KV记录。
     *
     * @param event
     * @param isDebug  为 true 时总是写入离线日志，否则仅在测试环境写入
     * @param keyValue 参数传递规范：param1,value1,param2,value2,param3,value3... 如：current_page,首页,current_depart_page,列表页,current_ddd_page,列表页
     */
    public static void reportEvent(StatEvent event, boolean isDebug, String... keyValue) {
        if (PatchProxy.proxy(new Object[]{event, new Byte(isDebug ? (byte) 1 : (byte) 0), keyValue}, null, changeQuickRedirect, true, 10745, new Class[]{StatEvent.class, Boolean.TYPE, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The parameters are built once, so both sinks get the same array with the common
        // parameters included.
        String[] keyValues = buildParams(event, keyValue);

        // ORs the environment flag with the caller's flag, so QA or debug environments log offline
        // even when isDebug is false.
        isDebug = LiveCommonHelper.isQaOrDebug2() || isDebug;
        sendOfflineEvent(isDebug, event, keyValues);

        StatisticsBase.onNlogStatEvent(event.eventId, keyValues);
    }

    private static String[] buildParams(StatEvent event, String... keyValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event, keyValue}, null, changeQuickRedirect, true, 10748, new Class[]{StatEvent.class, String[].class}, String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        HashMap<String, String> params = new HashMap<>();
        // Null or odd-length input drops every caller pair and keeps only the common parameters.
        // For example, ("a", "1", "b") gives only plat, graID and zbkvc. A repeated key keeps its
        // last value.
        if (!(keyValue == null || keyValue.length % 2 != 0)) {
            int i = 0;
            while (i < keyValue.length) {
                params.put(keyValue[i], keyValue[i + 1]);
                i += 2;
            }
        }
        // The common parameters are added after the caller's pairs, so they overwrite caller keys
        // named plat, graID or zbkvc. The grade id is stored as a string.
        int gradeId = LiveCommonHelper.getGradeId();
        //默认通用参数都带上
        params.put("plat", LiveCommonHelper.isYkApp() ? "yikeAPP" : "zybAPP");
        params.put("graID", gradeId + "");
        params.put("zbkvc", LiveCommonHelper.zbkVc);

        return mapToArray(params);
    }
}
