package com.dradenor.course_ai.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * AI 课教室的加载与异常层。status 0 隐藏，1 网络异常（可重试），2 存储空间不足。
 */
public interface IRoomLoadingService extends ComponentServiceMarker {
    int STATUS_HIDE = 0;
    int STATUS_NET_ERROR = 1;
    int STATUS_STORAGE_ERROR = 2;

    void showStatus(int type, int status);

    interface OnViewClickListener {
        void onBackClick();

        void onRetryClick(int status);
    }
}
