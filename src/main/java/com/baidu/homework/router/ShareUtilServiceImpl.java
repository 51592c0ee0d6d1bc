package com.baidu.homework.router;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.common.module.ApiFinder;
import com.baidu.homework.router.service.ShareUtilService;
import com.baidu.homework.share.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import app.hybrid.ShareCallback;

/**
 * Opens the app's share sheet (ShareUtils) for a web page or a module: the channels asked for, or
 * QQ, Qzone, WeChat and Moments (and copy link when showCopy), with the page's text, link and
 * picture. The callback hears success or failure and the channel id.
 */
@Route(path = "/app/com/baidu/homework/router/shareutilserviceimpl")
public class ShareUtilServiceImpl implements ShareUtilService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void showShare(Activity activity, String title, String desc, String url, String imageName, String weixinDesc,
                          int imageResId, String eventTag, String pageName, boolean showCopy, final ShareCallback callback,
                          List<Integer> shareTypes) {
        ShareUtils shareUtils = ApiFinder.findApi(ShareUtils.class);
        if (activity == null || shareUtils == null) {
            if (callback != null) {
                callback.shareCallback(false, -1);
            }
            return;
        }
        ShareUtils.ShareBuilder builder = new ShareUtils.ShareBuilder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.shareTitle = title;
        }
        builder.shareContent = TextUtils.isEmpty(weixinDesc) ? desc : weixinDesc;
        builder.url = url;
        if (imageName != null && imageName.startsWith("http")) {
            builder.imageUrl = imageName;
        }
        builder.statSource = eventTag;
        builder.statPage = pageName;
        List<Integer> channels = new ArrayList<>();
        if (shareTypes != null && !shareTypes.isEmpty()) {
            channels.addAll(shareTypes);
        } else {
            channels.add(0);
            channels.add(1);
            channels.add(2);
            channels.add(3);
            if (showCopy) {
                channels.add(5);
            }
        }
        builder.channelIds = channels;
        builder.listener = new ShareUtils.ShareListener() {
            @Override
            public void onStart(ShareUtils.ShareChannel channel) {
            }

            @Override
            public void onSuccess(ShareUtils.ShareChannel channel) {
                if (callback != null) {
                    callback.shareCallback(true, channel.ordinal());
                }
            }

            @Override
            public void onCancel(ShareUtils.ShareChannel channel) {
                if (callback != null) {
                    callback.shareCallback(false, channel.ordinal());
                }
            }

            @Override
            public void onError(ShareUtils.ShareChannel channel, int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.shareCallback(false, channel.ordinal());
                }
            }
        };
        shareUtils.showShareDialog(builder);
    }
}
