package com.baidu.homework.router.hybridimpl;

import android.app.Activity;

import com.baidu.homework.router.service.ShareUtilService;
import com.syronix.action.core.CoreShareWebAction;

import java.util.ArrayList;

import app.hybrid.ShareCallback;
import app.hybrid.ShareImpl2;
import locator.ServiceLocator;

/** A web page's share: the app's share sheet with the page's title, text, link and picture. */
public class ShareImpl implements ShareImpl2 {
    @Override
    public void commonShare(Activity activity, CoreShareWebAction.CommonShareBean shareBean, ShareCallback shareCallback) {
        ShareUtilService service = ServiceLocator.getInstance().getService(ShareUtilService.class);
        if (activity == null || service == null) {
            shareCallback.shareCallback(false, -1);
            return;
        }
        service.showShare(activity, shareBean.title, shareBean.text, shareBean.url, shareBean.img, shareBean.text, 0,
                "Native_Share_WebActivity_Common_Share", activity.getClass().getSimpleName(), true, shareCallback,
                new ArrayList<>());
    }
}
