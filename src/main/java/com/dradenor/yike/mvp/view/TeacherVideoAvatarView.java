package com.dradenor.yike.mvp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.homework.R;

/**
 * The teacher's place: the teacher's stream, or a waiting text while there is none.
 */
public class TeacherVideoAvatarView extends BaseVideoAvatarView {

    /** What the teacher's place shows. */
    public enum TeacherType {
        /** The teacher's video. */
        MAIN_VIEW,
        /** No video yet. */
        DEFAULT_VIEW
    }

    private final TextView stateView;

    public TeacherVideoAvatarView(Context context) {
        this(context, null);
    }

    public TeacherVideoAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#1F2229"));
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextColor(Color.WHITE);
        stateView.setTextSize(11);
        stateView.setText(R.string.dradenor_avatar_teacher_waiting);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        changeStatus(TeacherType.DEFAULT_VIEW);
    }

    @Override
    protected void onStatusChanged(Object type) {
        if (stateView != null) {
            stateView.setVisibility(type == TeacherType.MAIN_VIEW ? GONE : VISIBLE);
        }
    }
}
