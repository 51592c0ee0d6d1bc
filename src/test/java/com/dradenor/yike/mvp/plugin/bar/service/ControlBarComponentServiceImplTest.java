package com.dradenor.yike.mvp.plugin.bar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.LogoutComponentServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import controller.ControllerProvider;
import server.ApiServer;

/**
 * The classroom's control bar: its entries for a plain live room, hiding itself after five
 * seconds unless operated, shown again on a tap, and its back entry asking to leave the room.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlBarComponentServiceImplTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void entriesFollowTheRoom_theBarHidesUnlessOperated_backAsksToLeave() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ControllerProvider.getInstance().init(activity);
        FrameLayout panel = new FrameLayout(activity);
        activity.setContentView(panel);
        new LogoutComponentServiceImpl(ControllerProvider.getInstance(), 601, 602).install();
        new ControlBarComponentServiceImpl(ControllerProvider.getInstance(), null, panel, new UserStatusManager(),
                601, 602, false).install();
        IControlBarComponentService bar = ControllerProvider.getInstance().findServiceByInterface(IControlBarComponentService.class);

        assertEquals(View.VISIBLE, panel.findViewById(R.id.control_bar_clear_chat).getVisibility());
        assertEquals("no score switch: no score entry", View.GONE, panel.findViewById(R.id.control_bar_score).getVisibility());
        assertEquals("not a half room: no definition entry", View.GONE, panel.findViewById(R.id.control_bar_definition).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.control_bar_speed).getVisibility());

        assertTrue(bar.providerPlugin().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(bar.providerPlugin().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse("hidden after five seconds", bar.providerPlugin().isShowing());

        bar.switchControllerBarVisibility();
        bar.setIsOperating(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue("kept while operated", bar.providerPlugin().isShowing());

        panel.findViewById(R.id.control_bar_back).performClick();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        assertEquals("确认要离开教室吗？", ((TextView) leave.findViewById(android.R.id.message)).getText().toString());
    }
}
