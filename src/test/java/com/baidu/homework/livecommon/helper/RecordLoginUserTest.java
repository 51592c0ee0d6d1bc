package com.baidu.homework.livecommon.helper;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.activity.user.livecommon.imp.ILoginLiveCommonPreference;
import com.syronix.spi.provider.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.kvstore.InterProcessKvStore;

@RunWith(RobolectricTestRunner.class)
public class RecordLoginUserTest {
    @Before
    @After
    public void forgetUsers() {
        InterProcessKvStore.removeValue(LiveCommonPreference.KEY_LIVE_LOGIN_USERS);
        InterProcessKvStore.removeValue(LiveCommonPreference.KEY_LIVE_USER_LOGIN_STATE);
    }

    @Test
    public void onlyAUsersFirstLoginIsMarkedFirst() {
        BaseApplication.getBaseApplication().onCreateInit();
        forgetUsers();
        ILoginLiveCommonPreference login = ServiceProvider.get(ILoginLiveCommonPreference.class);

        login.setSaveExistUser("1001");
        assertEquals(1, login.get_KEY_LIVE_USER_LOGIN_STATE());
        login.setSaveExistUser("100");
        assertEquals("a user whose id starts another's is new", 1, login.get_KEY_LIVE_USER_LOGIN_STATE());
        login.setSaveExistUser("1001");
        assertEquals(0, login.get_KEY_LIVE_USER_LOGIN_STATE());
        assertEquals("1001,100,", LivePreferenceUtils.getString(LiveCommonPreference.KEY_LIVE_LOGIN_USERS));
    }
}
