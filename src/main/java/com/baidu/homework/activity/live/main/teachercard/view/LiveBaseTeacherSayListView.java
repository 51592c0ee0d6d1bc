package com.baidu.homework.activity.live.main.teachercard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.Indexoperatedata;
import com.baidu.homework.livecommon.helper.LiveHelper;

/** The home page's "teachers say" block: a tap opens the teachers' page. */
public class LiveBaseTeacherSayListView extends TextView {
    public LiveBaseTeacherSayListView(Context context) {
        super(context);
    }

    public LiveBaseTeacherSayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Indexoperatedata.TeacherShowBlock block, final String detailUrl) {
        setText("老师说");
        setVisibility(block == null || TextUtils.isEmpty(detailUrl) ? GONE : VISIBLE);
        setOnClickListener(v -> LiveHelper.openWebUrl(v.getContext(), detailUrl));
    }
}
