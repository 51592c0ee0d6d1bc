/*
 * Loads a hybrid page into a CacheHybridWebView from HybridParamsInfo. A url is loaded by POST or
 * GET; otherwise, inline htmlData is loaded against UrlSigner's base url. The url field of
 * paramsInfo is rewritten in place along the way, so the caller sees the final url afterwards.
 */
package com.baidu.homework.activity.live.web;

import android.net.Uri;
import android.text.TextUtils;

import com.syronix.widget.CacheHybridWebView;

import java.util.HashMap;
import java.util.Map;

import app.config2.LiveCommonHelper;

import beltaria.HostSwitch;

import params.HybridParamsInfo;

import app.context2.UrlUtils;

import app.hybrid.UrlSigner;

import app.router.UrlLoader;

public class LiveWebLoader extends UrlLoader {

    @Override
    public void load(HybridParamsInfo paramsInfo, CacheHybridWebView mWebView) {
        try {
            if (!TextUtils.isEmpty(paramsInfo.url)) {
                Uri data = Uri.parse(paramsInfo.url);
                // A url without a host, such as a bare path, is first passed through
                // LiveCommonHelper.getWebViewUrl2.
                if (data.getHost() == null) {
                    paramsInfo.url = LiveCommonHelper.getWebViewUrl2(paramsInfo.url);
                }

                // 1 means the page is loaded with a POST request
                if (paramsInfo.requestMethod == 1) {
                    paramsInfo.url = UrlUtils.appendDeviceParams(paramsInfo.url);
                    mWebView.postUrl(paramsInfo.url, paramsInfo.postData.getBytes());
                } else {
                    // addParam2 is applied only when the url's host is non-empty and equals the
                    // host parsed from LiveCommonHelper.getHost3(). The empty checks keep equals
                    // from running on a null host.
                    if (!TextUtils.isEmpty(Uri.parse(paramsInfo.url).getHost()) && !TextUtils.isEmpty(Uri.parse(LiveCommonHelper.getHost3()).getHost()) && Uri.parse(paramsInfo.url).getHost().equals(Uri.parse(LiveCommonHelper.getHost3()).getHost())) {
                        paramsInfo.url = LiveCommonHelper.addParam2(paramsInfo.url);
                    }
                    Map<String, String> extraHeaders = new HashMap<String, String>(1);
                    paramsInfo.url = UrlUtils.appendDeviceParams(paramsInfo.url);
                    String referPage = HostSwitch.INSTANCE.switchUrl("www.classroom.example");
                    extraHeaders.put("Referer", "https://" + referPage + "/" + UrlSigner.getPath());
                    mWebView.loadUrl(paramsInfo.url, extraHeaders);
                }

            } else if (!TextUtils.isEmpty(paramsInfo.htmlData)) {
                mWebView.loadDataWithBaseURL(UrlSigner.getBaseUrl(), paramsInfo.htmlData, "text/html", "utf-8", "");
            }
        } catch (Exception e) {
            // Any exception in either branch, including one from postData on the POST path, is
            // printed and swallowed, so the caller gets no signal.
            e.printStackTrace();
        }
    }


}
