package com.dradenor.yike.screen.plugin.bar;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.screen.data.LiveRoomCommonData;
import com.dradenor.yike.screen.plugin.bar.input.ScreenMediaControllerRequester;
import com.dradenor.yike.screen.plugin.bar.module.ControllerInfo;
import com.dradenor.yike.screen.plugin.bar.module.more.ScreenMoreBtnPlugin;

import java.util.List;

/**
 * 大班直播的控制条：顶部返回与课名，底部聊天、测试、清晰度、更多与学分。显示后 5 秒自动隐藏；
 * 隐藏时（hideSelf）不再响应显示，直到 showSelf。
 */
public class ScreenMediaControllerPlugin {
    public static final long AUTO_HIDE_MS = 5000;

    private final LiveBaseActivity activity;
    private final ControllerInfo info;
    private final ScreenMediaControllerRequester requester;
    private final ViewGroup parent;
    private final FrameLayout controlView;
    private final LinearLayout topBar;
    private final LinearLayout bottomBar;
    private final TextView testButton;
    private final TextView clarityView;
    private final TextView rankView;
    private final TextView testTips;
    private final ScreenMoreBtnPlugin moreBtnPlugin;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showing;
    private boolean selfHidden;
    private ImageView shotView;
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            hideControllerAndMorebar();
        }
    };

    public ScreenMediaControllerPlugin(LiveBaseActivity activity, ControllerInfo info, ScreenMediaControllerRequester requester) {
        this.activity = activity;
        this.info = info;
        this.requester = requester;
        parent = activity.mBaseContentView != null ? activity.mBaseContentView : (ViewGroup) activity.findViewById(android.R.id.content);
        controlView = new FrameLayout(activity);
        topBar = new LinearLayout(activity);
        topBar.setBackgroundColor(Color.parseColor("#99000000"));
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.addView(button("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requester.returnClick();
            }
        }));
        TextView title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setText(info.lessonName);
        topBar.addView(title);
        controlView.addView(topBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomBar = new LinearLayout(activity);
        bottomBar.setBackgroundColor(Color.parseColor("#99000000"));
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.addView(button("聊天", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requester.chatBtnCLick(v);
            }
        }));
        testButton = button("测试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTestPopuWindow();
                requester.testBtnCLick();
            }
        });
        bottomBar.addView(testButton);
        clarityView = button("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreBar();
            }
        });
        bottomBar.addView(clarityView);
        bottomBar.addView(button("更多", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreBar();
            }
        }));
        rankView = new TextView(activity);
        rankView.setTextColor(Color.parseColor("#FFD54F"));
        bottomBar.addView(rankView);
        controlView.addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        testTips = new TextView(activity);
        testTips.setText("堂堂测开始了，快来参加吧");
        testTips.setTextColor(Color.WHITE);
        testTips.setBackgroundColor(Color.parseColor("#FF7A2E"));
        testTips.setVisibility(View.GONE);
        controlView.addView(testTips, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        controlView.setVisibility(View.GONE);
        parent.addView(controlView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moreBtnPlugin = new ScreenMoreBtnPlugin(activity, info, new ScreenMoreBtnPlugin.MorePopupCallback() {
            @Override
            public void showController() {
                showAndHide();
            }

            @Override
            public void showZalnoRia() {
                requester.showZalnoRia();
            }

            @Override
            public void changeClarity(int clarityIndex) {
                requester.changeCliarity(clarityIndex);
            }
        });
        updateClarityView();
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 16, 24, 16);
        view.setOnClickListener(listener);
        return view;
    }

    private void showMoreBar() {
        moreBtnPlugin.showMoreBtn();
        handler.removeCallbacks(autoHide);
    }

    /** Shows the bars when hidden and hides them when shown. */
    public void showAndHide() {
        if (showing) {
            hideControllerAndMorebar();
        } else {
            show();
        }
    }

    private void show() {
        if (selfHidden) {
            return;
        }
        showing = true;
        controlView.setVisibility(View.VISIBLE);
        updateAttr();
        requester.onShow();
        handler.removeCallbacks(autoHide);
        handler.postDelayed(autoHide, AUTO_HIDE_MS);
    }

    public void hideControllerAndMorebar() {
        handler.removeCallbacks(autoHide);
        moreBtnPlugin.closeMoreBtn();
        if (!showing) {
            return;
        }
        showing = false;
        controlView.setVisibility(View.GONE);
        requester.onHide();
    }

    public boolean isShowing() {
        return showing;
    }

    public int getControlViewIndex() {
        return parent.indexOfChild(controlView);
    }

    public void hideSelf() {
        hideControllerAndMorebar();
        selfHidden = true;
    }

    public void showSelf() {
        selfHidden = false;
    }

    public void setTestContainerVisibility(boolean visible) {
        testButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void dismissTestPopuWindow() {
        testTips.setVisibility(View.GONE);
    }

    /** Refreshes what depends on the room: the test tips and the clarity label. */
    public void updateAttr() {
        testTips.setVisibility(requester.getShowLiveTestTips() && testButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        updateClarityView();
    }

    public void updateClarityView() {
        List<Courselessoncontent.ClarityCdnListItem> list = info.clarityCdnList;
        int index = LiveRoomCommonData.clarityCheckedIndex;
        if (list == null || index < 0 || index >= list.size()) {
            clarityView.setVisibility(View.GONE);
            return;
        }
        clarityView.setVisibility(View.VISIBLE);
        clarityView.setText(list.get(index).clarity);
    }

    public void clarityChanged(int clarity) {
        LiveRoomCommonData.clarityCheckedIndex = clarity;
        moreBtnPlugin.clarityChanged(clarity);
        updateClarityView();
    }

    public boolean getEyeShow() {
        return moreBtnPlugin.isShowEyeProtect();
    }

    public void showCiviliaztionDialog() {
        moreBtnPlugin.showCivilizationConventionDialog();
    }

    public void closeClassIntroDialog() {
        moreBtnPlugin.dismissCivilizationDialog();
    }

    public void showRankInfo(int totalScore) {
        rankView.setText("学分 " + totalScore);
    }

    /** Shows the screenshot small in the corner for the given time, ms. */
    public void screenShot(Bitmap bitmap, long duration) {
        if (bitmap == null) {
            return;
        }
        if (shotView == null) {
            shotView = new ImageView(activity);
            parent.addView(shotView, new FrameLayout.LayoutParams(bitmap.getWidth() / 4 + 1, bitmap.getHeight() / 4 + 1,
                    Gravity.END | Gravity.CENTER_VERTICAL));
        }
        shotView.setImageBitmap(bitmap);
        shotView.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shotView != null) {
                    shotView.setVisibility(View.GONE);
                }
            }
        }, Math.max(0, duration));
    }
}
