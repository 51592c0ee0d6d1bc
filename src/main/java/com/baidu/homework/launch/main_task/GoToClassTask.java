/*
 * Launch task that, when the user is logged in, requests the class outline data and gives a
 * non-null result to MainGTC2DataCenter. run logs the start and calls requestGoToClass. That
 * method checks the login state and then calls fetchOutlineData, which builds the request input
 * and passes a callback to MainGTC2Repository. The callback stores data only on a non-null
 * success. On failure or a null result it only logs, so in those cases the data center keeps
 * whatever it held before.
 */
package com.baidu.homework.launch.main_task;

import com.baidu.homework.common.net.model.v1.GTC2Outline;
import com.homework.launchmanager.task.BaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.arc.gate.Arc;
import com.dradenor.yike.home.gtc2.MainGTC2DataCenter;
import com.dradenor.yike.home.gtc2.model.MainGTC2Repository;
import com.dradenor.yike.home.gtc2.model.MainGTCCallback;
import com.dradenor.yike.home.gtc2.util.GTCLog;
import app.config2.LiveCommonHelper;

public class GoToClassTask extends BaseTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getPriority() {

        // When a redirect handles the call, its Integer result is returned; otherwise the priority
        // from BaseTask applies.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11847, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        return super.getPriority();
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11848, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Arc.writeLogWithType("hall", 2, "GTCTask", "开始请求上课页2期requestGoToClassApi()", "", "", "");

        requestGoToClass();
    }

    public GoToClassTask() {
        super("GTCTask");
    }

    private void requestGoToClass() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11849, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Arc.writeLogWithType("hall", 2, "GTCTask", "requestGoToClassAp2()", "", "", "");

        // 仅在已登录时请求
        if (LiveCommonHelper.getInstance().isLogin2()) {

            // For a logged-out user nothing is requested, and the task ends after the two log
            // lines.
            fetchOutlineData("1");
        }

    }

    private void fetchOutlineData(String isGjAbtest) {
        if (PatchProxy.proxy(new Object[]{isGjAbtest}, this, changeQuickRedirect, false, 11850, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        Arc.writeLogWithType("hall", 2, "GTCTask", "fetchAppoutlineData2()", "", "", "");

        GTC2Outline.Input input = GTC2Outline.Input.buildInput();

        // The repository reports back through this anonymous callback; onSuccess and onFailed each
        // return early when a redirect handles the call.
        MainGTC2Repository.getInstance().requestOutlineData(input, new MainGTCCallback<GTC2Outline>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(GTC2Outline returnData) {
                if (PatchProxy.proxy(new Object[]{returnData}, this, changeQuickRedirect, false, 11851, new Class[]{GTC2Outline.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A successful response with no body is logged and not stored, which leaves the
                // data center's previous outline untouched.
                if (returnData == null) {
                    GTCLog.L.e("GTCTask", "fetchAppoutlineData 请求成功但是 outlineData is null～");
                    return;
                }
                GTCLog.L.e("GTCTask", "fetchAppoutlineData 请求成功 ");
                MainGTC2DataCenter.getInstance().setOutlineData(returnData);
            }

            @Override
            public void onFailed(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 11852, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The failure is written to the hall log with the repository's message appended,
                // and nothing is retried here.
                Arc.writeLogWithType("hall", 2, "GTCTask", "fetchAppoutlineData 请求失败 " + msg, "", "", "");
            }
        });
    }

}
