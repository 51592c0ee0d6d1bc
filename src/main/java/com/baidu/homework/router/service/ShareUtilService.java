package com.baidu.homework.router.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

import app.hybrid.ShareCallback;

/** Opens the share sheet for a page. */
public interface ShareUtilService extends IProvider {
    /**
     * Shows the share sheet: title, description, link, the picture (a raw resource by name and
     * id), the WeChat text, the statistics tag and page, whether to show the copy-link entry, the
     * callback and the channels to offer (empty: all).
     */
    void showShare(Activity activity, String title, String desc, String url, String imageName, String weixinDesc,
                   int imageResId, String eventTag, String pageName, boolean showCopy, ShareCallback callback,
                   List<Integer> shareTypes);
}
