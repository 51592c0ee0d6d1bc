package com.dradenor.yike.mvp.hx.lianmai.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 连麦学生画面所在的层，叠在老师头像旁。
 */
public class VideoInteractComponent extends FrameLayout {
    public VideoInteractComponent(Context context) {
        super(context);
    }
}
