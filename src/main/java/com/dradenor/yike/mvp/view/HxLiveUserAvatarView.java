package com.dradenor.yike.mvp.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.R;
import com.dradenor.yike.mvp.data.UserStatusManager;

/**
 * A classmate's (or the own) place in a small class: the camera stream, the name at the bottom,
 * the score at the top and a text over the video for every state in which no video shows.
 */
public class HxLiveUserAvatarView extends BaseVideoAvatarView {

    /** What the place shows. */
    public enum OtherStuType {
        /** The video. */
        MAIN,
        /** Online without video. */
        NO_VIDEO,
        /** The teacher turned the video off. */
        BANNED,
        /** The own user chose not to watch this classmate. */
        DONT_WANT_SEE,
        /** The stream failed; a tap refreshes it. */
        FAIL,
        /** The app may not use the camera; a tap asks for it. */
        NO_PERMISSION,
        /** The user left the class. */
        OUT
    }

    private final TextView nameView;
    private final TextView stateView;
    private final TextView scoreView;
    private boolean showScore;
    private boolean mineAvatar;
    private OnClickListener cameraClickListener;
    private OnClickListener refreshClickListener;

    public HxLiveUserAvatarView(Context context) {
        this(context, null);
    }

    public HxLiveUserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#2B2F3A"));
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextColor(Color.WHITE);
        stateView.setTextSize(11);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(10);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setBackgroundColor(Color.parseColor("#66000000"));
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        scoreView = new TextView(context);
        scoreView.setTextColor(Color.parseColor("#FFD23D"));
        scoreView.setTextSize(10);
        scoreView.setVisibility(GONE);
        addView(scoreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        stateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentType == OtherStuType.NO_PERMISSION && cameraClickListener != null) {
                    cameraClickListener.onClick(HxLiveUserAvatarView.this);
                } else if (currentType == OtherStuType.FAIL && refreshClickListener != null) {
                    refreshClickListener.onClick(HxLiveUserAvatarView.this);
                }
            }
        });
        changeStatus(OtherStuType.NO_VIDEO);
    }

    /** Taps on the no-permission state ask for the camera. */
    public void setCameraClickListener(OnClickListener listener) {
        cameraClickListener = listener;
    }

    /** Taps on the failed state refresh the stream. */
    public void setOnRefreshClickListener(OnClickListener listener) {
        refreshClickListener = listener;
    }

    public void setMineAvatar(boolean mine) {
        mineAvatar = mine;
        if (userItem != null) {
            showTitle(userItem, null);
        }
    }

    public void scoreShow(boolean show) {
        showScore = show;
        scoreView.setVisibility(show && userItem != null ? VISIBLE : GONE);
    }

    public void updateScoreOnly(int score) {
        if (userItem != null) {
            userItem.score = score;
        }
        scoreView.setText(String.valueOf(score));
        scoreView.setVisibility(showScore ? VISIBLE : GONE);
    }

    @Override
    public void showTitle(UserStatusManager.UserItem item, String labelUrl) {
        if (item == null) {
            nameView.setText("");
            return;
        }
        String name = item.nickName == null ? "" : item.nickName;
        nameView.setText(mineAvatar ? getResources().getString(R.string.dradenor_avatar_me) + " " + name : name);
    }

    /**
     * Shows the user and the state that the roster gives: out when offline, otherwise no video
     * until the stream's first frame arrives (a place already showing video keeps it). With
     * videoOff (the room's fast mode) online users show no video either.
     */
    public void flushUserStatus(UserStatusManager.UserItem item, boolean videoOff, String labelUrl) {
        setData(item);
        showTitle(item, labelUrl);
        if (item == null) {
            changeStatus(OtherStuType.OUT);
            return;
        }
        updateScoreOnly(item.score);
        if (item.onlineStatus == 0) {
            changeStatus(OtherStuType.OUT);
        } else if (videoOff || item.streamStatus == 0) {
            changeStatus(OtherStuType.NO_VIDEO);
        } else if (currentType != OtherStuType.MAIN) {
            changeStatus(OtherStuType.NO_VIDEO);
        }
    }

    @Override
    public void clearData() {
        super.clearData();
        nameView.setText("");
        scoreView.setVisibility(GONE);
        changeStatus(OtherStuType.OUT);
    }

    @Override
    protected void onStatusChanged(Object type) {
        if (stateView == null) {
            return;
        }
        int text = 0;
        if (type == OtherStuType.NO_VIDEO) {
            text = R.string.dradenor_avatar_no_video;
        } else if (type == OtherStuType.BANNED) {
            text = R.string.dradenor_avatar_banned;
        } else if (type == OtherStuType.DONT_WANT_SEE) {
            text = R.string.dradenor_avatar_dont_want_see;
        } else if (type == OtherStuType.FAIL) {
            text = R.string.dradenor_avatar_fail;
        } else if (type == OtherStuType.NO_PERMISSION) {
            text = R.string.dradenor_avatar_no_permission;
        } else if (type == OtherStuType.OUT) {
            text = R.string.dradenor_avatar_out;
        }
        if (text == 0) {
            stateView.setVisibility(GONE);
            if (surfaceView != null) {
                surfaceView.setVisibility(VISIBLE);
            }
        } else {
            stateView.setText(text);
            stateView.setVisibility(VISIBLE);
            stateView.setBackgroundColor(Color.parseColor("#2B2F3A"));
        }
    }
}
