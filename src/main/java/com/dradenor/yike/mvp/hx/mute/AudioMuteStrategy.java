package com.dradenor.yike.mvp.hx.mute;

import com.baidu.homework.livecommon.baseroom.userstatus.BaseUserStatusManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.util.L;

import java.util.ArrayList;
import java.util.Iterator;

import app.config2.LiveCommonHelper;

/**
 * Replays the audio state held by UserStatusManager to every registered AudioListener, around some
 * other step run between before() and after().
 */
public class AudioMuteStrategy implements IAudioStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    private UserStatusManager manager;
    private long mUid = LiveCommonHelper.getInstance().getUid3();

    public AudioMuteStrategy(UserStatusManager userStatusManager) {
        this.manager = userStatusManager;
    }

    private ArrayList<BaseUserStatusManager.UserStatusListener> getListenerList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46639, new Class[0], ArrayList.class);
        return proxy.isSupported ? (ArrayList) proxy.result : this.manager.getUserStatusListeners();
    }

    private ArrayList<UserStatusManager.UserItem> getUserList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46638, new Class[0], ArrayList.class);
        return proxy.isSupported ? (ArrayList) proxy.result : this.manager.getUserList();
    }

    /**
     * Unmutes every user whose audioStatus is 0, except the local user. Each listener gets every
     * matching user, so the listener count times the user count gives the number of callbacks.
     * Empty lists produce only the two log lines.
     */
    @Override // com.dradenor.yike.mvp.hx.mute.IAudioStrategy
    public void before() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46640, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        L.e("Stream_Mute_Remote", "before 恢复音频 ========= start");
        Iterator<BaseUserStatusManager.UserStatusListener> it = getListenerList().iterator();
        while (it.hasNext()) {
            BaseUserStatusManager.UserStatusListener next = it.next();
            Iterator<UserStatusManager.UserItem> it2 = getUserList().iterator();
            while (it2.hasNext()) {
                UserStatusManager.UserItem next2 = it2.next();
                // The uid check calls getUid3() again on each pass rather than reading mUid.
                if (next2.audioStatus == 0 && next2.uid != LiveCommonHelper.getInstance().getUid3()) {
                    next.onUnMuteAudio(next2);
                }
            }
        }
        L.e("Stream_Mute_Remote", "before 恢复音频 ========= end");
    }

    /**
     * Unlike before(), this calls onMuteAudioByLcs for every user with audioStatus 0, including
     * the local user.
     */
    @Override // com.dradenor.yike.mvp.hx.mute.IAudioStrategy
    public void after() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46641, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        L.e("Stream_Mute_Remote", "after 恢复状态 ========= start");
        Iterator<BaseUserStatusManager.UserStatusListener> it = getListenerList().iterator();
        while (it.hasNext()) {
            BaseUserStatusManager.UserStatusListener next = it.next();
            Iterator<UserStatusManager.UserItem> it2 = getUserList().iterator();
            while (it2.hasNext()) {
                UserStatusManager.UserItem next2 = it2.next();
                if (next2.audioStatus == 0) {
                    next.onMuteAudioByLcs(next2);
                }
            }
        }
        L.e("Stream_Mute_Remote", "after 恢复状态 ========= end");
    }
}
