package com.baidu.homework;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.CommonPreference;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

import app.kvstore.InterProcessKvStore;
import app.prefs3.PrefsFacade;

/**
 * Test helper. Robolectric gives each test a fresh app but keeps the app's static state (the
 * init flag, the key-value store, the signed-in user) for the whole run; a test that starts the
 * app puts back what a first start finds, so that a later test's start (StartRun) is a first
 * start again.
 */
public final class FirstStart {
    private FirstStart() {
    }

    public static void restore() {
        ServiceProvider.get(UserService.class).logout(false);
        BaseApplication.HAS_INIT = false;
        // The privacy consent, the first-start mark and the youth-guard mark that the dialogs store.
        for (String key : new String[]{CommonPreference.KEY_PRIVACY_TIP.toString(),
                LiveCommonPreference.KEY_LIVE_USER_FIRST_START.name(), "com.baidu.homework.Preference.minor"}) {
            PrefsFacade.removeValueApply(key);
        }
        InterProcessKvStore.removeValue(LiveCommonPreference.KEY_PRIVACY_TIP);
    }
}
