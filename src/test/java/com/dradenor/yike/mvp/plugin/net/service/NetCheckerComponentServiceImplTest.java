package com.dradenor.yike.mvp.plugin.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import controller.ControllerProvider;
import server.ApiServer;

/** The room's poor-network dialog, asked for by a peer: shown once at a time, gone with the room. */
@RunWith(RobolectricTestRunner.class)
public class NetCheckerComponentServiceImplTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePoorNetworkDialogShowsOnceAtATimeAndNotAfterTheRoom() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        ActivityController<LiveBaseActivity> room = Robolectric.buildActivity(LiveBaseActivity.class).setup();
        ControllerProvider.getInstance().init(room.get());
        FrameLayout tips = new FrameLayout(room.get());
        new NetCheckerComponentServiceImpl(ControllerProvider.getInstance(), null, tips, false, 501, 502,
                new UserStatusManager()).install();
        INetCheckerComponentService service = ControllerProvider.getInstance().findServiceByInterface(INetCheckerComponentService.class);

        service.showNetFailDialog();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        int dialogs = ShadowDialog.getShownDialogs().size();
        service.showNetFailDialog();
        assertEquals("asked again while showing: no second dialog", dialogs, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("刷新 closes it", shown.isShowing());

        service.showNetFailDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        room.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the room is gone, so is the dialog", ShadowDialog.getLatestDialog().isShowing());
    }
}
