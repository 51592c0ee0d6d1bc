package com.dradenor.yike.mvp.plugin.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.base.LiveBaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import controller.ControllerProvider;
import server.ApiServer;

/** A peer asks the room's box service for the treasure box: one box shows, not two at once. */
@RunWith(RobolectricTestRunner.class)
public class BoxComponentServiceTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showBoxShowsOneBoxAtATime() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ControllerProvider.getInstance().init(activity);
        new BoxComponentService((ControllerProvider) ControllerProvider.getInstance(), 611, 612).install();
        IBoxComponentService box = ControllerProvider.getInstance().findServiceByInterface(IBoxComponentService.class);

        box.showBox();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("你获得了一个宝箱", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        int dialogs = ShadowDialog.getShownDialogs().size();
        box.showBox();
        assertEquals("no second box while one shows", dialogs, ShadowDialog.getShownDialogs().size());
    }
}
