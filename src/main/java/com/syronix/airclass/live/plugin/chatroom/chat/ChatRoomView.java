package com.syronix.airclass.live.plugin.chatroom.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.syronix.airclass.live.R;

import app.config2.LiveCommonHelper;
import live.chatroom.ChatRoomInfo;

/**
 * The chat room's window: the message list (all messages, or only the teachers' and the user's
 * own), a "new messages" button while the user reads older ones, the mute notice, and the input
 * entry that opens the compose popup (refused while muted). The presenter owns the messages; this
 * view shows what it holds.
 */
public class ChatRoomView extends FrameLayout {
    private final ChatRoomPresenter presenter;
    private final ChatRoomInfo input;
    private final ListView listView;
    private final TextView newMsgButton;
    private final TextView shutUpText;
    private final TextView onlyTeacherButton;
    private final TextView inputEntry;
    private final TextView errorView;
    private ChatMessageAdapter adapter;
    private SendAndEditPopupWindow editPopupWindow;
    private boolean onlyShowAssistantMsg;
    private int softHeight;

    public ChatRoomView(ChatRoomPresenter presenter) {
        super(presenter.getChatRoomInfo().mActivity);
        this.presenter = presenter;
        this.input = presenter.getChatRoomInfo();
        Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.live_chat_room_view, this, true);
        listView = findViewById(R.id.chat_room_list);
        newMsgButton = findViewById(R.id.chat_room_new_msg);
        shutUpText = findViewById(R.id.chat_room_shut_up_tv);
        onlyTeacherButton = findViewById(R.id.chat_room_only_teacher);
        inputEntry = findViewById(R.id.chat_room_input);
        errorView = findViewById(R.id.chat_room_error);

        adapter = new ChatMessageAdapter(input, presenter.liveRoomView, presenter.getMessages(), false,
                new int[]{0, R.layout.live_chat_room_item}, new int[]{1, R.layout.live_chat_room_item_notice});
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isBottom()) {
                    setLiveChatNewMsgVisible(View.GONE);
                }
            }
        });
        newMsgButton.setOnClickListener(v -> moveToListBottom());
        onlyTeacherButton.setOnClickListener(v -> {
            onlyShowAssistantMsg = !onlyShowAssistantMsg;
            onlyTeacherButton.setSelected(onlyShowAssistantMsg);
            onlyTeacherButton.setText(onlyShowAssistantMsg ? "查看全部" : "只看老师");
            if (onlyShowAssistantMsg) {
                presenter.rebuildVisibleMessages();
            } else {
                presenter.refreshList(false);
            }
        });
        inputEntry.setOnClickListener(v -> openEditPopupWindow());
        errorView.setOnClickListener(v -> {
            errorView.setVisibility(View.GONE);
            presenter.reloadFilter();
        });
    }

    public ChatRoomInfo getInput() {
        return input;
    }

    public boolean isOnlyShowAssistantMsg() {
        return onlyShowAssistantMsg;
    }

    /** Shows the presenter's current list (it may have switched between all and teachers only). */
    public void notifyDataSetChange() {
        if (adapter != null) {
            adapter.setItems(presenter.getMessages());
        }
    }

    /** A new message arrived: the list follows it when the user is at the bottom, else the button shows. */
    public void shouldShowNewMsgBtn(Pullmessage.ListItem msg) {
        if (msg == null) {
            return;
        }
        if (msg.uid == LiveCommonHelper.getInstance().getUid3() || isBottom()) {
            moveToListBottom();
        } else {
            setLiveChatNewMsgVisible(View.VISIBLE);
        }
    }

    /** True when the last row is shown (or the list has no rows). */
    public boolean isBottom() {
        int count = listView.getCount();
        return count == 0 || listView.getLastVisiblePosition() >= count - 1;
    }

    /** True when the row before the newest one is the last shown: the user was at the bottom. */
    public boolean isLastVisiblePosition() {
        int count = listView.getCount();
        return count > 1 && listView.getLastVisiblePosition() >= count - 2;
    }

    public void moveToListBottom() {
        int count = listView.getCount();
        if (count > 0) {
            listView.setSelection(count - 1);
        }
        setLiveChatNewMsgVisible(View.GONE);
    }

    public void setLiveChatNewMsgVisible(int visibility) {
        newMsgButton.setVisibility(visibility);
    }

    /** The mute notice: whole class (1) or this user (2); other states show no notice. */
    public void upDateShutUpTv() {
        int type = presenter.getShutUpType();
        if (type == 1) {
            shutUpText.setText("全班禁言中");
            shutUpText.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            shutUpText.setText("你被老师禁言了");
            shutUpText.setVisibility(View.VISIBLE);
        } else {
            shutUpText.setVisibility(View.GONE);
        }
    }

    /** The input entry says whether the user may write; a muted user's open popup closes. */
    public void updateShutUpStatus() {
        boolean muted = presenter.getShutUpType() != 0;
        inputEntry.setText(muted ? "禁言中" : "说点什么吧");
        inputEntry.setEnabled(!muted);
        if (muted) {
            dismissEditPopupWindow();
        }
    }

    private void openEditPopupWindow() {
        int type = presenter.getShutUpType();
        if (type == 1) {
            showToast("全班禁言中");
            return;
        } else if (type == 2) {
            showToast("你被老师禁言了");
            return;
        }
        if (editPopupWindow == null) {
            editPopupWindow = new SendAndEditPopupWindow(input, presenter, this);
        }
        if (!editPopupWindow.isShowing()) {
            editPopupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismissEditPopupWindow() {
        if (editPopupWindow != null && editPopupWindow.isShowing()) {
            editPopupWindow.dismiss();
        }
    }

    /** The keyboard's height, measured by the compose popup the first time it opens. */
    public void setSoftHeight(int softHeight) {
        this.softHeight = softHeight;
    }

    public void showToast(String text) {
        ToastUtil.showToastText(text);
    }

    /** Loading the messages failed: offer a retry in place of the list. */
    public void errorRefresh() {
        errorView.setVisibility(View.VISIBLE);
    }

    public void release() {
        dismissEditPopupWindow();
        editPopupWindow = null;
        listView.setAdapter(null);
        adapter = null;
        removeAllViews();
    }
}
