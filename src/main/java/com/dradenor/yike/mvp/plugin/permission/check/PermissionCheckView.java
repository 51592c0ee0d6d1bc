package com.dradenor.yike.mvp.plugin.permission.check;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.PreSkin;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

/**
 * 进教室前的摄像头 / 麦克风权限检测页：两个开启按钮显示当前状态，已开启的按钮不可再点；
 * 关闭按钮交给 IPermissionListener.onClickClose。
 */
public class PermissionCheckView extends LinearLayout {

    public interface IPermissionListener {
        void onClickOpenCamera();

        void onClickOpenMic();

        void onClickClose();
    }

    private final Button cameraButton;
    private final Button micButton;
    private final Button closeButton;
    private IPermissionListener permissionListener;

    public PermissionCheckView(Context context) {
        this(context, null);
    }

    public PermissionCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setText("上课需要开启摄像头和麦克风");
        addView(title);
        cameraButton = new Button(context);
        cameraButton.setOnClickListener(v -> {
            if (permissionListener != null) {
                permissionListener.onClickOpenCamera();
            }
        });
        addView(cameraButton);
        micButton = new Button(context);
        micButton.setOnClickListener(v -> {
            if (permissionListener != null) {
                permissionListener.onClickOpenMic();
            }
        });
        addView(micButton);
        closeButton = new Button(context);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(v -> {
            if (permissionListener != null) {
                permissionListener.onClickClose();
            }
        });
        addView(closeButton);
        updateCamera(false);
        updateMic(false);
    }

    public void setPermissionListener(IPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    public void updateCamera(boolean open) {
        cameraButton.setText(open ? "摄像头已开启" : "开启摄像头");
        cameraButton.setEnabled(!open);
    }

    public void updateMic(boolean open) {
        micButton.setText(open ? "麦克风已开启" : "开启麦克风");
        micButton.setEnabled(!open);
    }

    /** The pre-class skin's button colours, where the skin sets them. */
    public void changeSkin() {
        PreSkin skin = ChangeSkinUtil.getPreByJsonObject();
        if (skin == null || skin.dialog == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(skin.dialog.positiveBtnColor)) {
                int color = Color.parseColor(skin.dialog.positiveBtnColor);
                cameraButton.setBackgroundColor(color);
                micButton.setBackgroundColor(color);
            }
            if (!TextUtils.isEmpty(skin.dialog.positiveBtnTextColor)) {
                int color = Color.parseColor(skin.dialog.positiveBtnTextColor);
                cameraButton.setTextColor(color);
                micButton.setTextColor(color);
            }
        } catch (IllegalArgumentException ignored) {
            // A colour the skin spells wrongly leaves the default.
        }
    }
}
