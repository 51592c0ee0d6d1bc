package com.baidu.homework.activity.live.main.teachercard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The home page's trial lessons for the subject and grade; hidden when there are none. */
public class LiveAuditionView extends TextView {
    public LiveAuditionView(Context context) {
        super(context);
    }

    public LiveAuditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String trialCourse, int subjectId, int gradeId) {
        setText(trialCourse);
        setTag(subjectId + "_" + gradeId);
        setVisibility(trialCourse == null || trialCourse.isEmpty() ? GONE : VISIBLE);
    }
}
