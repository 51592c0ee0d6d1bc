/*
 * Builds the query url for stats reports from the SDK config and device facts, and uploads queued
 * events through UploadTask. A single instance is made lazily by the holder class. scheduleUpload
 * hands uploadPending to TaskRunner, and uploadPending gives the inherited pendingEvents list to
 * an UploadTask. The task's result map goes back to the inherited handleUploadResult, whose
 * boolean becomes the callback's answer. Every method first asks PatchProxy for a replacement
 * result and returns it, skipping its own body, when one is supported.
 */
package app.analytics2;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import plugin.ChatDanmuPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import reporting.BaseReporter;

import sdkcore.SdkManager;

import sdkutil.CueRegion;
import sdkutil.EventReporter;
import sdkutil.InitConfig;
import sdkutil.Lock2;
import sdkutil.TaskRunner;

import storage.JsonRecord;
import upload.PendingEvent;
import upload.UploadTask;

public class StatsParams extends BaseReporter {
    /**
     * Read by every PatchProxy.proxy call in the class, each of which passes its own number
     * alongside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static StatsParams getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16960, new Class[0], StatsParams.class);
        if (proxyResult.isSupported) {
            return (StatsParams) proxyResult.result;
        }
        // The holder class is initialized on first use, so the instance is created once, on the
        // first call, under the JVM's class-init locking.
        return InstanceHolder.instance;
    }

    // Builds the report url; the trailing "t=%s" is filled in later.
    @Override
    public String buildReportUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16963, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        ChatDanmuPlugin config = SdkManager.getInstance().getConfig();
        List<String> params = new ArrayList<>();
        // Without a config there is no base url or context to read, so an empty string is
        // returned.
        if (config == null) {
            return "";
        }
        // Pairs go in as key then value, so the list keeps an even size; the loop below reads it
        // two at a time and relies on that pairing.
        params.add("ssi");
        params.add(InitConfig.getSsi(config.getContext()));
        params.add("psi");
        params.add(InitConfig.getPsi(config.getContext()));
        params.add("ssc");
        params.add(InitConfig.getSsc(config.getContext()));
        params.add("auth");
        params.add(config.getAuth());
        params.add("dev");
        params.add(Build.MODEL);
        params.add("pkg");
        params.add(config.getContext().getPackageName());
        params.add("plt");
        params.add("Android");
        params.add("mf");
        params.add(Build.MANUFACTURER);
        params.add("did");
        params.add(EventReporter.getDeviceId(config.getContext()));
        params.add("os");
        params.add(Build.VERSION.RELEASE);
        params.add("av");
        params.add(Lock2.getAppVersion(config.getContext()));
        params.add("net");
        params.add(CueRegion.getNetworkType(config.getContext()));
        params.add("sdk");
        params.add("0.1.6-rc-4");
        params.add("oid");
        params.add(CueRegion.getOid(config.getContext()));
        String channel = SdkManager.getInstance().getConfig().getChannel();
        // Channel and cuid are optional: each pair is added only when its value is non-empty, so
        // neither key ever appears with an empty value.
        if (!TextUtils.isEmpty(channel)) {
            params.add("ch");
            params.add(channel);
        }
        if (!TextUtils.isEmpty(config.getCuid())) {
            params.add("cuid");
            params.add(config.getCuid());
        }
        StringBuilder baseUrl = new StringBuilder();
        baseUrl.append(config.getBaseUrl());
        if (params.size() != 0) {
            baseUrl.append('?');
        }
        int count = params.size();
        // Example: pairs ssi=a and psi=b give <base>?ssi=a&psi=b, because only pairs after the
        // first get a leading '&'.
        for (int i = 0; i < count; i += 2) {
            String param = params.get(i);
            String value = params.get(i + 1);
            if (i > 0) {
                baseUrl.append('&');
            }
            baseUrl.append(param);
            // A null value leaves the key alone in the query, with no '=' and no value.
            if (value != null) {
                baseUrl.append('=');
                // Encoded for the query, so spaces, '&', '=' and '%' in a value keep the url whole.
                baseUrl.append(Uri.encode(value));
            }
        }
        // Appended after all pairs so the result ends in &t=%s, ready for String.format with one
        // argument.
        baseUrl.append('&');
        baseUrl.append("t");
        baseUrl.append('=');
        baseUrl.append("%s");
        return baseUrl.toString();
    }

    public void uploadPending() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16962, new Class[0], Void.TYPE).isSupported) {
            // pendingEvents is inherited from BaseReporter; when it is null no task is made and
            // nothing is uploaded.
            List<PendingEvent> queue = this.pendingEvents;
            if (queue != null) {
                new UploadTask(queue).start(new UploadTask.Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public boolean onResult(Map<String, List<JsonRecord>> map) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 16965, new Class[]{Map.class}, Boolean.TYPE);
                        if (proxyResult.isSupported) {
                            return ((Boolean) proxyResult.result).booleanValue();
                        }
                        // The boolean from handleUploadResult is passed straight back to
                        // UploadTask as this callback's answer.
                        return StatsParams.this.handleUploadResult(map);
                    }

                    @Override
                    public void onEnd() {
                    }
                });
            }
        }
    }

    public void scheduleUpload() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16961, new Class[0], Void.TYPE).isSupported) {
            // uploadPending runs inside a Runnable handed to TaskRunner.execute, not directly on
            // the caller's stack.
            TaskRunner.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16964, new Class[0], Void.TYPE).isSupported) {
                        StatsParams.this.uploadPending();
                    }
                }
            });
        }
    }

    /**
     * Private, so InstanceHolder holds the only instance.
     */
    private StatsParams() {
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static StatsParams instance = new StatsParams();
    }
}
