package com.dradenor.yike.mvp.plugin.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.signal.ComponentSignalServiceImpl;
import com.dradenor.yike.mvp.message.MvpMessageDispather;
import com.dradenor.yike.mvp.message.MvpMessageDispatherParameter;
import com.dradenor.yike.mvp.plugin.classnote.ClassNoteComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.ForceLogoutComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.ILogoutComponentService;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.LogoutComponentServiceImpl;
import com.dradenor.yk.camera.wrapper.InRoomCorrectCameraActivity;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import controller.ControllerProvider;
import lcs.model.LcsModel;

/**
 * The mix room's component services as its installer builds them into the room's scaffold, with
 * the room controller's signal service handing their consumers to the room's signal dispatch.
 */
@RunWith(RobolectricTestRunner.class)
public class MixRoomComponentServiceInstallerTest {
    private LiveBaseActivity activity;
    private ILivingRoomScaffoldProviderComponentService.ComponentHolder holder;

    @Before
    public void setUp() {
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ControllerProvider.getInstance().init(activity);
        MvpMessageDispatherParameter session = new MvpMessageDispatherParameter();
        session.setCourseId(601);
        session.setLessonId(602);
        MvpMessageDispather.init(session);
        // The room controller's signal service, as MvpController installs it (its room is abstract).
        ControllerProvider.getInstance().install(new ComponentSignalServiceImpl(ControllerProvider.getInstance()) {
            @Override
            public void registerSignalConsumer(SignalConsumer consumer) {
                for (int code : consumer.getRegisterCode()) {
                    MvpMessageDispather.getInstance().registReceiver(code, consumer.shouldDelay(code), consumer);
                }
            }

            @Override
            public void unRegisterSignalConsumer(SignalConsumer consumer) {
                for (int code : consumer.getRegisterCode()) {
                    MvpMessageDispather.getInstance().unRegistReceiver(code, consumer);
                }
            }
        });
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        holder = new LivingRoomScaffoldProviderComponentServiceImpl(ControllerProvider.getInstance(), root)
                .<LivingRoomScaffoldProviderComponentServiceImpl>install().queryComponentHolder();
    }

    @Test
    public void leavingTheRoomReturnsItsIds() {
        new LogoutComponentServiceImpl(ControllerProvider.getInstance(), 601, 602).install();
        ControllerProvider.getInstance().findServiceByInterface(ILogoutComponentService.class).showLogoutView();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(8713, shadowOf(activity).getResultCode());
        assertEquals(602, shadowOf(activity).getResultIntent().getLongExtra("live_class_lesson_id", 0));
        assertEquals(601, shadowOf(activity).getResultIntent().getLongExtra("live_class_course_id", 0));
    }

    @Test
    public void classNoteSignalsShowAndCloseTheEntryThatOpensTheNoteCamera() {
        new ClassNoteComponentServiceImpl(ControllerProvider.getInstance(), holder.interactContainer, 601, 602).install();
        assertEquals(0, holder.interactContainer.getChildCount());

        dispatch(36126, "{\"interactId\":9001}");
        View entry = holder.interactContainer.getChildAt(0);
        View button = entry.findViewById(R.id.txt_class_note_button);
        assertEquals(View.VISIBLE, entry.getVisibility());
        button.performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(InRoomCorrectCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("602", camera.getStringExtra("lessonId"));
        assertEquals(9001, camera.getLongExtra("interactId", 0));

        dispatch(36127, "{}");
        assertEquals(View.GONE, entry.getVisibility());
    }

    @Test
    public void theSignedInElsewhereNoticeShowsOnlyOnItsSignal() {
        new ForceLogoutComponentServiceImpl(ControllerProvider.getInstance(), 601, 602).install();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        dispatch(31039, "{\"lessonId\":999,\"milliSecond\":5}");
        assertNull(ShadowDialog.getLatestDialog());

        dispatch(31039, "{\"lessonId\":602,\"milliSecond\":5}");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.i_know_tv).performClick();
        assertTrue(activity.isFinishing());
    }

    private static void dispatch(int sigNo, String data) {
        LcsModel model = new LcsModel();
        model.sigNo = sigNo;
        model.data = data;
        MvpMessageDispather.getInstance().doDispatchMessage(model, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
