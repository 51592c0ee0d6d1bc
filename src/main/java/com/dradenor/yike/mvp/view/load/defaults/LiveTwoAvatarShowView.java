package com.dradenor.yike.mvp.view.load.defaults;

import android.app.Activity;

import com.baidu.homework.R;

/**
 * The teacher's picture during a fake live.
 */
public class LiveTwoAvatarShowView extends MvpDefaultView {

    public LiveTwoAvatarShowView(Activity activity) {
        super(activity, R.string.dradenor_cover_live_two);
    }
}
