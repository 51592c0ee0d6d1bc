/*
 * Reports live-stream CDN events to the server. reportStudentCdnLog runs only for a logged-in
 * user: it maps the network class to a label and starts a HostResolveTask. That task looks up the
 * IP of the stream URL's host off the calling thread using extractHost and resolveHostAddress. On
 * completion it passes the address to submitCdnLog, which posts the record along with the app
 * version and device model. appVersion is a static cache that is filled lazily on the first
 * submit, and because the task holds its Context weakly, a report whose Context is gone by then is
 * silently dropped.
 */
package app.evlerio;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.Studentcdnsubmit;
import com.baidu.homework.common.utils.NetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;

import app.config2.LiveCommonHelper;
import logging.Logger2;

public class CdnLogHelper {
    /**
     * Passed to every PatchProxy.proxy call in the outer class; the numeric id passed alongside
     * tells the methods apart.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by loadAppVersion; empty until the first submit or explicit load, and "?" when the
     * package lookup fails.
     */
    public static String appVersion;
    /**
     * Computed once at class load as manufacturer and model joined by an underscore, so every
     * record carries the same string.
     */
    private static String deviceModel = Build.MANUFACTURER + "_" + Build.MODEL;

    //上报直播流CDN日志，版本号为空时先读取版本号
    static void submitCdnLog(Context context, int type, int retry, String netType, long st, long et, String ip, String url, String extra) {
        // When PatchProxy reports the call as supported, the body is skipped; the same guard opens
        // most methods in this document.
        if (PatchProxy.proxy(new Object[]{context, new Integer(type), new Integer(retry), netType, new Long(st), new Long(et), ip, url, extra}, null, changeQuickRedirect, true, 18213, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, String.class, Long.TYPE, Long.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only an empty value triggers a load, so a "?" left by a failed lookup is not retried on
        // later submits.
        if (TextUtils.isEmpty(appVersion)) {
            loadAppVersion(context);
        }
        Logger2.debug("buffer Analysis LiveStreamHelper " + extra);
        // The send time goes out in whole seconds while st and et pass through unchanged; no
        // callbacks are given, so the post's outcome is not observed.
        Net.post(context, Studentcdnsubmit.Input.buildWebSocketInput(type, st, et, appVersion, deviceModel, retry, url, ip, netType, System.currentTimeMillis() / 1000, extra), null, null);
    }

    /**
     * Blocking DNS lookup, which is why it is reached from the task's background thread; an
     * unknown host yields an empty string instead of an exception.
     */
    public static String resolveHostAddress(String host) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{host}, null, changeQuickRedirect, true, 18216, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            try {
                return InetAddress.getByName(host).getHostAddress();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public static void reportStudentCdnLog(Context context, int status, int retry,
                                           long st, long et, String url, String extra) {
        // Nothing is reported unless the user is logged in.
        if (!PatchProxy.proxy(new Object[]{context, new Integer(status), new Integer(retry), new Long(st), new Long(et), url, extra}, null, changeQuickRedirect, true, 18214, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE).isSupported && LiveCommonHelper.getInstance().isLogin2()) {
            Logger2.info("notifyStudentCDNLog type: " + status);
            String netType = "";
            // Classes 1 to 4 map to wifi, 2g, 3g and 4g; any other value leaves netType empty in
            // the report.
            int netClass = NetUtils.getMobileNetworkClass();
            switch (netClass) {
                case 1:
                    netType = "wifi";
                    break;
                case 2:
                    netType = "2g";
                    break;
                case 3:
                    netType = "3g";
                    break;
                case 4:
                    netType = "4g";
                    break;
            }
            // status and retry become the task's type and subType, which submitCdnLog later
            // receives as type and retry.
            HostResolveTask task = new HostResolveTask(url, context, status, retry, netType, st, et);
            if (extra != null) {
                task.setExtra(extra);
            }
            // An AsyncTask instance can run only once, so each report builds a new task.
            task.execute(new Void[0]);
        }
    }

    /**
     * Reads the versionName of this app's own package; on lookup failure it stores "?" so later
     * submits still carry a non-empty version.
     */
    public static void loadAppVersion(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 18212, new Class[]{Context.class}, Void.TYPE).isSupported) {
            try {
                String pkgName = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                appVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                appVersion = "?";
                Logger2.error(e.getMessage(), e);
            }
        }
    }

    public static String extractHost(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 18215, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            if (!url.startsWith("rtmp://") && !url.startsWith("http://")) {
                return "";
            }
            // "rtmp://" 与 "http://" 前缀长度相同
            String target = url.substring("rtmp://".length());
            int index = target.indexOf("/");
            if (index == -1) {
                return "";
            }
            return target.substring(0, index);
        }
    }

    /**
     * Carries one report's fields across threads: doInBackground resolves the host, then
     * onPostExecute hands the address and the stored fields to submitCdnLog.
     */
    public static class HostResolveTask extends AsyncTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String extra;
        private long startTime;
        private long endTime;
        private int type;
        private int subType;
        private String netType;
        String url;
        /**
         * Held weakly so a pending lookup does not keep the Context alive; once cleared, the
         * finished lookup sends nothing.
         */
        private WeakReference<Context> contextRef;

        HostResolveTask(String url, Context context, int type, int subType, String netType, long startTime, long endTime) {
            this.url = url;
            contextRef = new WeakReference<>(context);
            this.type = type;
            this.subType = subType;
            this.netType = netType;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public String resolveHost(Void... params) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 18217, new Class[]{Void[].class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            } else {
                // An empty host from extractHost is still passed to the lookup.
                return CdnLogHelper.resolveHostAddress(extractHost(url));
            }
        }

        public void handleResult(String result) {
            if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18218, new Class[]{String.class}, Void.TYPE).isSupported) {
                super.onPostExecute(result);
                if (contextRef.get() != null) {
                    CdnLogHelper.submitCdnLog(contextRef.get(), type, subType, netType, startTime, endTime, result, url, extra);
                }
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 18220, new Class[]{Object[].class}, Object.class);
            if (result.isSupported) {
                return result.result;
            } else {
                // execute is given an empty Void array, so casting the raw params back to Void[]
                // holds.
                return resolveHost((Void[]) params);
            }
        }

        void setExtra(String extra) {
            this.extra = extra;
        }

        @Override
        public void onPostExecute(Object result) {
            if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18219, new Class[]{Object.class}, Void.TYPE).isSupported) {
                // Runs after doInBackground with its return value, which is the resolved address
                // string or "".
                handleResult((String) result);
            }
        }
    }
}
