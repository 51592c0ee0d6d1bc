package ping;

import android.content.Context;

import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.HostRules;
import com.baidu.homework.common.net.model.v1.Reqctrl;

import java.io.File;
import java.util.List;

import app.config2.LiveCommonHelper;
import beltaria.BeltaRiaManager;

/**
 * Static front of the host-rules switch (BeltaRiaManager): loads the rules before class and for
 * a lesson, rewrites URLs by them and lists the allowed domains. It also keeps the net-statistics
 * settings that the start hands it, and the stream SDK's version, log folder and user agent.
 */
public final class ConfigHelper {
    /** Told when a rules request ends. */
    public interface RequestCallback {
        void onSuccess();

        void onError(NetError error);
    }

    private static volatile Context appContext;
    private static volatile String appId = "";
    private static volatile String appKey = "";

    private ConfigHelper() {
    }

    /** Keeps the net-statistics settings: the app's id and key. */
    public static void init(Context context, String id, String key) {
        appContext = context == null ? null : context.getApplicationContext();
        appId = id;
        appKey = key;
    }

    /** The host prefix that net statistics report under. */
    public static void setHost(String prefix) {
    }

    private static Context context(Context context) {
        return context != null ? context.getApplicationContext() : LiveCommonHelper.getApplication();
    }

    /** Loads the pre-class rules; scene names the page that asks. */
    public static void request(Context context, String scene, RequestCallback callback) {
        BeltaRiaManager.INSTANCE.request(context(context),
                HostRules.Input.buildInput(LiveCommonHelper.getInstance().getUid3(), 0L), callback);
    }

    public static void fetchConfig(Context context, String scene, RequestCallback callback) {
        request(context, scene, callback);
    }

    public static void refreshConfig(Context context, String scene) {
        request(context, scene, null);
    }

    public static void open(Context context, String scene) {
        request(context, scene, null);
    }

    public static void notifyVisible(Context context, String scene) {
        request(context, scene, null);
    }

    /** Loads the rules of one lesson. */
    public static void requestLessonConfig(Context context, String courseId, long lessonId, RequestCallback callback) {
        BeltaRiaManager.INSTANCE.requestForLesson(context(context), callback, lessonId);
    }

    /** The lesson given by its id as text (0 when it is no number). */
    public static void requestLessonConfig(Context context, String courseId, String lessonId, RequestCallback callback) {
        requestConfig(context, courseId, lessonId, callback);
    }

    /** The cloud check (Reqctrl) that opens the way into a lesson's replay. */
    public static void checkReqCtrl(Context context, String courseId, String lessonId, RequestCallback callback) {
        Net.post(context(context), Reqctrl.LiveInput.buildInput(courseId, lessonId), new Net.SuccessListener<Reqctrl>() {
            @Override
            public void onResponse(Reqctrl response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    public static void requestConfig(Context context, String courseId, String lessonId, RequestCallback callback) {
        long id;
        try {
            id = Long.parseLong(lessonId);
        } catch (NumberFormatException e) {
            id = 0L;
        }
        requestLessonConfig(context, courseId, id, callback);
    }

    /** The URL with its host replaced by the rules. */
    public static String switchUrl(String url) {
        return BeltaRiaManager.INSTANCE.resolveUrl(url);
    }

    public static String buildUrl(String url) {
        return switchUrl(url);
    }

    /** The URL rewritten by the rules' path rules. */
    public static String rewriteUrl(String url) {
        return BeltaRiaManager.INSTANCE.rewriteUrl(url);
    }

    public static List<String> getHosts() {
        return BeltaRiaManager.INSTANCE.getAllowedDomains();
    }

    public static List<String> getWhitelist() {
        return getHosts();
    }

    /** Leaving a lesson or the app: the next request starts again from the primary host. */
    public static void clear() {
        HostRules.Input.resetToPrimaryHost();
    }

    public static void reset() {
        clear();
    }

    public static void resetState() {
        clear();
    }

    public static void onExit() {
        clear();
    }

    public static void onPageFinish() {
        clear();
    }

    public static String getSdkVersion() {
        return LiveCommonHelper.getAppVersionName();
    }

    /** Folder of the stream SDK's logs, under the app's files. */
    public static String getLogPath() {
        Context context = context(appContext);
        return context == null ? "" : new File(context.getFilesDir(), "stream_log").getAbsolutePath();
    }

    /** The user agent that players send. */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public static String getConfigValue() {
        return getUserAgent();
    }

    /**
     * Hosts of the stream scheduler, signal server and time server. Only a remote configuration
     * names them, and none is loaded, so they are empty and the callers fall back.
     */
    public static String getScheduleHost() {
        return "";
    }

    public static String getSignalHost() {
        return "";
    }

    public static String fetchNtpUrl() {
        return "";
    }

    /** The AI class backend's connection host: the app's server host (ServerHostConfig's setting) without its scheme. */
    public static String aiConnectBaseUrl() {
        String host = ServerHostConfig.getHost();
        int scheme = host.indexOf("://");
        return scheme < 0 ? host : host.substring(scheme + 3);
    }
}
