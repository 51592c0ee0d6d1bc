/*
 * Declares the callbacks ControllerProvider calls on each registered listener when a service is
 * installed, uninstalled or released.
 */
package controller;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;

/**
 * 组件服务安装与卸载的监听
 */
public interface ServiceListener {

    void onComponentServiceInstalled(AbsComponentService service);

    void onComponentServiceUnInstalled(AbsComponentService service);

}
