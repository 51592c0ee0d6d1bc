package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.ui.list.core.SwitchListViewUtil.ViewType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class WebLoadingSwitchViewTest {
    private Activity activity;
    private View page;
    private final AtomicInteger retries = new AtomicInteger();

    @Before
    public void openPage() {
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        page = new View(activity);
        root.addView(page);
        activity.setContentView(root);
    }

    @Test
    public void readBookLoadingHoldsThePageBackUntilItsAnimationIsClosed() {
        WebLoadingSwitchView loading = new WebLoadingSwitchView(activity, 2, page, v -> retries.incrementAndGet());
        loading.showView(ViewType.LOADING_VIEW);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.read_book_loading_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.grade_loading_view).getVisibility());

        loading.showView(ViewType.MAIN_VIEW);
        assertNotNull("the page waits for the animation", activity.findViewById(R.id.read_book_loading_view));
        loading.closeLoadingAnim();
        loading.showView(ViewType.MAIN_VIEW);
        assertNull(activity.findViewById(R.id.read_book_loading_view));
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void offlineReadBookLoadingShowsItsOwnRetryThatWaitsForTheNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebLoadingSwitchView loading = new WebLoadingSwitchView(activity, 2, page, v -> retries.incrementAndGet());
        loading.showView(ViewType.LOADING_VIEW);
        View noNetwork = activity.findViewById(R.id.no_netwrk_view);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());

        activity.findViewById(R.id.refresh_view).performClick();
        assertEquals(0, retries.get());
        assertEquals(View.VISIBLE, noNetwork.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.findViewById(R.id.refresh_view).performClick();
        assertEquals(1, retries.get());
        assertEquals(View.GONE, noNetwork.getVisibility());
    }
}
