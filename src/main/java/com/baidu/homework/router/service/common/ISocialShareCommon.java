package com.baidu.homework.router.service.common;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONObject;

/** Opens other apps' share targets; the WeChat mini program is named by params (userName, path, ...). */
public interface ISocialShareCommon extends IProvider {
    /** callback may be null: the outcome of the other app's flow is then not reported. */
    void openWxMiniProgram(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback);
}
