package com.baidu.homework.livecommon.debug;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Device and user ids for debug screens (matrix info, debug checks). */
public interface LiveDebugService extends IProvider {
    String getDid();

    String getAdid();

    String getUid();

    String getOaid();
}
