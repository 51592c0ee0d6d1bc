/*
 * Records per-lesson live-room phase timestamps and download info strings in preferences, then
 * reports them together as one durationEvent. storePhase writes times, with ALL_START first wiping
 * the lesson's earlier values; storeInfo and saveIsFirst write info strings. doStat reads
 * everything back, checks required phases against the ALL_START time, tracks the event and clears.
 * IS_FIRST is skipped by clearing, so it persists across repeated entries to the same lesson.
 */
package com.baidu.homework.livecommon.baseroom.util;

import app.stat.StatReporter;
import app.prefs3.KvStore;

import app.prefs3.PrefsFacade;

import app.config2.LiveCommonHelper;

import logging.Logger2;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.RoomStatEvents;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;


public class MixStatUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Logger2 logger = new Logger2("MixStatUtil", true);

    /**
     * Resets a lesson's stored values: info strings to "" except IS_FIRST, and phase times to 0.
     * These are the values doStat treats as absent.
     */
    private static void clearLocalInfo(long lessonId) {
        if (PatchProxy.proxy(new Object[]{lessonId}, null, changeQuickRedirect, true, 12988, new Class[]{long.class}, Void.TYPE).isSupported){
            return;
        }
        for (DownloadSizeType statInfo : DownloadSizeType.values()) {
            // IS_FIRST 不清除
            if (statInfo == DownloadSizeType.IS_FIRST) {
                continue;
            }
            logger.d("clearLocalInfo", "clear info except IS_FIRST, lessonId = " + lessonId + ", statInfo = " + statInfo);
            String key = buildStatKey(String.valueOf(lessonId), statInfo.statKey);
            PrefsFacade.putStringCommit(key, "");
        }

        // 清除之前的时间数据
        LivePhaseType[] values = LivePhaseType.values();
        for (LivePhaseType statPhase : values) {
            logger.d("clearLocalInfo", "clear phase, lessonId = " + lessonId + ", statInfo = " + statPhase);
            PrefsFacade.putLongCommit(buildStatKey(String.valueOf(lessonId), statPhase.statKey), 0);
        }
    }

    public static void storePhase(long lessonId, LivePhaseType phase) {
        if (PatchProxy.proxy(new Object[]{lessonId, phase}, null, changeQuickRedirect, true, 12987, new Class[]{long.class, LivePhaseType.class}, Void.TYPE).isSupported){
            return;
        }
        // Clearing before writing keeps times from an earlier entry to the same lesson out of the
        // new report; the fresh ALL_START time is written after the clear.
        if (phase == LivePhaseType.ALL_START) {
            // ALL_START 时先清空本地记录
            clearLocalInfo(lessonId);
        }
        logger.e("storePhase", "lessonId = " + lessonId + ", statPhase = " + phase);
        // 存入新赋值
        PrefsFacade.putLongCommit(buildStatKey(String.valueOf(lessonId), phase.statKey), System.currentTimeMillis());
    }

    /**
     * Phase times and info strings share this key space. For lessonId "123" and statKey "x", the
     * key is "room_time_123_x". A phase and an info type with the same statKey would therefore use
     * one shared entry.
     */
    private static String buildStatKey(String lessonId, String statKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lessonId, statKey}, null, changeQuickRedirect, true, 12989, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported){
            return (String) result.result;
        }
        return "room_time_" + lessonId + "_" + statKey;
    }

    /**
     * Reports under courseID the value passed as cuid. Returns without reporting or clearing when
     * offline, when no ALL_START time is stored, or when a required phase is earlier than
     * ALL_START; in those cases the stored values stay for a later call.
     */
    public static void doStat(long cuid, long lessonId, long liveRoomId) {
        if (PatchProxy.proxy(new Object[]{cuid, lessonId, liveRoomId}, null, changeQuickRedirect, true, 12984, new Class[]{long.class, long.class, long.class}, Void.TYPE).isSupported){
            return;
        }
        String key = lessonId+"";

        if (OfflineCacheManager.getInstance().isOffline()) {
            logger.e("doStat", "离线缓存不打点");
            return;
        }

        ArrayList<String> param = new ArrayList<>();
        // 0 here means ALL_START has not been stored since the last clear.
        long enterValue = PrefsFacade.getLongCached(buildStatKey(key, LivePhaseType.ALL_START.statKey));
        // 没有进入, 不做打点
        if (enterValue == 0) {
            logger.e("doStat", "enterTime is 0, return");
            return;
        }
        for (LivePhaseType lp : LivePhaseType.values()) {
            long value = PrefsFacade.getLongCached(buildStatKey(key, lp.statKey));
            // Phases that isInNotRequiredPhase accepts may be earlier than entry, for example 0 if
            // never reached, and are still reported unchanged. With ALL_START at 1000, an optional
            // phase at 0 is sent as "0", while a required phase at 0 cancels the whole report.
            if (LivePhaseType.isInNotRequiredPhase(lp)) {
                // 非必需阶段的时间可能小于进入时间
                if (value < enterValue) {
                    logger.d("doStat", lp + " saveTime is small than enter time, save 0");
                }
            } else {
                if (value < enterValue) {
                    logger.e("doStat", lp + " saveTime is small than enter time, there is something wrong, return");
                    return;
                }
            }

            // The parameter list alternates keys and values, in enum declaration order.
            param.add(lp.statKey);
            param.add(value + "");
            if (LiveCommonHelper.isQaOrDebug2()) {
                logger.w("doStat", "phase key = " + lp + ", value = " + value);
            }
        }

        for (DownloadSizeType type : DownloadSizeType.values()) {
            String value = PrefsFacade.getStringCached(buildStatKey(key, type.statKey));
            // An empty IS_FIRST is reported as "1" and stored as "0", so the next report for this
            // lesson sends "0".
            if (type == DownloadSizeType.IS_FIRST  && TextUtils.isEmpty(value)) {
                // IS_FIRST 为空时按 1 打点, 并存入 0
                logger.e("doStat", "isFirst is empty, stat 1 save 0");
                storeInfo(lessonId, DownloadSizeType.IS_FIRST, "0");
                value = "1";
            }
            // An empty DOWN_RETRY is only reported as "0"; nothing is stored.
            if (type == DownloadSizeType.DOWN_RETRY && TextUtils.isEmpty(value)) {
                logger.e("doStat", "downRetry is empty, save 0");
                value = "0";
            }

            param.add(type.statKey);
            // Other empty info values go out as "", and null becomes "".
            param.add(value == null ? "" : value);
            if (LiveCommonHelper.isQaOrDebug2()) {
                logger.w("doStat", "info key = " + type + ", value = " + value);
            }
        }

        param.add("courseID");
        param.add(cuid + "");
        param.add("lessonID");
        param.add(lessonId + "");
        param.add("liveRoomId");
        param.add(liveRoomId + "");
        param.add("split");
        // The split flag is read per lesson; the texture flag uses a single key for every lesson.
        boolean split = KvStore.getUserBool("resource_split_config_" + lessonId);
        param.add(split ? "1" : "0");
        param.add("texture");
        boolean textureCompress = KvStore.getUserBool("use_compress_texture_key");
        param.add(textureCompress ? "1" : "0");
        // mix durationEvent 事件打点
        StatReporter.track(RoomStatEvents.durationEvent, param.toArray(new String[0]));
        // Clearing after the event means a repeated doStat without a new ALL_START returns early
        // at the zero entry-time check.
        clearLocalInfo(lessonId);
    }

    public static void storeInfo(long lessonId, DownloadSizeType statInfo, String flowSize) {
        if (PatchProxy.proxy(new Object[]{lessonId, statInfo, flowSize}, null, changeQuickRedirect, true, 12985, new Class[]{long.class, DownloadSizeType.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        logger.e("storeInfo", "lessonId = " + lessonId + ", statInfo = " + statInfo + ", value = " + flowSize);
        String key = buildStatKey(String.valueOf(lessonId), statInfo.statKey);
        PrefsFacade.putStringCommit(key, flowSize);
    }

    /**
     * Moves IS_FIRST one step per call: empty becomes "1", "1" becomes "0", and "0" stays. After a
     * single call, doStat reports "1".
     */
    public static void saveIsFirst(long lessonId) {
        if (PatchProxy.proxy(new Object[]{lessonId}, null, changeQuickRedirect, true, 12986, new Class[]{long.class}, Void.TYPE).isSupported){
            return;
        }
        String key = ("" + lessonId);
        String isFirst = PrefsFacade.getStringCached(buildStatKey(key, DownloadSizeType.IS_FIRST.statKey));
        if (TextUtils.isEmpty(isFirst)) {
            // 初始为1
            logger.e("doStat", "isFirst is empty, save 1");
            storeInfo(lessonId, DownloadSizeType.IS_FIRST, "1");
        } else if (isFirst.equals("1")){
            logger.e("doStat", "isFirst is 1, save 0");
            storeInfo(lessonId, DownloadSizeType.IS_FIRST, "0");
        } else {
            logger.e("doStat", "isFirst is 0, ignore");
        }
    }
}
