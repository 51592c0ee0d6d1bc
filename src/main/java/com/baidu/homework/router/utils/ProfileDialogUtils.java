package com.baidu.homework.router.utils;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.NapiClassUpdate;
import com.baidu.homework.common.net.model.v1.UserNameUpdate;
import com.baidu.homework.common.net.model.v1.UserSexUpdate;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.router.service.IFlutterModifyCallback;
import com.baidu.sapi2.social.config.Sex;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

/**
 * The profile edits that Flutter pages open natively: the nickname, the sex and the class, each a
 * small dialog whose value is saved on the server and in the signed-in user.
 */
public final class ProfileDialogUtils {
    private static final ProfileDialogUtils INSTANCE = new ProfileDialogUtils();
    private final DialogUtil dialogUtil = new DialogUtil();

    private ProfileDialogUtils() {
    }

    public static ProfileDialogUtils getInstance() {
        return INSTANCE;
    }

    public void modifyNickName(final Activity activity, final IFlutterModifyCallback callback) {
        final EditText input = new EditText(activity);
        input.setHint("请输入昵称");
        dialogUtil.showViewDialog(activity, "修改昵称", "取消", "确定", new DialogUtil.ButtonClickListener() {
            @Override
            public void OnLeftButtonClick() {
            }

            @Override
            public void OnRightButtonClick() {
                final String nickname = input.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    callback.onModifyFail("昵称不能为空");
                    return;
                }
                Net.post(activity, UserNameUpdate.Input.buildInput(nickname), new Net.SuccessListener<UserNameUpdate>() {
                    @Override
                    public void onResponse(UserNameUpdate response) {
                        LiveUserInfo user = ServiceProvider.get(UserService.class).getUser();
                        if (user != null) {
                            user.uname = nickname;
                            ServiceProvider.get(UserService.class).setUser(user);
                        }
                        callback.onModifySuccess(nickname);
                    }
                }, failure(callback));
            }
        }, input);
    }

    public void modifySex(final Activity activity, final IFlutterModifyCallback callback) {
        dialogUtil.showDialog(activity, "修改性别", "男", "女", new DialogUtil.ButtonClickListener() {
            @Override
            public void OnLeftButtonClick() {
                saveSex(activity, Sex.MALE, callback);
            }

            @Override
            public void OnRightButtonClick() {
                saveSex(activity, Sex.FEMALE, callback);
            }
        }, "请选择性别");
    }

    private void saveSex(Activity activity, final Sex sex, final IFlutterModifyCallback callback) {
        Net.post(activity, UserSexUpdate.Input.buildInput(sex.getSexType()), new Net.SuccessListener<UserSexUpdate>() {
            @Override
            public void onResponse(UserSexUpdate response) {
                LiveUserInfo user = ServiceProvider.get(UserService.class).getUser();
                if (user != null) {
                    user.sex = sex;
                    ServiceProvider.get(UserService.class).setUser(user);
                }
                callback.onModifySuccess(String.valueOf(sex.getSexType()));
            }
        }, failure(callback));
    }

    /** A class is a number from 1 to 999; empty clears it. */
    public void modifyClass(final Activity activity, final IFlutterModifyCallback callback) {
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("请输入班级");
        dialogUtil.showViewDialog(activity, "修改班级", "取消", "确定", new DialogUtil.ButtonClickListener() {
            @Override
            public void OnLeftButtonClick() {
            }

            @Override
            public void OnRightButtonClick() {
                final String classId = input.getText().toString().trim();
                if (!TextUtils.isEmpty(classId) && (!TextUtils.isDigitsOnly(classId) || classId.length() > 3
                        || Integer.parseInt(classId) <= 0)) {
                    callback.onModifyFail("请输入三位以内的数字");
                    return;
                }
                Net.post(activity, NapiClassUpdate.Input.buildInput(classId), new Net.SuccessListener<NapiClassUpdate>() {
                    @Override
                    public void onResponse(NapiClassUpdate response) {
                        LiveUserInfo user = ServiceProvider.get(UserService.class).getUser();
                        if (user != null) {
                            user.classId = classId;
                            ServiceProvider.get(UserService.class).setUser(user);
                        }
                        callback.onModifySuccess(classId);
                    }
                }, failure(callback));
            }
        }, input);
    }

    private static Net.ErrorListener failure(final IFlutterModifyCallback callback) {
        return new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                callback.onModifyFail(error.getErrorCode() == null ? "修改失败" : error.getErrorCode().getErrorInfo());
            }
        };
    }
}
