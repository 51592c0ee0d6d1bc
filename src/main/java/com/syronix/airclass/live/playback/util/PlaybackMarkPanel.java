package com.syronix.airclass.live.playback.util;

import android.app.Activity;
import android.widget.FrameLayout;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.base.ResultCallback;

import playback.data.PlaybackArgs;

/**
 * The math playback page's list of class marks: the marks panel ({@link SignPanel}) of one lesson,
 * opened and closed from the page's mark button; a tap on a mark seeks to it.
 */
public class PlaybackMarkPanel extends SignPanel {

    public PlaybackMarkPanel(Activity activity, FrameLayout container, long lessonId, long courseId, String from) {
        super(activity, container, argsOf(lessonId, courseId, from));
    }

    private static PlaybackArgs argsOf(long lessonId, long courseId, String from) {
        PlaybackArgs args = new PlaybackArgs();
        args.lessonId = lessonId;
        args.courseId = courseId;
        args.from = from;
        return args;
    }

    public void show3() {
        show();
    }

    public void setOnItemClickListener(ResultCallback<Integer> seekCallback) {
        setSeekCallback(seekCallback);
    }

    public void setOnCloseCallback(Callback2 closeCallback) {
        setDismissCallback(closeCallback);
    }

    public void dismiss() {
        destroy();
    }
}
