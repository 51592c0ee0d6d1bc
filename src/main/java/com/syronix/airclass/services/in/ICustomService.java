package com.syronix.airclass.services.in;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * 客服服务类
 */
public interface ICustomService extends AbsServiceProvider {

    /**
     * 打开客服系统
     */
    void openServiceChat();

    /**
     * 注销退出客服系统
     */
    public void logout();
}
