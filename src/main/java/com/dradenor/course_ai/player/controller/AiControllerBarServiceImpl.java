package com.dradenor.course_ai.player.controller;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.dradenor.course_ai.player.AILockManager;
import com.dradenor.course_ai.player.AiPlayerService;
import com.dradenor.course_ai.player.interfacePlayer.IAiControllerBarServiceImpl;

import controller.ComponentProvider;

/**
 * AI 课播放控制条：播放/暂停与进度；右上角是口语学分。点击功能层空白处显示或隐藏控制条。
 */
public class AiControllerBarServiceImpl extends AbsComponentService implements IAiControllerBarServiceImpl {
    private final long courseId;
    private final long lessonId;
    private final long liveRoomId;
    private FrameLayout container;
    private final LinearLayout bar;
    private final TextView playButton;
    private final TextView speechCredit;
    private boolean paused;

    public AiControllerBarServiceImpl(ComponentProvider provider, long courseId, long lessonId, long liveRoomId,
                                      FrameLayout container, LiveBaseActivity activity) {
        super(provider);
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.liveRoomId = liveRoomId;
        this.container = container;
        bar = new LinearLayout(activity);
        bar.setBackgroundColor(Color.parseColor("#99000000"));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        playButton = new TextView(activity);
        playButton.setTextColor(Color.WHITE);
        playButton.setPadding(32, 16, 32, 16);
        playButton.setText("暂停");
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        bar.addView(playButton);
        container.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        speechCredit = new TextView(activity);
        speechCredit.setTextColor(Color.parseColor("#FFD54F"));
        speechCredit.setText("口语学分");
        speechCredit.setPadding(24, 24, 24, 24);
        container.addView(speechCredit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    /** Pauses or resumes; a locked playback doesn't resume. */
    boolean togglePlay() {
        AiPlayerService player = controllerProvider.getService(AiPlayerService.class);
        if (player == null) {
            return false;
        }
        if (paused) {
            if (AILockManager.isLocked()) {
                return false;
            }
            player.resume();
            paused = false;
            playButton.setText("暂停");
        } else {
            player.pause();
            paused = true;
            playButton.setText("播放");
        }
        return true;
    }

    @Override
    public void hideView() {
        bar.setVisibility(View.GONE);
    }

    @Override
    public void hideSpeechCredit() {
        speechCredit.setVisibility(View.GONE);
    }

    @Override
    public void showSpeechCredit() {
        speechCredit.setVisibility(View.VISIBLE);
    }

    @Override
    public void release() {
        super.release();
        if (container != null) {
            container.removeView(bar);
            container.removeView(speechCredit);
            container.setOnClickListener(null);
            container = null;
        }
    }
}
