/*
 * Shows chat messages as danmu on a DanmuView and tracks the user's mute state. JSON chat pushes
 * are parsed by speechGate, filtered in onMessage, then shown or dropped by addMessageDanmu
 * according to the view's only-my-messages mode. Mute events from onShutUpJson, onForbiddenJson
 * and onShutUpTypeChanged set shutUpType and then push it to the view through updateShutUpStatus,
 * sometimes with a toast. Lifecycle calls go on to the view, and onDestroy releases the view and
 * clears it. Each guarded method first calls PatchProxy.proxy and runs its own body only when that
 * result is not supported.
 */
package com.syronix.airclass.live.plugin.danmu.danmuplugin;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatDanmuPlugin extends DanmuPlugins.BaseDanmuPlugin<Pullmessage.ListItem> {
    /**
     * Passed to every PatchProxy.proxy call here; a supported result makes the method skip its own
     * body or return that result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private DanmuView danmuView;
    //当前禁言状态
    private int shutUpType;

    /**
     * Called after each change to shutUpType so the view shows the current state; does nothing
     * once the view is gone.
     */
    private void updateShutUpStatus() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19442, new Class[0], Void.TYPE).isSupported && danmuView != null) {
            danmuView.upDateShutUpTv(shutUpType);
        }
    }

    private void showToast(String text) {
        if (danmuView != null) {
            danmuView.showToast(text);
        }
    }

    private void onMessage(Pullmessage.ListItem msg, boolean isFromSelf) {

        if (!PatchProxy.proxy(new Object[]{msg, new Byte(isFromSelf ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19443, new Class[]{Pullmessage.ListItem.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            LiveLog.Logger2.info("ChatRoom.onMessage , msg = [" + msg + "], isFromSelf = " + isFromSelf);
            try {
                // Drops null messages, ids of zero or less, and empty content before any type
                // check.
                if (msg == null || msg.id <= 0 || TextUtils.isEmpty(msg.content)) {
                    return;
                }
                int msgType = msg.type;
                // Types 1, 2 and 4 take the same path; any other type is ignored.
                if (msgType == 1) {
                    addMessageDanmu(msg, isFromSelf);
                } else if (msgType == 2) {
                    addMessageDanmu(msg, isFromSelf);
                } else if (msgType == 4) {
                    addMessageDanmu(msg, isFromSelf);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LiveLog.Logger2.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Unlike the other helpers, this reads danmuView without a null check, so it needs a live
     * view.
     */
    private void addMessageDanmu(Pullmessage.ListItem item, boolean isFromSelf) {
        if (!PatchProxy.proxy(new Object[]{item, new Byte(isFromSelf ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19444, new Class[]{Pullmessage.ListItem.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (!danmuView.isOnlyShowMyMsg()) {//显示所有人消息
                danmuView.addStringDanmu(item, isFromSelf);
            } else {//只显示自己及特定身份用户的消息
                // The return stops a second add when a user of type 2 or 3 is also the current
                // user.
                if (item.utype == 2 || item.utype == 3) {
                    danmuView.addStringDanmu(item, isFromSelf);
                    return;
                }
                //自己发的消息
                long myUid = LiveHelpers.LiveCommonHelper.getInstance().getUid3();
                long uid = item.uid;
                // With myUid 1001, a message with uid 1001 is shown and one with uid 1002 is
                // dropped.
                if (uid == myUid) {
                    danmuView.addStringDanmu(item, isFromSelf);
                }
            }
        }
    }

    public boolean checkMessage(String msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 19439, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Without a proxy result this gives false for any input.
        return false;
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19438, new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            // Clearing the field makes getView return null and turns the null-checked calls into
            // no-ops.
            if (danmuView != null) {
                danmuView.release();
                danmuView = null;
            }
        }
    }

    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19447, new Class[0], Void.TYPE).isSupported && danmuView != null) {
            danmuView.onPause();
        }
    }

    @Override
    public void onShutUpTypeChanged(int type) {
        if (!PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 19435, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.shutUpType = type;
            updateShutUpStatus();
        }
    }

    public int getShutUpType() {
        return shutUpType;
    }

    @Override
    public void onShutUpJson(JSONObject json) {
        if (!PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 19436, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            // Reported before parsing, so bad JSON is counted too.
            DanmuStats.ShutUpStats.reportShutUp(speechGate);
            try {
                int type = json.has("type") ? json.getInt("type") : -1;
                int newType = json.optInt("newType", -1);
                // newType wins when it is present. For example, {"type":2} sets 2 with a toast,
                // {"type":3} leaves the state unchanged, and {"newType":5} sets 5.
                if (newType == -1) {
                    if (type == 1) {
                        shutUpType = type;
                    } else if (type == 2) {
                        shutUpType = type;
                        showToast("你已被禁言，先认真听课喔");
                    }
                } else {
                    //禁言类型发生变化时
                    if (newType == 2) {
                        shutUpType = newType;
                        showToast("您暂时不能发言");
                    } else if (newType == 1) {
                        shutUpType = newType;
                    } else {
                        shutUpType = newType;
                    }
                }
                // Runs even when the state did not change; a JSONException from getInt skips it.
                updateShutUpStatus();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onForbiddenJson(JSONObject json) {
        if (!PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 19437, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            DanmuStats.ShutUpStats.reportFree(speechGate);
            // This local hides the field, so writes to the state go through this.shutUpType.
            int shutUpType = json.optInt("freeType");
            JSONArray jsonArray = json.optJSONArray("forbiddenUids");
            List<Long> forbiddenUids = new ArrayList<>();
            // A missing array gives an empty list, so the user counts as not forbidden.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                // optLong gives 0 for entries it cannot read. The long myUid is boxed for
                // contains, which matches by value.
                forbiddenUids.add(jsonArray.optLong(i));
            }

            int newType = json.optInt("classTalkStatus");
            long myUid = LiveHelpers.LiveCommonHelper.getInstance().getUid3();
            // freeType 1 frees speech for some users: the user is muted (2) if listed and freed
            // (0) if not.
            if (shutUpType == 1) {
                if (forbiddenUids.contains(myUid)) {//我在禁言名单中
                    this.shutUpType = 2;
                    updateShutUpStatus();
                } else {//不在禁言名单中
                    DanmuStats.ShutUpStats.reportFree(speechGate);
                    this.shutUpType = 0;
                    updateShutUpStatus();
                }
            } else {
                //禁言状态发生改变
                if (newType == 0) {
                    DanmuStats.ShutUpStats.reportFree(speechGate);
                    this
                            .shutUpType = 0;
                    updateShutUpStatus();
                    showToast("老师已取消禁言");
                } else {
                    // Other statuses go to onShutUpJson as newType; for example, classTalkStatus 2
                    // sets 2, reports the mute, and shows "您暂时不能发言".
                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        jsonObject1.put("newType", newType);
                        onShutUpJson(jsonObject1);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }
            }
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19446, new Class[0], Void.TYPE).isSupported && danmuView != null) {
            danmuView.onResume();
        }
    }

    @Override
    public ViewGroup getView() {
        // Is null after onDestroy.
        return danmuView;
    }

    @Override
    public void onMessageJson(JSONObject message) {
        if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 19434, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            // Pushed messages are always treated as not sent by this user.
            onMessage(speechGate.parseMessage(message), false);
        }
    }

    protected ChatDanmuPlugin() {
        super(null, null);
    }
}
