/*
 * Defines the service the SDK obtains through the router for host-app facilities: the config model
 * and parsed config, event logging, server time, sending requests with a result callback, and the
 * login state, uid and cuid of the user.
 */
package com.baidu.homework.imsdk;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;

import java.io.Serializable;
import java.util.Map;

public interface LcsRouterService extends IProvider {
    //获取配置信息
    public LcsConfigModel getConfigModel();
    //获取配置对象LcsConfig
    public LcsConfig getConfig();
    //日志统计
    public void logEvent(String curError, String... params);
    //获取服务器时间
    public long getServerTime();
    //向端云请求接口数据
    public void sendRequest(final ResultCallback callback, String url, Map<String, Object> params, Class<? extends Serializable> clazzSync);
    //是否登录
    public boolean isLogin();
    //获取用户uid
    public long getUid();
    //获取用户Cuid
    public String getCuid();
}
