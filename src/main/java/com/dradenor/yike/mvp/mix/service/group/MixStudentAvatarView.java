package com.dradenor.yike.mvp.mix.service.group;

import android.content.Context;
import android.util.AttributeSet;

import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

/**
 * A classmate's place in a mix room; it shows the same states as a small-class place.
 */
public class MixStudentAvatarView extends HxLiveUserAvatarView {

    public MixStudentAvatarView(Context context) {
        super(context);
    }

    public MixStudentAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
