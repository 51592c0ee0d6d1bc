package com.baidu.homework.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.activity.live.pay.StudyCoinRechargeHistoryActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * A screen with the app's title bar: its title above its content, the right-side loading, and the
 * back button that closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theTitleSitsAboveTheContentAndBackCloses() {
        StudyCoinRechargeHistoryActivity activity = Robolectric.buildActivity(StudyCoinRechargeHistoryActivity.class,
                StudyCoinRechargeHistoryActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals("充值记录", ((TextView) activity.findViewById(R.id.tv_title_textid)).getText().toString());
        View content = activity.findViewById(R.id.activity_recharge_history_listview);
        while (content.getParent() != activity.contentContainer) {
            content = (View) content.getParent();
        }
        int barHeight = (int) activity.getResources().getDimension(R.dimen.title_bar_height);
        assertEquals(barHeight, ((FrameLayout.LayoutParams) content.getLayoutParams()).topMargin);

        activity.showRightLoading();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_right_button_progressbar).getVisibility());
        activity.hideRightLoading();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_right_button_progressbar).getVisibility());

        activity.setTitleVisible(false);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_titlebar).getVisibility());
        assertEquals(0, ((FrameLayout.LayoutParams) content.getLayoutParams()).topMargin);

        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
