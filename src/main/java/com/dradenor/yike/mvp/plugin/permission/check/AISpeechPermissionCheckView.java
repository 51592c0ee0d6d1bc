package com.dradenor.yike.mvp.plugin.permission.check;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * AI 语音课的麦克风权限检测页：开启麦克风、跳过（进入下一步）和关闭三个按钮。
 */
public class AISpeechPermissionCheckView extends LinearLayout {

    public interface IPermissionListener {
        void onClickOpenMic();

        void onClickJump();

        void onClickClose();
    }

    private final Button micButton;
    private IPermissionListener permissionListener;

    public AISpeechPermissionCheckView(Context context) {
        this(context, null);
    }

    public AISpeechPermissionCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setText("和AI老师对话需要开启麦克风");
        addView(title);
        micButton = new Button(context);
        micButton.setOnClickListener(v -> {
            if (permissionListener != null) {
                permissionListener.onClickOpenMic();
            }
        });
        addView(micButton);
        Button jumpButton = new Button(context);
        jumpButton.setText("下一步");
        jumpButton.setOnClickListener(v -> {
            if (permissionListener != null) {
                permissionListener.onClickJump();
            }
        });
        addView(jumpButton);
        Button closeButton = new Button(context);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(v -> {
            if (permissionListener != null) {
                permissionListener.onClickClose();
            }
        });
        addView(closeButton);
        updateMic(false);
    }

    public void setPermissionListener(IPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    public void updateMic(boolean open) {
        micButton.setText(open ? "麦克风已开启" : "开启麦克风");
        micButton.setEnabled(!open);
    }
}
