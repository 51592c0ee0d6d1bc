package com.dradenor.yike.mvp.view;

import android.view.View;

/**
 * 头像上按钮（如私聊）的点击。
 */
public interface OnClickListener {
    void onClick(View view);
}
