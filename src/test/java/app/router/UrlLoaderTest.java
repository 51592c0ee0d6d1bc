package app.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.LiveBaseCacheHybridFragment;
import com.syronix.page.fragment.BaseCacheHybridFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import params.HybridParamsInfo;

/** A hybrid page fragment opens its page: an app route is resolved to the web host's page first. */
@RunWith(RobolectricTestRunner.class)
public class UrlLoaderTest {
    private static String open(LiveBaseActivity activity, HybridParamsInfo info) {
        LiveBaseCacheHybridFragment page = new LiveBaseCacheHybridFragment();
        Bundle args = new Bundle();
        args.putSerializable(BaseCacheHybridFragment.KEY_HYBRID_INFO, info);
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page.getWebView().getSystemWebView()).getLastLoadedUrl();
    }

    @Test
    public void anAppRouteOpensItsPageOnTheWebHost() {
        BaseApplication.getBaseApplication().onCreateInit();
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        HybridParamsInfo route = new HybridParamsInfo();
        route.url = "zyb://mzfourlesson/page/report?lessonId=22";
        assertEquals(ServerHostConfig.getHost() + "/static/hy/mzfourlesson/report.html?lessonId=22", open(activity, route));

        HybridParamsInfo plain = new HybridParamsInfo();
        plain.url = "https://page.example/notice";
        assertEquals("https://page.example/notice", open(activity, plain));
    }
}
