package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.ui.list.core.SwitchListViewUtil.ViewType;
import com.baidu.homework.livecommon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LiveSwitchListViewUtilTest {
    private Activity activity;
    private View page;

    @Before
    public void openPage() {
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        page = new View(activity);
        root.addView(page);
        activity.setContentView(root);
    }

    private LinearLayout noNetworkView(Button retry) {
        LinearLayout view = new LinearLayout(activity);
        TextView text = new TextView(activity);
        text.setId(R.id.live_switch_list_no_network_text);
        view.addView(text);
        view.addView(retry);
        return view;
    }

    @Test
    public void noNetworkStateRetriesFromItsButtonOrFromTheWholeView() {
        AtomicInteger retries = new AtomicInteger();
        Button retry = new Button(activity);
        LinearLayout noNetwork = noNetworkView(retry);
        LiveSwitchListViewUtil states = new LiveSwitchListViewUtil(activity, page, noNetwork, retry, v -> retries.incrementAndGet(), true);
        states.showView(ViewType.NO_NETWORK_VIEW);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(View.INVISIBLE, page.getVisibility());
        retry.performClick();
        assertEquals(1, retries.get());
        states.showView(ViewType.MAIN_VIEW);
        assertEquals(View.VISIBLE, page.getVisibility());

        Button hidden = new Button(activity);
        LinearLayout wholeView = noNetworkView(hidden);
        new LiveSwitchListViewUtil(activity, page, wholeView, hidden, v -> retries.incrementAndGet(), false)
                .showView(ViewType.NO_NETWORK_VIEW);
        assertEquals(View.GONE, hidden.getVisibility());
        assertEquals(activity.getString(R.string.live_no_network_tip),
                ((TextView) wholeView.findViewById(R.id.live_switch_list_no_network_text)).getText().toString());
        wholeView.performClick();
        assertEquals(2, retries.get());
    }

    @Test
    public void loadingLeavesThePageVisibleWhileOtherStatesCoverIt() {
        LiveSwitchListViewUtil2 states = new LiveSwitchListViewUtil2(activity, page, v -> { });
        states.showView(ViewType.LOADING_VIEW);
        assertEquals(View.VISIBLE, page.getVisibility());
        states.showView(ViewType.EMPTY_VIEW);
        assertEquals(View.INVISIBLE, page.getVisibility());
    }
}
