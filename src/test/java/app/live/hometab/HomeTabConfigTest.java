package app.live.hometab;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.config2.LiveCommonHelper;

import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeTabConfigTest {

    @Test
    public void theServerStateDecidesUnlessTheTestOverrideIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        LiveCommonHelper.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, true, true);
        HomeTabConfig config = HomeTabConfig.getInstance();
        LivePreferenceUtils.putString(LiveCommonPreference.KEY_HOME_TAB_SHOW_TEST, "");

        config.setShowState(1);
        assertTrue(config.shouldShowHomeTab());
        config.setShowState(0);
        assertFalse(config.shouldShowHomeTab());

        LivePreferenceUtils.putString(LiveCommonPreference.KEY_HOME_TAB_SHOW_TEST, "1");
        assertTrue(config.shouldShowHomeTab());
        LivePreferenceUtils.putString(LiveCommonPreference.KEY_HOME_TAB_SHOW_TEST, "");
        config.setShowState(1);
    }
}
