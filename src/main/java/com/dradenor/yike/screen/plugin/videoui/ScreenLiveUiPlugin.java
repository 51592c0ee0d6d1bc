package com.dradenor.yike.screen.plugin.videoui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.util.SwitchConfigUtils;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.syronix.airclass.live.plugin.chatroom.ChatRoomFragment;
import com.syronix.airclass.live.plugin.voicedanmu.DanmuChatPlugin;
import com.dradenor.yike.screen.plugin.video.ScreenVideoPlayerPlugin;
import com.dradenor.yike.screen.plugin.video.input.VideoPlayerRequester;
import com.dradenor.yike.screen.plugin.videoui.input.ScreenLiveUiRequester;
import com.dradenor.yike.screen.plugin.videoui.util.LiveUiCalculateUtil;

import java.util.ArrayList;
import java.util.Arrays;

import app.live.entry.LiveSessionInfo;
import danmu.DanmuMessage;
import live.chatroom.ChatRoomInfo;
import live.chatroom.LiveRoomView;
import live.chatroom.LiveStatusHelper;

/**
 * 大班直播的界面：左边课件区，右边老师视频与聊天区；连麦成员与分屏举手显示在视频区。
 * 点击空白处显示或隐藏控制条。
 */
public class ScreenLiveUiPlugin {
    private final LiveBaseActivity activity;
    private final VideoUiPluginInfo info;
    private final ScreenLiveUiRequester requester;
    private final FrameLayout fullContainer;
    private final FrameLayout materialLay;
    private final FrameLayout fullStreamLay;
    private final FrameLayout chatContainer;
    private final FrameLayout micMemberParent;
    private final ScreenVideoPlayerPlugin videoPresenter;
    private final LiveUiCalculateUtil.VideoProperty videoProperty;
    private ChatRoomFragment chatRoomFragment;
    private DanmuChatPlugin danmuChatPlugin;
    private int shutupStatus;
    private Signalrestore.FeatureStatus.Chat shutUp;

