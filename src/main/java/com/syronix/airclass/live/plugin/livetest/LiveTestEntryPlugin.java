/*
 * Routes quiz entry events for live classes and playback to one presenter chosen at construction.
 * The two factories pick the live or playback constructor, and each constructor picks a math or a
 * general presenter from liveTestInfo.mType. Long-connection messages, short-connection exam info
 * and playback items are forwarded to that presenter, and lifecycle calls are passed through the
 * same way. The plugin joins MessageSender when built and leaves it in release, which also
 * destroys the presenter and nulls it. After that, later calls see a null presenter and either
 * skip it or relay a notice.
 */
package com.syronix.airclass.live.plugin.livetest;

import eventbus.Subscribe;

import androidx.annotation.NonNull;

import bget.LiveTestManager;
import bget.ClassTestPopupView;
import bget.TestLevelListener;

import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.common.net.model.v1.Videomap;
import org.greenrobot.eventbus.ThreadMode;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.livetest.live.LiveTestPresenter;
import com.syronix.airclass.live.plugin.livetest.playback.PlayBackLiveTestPresenter;
import com.syronix.plugin.AlriLixConfig;
import com.syronix.plugin.AlriLixController;
import com.dradenor.gson.GsonUtils;

import app.stat.StatKeys;
import tracker.EventTracker;
import logging.Logger2;
import app.event.MessageSender;
import app.event.TaggedValue;
import app.livetest.playback.MathPlaybackLiveTestPresenter;
import live.lesson.relay.SelviFenRelay;
import live.mathtest.MathLiveTestPresenter;
import live.test.LiveTestPluginBase;
import live.test.playback.PlaybackTestPresenter;
import selvifen.base.BaseLessonPresenter;
import selvifen.base.LessonType;

import org.json.JSONObject;

public class LiveTestEntryPlugin extends BasePluginPresenter {

    /**
     * Set only by the live constructor. In playback mode it stays null, so submitSuccess and
     * closeTest skip the onClose call.
     */
    private ClassTestPopupView closeListener;

    /**
     * Cleared by release, so every method checks it for null before using it.
     */
    private LiveTestPluginBase presenter;
    private LiveTestManager liveTestInfo;

    public static LiveTestEntryPlugin create(LiveTestManager liveTestInfo, ClassTestPopupView closeListener,
                                             AlriLixController controller) {
        return new LiveTestEntryPlugin(liveTestInfo, closeListener, controller);
    }

    /**
     * Passing a TestLevelListener makes Java pick the playback constructor by overload, so the
     * plugin gets a playback presenter and no close listener.
     */
    public static LiveTestEntryPlugin createForPlayback(LiveTestManager liveTestInfo, TestLevelListener levelListener,
                                                        AlriLixController controller) {
        return new LiveTestEntryPlugin(liveTestInfo, levelListener, controller);
    }

    private LiveTestEntryPlugin(@NonNull LiveTestManager liveTestInfo,
                                @NonNull ClassTestPopupView singleChoiceTestFragment,
                                AlriLixController controller) {
        super(liveTestInfo.mActivity);
        this.liveTestInfo = liveTestInfo;

        this.closeListener = singleChoiceTestFragment;
        // Only MATH_LIVE gets the math presenter with the controller. Every other type falls back
        // to LiveTestPresenter, which is not given the controller.
        if (liveTestInfo.mType == LessonType.MATH_LIVE) {
            presenter = new MathLiveTestPresenter(liveTestInfo, singleChoiceTestFragment, controller);
        } else {
            presenter = new LiveTestPresenter(liveTestInfo, singleChoiceTestFragment);
        }
        // Paired with MessageSender.removeIfPresent in release.
        MessageSender.addIfAbsent(this);
    }

    private LiveTestEntryPlugin(@NonNull LiveTestManager liveTestInfo,
                                @NonNull TestLevelListener levelListener,
                                AlriLixController controller) {
        super(liveTestInfo.mActivity);
        this.liveTestInfo = liveTestInfo;
        // Only MATH_PLAY_BACK gets the math playback presenter. Other types use
        // PlaybackTestPresenter, which is not given the controller.
        if (liveTestInfo.mType == LessonType.MATH_PLAY_BACK) {
            presenter = new MathPlaybackLiveTestPresenter(liveTestInfo, levelListener, controller);
        } else {
            presenter = new PlaybackTestPresenter(liveTestInfo, levelListener);
        }
        MessageSender.addIfAbsent(this);
    }

