package com.dradenor.yike.mvp.plugin.player;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

import controller.ControllerProvider;

/**
 * 把 {@code videoSliceMap}（from 时间 → to 时间的映射）交给主视频播放器的 AI 位置映射。
 *
 * <p>结构：
 * <pre>
 * videoSliceMap: JSONObject，结构 {"from_time": "to_time", ...}
 * </pre>
 *
 * <ul>
 *   <li>{@code parse(null)} / {@code parse({})} → 返回 null，不触发替换</li>
 *   <li>单项 key/value 解析失败或为负数 → 跳过该项，继续其它项</li>
 * </ul>
 *
 * <p>本工具不持有播放器引用。apply 通过 {@link ControllerProvider} 动态拿
 * {@link IPlayControllerComponentService}，找不到时记录日志并忽略。
 */
public final class VideoSliceMapApplier {

    private static final Logger2 LOG = new Logger2("VideoSliceMapApplier", true);
    private static final String TAG = "VideoSliceMapApplier";
    public static ChangeQuickRedirect changeQuickRedirect;

    private VideoSliceMapApplier() {}

    /**
     * 入口：解析 {@code videoSliceMap} 并转交播放器。
     *
     * @param videoSliceMap 原始 JSONObject；null 或空对象时不触发替换
     */
    public static void apply(JSONObject videoSliceMap) {
        if (PatchProxy.proxy(new Object[]{videoSliceMap}, null, changeQuickRedirect, true, 53650, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null from parse stops in applyMap, so null or empty input never reaches the player.
        applyMap(parse(videoSliceMap));
    }

    /**
     * 直接基于已解析的 Map 替换播放器的 AI 位置映射。
     *
     * @param parsed {@link #parse} 的结果；null 或空时直接返回
     */
    @SuppressWarnings("SameParameterValue")
    public static void applyMap(Map<Long, Long> parsed) {
        if (PatchProxy.proxy(new Object[]{parsed}, null, changeQuickRedirect, true, 53651, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // parse may also return an empty map when every entry was skipped. That case is dropped
        // here too.
        if (parsed == null || parsed.isEmpty()) {
            return;
        }
        // The service is looked up on each call, so a map applied before the player service
        // registers is logged and lost.
        IPlayControllerComponentService svc = ControllerProvider.getInstance()
                .findServiceByInterface(IPlayControllerComponentService.class);
        if (svc == null) {
            LOG.e(TAG, "IPlayControllerComponentService 不可用，videoSliceMap 丢弃");
            return;
        }
        svc.updateAiPositionMap(parsed);
    }

    /**
     * 把外部 JSONObject 解析为 {@code HashMap<Long, Long>}，单项失败跳过。
     *
     * @return 解析成功项的 Map；入参 null 或空对象返回 null
     */
    @SuppressWarnings("unchecked")
    static HashMap<Long, Long> parse(JSONObject videoSliceMap) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{videoSliceMap}, null, changeQuickRedirect, true, 53652, new Class[]{JSONObject.class}, HashMap.class);
        if (proxy.isSupported) {
            return (HashMap<Long, Long>) proxy.result;
        }
        // JSON object keys are unique, so each from time appears at most once in the result.
        if (videoSliceMap == null || videoSliceMap.length() == 0) {
            return null;
        }
        HashMap<Long, Long> parsed = new HashMap<>();
        for (Iterator<String> it = videoSliceMap.keys(); it.hasNext(); ) {
            String key = it.next();
            try {
                // The key must be a plain decimal long. A key such as "12.5" or "abc" throws
                // NumberFormatException, and that entry is skipped.
                long from = Long.parseLong(key);
                // A missing value, or one that cannot be converted to a long, throws JSONException
                // and only that entry is skipped.
                long to = videoSliceMap.getLong(key);
                // Zero is kept; only negative from or to values are dropped.
                if (from < 0 || to < 0) {
                    // 负数项跳过
                    LOG.e(TAG, "非法项已跳过 from=" + from + " to=" + to);
                    continue;
                }
                parsed.put(from, to);
            } catch (NumberFormatException | JSONException e) {
                // 单项解析失败，继续处理其它项
                LOG.e(TAG, "解析 videoSliceMap 项失败 key=" + key);
            }
        }
        return parsed;
    }
}
