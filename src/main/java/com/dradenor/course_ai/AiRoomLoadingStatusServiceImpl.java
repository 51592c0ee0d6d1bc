package com.dradenor.course_ai;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.dradenor.course_ai.service.IRoomLoadingService;

import controller.ComponentProvider;

/**
 * AI 课教室的异常层：网络异常可点击重试，存储不足只提示；左上角返回。status 0 时隐藏。
 */
public class AiRoomLoadingStatusServiceImpl extends AbsComponentService implements IRoomLoadingService {
    private FrameLayout container;
    private final OnViewClickListener listener;
    private FrameLayout statusView;
    private TextView messageView;
    private int status = STATUS_HIDE;

    public AiRoomLoadingStatusServiceImpl(ComponentProvider provider, FrameLayout container, OnViewClickListener listener) {
        super(provider);
        this.container = container;
        this.listener = listener;
    }

    private void ensureView() {
        if (statusView != null || container == null) {
            return;
        }
        statusView = new FrameLayout(container.getContext());
        statusView.setBackgroundColor(Color.parseColor("#CC000000"));
        statusView.setClickable(true);
        messageView = new TextView(container.getContext());
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        statusView.addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && status == STATUS_NET_ERROR) {
                    listener.onRetryClick(status);
                }
            }
        });
        TextView back = new TextView(container.getContext());
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setPadding(24, 24, 24, 24);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        statusView.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        container.addView(statusView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showStatus(int type, int status) {
        this.status = status;
        if (status == STATUS_HIDE) {
            if (statusView != null) {
                statusView.setVisibility(View.GONE);
            }
            return;
        }
        ensureView();
        if (statusView == null) {
            return;
        }
        messageView.setText(status == STATUS_STORAGE_ERROR ? "存储空间不足，请清理后重新进入" : "网络异常，点击重试");
        statusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void release() {
        super.release();
        if (container != null && statusView != null) {
            container.removeView(statusView);
        }
        statusView = null;
        container = null;
    }
}
