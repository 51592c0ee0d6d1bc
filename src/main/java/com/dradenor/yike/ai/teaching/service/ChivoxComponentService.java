package com.dradenor.yike.ai.teaching.service;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.example.chivox.wrap2nddemo.ChivoxCallback;
import com.example.chivox.wrap2nddemo.ChivoxEngineWrapper;

import controller.ComponentProvider;
import logging.Logger2;

/**
 * 教室里的口语评测引擎：安装时取签名并建好引擎，离开教室时销毁。
 */
public class ChivoxComponentService extends AbsComponentService {
    private static final Logger2 L = new Logger2("ChivoxComponent", true);

    private final String courseId;
    private final String lessonId;
    private volatile boolean ready;

    public ChivoxComponentService(ComponentProvider provider, String courseId, String lessonId) {
        super(provider);
        this.courseId = courseId;
        this.lessonId = lessonId;
        ChivoxEngineWrapper.INSTANCE.init(provider.getContext(), new ChivoxCallback() {
            @Override
            public void onSuccess() {
                ready = true;
            }

            @Override
            public void onFail(int code, String msg) {
                ready = false;
                L.e("init", "courseId=" + ChivoxComponentService.this.courseId + " lessonId="
                        + ChivoxComponentService.this.lessonId + " code=" + code + " " + msg);
            }
        });
    }

    @Override
    public void release() {
        super.release();
        ready = false;
        ChivoxEngineWrapper.INSTANCE.destroy();
    }
}
