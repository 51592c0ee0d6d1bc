package com.dradenor.yike.mvp.view.load.defaults;

import android.app.Activity;

import com.baidu.homework.R;

/**
 * The teacher's recorded video failed; a tap retries.
 */
public class RecordAvatarErrorView extends MvpDefaultView {

    public RecordAvatarErrorView(Activity activity) {
        super(activity, R.string.dradenor_cover_error);
    }
}
