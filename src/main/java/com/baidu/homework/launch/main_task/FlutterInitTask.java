/*
 * Launch task that initialises the Flutter service obtained from ServiceProvider with the
 * application, at priority 0 and under the task name "FlutterTask".
 */
package com.baidu.homework.launch.main_task;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.router.service.IFlutterService;
import com.homework.launchmanager.task.BaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.spi.provider.ServiceProvider;

public class FlutterInitTask extends BaseTask {
    /**
     * Hook read at the start of run; when PatchProxy reports the call as supported, the body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public FlutterInitTask() {
        super("FlutterTask");
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void run() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11846, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            // Any Throwable from the lookup or from init is printed and dropped, so launch
            // continues.
            ServiceProvider.get(IFlutterService.class).init(BaseApplication.getApplication());
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
