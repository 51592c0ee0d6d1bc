package com.baidu.homework.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The repair tools' "share log" entry: whether to show it, and sending the app's logs out. */
public interface ShareLogService extends IProvider {
    boolean isShowShareLogBtn();

    void shareLogToOthers();
}
