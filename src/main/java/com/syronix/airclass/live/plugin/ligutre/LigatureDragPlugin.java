/*
 * Routes matching-question messages to a lesson presenter that is chosen once at construction, and
 * passes lifecycle calls through to it. For the four listed lesson types the presenter is a
 * LigaturePresenter. Other types leave it null, and show and close requests are then reported
 * through SelviFenRelay instead. Before each show or close, the current signo and msgId are copied
 * onto the presenter. Every method first asks PatchProxy whether a patch replaces it, and returns
 * early if so.
 */
package com.syronix.airclass.live.plugin.ligutre;

import live.course.CourseExerciseItem;
import live.course.IxbeVexView;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;

import selvifen.base.BaseLessonPresenter;
import live.lesson.relay.SelviFenRelay;
import playback.ligature.LigaturePresenter;

import org.json.JSONObject;

public class LigatureDragPlugin extends BasePluginPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private CourseExerciseItem pluginContext;
    private IxbeVexView dragModel;
    private BaseLessonPresenter presenter;

    public LigatureDragPlugin(@NonNull CourseExerciseItem pluginContext, @NonNull IxbeVexView dragModel) {
        super(pluginContext.mActivity);
        this.pluginContext = pluginContext;
        this.dragModel = dragModel;
        // createPresenter reads pluginContext and dragModel, so both fields must be assigned
        // before this call.
        presenter = createPresenter();
    }

    private BaseLessonPresenter createPresenter() {
        // When a patch handles the call, its result becomes the presenter and the switch below is
        // skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19962, new Class[0], BaseLessonPresenter.class);
        if (proxy.isSupported) {
            return (BaseLessonPresenter) proxy.result;
        }
        switch (pluginContext.mType) {
            case LIVE_LESSON:
            case PLAY_BACK:
            case MATH_LIVE:
            case MATH_PLAY_BACK:
                return new LigaturePresenter(pluginContext, dragModel);
        }
        // Any other mType gives null, and every method below checks for that before using the
        // presenter.
        return null;
    }


    public void showMatchQuestion(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 19963, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (presenter != null) {
            // These are copied on each call, so the presenter holds this plugin's current values
            // rather than those from an earlier message.
            presenter.signo = signo;
            presenter.msgId = msgId;
            presenter.onJsonMessage(jsonObject);
        } else {
            SelviFenRelay.forwardLessonNotice(pluginContext, signo, msgId, "显示匹配题出现错误（presenter=null）");
        }
    }


    public void closeMatchQuestion(int submit) {
        if (PatchProxy.proxy(new Object[]{new Integer(submit)}, this, changeQuickRedirect, false, 19964, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.msgId = msgId;
            presenter.signo = signo;
            // The state is set only when submit equals 1. Any other value stops the presenter
            // without changing its state.
            if (submit == 1) presenter.setState(3);
            presenter.onStop();
        } else {
            // Unlike the show path, the missing-presenter case here goes through forwardLessonFlag
            // and passes a final true.
            SelviFenRelay.forwardLessonFlag(pluginContext, signo, msgId, "关闭匹配题的时候出现错误（presenter=null）", true);
        }
    }


    public CourseExerciseItem getPluginContext() {
        return pluginContext;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19965, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing is released when no presenter was created.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19966, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resume and pause are ignored when there is no presenter.
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19967, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.onPause();
        }
    }
}
