/*
 * Implements both ServiceListener callbacks with empty bodies, so a subclass can override only the
 * install or uninstall event it needs before being passed to addListener.
 */
package controller;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 用于快速构建无关注生命周期的{@link ServiceListener}的实现类
 */
public class NoOpServiceListener implements ServiceListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onComponentServiceInstalled(AbsComponentService service) {

    }

    @Override
    public void onComponentServiceUnInstalled(AbsComponentService service) {

    }

}
