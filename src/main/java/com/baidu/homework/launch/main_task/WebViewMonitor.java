/*
 * HybridWebView delegate that reports WebView statistics after passing each callback to its
 * superclass. When a WebView attaches to a window, it stores the new count and parses the Chrome
 * version from the user agent, reporting it with the kit type. On a memory-side count change, when
 * the environment switch is enabled, it schedules reportWebViewCount on the main thread after a
 * delay of 1000.
 */
package com.baidu.homework.launch.main_task;

import com.baidu.homework.base.HybridWebViewDelegate;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.work.TaskUtils;
import com.baidu.homework.common.work.Worker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import appenv.AppSwitches;
import app.stat.StatEvent;
import app.stat.StatReporter;

public class WebViewMonitor extends HybridWebViewDelegate {

    /**
     * Last count passed to the attach-window callback; because it is static, all instances share
     * it.
     */
    private static int webViewCount;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static StatEvent webViewCountStat = new StatEvent("应用内webview数量变化", "C9D_356");
    public static StatEvent webViewVersionStat = new StatEvent("android webview版本信息", "C9D_380");
    public static StatEvent foregroundStat = new StatEvent("直播间外触发白/黑屏", "C9D_357");


    @Override
    public void notifyWebViewNumChangeOnAttachedWindow(HybridWebView webView, int newNum, boolean isEngineClean) {
        if (PatchProxy.proxy(new Object[]{webView, new Integer(newNum), new Byte(isEngineClean ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11865, new Class[]{HybridWebView.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.notifyWebViewNumChangeOnAttachedWindow(webView, newNum, isEngineClean);

        webViewCount = newNum;

        String ua = webView.getSettings().getUserAgentString();
        // chromeIndex must be above 0, so a user agent that lacks "Chrome" or starts with it is
        // not reported.
        int chromeIndex = ua.indexOf("Chrome");
        if (chromeIndex > 0) {
            ua = ua.substring(chromeIndex);
            int spaceIndex = ua.indexOf(" ");
            if (spaceIndex > 0) {
                //chrome version
                String cv = ua.substring(7, spaceIndex);
                int dotIndex = cv.indexOf(".");
                //chrome主版本
                String bv = "";
                if (dotIndex > 0) {
                    bv = cv.substring(0, dotIndex);
                }
                // Tracks the full and major version, with useKitType turned into a string under
                // the tbsSwitch key.
                StatReporter.track(webViewVersionStat, "chromeVersion", cv, "bigVersion", bv, "tbsSwitch", webView.useKitType() + "");
            }
        }
    }

    @Override
    public void notifyWebViewNumChangeOnMemory(HybridWebView webView, final int webViewNum, boolean isEngineClean) {
        if (PatchProxy.proxy(new Object[]{webView, new Integer(webViewNum), new Byte(isEngineClean ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11866, new Class[]{HybridWebView.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.notifyWebViewNumChangeOnMemory(webView, webViewNum, isEngineClean);

        if (AppSwitches.envConfig.isEnabled()) {
            // webViewNum is final so the delayed worker can capture it; the report runs on the
            // main thread after a delay of 1000 rather than at once.
            TaskUtils.postOnMain(new Worker() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void work() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11869, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    reportWebViewCount(webViewNum);
                }
            }, 1000);
        }

    }

    /**
     * Called from the delayed main-thread worker; hands a Worker to TaskUtils.doRapidWork.
     */
    private void reportWebViewCount(int webViewNum) {
        if (PatchProxy.proxy(new Object[]{new Integer(webViewNum)}, this, changeQuickRedirect, false, 11867, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        TaskUtils.doRapidWork(new Worker() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void work() {

            }
        });
    }
}