    public ScreenLiveUiPlugin(LiveBaseActivity activity, ViewGroup parent, VideoUiPluginInfo info,
                              VideoPlayerRequester videoRequester, ScreenLiveUiRequester requester) {
        this.activity = activity;
        this.info = info;
        this.requester = requester;
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        videoProperty = LiveUiCalculateUtil.getVideoAvatarProperty(info.splitScreenSwitch == 1, screenWidth, screenHeight,
                info.avatarWidth, info.avatarHeight);

        fullContainer = new FrameLayout(activity);
        parent.addView(fullContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout row = new LinearLayout(activity);
        fullContainer.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        materialLay = new FrameLayout(activity);
        row.addView(materialLay, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        LinearLayout side = new LinearLayout(activity);
        side.setOrientation(LinearLayout.VERTICAL);
        row.addView(side, new LinearLayout.LayoutParams((int) Math.max(videoProperty.avatarViewWidth, 1), ViewGroup.LayoutParams.MATCH_PARENT));
        fullStreamLay = new FrameLayout(activity);
        side.addView(fullStreamLay, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Math.max(videoProperty.avatarViewHeight, 1)));
        chatContainer = new FrameLayout(activity);
        chatContainer.setId(View.generateViewId());
        side.addView(chatContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        micMemberParent = new FrameLayout(activity);
        fullContainer.addView(micMemberParent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        videoPresenter = new ScreenVideoPlayerPlugin(activity, info, videoRequester, fullStreamLay);
        initChatRoom();
        bindControllerListener(true);
    }

    private void initChatRoom() {
        Lessonstatus.NodeData nodeData = new Lessonstatus.NodeData();
        nodeData.isNode = info.isNode;
        nodeData.nodeId = info.nodeId;
        nodeData.nodeName = info.nodeName;
        ArrayList<String> hotWords = new ArrayList<>();
        if (info.hotword != null && !info.hotword.isEmpty()) {
            hotWords.addAll(Arrays.asList(info.hotword.split(",")));
        }
        long policyId = 0;
        try {
            policyId = Long.parseLong(info.policyId);
        } catch (NumberFormatException | NullPointerException ignored) {
            // a room without a policy has none
        }
        ChatRoomInfo chatRoomInfo = new ChatRoomInfo(activity, info.lessonId, info.courseId, info.type, info.classId,
                info.courseType, info.assistantId, info.isNewStudent, info.isFocusStudent, hotWords, info.stuExtData,
                nodeData, info.chatSwitch, info.chatWordCount, info.chatInterval, policyId, info.liveStage, info.liveRoomId, 1);
        chatRoomFragment = ChatRoomFragment.newInstance(chatRoomInfo);
        // The chat presenter reads the room's mute state from this view when its content is built.
        chatRoomFragment.setStatusListener(new LiveRoomView() {
            @Override
            public void onShutStatusChange(long mask, int status) {
                shutupStatus = status;
            }

            @Override
            public void sendDanmu(DanmuMessage message) {
                if (danmuChatPlugin != null) {
                    danmuChatPlugin.onMessage(message);
                }
            }

            @Override
            public boolean mediaViewIsEnabled() {
                return LiveStatusHelper.isFocusEnabled(this);
            }

            @Override
            public int getShutupStatus() {
                return shutupStatus;
            }

            @Override
            public Signalrestore.FeatureStatus.Chat getShutUp() {
                return shutUp;
            }

            @Override
            public int getFocusSwitch() {
                return SwitchConfigUtils.getSwitchStatus(info.courseId, info.lessonId, SwitchKey.FOCUSSWITCH);
            }

            @Override
            public void gotoCourseConsult() {
            }

            @Override
            public int getConsultSwitch() {
                return SwitchConfigUtils.getSwitchStatus(info.courseId, info.lessonId, SwitchKey.COURSECONSULTSWI);
            }

            @Override
            public ArrayList<String> getHotWords() {
                return hotWords;
            }

            @Override
            public Courselessoncontent.ScorePrivilegeInfo getScorePrivilegeInfo() {
                return info.scorePrivilegeInfo;
            }

            @Override
            public LiveSessionInfo getFocusTeacherInfo() {
                return null;
            }

            @Override
            public void hideController() {
                LiveStatusHelper.refreshStatus(this);
            }

            @Override
            public void showAndHide() {
                requester.showAndHideController();
            }
        });
        activity.getSupportFragmentManager().beginTransaction().replace(chatContainer.getId(), chatRoomFragment).commitAllowingStateLoss();
        requester.registerChatRoom(chatRoomFragment, chatRoomFragment.getListenedCodes());
    }

    public ScreenVideoPlayerPlugin getVideoPresenter() {
        return videoPresenter;
    }

    public ViewGroup getMaterialLay() {
        return materialLay;
    }

    public ViewGroup getFullContainer() {
        return fullContainer;
    }

    public ViewGroup getFullStreamLay() {
        return fullStreamLay;
    }

    public FrameLayout getMicMemberViewParentView() {
        return micMemberParent;
    }

    public int getVideoStreamWidth() {
        return (int) videoProperty.videoStreamWidth;
    }

    /** The right edge of the courseware area, px. */
    public int getScreenRight() {
        return materialLay.getRight();
    }

    public ChatRoomFragment getChatRoomFragme() {
        return chatRoomFragment;
    }

    /** Shows the chat area when the tapped view is selected, hides it otherwise. */
    public void showChatRoom(View view) {
        boolean show = view == null || !view.isSelected();
        if (view != null) {
            view.setSelected(show);
        }
        chatContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void bindControllerListener(boolean bind) {
        fullContainer.setOnClickListener(bind ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requester.showAndHideController();
            }
        } : null);
    }

    public void setmShutupStatus(int shutupStatus) {
        this.shutupStatus = shutupStatus;
    }

    public void setShutUpStatus(Signalrestore.FeatureStatus.Chat chat) {
        shutUp = chat;
        if (chatRoomFragment != null && chat != null) {
            chatRoomFragment.updateChatStatus(chat);
        }
    }

    /** The voice-danmu plugin of the room, handed in by the presenter once it is built. */
    public void setDanmuChatPlugin(DanmuChatPlugin danmuChatPlugin) {
        this.danmuChatPlugin = danmuChatPlugin;
    }

    public void addSplitScreenHandsView(View handsUpView) {
        if (handsUpView == null) {
            return;
        }
        if (handsUpView.getParent() instanceof ViewGroup) {
            ((ViewGroup) handsUpView.getParent()).removeView(handsUpView);
        }
        fullStreamLay.addView(handsUpView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }
}
