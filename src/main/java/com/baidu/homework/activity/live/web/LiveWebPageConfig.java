/*
 * Extends HybridParamsInfo with loading-view and exit options for live web pages, read from two
 * sources. parseIntent takes the VIEW intent's data query and the intent extras, while
 * parseUrlParams reads the same kind of keys from inputUrl's query. Each field is overwritten only
 * when its key is present, so a value from one source survives when the other lacks the key.
 */
package com.baidu.homework.activity.live.web;

import android.content.Intent;
import android.text.TextUtils;

import urlparams.InitConfig;

import params.HybridParamsInfo;

public class LiveWebPageConfig extends HybridParamsInfo {

    public int loadingType;
    public int hideLoading;
    public String backgroundColor;
    public boolean cleanExitWebPage;
    /** 1 in the address hides the loading view's icon. */
    public boolean hideIcon;

    /**
     * Sets screenOrientation to 1 only when a VIEW intent's data carries landscapeRight equal to
     * 1; any other value leaves it unchanged.
     */
    private void parseLandscapeRight(Intent data) {
        if (Intent.ACTION_VIEW.equals(data.getAction()) && data.getData() != null) {
            if (!TextUtils.isEmpty(data.getData().getQueryParameter("landscapeRight"))) {
                //横屏
                int as = InitConfig.parseIntQuery(data.getData().toString(), "landscapeRight");
                if (as == 1) {
                    screenOrientation = 1;
                }
            }
        }
    }

    private void parseIntentParams(Intent data) {
        if (Intent.ACTION_VIEW.equals(data.getAction()) && data.getData() != null) {
            // The data uri's url parameter becomes inputUrl, which parseUrlParams reads its keys
            // from.
            if (!TextUtils.isEmpty(data.getData().getQueryParameter("url"))) {
                inputUrl = data.getData().getQueryParameter("url");
            }
            if (!TextUtils.isEmpty(data.getData().getQueryParameter("land"))) {
                //横屏
                landscape = InitConfig.parseIntQuery(data.getData().toString(), "land");
            }
            if (!TextUtils.isEmpty(data.getData().getQueryParameter("isshare"))) {
                //是否需要分享
                isShare = InitConfig.parseBoolQuery(data.getData().toString(), "isshare");
            }
            if (!TextUtils.isEmpty(data.getData().getQueryParameter("stayApp"))) {
                stayApp = InitConfig.getBoolQuery(data.getData().toString(), "stayApp", false);
            }
        }
    }

    @Override
    public void parseIntent(Intent intent) {
        // Runs before super.parseIntent, so inputUrl and the flags from the data uri are set
        // before super runs. parseLandscapeRight runs after it, so its orientation of 1 wins over
        // anything super set.
        parseIntentParams(intent);
        super.parseIntent(intent);
        parseLandscapeRight(intent);
        // pageMode is forced to 1 for every intent.
        pageMode = 1;
        if (intent.hasExtra("loadingType")) {
            loadingType = intent.getIntExtra("loadingType", 0);
        }
        if (intent.hasExtra("cleanExitWebPage")) {
            // Only an extra of exactly 1 turns the flag on; for example, 2 gives false.
            cleanExitWebPage = intent.getIntExtra("cleanExitWebPage", 0) == 1 ? true : false;
        }
    }

    @Override
    public void parseUrlParams() {
        super.parseUrlParams();
        if (InitConfig.hasQuery(inputUrl, "loadingType"))
            loadingType = InitConfig.getIntQuery(inputUrl, "loadingType", 0);

        if (InitConfig.hasQuery(inputUrl, "hideLoading"))
            hideLoading = InitConfig.getIntQuery(inputUrl, "hideLoading", 0);

        if (InitConfig.hasQuery(inputUrl, "backgroundColor"))
            backgroundColor = InitConfig.getStringQuery(inputUrl, "backgroundColor", "");

        if (InitConfig.hasQuery(inputUrl, "cleanExitWebPage"))
            cleanExitWebPage = InitConfig.getIntQuery(inputUrl, "cleanExitWebPage", 0) == 1 ? true : false;

        if (InitConfig.hasQuery(inputUrl, "hideIcon"))
            hideIcon = InitConfig.getIntQuery(inputUrl, "hideIcon", 0) == 1;

    }
}
