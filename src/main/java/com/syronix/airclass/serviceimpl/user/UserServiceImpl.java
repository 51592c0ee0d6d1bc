package com.syronix.airclass.serviceimpl.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.user.newpassport.LoginVerifyCodeNewActivity;
import com.baidu.homework.activity.user.passport.UserSessionManager;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.livecommon.preference.LivePreferenceKeys;
import com.google.gson.Gson;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.UserService;

import app.config2.LiveCommonHelper;
import app.event.MessageSender;
import app.prefs3.KvStore;
import login.LoginStatusEvent;

/**
 * Keeps the signed-in user: the user info as JSON in the app's preferences, the session token in
 * PreferenceService. Signed in means a session token is held.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/user/userserviceimpl")
public class UserServiceImpl implements UserService {
    private static final String PREFS = "user_service";
    private static final String KEY_USER = "user_info";
    private static final String KEY_AGREE_TEENAGER_TIPS = "agree_teenager_tips";

    private final Gson gson = new Gson();
    private Context context;
    private LiveUserInfo user;

    @Override
    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserZybduss());
    }

    @Override
    public boolean hasUserInfo() {
        return getUser() != null;
    }

    @Override
    public synchronized LiveUserInfo getUser() {
        if (user == null && context != null) {
            String json = prefs().getString(KEY_USER, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    user = gson.fromJson(json, LiveUserInfo.class);
                } catch (RuntimeException e) {
                    user = null;
                }
            }
        }
        return user;
    }

    @Override
    public synchronized void setUser(LiveUserInfo user) {
        this.user = user;
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        if (user == null) {
            editor.remove(KEY_USER);
        } else {
            editor.putString(KEY_USER, gson.toJson(user));
            // A user who has signed in has been shown the teenager tips.
            editor.putBoolean(KEY_AGREE_TEENAGER_TIPS, true);
        }
        editor.apply();
    }

    @Override
    public long getUid() {
        LiveUserInfo info = getUser();
        return info == null || !isLogin() ? 0L : info.uid;
    }

    @Override
    public String getUserZybduss() {
        PreferenceService preferences = ServiceProvider.get(PreferenceService.class);
        return preferences == null ? "" : preferences.getZybduss();
    }

    @Override
    public void login(Context context) {
        Intent intent = loginIntent(context, 0);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void login(Activity activity, int requestCode) {
        activity.startActivityForResult(loginIntent(activity, requestCode), requestCode);
    }

    @Override
    public void login(Activity activity, int requestCode, int stType) {
        Intent intent = loginIntent(activity, requestCode);
        intent.putExtra("stType", stType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void login(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(loginIntent(fragment.getActivity(), requestCode), requestCode);
    }

    private Intent loginIntent(Context context, int pageCode) {
        return LoginVerifyCodeNewActivity.createIntent(context, false, false, String.valueOf(pageCode), false);
    }

    @Override
    public void logout(boolean remote) {
        boolean wasLogin = isLogin();
        UserSessionManager.getInstance().logout2(remote);
        synchronized (this) {
            user = null;
            if (context != null) {
                prefs().edit().remove(KEY_USER).apply();
            }
        }
        if (wasLogin) {
            onLoginStatusChange(false);
        }
    }

    @Override
    public void onLoginStatusChange(boolean isLogin) {
        LiveCommonHelper.getInstance().notifyLoginStatus(isLogin);
        MessageSender.sendSafely(new LoginStatusEvent(isLogin));
        if (isLogin) {
            // The login's index message (10), which the hybrid screens reload their pages on, as a
            // relogin sends its own (19) after its LoginStatusEvent.
            MessageSender.sendIndex(10);
        }
    }

    @Override
    public boolean hasAgreeTeenagerTips() {
        return context != null && prefs().getBoolean(KEY_AGREE_TEENAGER_TIPS, false);
    }

    @Override
    public boolean isEyeProtectOpened() {
        return KvStore.getEnumBool(LivePreferenceKeys.IS_EYE_PROTECTION_MODE);
    }
}
