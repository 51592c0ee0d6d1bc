package com.syronix.airclass.services.in.common;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 *   内存检测方法
 */
public interface IMemoryCheckService extends AbsServiceProvider {

    /**
     * 检测内存回收问题
     * @param object
     * @param path
     */
    void checkMemory(Object object, String path);

}
