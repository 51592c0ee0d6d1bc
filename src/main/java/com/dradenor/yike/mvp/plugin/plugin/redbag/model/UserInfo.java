package com.dradenor.yike.mvp.plugin.plugin.redbag.model;

/** A student of the room as the red bag's result list shows them; isSelf marks this student. */
public class UserInfo {
    public final long uid;
    public final String nickName;
    public final String avatar;
    public final boolean isSelf;

    public UserInfo(long uid, String nickName, String avatar) {
        this(uid, nickName, avatar, false);
    }

    public UserInfo(long uid, String nickName, String avatar, boolean isSelf) {
        this.uid = uid;
        this.nickName = nickName;
        this.avatar = avatar;
        this.isSelf = isSelf;
    }
}
