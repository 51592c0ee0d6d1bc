package com.syronix.airclass.services.in.mvp;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 *   根据线程名返回相应可调用的对象
 */
public interface IProcessActionFindService extends AbsServiceProvider {

    /**
     * 根据线程名获取其关联的presenter实例,或者其他对象
     * @return
     */
    public Object findProcess(String processId);

}
