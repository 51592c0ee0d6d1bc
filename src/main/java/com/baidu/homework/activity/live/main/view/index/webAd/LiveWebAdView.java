package com.baidu.homework.activity.live.main.view.index.webAd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.Indexoperatedata;
import com.baidu.homework.livecommon.helper.LiveHelper;

/** The home page's web advertisement: a tap opens it; hidden without one. */
public class LiveWebAdView extends TextView {
    public LiveWebAdView(Context context) {
        super(context);
    }

    public LiveWebAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebAdInfo(Indexoperatedata data) {
        final String url = data == null || data.advertisementBlock == null ? "" : data.advertisementBlock.jumpUrl;
        setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        setOnClickListener(TextUtils.isEmpty(url) ? null : v -> LiveHelper.openWebUrl(v.getContext(), url));
    }
}
