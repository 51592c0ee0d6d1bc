/*
 * Static entry points that turn app events into log records or statistics events. sendLogCat fills
 * an empty tag or category from static defaults. It pairs its variadic strings into a key/value
 * map, adds the student uid, and hands a LogCatModel to the shared LogReporters queue. The timing
 * methods measure elapsed time against approximate server time. Outside QA/debug builds they send
 * an nlog statistics event; for page and API timing in QA/debug builds they write a Logger2 line
 * instead. Every method first offers its call to PatchProxy and returns early when that call
 * reports isSupported.
 */
package logreport;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.logreport.logcat.model.LogCatModel;
import com.baidu.homework.livecommon.util.AppMatrixConfig2;
import com.baidu.homework.livecommon.util.LaunchLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import app.config2.LiveCommonHelper;
import logging.Logger2;

public class LogReportUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Nothing in this class sets this to true, so here every sendLogCat call tagged "livelcs" is
     * dropped.
     */
    private static boolean liveLogEnabled = false;
    /**
     * Fallbacks that sendLogCat uses when its own tag or category is empty; no code in this class
     * assigns either one, so they stay null here.
     */
    private static String defaultTag;
    private static String defaultCategory;


    public static void sendLogCat(String tag, String category, String... datas) {
        // When the redirect reports isSupported, the patched code has already handled the call and
        // this body is skipped; the same guard opens every method in this class.
        if (PatchProxy.proxy(new Object[]{tag, category, datas}, null, changeQuickRedirect, true, 13729,
                new Class[]{String.class, String.class, String[].class}, void.class).isSupported) {
            return;
        }
        // 直播日志开关默认关闭
        if (liveLogEnabled == false && TextUtils.equals(tag, "livelcs")) {
            return;
        }

        // A record needs both a tag and a category, so if either is empty and has no non-empty
        // default to fall back on, nothing is logged.
        if ((TextUtils.isEmpty(tag) && TextUtils.isEmpty(defaultTag)) ||
                (TextUtils.isEmpty(category) && TextUtils.isEmpty(defaultCategory))) {
            return;
        }
        //未指定 tag 时使用默认 tag
        if ((TextUtils.isEmpty(tag) && !TextUtils.isEmpty(defaultTag))) {
            tag = defaultTag;
        }
        //未指定 category 时使用默认 category
        if ((TextUtils.isEmpty(category) && !TextUtils.isEmpty(defaultCategory))) {
            category = defaultCategory;
        }

        // The model is built before any data is attached, so a call with no datas still queues a
        // record carrying only its tag and category.
        LogCatModel logModel = new LogCatModel(tag, category);
        if (null != datas && datas.length > 0) {
            try {
                HashMap map = new HashMap<>();
                // Stepping by 2 pairs datas[i] with datas[i+1], e.g. ("page","home","btn","ok")
                // gives {page=home, btn=ok}. A repeated key keeps its later value. With an odd
                // count the last read runs past the array; the exception is caught and printed,
                // and the record is queued without any data map.
                for (int i = 0; i < datas.length; i += 2) {
                    map.put(datas[i], datas[i + 1]);
                }
                // The uid is added after the caller's pairs, so it overwrites any caller key also
                // named studentUid.
                map.put("studentUid", LiveCommonHelper.getInstance().getUid3() + "");
                logModel.setData(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Queued in every case that reaches here, including when attaching the data map failed.
        LogReporters.INSTANCE.addLog(logModel);
    }

    /**
     * 记录冷启动T1 T2 T3 广告加载
     */
    public static void logColdBootTime( long t1,long t2,long t3,long ad_time,long total_time,int is_load_adx) {
        if (PatchProxy.proxy(new Object[]{t1, t2, t3, ad_time, total_time, is_load_adx}, null, changeQuickRedirect, true, 13737,
                new Class[]{long.class, long.class, long.class, long.class, long.class, int.class}, void.class).isSupported) {
            return;
        }
        // The magnitude is checked, so a negative total such as -16000 is dropped just like 16000,
        // while exactly 15000 still passes.
        if (Math.abs(total_time)>15*1000l) {
            //超过15S不计入
            return;
        }
        // The launch line is written in every build, before the QA/debug check that follows.
        LaunchLogUtil.logLaunch("t1: " + t1 + " t2: " + t2 + " ad_time: " + ad_time + " t3: " + t3 + " total_time: " + total_time + " is_load_adx: " + is_load_adx);
        // QA and debug builds stop here, so only other builds emit the cold boot statistics event.
        if (LiveCommonHelper.isQaOrDebug2()) {
            return;
        }
        // appId is the matrix app id in Yk apps and the literal "homework" otherwise; total_time
        // is sent as its absolute value while t1, t2, t3 and ad_time go as given.
        StatisticsBase.onNlogStatEvent("APP_COLD_BOOT_TIME_LOG",
                "appId", LiveCommonHelper.isYkApp()?AppMatrixConfig2.getAppId2():"homework",
                "uid", LiveCommonHelper.getInstance().getUid3() + "",
                "t1", t1 + "",
                "t2", t2 + "",
                "t3", t3 + "",
                "ad_time", ad_time + "",
                "is_load_adx", is_load_adx + "",
                "pkgn", LiveCommonHelper.getApplication().getPackageName(),
                "total_time", Math.abs(total_time) + "");
    }

    /**
     * 页面启动数据打点
     * @param pageName	页面名称
     * @param errorInfo	错误信息，为 null 表示成功
     * @param startTime	开始时间
     */
    public static void logPageLoad(String pageName, String errorInfo, long startTime) {
        if (PatchProxy.proxy(new Object[]{pageName, errorInfo, startTime}, null, changeQuickRedirect, true, 13736,
                new Class[]{String.class, String.class, long.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        try {
            // startTime must be on the same approximate server clock. For example, start 1000 and
            // end 4500 give times 3500, while a gap over 15000 ms in either direction drops the
            // event.
            long endTime = DateUtils.getApproximateServerTimeMillis();
            long times = endTime - startTime;
            if (Math.abs(times) > 15 * 1000l) {
                return;
            }
            if (!LiveCommonHelper.isQaOrDebug2()) {
                StatisticsBase.onNlogStatEvent("LIVE_PAGE_LOAD_STATUS_LOG",
                        "appId", LiveCommonHelper.isYkApp()?AppMatrixConfig2.getAppId2():"homework",
                        "uid", LiveCommonHelper.getInstance().getUid3() + "",
                        "pageName", TextUtil.decode(pageName),
                        "status", (errorInfo == null ? 0 : 1) + "",
                        "error", TextUtil.decode(errorInfo == null ? "" : errorInfo),
                        "startTime", startTime + "",
                        "endTime", endTime + "",
                        "times", Math.abs(times) + ""
                );
            }
            // Writes the same fields to Logger2 in QA or debug builds, which is the case where the
            // statistics event above was skipped.
            if (LiveCommonHelper.isQaOrDebug2()) {
                Logger2.log( "\u9875\u9762\u542f\u52a8\u65f6\u95f4\u6253\u70b9\uff1a{" +
                        "appId: " + (LiveCommonHelper.isYkApp()?AppMatrixConfig2.getAppId2():"homework") +
                        "; uid: " + LiveCommonHelper.getInstance().getUid3() +
                        "; pageName: " + TextUtil.decode(pageName) +
                        "; status: " + (errorInfo == null ? 0 : 1) +
                        "; error: " + TextUtil.decode(errorInfo == null ? "" : errorInfo) +
                        "; startTime: " + startTime +
                        "; endTime: " + endTime +
                        "; times: " + Math.abs(times) +
                        "}" );
            }
        } catch (Exception e) {
            // Any failure while building or sending the event is logged with its stack trace
            // instead of being thrown to the caller.
            Logger2.log("\u9875\u9762\u542f\u52a8\u6253\u70b9\u5f02\u5e38....e: " + Log.getStackTraceString(e));
        }
    }

    /**
     * 接口请求数据打点
     *
     * @param apiName   接口名称
     * @param exception 请求异常
     * @param startTime 开始时间
     */
    public static void logApiResponse(String apiName, Exception exception, long startTime) {
        if (PatchProxy.proxy(new Object[]{apiName, exception, startTime}, null, changeQuickRedirect, true, 13735,
                new Class[]{String.class, Exception.class, long.class}, void.class).isSupported) {
            return;
        }
        // Unlike logPageLoad, this method has no 15-second cutoff, so a duration of any length is
        // reported.
        if (TextUtils.isEmpty(apiName)) {
            return;
        }
        try {
            // 错误码缺失或小于0的 NetError 记为失败
            boolean serviceError = false;
            if (exception != null) {
                // Only a NetError can mark a failure. For any other exception serviceError stays
                // false, so status is 0, though the error field still carries that exception's
                // stack trace.
                if (exception instanceof NetError) {
                    NetError netError = (NetError) exception;
                    // A missing error code maps to -1 and so counts as a failure; for example,
                    // errNo 0 or 200 leaves status 0, while errNo -1 gives status 1.
                    int errNo = netError.getErrorCode() == null ? -1 : netError.getErrorCode().getErrorNo();
                    if (errNo < 0) {
                        serviceError = true;
                    }
                }
            }
            long endTime = DateUtils.getApproximateServerTimeMillis();
            if (!LiveCommonHelper.isQaOrDebug2()) {
                // times is the absolute gap, so a startTime later than endTime still yields a
                // positive duration.
                StatisticsBase.onNlogStatEvent("LIVE_NET_RESPONSE_INFO_LOG",
                        "appId", LiveCommonHelper.isYkApp()?AppMatrixConfig2.getAppId2():"homework",
                        "uid", LiveCommonHelper.getInstance().getUid3() + "",
                        "apiName", TextUtil.decode(apiName),
                        "status", (exception != null && serviceError ? 1 : 0) + "",
                        "error", TextUtil.decode(exception == null ? "" : Log.getStackTraceString(exception)),
                        "startTime", startTime + "",	//请求开始时间
                        "endTime", endTime + "",		//请求结束时间
                        "times", Math.abs(endTime - startTime) + ""				//请求时长
                );
            }

            if (LiveCommonHelper.isQaOrDebug2()) {
                Logger2.log( "\u63a5\u53e3\u8bf7\u6c42\u65f6\u95f4\u6253\u70b9\uff1a{" +
                        "appId: " + (LiveCommonHelper.isYkApp()?AppMatrixConfig2.getAppId2():"homework") +
                        "; uid: " + LiveCommonHelper.getInstance().getUid3() +
                        "; apiName: " + TextUtil.decode(apiName) +
                        "; status: " + (exception != null && serviceError ? 1 : 0) +       // 0-成功，1-失败
                        "; error: " + TextUtil.decode(exception != null ? Log.getStackTraceString(exception) : "") +
                        "; startTime: " + startTime +
                        "; endTime: " + endTime +
                        "; times: " + Math.abs(endTime - startTime) +
                        "}" );
            }
        } catch (Exception e) {
            Logger2.log("\u63a5\u53e3\u6253\u70b9\u5f02\u5e38....e: " + Log.getStackTraceString(e));
        }
    }

    public static void logApiError(String apiName, Exception e, long startTime) {
        if (PatchProxy.proxy(new Object[]{apiName, e, startTime}, null, changeQuickRedirect, true, 13734,
                new Class[]{String.class, Exception.class, long.class}, void.class).isSupported) {
            return;
        }
        // The stack trace of e is the payload here, so a null exception sends nothing.
        if (TextUtils.isEmpty(apiName) || e == null) {
            return;
        }
        try {
            String errorInfo = Log.getStackTraceString(e);
            // 错误接口请求结束时间
            long endTime = DateUtils.getApproximateServerTimeMillis();
            // This event carries no appId, sends apiName and errorInfo without TextUtil.decode,
            // and has no Logger2 counterpart for QA or debug builds.
            if (!LiveCommonHelper.isQaOrDebug2()) {
                StatisticsBase.onNlogStatEvent("LIVE_NET_ERROR_INFO_LOG",
                        "uid", "" + LiveCommonHelper.getInstance().getUid3(),
                        "apiName", apiName,
                        "errorInfo", errorInfo,
                        "startTime", "" + startTime,
                        "endTime", "" + endTime,
                        "times", Math.abs(endTime - startTime) + "");
            }
        } catch (Exception ex) {
            Logger2.log("\u63a5\u53e3\u6253\u70b9\u5f02\u5e38....e: " + Log.getStackTraceString(ex));
        }
    }
}
