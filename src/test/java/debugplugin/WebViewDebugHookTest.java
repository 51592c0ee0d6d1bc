package debugplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.activity.UserMoreSettingActivity;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.live.web.LiveWebViewFactory;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.airclass.usercenter.UserCenterFragment;
import com.baidu.homework.base.BaseApplication;
import com.syronix.widget.CacheHybridWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import debugmessage.ActionMessage;
import his.LogFilterService;
import holder.ValueHolder;
import locator.ServiceLocator;

/** With the debug plugin on, the user-center page's actions are recorded on the debug channel. */
@RunWith(RobolectricTestRunner.class)
public class WebViewDebugHookTest {
    private final List<ActionMessage> recorded = new CopyOnWriteArrayList<>();
    private final LogFilterService.Listener reader = new LogFilterService.Listener() {
        @Override
        public void onAction(ValueHolder message) {
            recorded.add((ActionMessage) message.getValue());
        }
    };

    @After
    public void tearDown() {
        LivePreferenceUtils.putString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL, "");
        ServiceLocator.getInstance().getService(LogFilterService.class).unregisterListener(3, reader);
        DebugPlugin.getInstance().setDebug(false);
    }

    /** The debug plugin turned on from the settings, then the home screen opened on its "me" page. */
    private IndexActivity openTheMePageWithTheDebugPluginOn() {
        BaseApplication.getBaseApplication().onCreateInit();
        // Two quick taps on the settings' login row turn the debug plugin on.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/app/setting/moresetting").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        View loginRow = Robolectric.buildActivity(UserMoreSettingActivity.class, started).setup().get()
                .findViewById(R.id.login_layout);
        loginRow.performClick();
        loginRow.performClick();
        ServiceLocator.getInstance().getService(LogFilterService.class).registerListener(3, reader);

        // The user-center page's address, as the start's grade answer caches it.
        LivePreferenceUtils.putString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL, "https://h.example/user/center.html");
        // The home screen opened on its "me" tab (after the study tab).
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class,
                IndexActivity.createLiveIntent(RuntimeEnvironment.getApplication()).putExtra("INPUT_TAB_INDEX", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static CacheHybridWebView mePageOf(IndexActivity home) {
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof UserCenterFragment) {
                return ((UserCenterFragment) tab).getWebView();
            }
        }
        return null;
    }

    @Test
    public void pageActionIsRecordedWithItsDataAndCallback() throws Exception {
        CacheHybridWebView webView = mePageOf(openTheMePageWithTheDebugPluginOn());
        assertTrue(webView.handleBridgeUrl("iknowhybrid://requestDataFromNative?callback=cb&data=%7B%22k%22%3A1%7D"));

        SignIn.waitFor(() -> !recorded.isEmpty());
        ActionMessage action = recorded.get(0);
        assertEquals("requestDataFromNative", action.actionType);
        assertEquals("{\"k\":1}", action.actionData);
        assertEquals("cb", action.callbackFun);
    }

    @Test
    public void aPageActionRunsOnceWithTheHookOn() {
        IndexActivity home = openTheMePageWithTheDebugPluginOn();
        assertTrue(mePageOf(home).handleBridgeUrl("iknowhybrid://mediaChooseVideo?callback=cb"));

        // One gallery request (code 111), not one per listener in the chain.
        int galleries = 0;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            galleries += started.requestCode == 111 ? 1 : 0;
        }
        assertEquals(1, galleries);
    }

    @Test
    public void aLessonWebViewWithoutAListenerIsHookedToo() throws Exception {
        openTheMePageWithTheDebugPluginOn();
        Activity lesson = Robolectric.buildActivity(Activity.class).setup().get();
        CacheHybridWebView webView = LiveWebViewFactory.create(lesson, false, false, false, null);
        assertTrue(webView.handleBridgeUrl("iknowhybrid://requestDataFromNative?callback=cb"));

        SignIn.waitFor(() -> !recorded.isEmpty());
        assertEquals("requestDataFromNative", recorded.get(0).actionType);
    }
}