    /**
     * Does nothing if called after release, since presenter is null by then.
     */
    public void applyConfig(AlriLixConfig pluginConfig) {
        if (presenter != null) {
            presenter.initConfig(pluginConfig);
        }
    }

    /**
     * 长连接来了展示
     */
    public void showFromLongConnection(@NonNull JSONObject data) {
        Logger2.log("liveTest show 长连接，堂堂测展示 data [ " + data + " ]");
        // Reads the field once, so the null check and the calls below use the same reference.
        BaseLessonPresenter p = presenter;
        if (p != null) {
            // msgId and signo are stored on the presenter before onJsonMessage, so the presenter
            // holds them while it handles the message; closeTest stores the same pair before
            // onStart.
            p.playbackTime = msgId;
            p.playState = signo;
            p.onJsonMessage(data);
        } else {
            // With no presenter, the show request is not dropped silently: it is relayed as a
            // lesson notice carrying the current signo and msgId.
            SelviFenRelay.forwardLessonNotice(liveTestInfo, signo, msgId,
                    "从长连接过来，展示堂堂测入口失败（presenter=null）");
        }
    }

    public void showPlaybackResult(PlayBackLiveTestPresenter.VisibilityListener listener) {
        BaseLessonPresenter p = presenter;
        if (p != null) {
            p.onPlaybackEvent(listener);
        }
    }

    public void showExam(@NonNull Lessonstatus.ExamInfo info) {
        Logger2.log("liveTest show 短连接，堂堂测展示 data [ " + GsonUtils.toJson(info) + " ]");
        BaseLessonPresenter p = presenter;
        if (p != null) {
            // Short-connection exam info goes through onInvalidData, the same entry point that
            // showPlayback uses for playback items.
            p.onInvalidData(info);
        }
    }

    public void showPlayback(@NonNull Videomap.ExerciseNewListItem info) {
        Logger2.log("liveTest show 回放，堂堂测展示 data [ " + info + " ]");
        BaseLessonPresenter p = presenter;
        if (p != null) {
            p.onInvalidData(info);
        }
    }

    /**
     * 堂堂测提交成功广播
     */
    @Subscribe(eventId = 44, threadMode = ThreadMode.MAIN)
    public void submitSuccess(TaggedValue<String> value) {

        // Runs for event id 44 on the main thread, and the String payload is not read. The
        // submission is relayed as a lesson log first; then the presenter's onResume2 and the
        // close listener run.
        Logger2.log("liveTest submitSuccess 堂堂测提交成功");

        SelviFenRelay.forwardLessonLog(liveTestInfo, signo, msgId, "fe通知端堂堂测提交成功");

        if (presenter != null) {
            presenter.onResume2();
        }

        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void onResume() {
        BaseLessonPresenter p = presenter;
        if (p != null) {
            p.onResume();
        }
    }

    @Override
    public void onPause() {
        BaseLessonPresenter p = presenter;
        if (p != null) {
            p.onPause();
        }
    }

    public void hide() {
        BaseLessonPresenter p = presenter;
        if (p != null) {
            // Hiding maps to the presenter's onStop, not to onPause.
            p.onStop();
        }
    }

    public void finishTest() {
        LiveTestPluginBase p = presenter;
        if (p != null) {
            p.onPause2();
            // The FINISH_TEST stat is tracked only when a presenter exists.
            EventTracker.track(StatKeys.LiveTest.FINISH_TEST);
        }
    }

    public boolean isTestShowing() {
        LiveTestPluginBase p = presenter;
        // Returns false after release, when presenter is null.
        return p != null && p.isEnabled();
    }

    public void closeTest() {
        LiveTestPluginBase p = presenter;
        if (p == null) {
            // With no presenter, the error is relayed as a lesson flag. Returning here also skips
            // closeListener.onClose.
            SelviFenRelay.forwardLessonFlag(liveTestInfo, signo, msgId, "长连接过来关闭堂堂测的时候，出现错误（presenter=null）", true);
            return;
        }
        p.playState = signo;
        p.playbackTime = msgId;
        // Closing is driven through the presenter's onStart, after signo and msgId are stored on
        // it.
        p.onStart();

        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void release() {
        // Leaves MessageSender before destroying the presenter. Afterwards presenter and
        // liveTestInfo are null, so getLiveTestInfo returns null.
        MessageSender.removeIfPresent(this);
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        liveTestInfo = null;
    }

    public LiveTestManager getLiveTestInfo() {
        return liveTestInfo;
    }
}
