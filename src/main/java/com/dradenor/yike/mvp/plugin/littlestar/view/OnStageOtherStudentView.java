package com.dradenor.yike.mvp.plugin.littlestar.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;

/**
 * Another student on the little-lecturer stage. Its tag is the student's stream id, which the
 * refresh tap pulls again; the refresh icon shows while the stream failed (or always when
 * forceShowIconView says so). In fast mode only the avatar shows, not the video.
 */
public class OnStageOtherStudentView extends MixStudentAvatarView {
    /** The praise animation shown on this student; 0 for none. */
    public int inspirationId;
    private int type;
    private final ImageView refreshIcon;

    public OnStageOtherStudentView(Context context) {
        super(context);
        refreshIcon = new ImageView(context);
        refreshIcon.setVisibility(GONE);
        addView(refreshIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        int icon = configRefreshIcon();
        if (icon != 0) {
            refreshIcon.setImageResource(icon);
        }
    }

    /** Whether the refresh icon always shows. */
    public boolean forceShowIconView() {
        return false;
    }

    /** The refresh icon's drawable; 0 for none. */
    public int configRefreshIcon() {
        return 0;
    }

    /** 1 is the stage view. */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setData(UserStatusManager.UserItem item) {
        super.setData(item);
        setTag(item == null ? null : item.streamId);
    }

    @Override
    protected void onStatusChanged(Object type) {
        super.onStatusChanged(type);
        if (refreshIcon != null) {
            refreshIcon.setVisibility(forceShowIconView() || type == OtherStuType.FAIL ? VISIBLE : GONE);
        }
    }

    /** Fast mode on stage: the video is hidden and the avatar shows. */
    public void showOnStageAvatar() {
        if (getSurfaceView() != null) {
            getSurfaceView().setVisibility(INVISIBLE);
        }
        changeStatus(OtherStuType.NO_VIDEO);
    }
}
