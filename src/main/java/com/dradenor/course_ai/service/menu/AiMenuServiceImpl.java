package com.dradenor.course_ai.service.menu;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.dradenor.course_ai.player.AILockManager;
import com.dradenor.course_ai.player.AiPlayerService;
import com.dradenor.course_ai.signal.AiDirectoryManager;

import controller.ComponentProvider;

/**
 * AI 课目录：「目录」按钮展开章节列表，点章节跳到其开始处。课件显示中或播放被锁时不能跳。
 */
public class AiMenuServiceImpl extends AbsComponentService {
    private final long courseId;
    private final long lessonId;
    private final long liveRoomId;
    private FrameLayout container;
    private LinearLayout listView;

    public AiMenuServiceImpl(ComponentProvider provider, long courseId, long lessonId, long liveRoomId, FrameLayout container) {
        super(provider);
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.liveRoomId = liveRoomId;
        this.container = container;
        TextView menuButton = new TextView(container.getContext());
        menuButton.setText("目录");
        menuButton.setTextColor(Color.WHITE);
        menuButton.setPadding(24, 24, 24, 24);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleList();
            }
        });
        container.addView(menuButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    void toggleList() {
        if (listView != null) {
            container.removeView(listView);
            listView = null;
            return;
        }
        listView = new LinearLayout(container.getContext());
        listView.setOrientation(LinearLayout.VERTICAL);
        listView.setBackgroundColor(Color.parseColor("#CC000000"));
        for (final LiveAiRoomInfo.VideoDirectoryItem item : AiDirectoryManager.getDirectory()) {
            if (item == null) {
                continue;
            }
            TextView row = new TextView(container.getContext());
            row.setText(item.title);
            row.setTextColor(Color.WHITE);
            row.setPadding(32, 20, 32, 20);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpTo(item);
                }
            });
            listView.addView(row);
        }
        container.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    /** False when the courseware is showing or playback is locked. */
    boolean jumpTo(LiveAiRoomInfo.VideoDirectoryItem item) {
        if (AIDataManager.isShowCocos() || AILockManager.isLocked()) {
            return false;
        }
        AiPlayerService player = controllerProvider.getService(AiPlayerService.class);
        if (player == null) {
            return false;
        }
        player.seekTo(item.startTime);
        if (listView != null) {
            container.removeView(listView);
            listView = null;
        }
        return true;
    }

    @Override
    public void release() {
        super.release();
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        listView = null;
    }
}
