package com.baidu.homework.activity.live.main.view.index;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.Indexoperatedata;
import com.baidu.homework.livecommon.helper.LiveHelper;

/** The home page's advertisement strip: a tap opens the ad's page; hidden without one. */
public class ADView extends TextView {
    public ADView(Context context) {
        super(context);
    }

    public ADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Indexoperatedata data) {
        final Indexoperatedata.AdvertisementBlock ad = data == null ? null : data.advertisementBlock;
        boolean has = ad != null && !TextUtils.isEmpty(ad.jumpUrl);
        setVisibility(has ? VISIBLE : GONE);
        setText(has ? ad.backGroundImg : "");
        setOnClickListener(has ? v -> LiveHelper.openWebUrl(v.getContext(), ad.jumpUrl) : null);
    }
}
