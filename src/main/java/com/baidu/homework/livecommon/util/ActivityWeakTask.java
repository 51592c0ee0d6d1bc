/*
 * Runs a task body only while the activity it holds weakly still exists and is not finishing.
 * Subclasses put their work in doSth.
 */
package com.baidu.homework.livecommon.util;

import android.app.Activity;

import com.baidu.homework.livecommon.work.PriorityTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public abstract class ActivityWeakTask<Context extends Activity> extends PriorityTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    WeakReference<Context> context;

    public ActivityWeakTask(WeakReference<Context> context) {
        this.context = context;
    }

    @Override
    public void work() {
        // doSth is skipped when PatchProxy reports the call as supported, when the activity has
        // been collected, or when it is finishing.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14400, new Class[0], Void.TYPE).isSupported || context.get() == null || context.get().isFinishing()) {
            return;
        }
        doSth();
    }

    public abstract void doSth();
}
