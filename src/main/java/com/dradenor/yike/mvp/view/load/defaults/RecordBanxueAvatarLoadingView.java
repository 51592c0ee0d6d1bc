package com.dradenor.yike.mvp.view.load.defaults;

import android.app.Activity;

import com.baidu.homework.R;

/**
 * A companion class waits for its start.
 */
public class RecordBanxueAvatarLoadingView extends MvpDefaultView {

    public RecordBanxueAvatarLoadingView(Activity activity) {
        super(activity, R.string.dradenor_cover_banxue_waiting);
    }
}
