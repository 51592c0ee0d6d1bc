package com.dradenor.yike.mvp.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * The teacher's area of the room: it holds the teacher's place.
 */
public class TeacherAvatarComponent extends FrameLayout {

    private final TeacherVideoAvatarView teacherView;

    public TeacherAvatarComponent(Context context) {
        this(context, null);
    }

    public TeacherAvatarComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        teacherView = new TeacherVideoAvatarView(context);
        addView(teacherView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
