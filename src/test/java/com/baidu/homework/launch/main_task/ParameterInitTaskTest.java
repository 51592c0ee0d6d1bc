package com.baidu.homework.launch.main_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.text.TextUtils;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.CommonPreference;
import com.baidu.homework.common.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The first launch task: the device id, the channel and the host client, before anything else starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParameterInitTaskTest {

    @Test
    public void deviceIdIsStoredAndItsLastPartGoesOutAsZero() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseApplication(app);

        new ParameterInitTask().run();
        String cuid = BaseApplication.getCuid();
        assertFalse(TextUtils.isEmpty(cuid));
        assertFalse(TextUtils.isEmpty(PreferenceUtils.getString(CommonPreference.KEY_CUID)));
        assertEquals(cuid, PreferenceUtils.getString(CommonPreference.DP_CUID));
        // No channel file ships with this build and the device is no Honor one.
        assertEquals("nochannel", BaseApplication.getChannel());

        // A stored id is read back on the next launch; its part after the last '|' goes out as 0.
        PreferenceUtils.setString(CommonPreference.KEY_CUID, "A1B2|C3|77");
        new ParameterInitTask().run();
        assertEquals("A1B2|C3|0", BaseApplication.getCuid());
        assertEquals("A1B2|C3|0", PreferenceUtils.getString(CommonPreference.DP_CUID));
        assertEquals("A1B2|C3|77", PreferenceUtils.getString(CommonPreference.KEY_CUID));
    }
}
