package com.baidu.homework.router;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.UserAvatarUpdate;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.router.service.PhotoCameraService;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

/**
 * Sets an uploaded picture as the user's avatar, as the profile page does: the avatar update
 * request with the picture's id, then the stored user takes the new avatar, under review.
 */
@Route(path = "/app/com/baidu/homework/router/photocameraserviceimpl")
public class PhotoCameraServiceImpl implements PhotoCameraService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void modifyAvatar(Activity activity, final String path, final ModifyAvatarCallback callback) {
        Net.post(activity, UserAvatarUpdate.Input.buildInput(path), new Net.SuccessListener<UserAvatarUpdate>() {
            @Override
            public void onResponse(UserAvatarUpdate response) {
                StatisticsBase.onNlogStatEvent("USER_PORTRAIT_UPDATE");
                UserService userService = ServiceProvider.get(UserService.class);
                LiveUserInfo user = userService == null ? null : userService.getUser();
                if (user != null) {
                    if (!TextUtils.isEmpty(path)) {
                        user.checkInfo.avatarChecking = 1;
                    }
                    user.avatar = path;
                    userService.setUser(user);
                }
                if (callback != null) {
                    callback.success();
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (callback != null) {
                    callback.error(error.getErrorCode().getErrorInfo());
                }
            }
        });
    }
}
