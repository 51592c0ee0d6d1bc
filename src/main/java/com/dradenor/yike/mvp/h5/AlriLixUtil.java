package com.dradenor.yike.mvp.h5;

import android.os.Handler;
import android.view.KeyEvent;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.plugin.AlriLixConfig;
import com.syronix.plugin.AlriLixController;
import com.syronix.plugin.listener.IGetLectureAreaListener;
import com.dradenor.yike.mvp.plugin.plugin.base.BaseInfo;

/**
 * 课堂里 H5 插件的辅助：绑定页面，返回键先收起插件，并把插件显示、出错、隐藏的消息交给监听者。
 */
public class AlriLixUtil {

    public interface IOnListenPluginListener {
        void onShowing(AlriLixConfig alriLixConfig);

        /** No plugin page is shown. */
        void notifyNothing();

        void onErrorWhenShow(String error, String detail);

        void onHided(AlriLixConfig alriLixConfig);
    }

    private AlriLixController controller;
    private Handler handler;
    private final BaseInfo baseInfo;
    private LiveBaseActivity activity;
    private IGetLectureAreaListener lectureAreaListener;
    private IOnListenPluginListener pluginListener;
    private AlriLixConfig showing;

    public AlriLixUtil(AlriLixController controller, Handler handler, BaseInfo baseInfo) {
        this.controller = controller;
        this.handler = handler;
        this.baseInfo = baseInfo;
    }

    public void listenAlriLix(LiveBaseActivity activity) {
        this.activity = activity;
    }

    public void setLectureAreaListener(IGetLectureAreaListener listener) {
        this.lectureAreaListener = listener;
    }

    public void setListenPluginListener(IOnListenPluginListener listener) {
        this.pluginListener = listener;
    }

    public void notifyHided(AlriLixConfig config) {
        if (showing == config) {
            showing = null;
        }
        if (pluginListener != null) {
            pluginListener.onHided(config);
        }
    }

    /** The back key closes the plugins first. */
    public void onKeyButton(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && controller != null && showing != null) {
            controller.hideAll();
            notifyHided(showing);
        }
    }

    /**
     * After the page comes back: a plugin still marked shown is reported again, so its area is laid
     * out; else the listener hears that nothing is shown.
     */
    public void checkAlriLixView() {
        if (pluginListener == null) {
            return;
        }
        if (showing != null) {
            pluginListener.onShowing(showing);
        } else {
            pluginListener.notifyNothing();
        }
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        controller = null;
        activity = null;
        pluginListener = null;
        lectureAreaListener = null;
        showing = null;
    }
}
