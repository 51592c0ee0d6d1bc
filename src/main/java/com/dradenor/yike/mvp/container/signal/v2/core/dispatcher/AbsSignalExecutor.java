package com.dradenor.yike.mvp.container.signal.v2.core.dispatcher;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.handler.SignalReceiver;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.util.ContainerUtil;

import org.json.JSONException;
import org.json.JSONObject;

import lcs.model.LcsModel;

/**
 * 把课堂信令交给容器执行：收到所关心的信令号时，以 {"sigNo":..,"data":..} 注入课件容器。
 */
public abstract class AbsSignalExecutor implements SignalReceiver {
    public static final String INJECT_KEY = "signal";

    protected LiveBaseActivity activity;
    protected ContainerManager containerManager;
    protected long courseId;
    protected long lessonId;
    private SignalMessageDispatcher attached;

    /** The signal numbers this executor hands to the containers. */
    protected abstract int[] signals();

    public AbsSignalExecutor reset(LiveBaseActivity activity, ContainerManager containerManager, long courseId, long lessonId) {
        this.activity = activity;
        this.containerManager = containerManager;
        this.courseId = courseId;
        this.lessonId = lessonId;
        return this;
    }

    /** Registers for this executor's signals; a second dispatcher replaces the first. */
    public void attach(SignalMessageDispatcher dispatcher) {
        detach();
        attached = dispatcher;
        for (int sigNo : signals()) {
            dispatcher.registerConsumer(sigNo, false, this);
        }
    }

    private void detach() {
        if (attached != null) {
            for (int sigNo : signals()) {
                attached.unregisterConsumer(sigNo, this);
            }
            attached = null;
        }
    }

    public boolean handles(int sigNo) {
        for (int s : signals()) {
            if (s == sigNo) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(LcsModel lcsModel, int signNo) {
        execute(lcsModel);
    }

    /** Hands one signal to the containers; false when it isn't this executor's or nobody took it. */
    public boolean execute(LcsModel model) {
        if (model == null || containerManager == null || !handles(model.sigNo)) {
            return false;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("sigNo", model.sigNo);
            json.put("data", model.data == null ? "" : model.data);
        } catch (JSONException e) {
            ContainerUtil.L.e("SignalExecutor", e);
        }
        return containerManager.getAppContainerPresenter().injectDataToContainer(INJECT_KEY, json.toString());
    }

    public void release() {
        detach();
        activity = null;
        containerManager = null;
    }
}
