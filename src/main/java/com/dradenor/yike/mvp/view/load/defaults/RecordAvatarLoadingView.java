package com.dradenor.yike.mvp.view.load.defaults;

import android.app.Activity;

import com.baidu.homework.R;

/**
 * The teacher's recorded video loads.
 */
public class RecordAvatarLoadingView extends MvpDefaultView {

    public RecordAvatarLoadingView(Activity activity) {
        super(activity, R.string.dradenor_cover_loading);
    }
}
