package com.syronix.airclass.live.plugin.danmu.danmuplugin;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil;

import live.chatroom.ChatRoomInfo;

/**
 * The danmu layer over the class video: the latest chat lines, the shut-up notice, an "only mine"
 * switch, and the button that opens the danmu input.
 */
public class DanmuView extends FrameLayout {
    private static final int MAX_LINES = 20;

    private final LiveBaseActivity activity;
    private final ChatDanmuPlugin plugin;
    private final ChatRoomInfo input;
    private final LinearLayout lines;
    private final TextView shutUpText;
    private final CheckBox onlyMine;
    private DanmuInputPopup inputPopup;
    private int softHeight;

    public DanmuView(LiveBaseActivity activity, ChatDanmuPlugin plugin, ChatRoomInfo input) {
        super(activity);
        this.activity = activity;
        this.plugin = plugin;
        this.input = input;
        lines = new LinearLayout(activity);
        lines.setOrientation(LinearLayout.VERTICAL);
        addView(lines, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        shutUpText = new TextView(activity);
        shutUpText.setTextColor(Color.parseColor("#FFFFB74D"));
        shutUpText.setVisibility(GONE);
        onlyMine = new CheckBox(activity);
        onlyMine.setText("只看我的");
        onlyMine.setTextColor(Color.WHITE);
        TextView openInput = new TextView(activity);
        openInput.setText("发弹幕");
        openInput.setTextColor(Color.WHITE);
        openInput.setBackgroundColor(Color.parseColor("#FF1895FF"));
        openInput.setPadding(24, 12, 24, 12);
        openInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditPopupWindow();
            }
        });
        bar.addView(shutUpText);
        bar.addView(onlyMine);
        bar.addView(openInput);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
    }

    public ChatRoomInfo getInput() {
        return input;
    }

    public boolean isOnlyShowMyMsg() {
        return onlyMine.isChecked();
    }

    /** Adds a chat line; the oldest goes once there are more than twenty. */
    public void addStringDanmu(Pullmessage.ListItem item, boolean isFromSelf) {
        TextView line = new TextView(getContext());
        line.setText(item.uname + "：" + item.content);
        line.setTextColor(isFromSelf ? Color.parseColor("#FFFFEB3B") : Color.WHITE);
        lines.addView(line);
        if (lines.getChildCount() > MAX_LINES) {
            lines.removeViewAt(0);
        }
    }

    /** 2: this pupil is shut up; 1: the whole class is silenced; 0: free to speak. */
    public void upDateShutUpTv(int shutUpType) {
        if (shutUpType == 2) {
            shutUpText.setText("你已被禁言");
            shutUpText.setVisibility(VISIBLE);
        } else if (shutUpType == 1) {
            shutUpText.setText("全员禁言中");
            shutUpText.setVisibility(VISIBLE);
        } else {
            shutUpText.setVisibility(GONE);
        }
    }

    public void showToast(String text) {
        ToastUtil.showToastText(text);
    }

    public void showEditPopupWindow() {
        if (inputPopup == null) {
            inputPopup = new DanmuInputPopup(activity, plugin, this, input);
        }
        if (!inputPopup.isShowing()) {
            inputPopup.showAtLocation(this, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismissEditPopupWindow() {
        if (inputPopup != null && inputPopup.isShowing()) {
            inputPopup.dismiss();
        }
    }

    /** The keyboard's height, as the input popup measured it. */
    public void setSoftHeight(int height) {
        this.softHeight = height;
    }

    public void onPause() {
        dismissEditPopupWindow();
    }

    public void onResume() {
    }

    public void release() {
        dismissEditPopupWindow();
        if (inputPopup != null) {
            inputPopup.cancelCountDown();
            inputPopup = null;
        }
        lines.removeAllViews();
    }
}
