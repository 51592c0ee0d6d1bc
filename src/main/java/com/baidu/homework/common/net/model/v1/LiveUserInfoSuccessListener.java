package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.login.LoginUtils;
import com.baidu.homework.common.net.Net;

/**
 * Hears a user-info answer: keeps the user as the signed-in one, then hands it to
 * onResponse(LiveUserInfo), which subclasses extend (calling super first).
 */
public abstract class LiveUserInfoSuccessListener extends Net.SuccessListener {
    @Override
    public void onResponse(Object response) {
        onResponse((LiveUserInfo) response);
    }

    public void onResponse(LiveUserInfo response) {
        if (response != null) {
            LoginUtils.getInstance().setUser(response);
        }
    }
}
