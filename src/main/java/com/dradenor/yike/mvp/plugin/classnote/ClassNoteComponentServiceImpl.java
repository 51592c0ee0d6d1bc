package com.dradenor.yike.mvp.plugin.classnote;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.dradenor.yk.camera.wrapper.InRoomCorrectCameraActivity;

import controller.ComponentProvider;
import logging.Logger2;

/**
 * The class note: the teacher's start signal (36126) shows the note entry on the anchor, a tap on it
 * opens the in-class note camera for this lesson, and the close signal (36127) or a note handed in
 * takes the entry away.
 */
@ComponentService(name = "课堂笔记")
public class ClassNoteComponentServiceImpl extends AbsComponentServiceV2 implements IClassNoteComponentService {
    public static final Logger2 L = new Logger2("ClassNote", true);
    static final int REQUEST_CODE_NOTE = 3612;

    private final ViewGroup anchor;
    private final long courseId;
    private final long lessonId;
    private ClassNoteConsumer consumer;
    private ClassNoteEnterView enterView;
    private long interactId;

    public ClassNoteComponentServiceImpl(ComponentProvider provider, ViewGroup anchor, long courseId, long lessonId) {
        super(provider);
        this.anchor = anchor;
        this.courseId = courseId;
        this.lessonId = lessonId;
        consumer = new ClassNoteConsumer();
        registerReceiver(consumer);
    }

    @Override
    public void start(long interactId, long sigId) {
        this.interactId = interactId;
        if (enterView == null) {
            enterView = new ClassNoteEnterView(anchor, v -> openNoteCamera());
        }
        enterView.show();
        setServiceStatus(1);
    }

    private void openNoteCamera() {
        if (!(controllerProvider.getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) controllerProvider.getContext();
        Intent intent = new Intent(activity, InRoomCorrectCameraActivity.class);
        intent.putExtra("courseId", String.valueOf(courseId));
        intent.putExtra("lessonId", String.valueOf(lessonId));
        intent.putExtra("interactId", interactId);
        activity.startActivityForResult(intent, REQUEST_CODE_NOTE);
    }

    @Override
    public void end() {
        if (enterView != null) {
            enterView.close();
        }
        setServiceStatus(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_NOTE && resultCode == Activity.RESULT_OK) {
            end();
        }
    }

    @Override
    public void forceFinishNoneAnyFeedback() {
        end();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (consumer != null) {
            unRegisterReceiver(consumer);
            consumer = null;
        }
        if (enterView != null) {
            enterView.release();
            enterView = null;
        }
    }
}
