package com.dradenor.yike.mvp.plugin.endclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import controller.ControllerProvider;
import server.ApiServer;

/**
 * The recorded lesson's end page, shown when the room ends it: only with the lesson's summary
 * switch on; "离开教室" leaves the room handing its ids back.
 */
@RunWith(RobolectricTestRunner.class)
public class EndClassComponentServiceTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theEndPageShowsOnlyWithItsSwitch_andLeavingHandsTheIdsBack() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ControllerProvider.getInstance().init(activity);
        TeachingInitroom initroom = new TeachingInitroom();
        initroom.studentTplConf.styleConfigDTO = new StyleConfigDTO();
        initroom.studentTplConf.styleConfigDTO.showEndPageConf = new StyleConfigDTO.ShowEndPageDTO();
        initroom.studentTplConf.styleConfigDTO.showEndPageConf.type = 2;
        InitRoomCache.getInstance().storeValue(621, 622, initroom);
        new EndClassComponentService(ControllerProvider.getInstance(), 621, 622).install();
        IEndClassComponentService endClass = ControllerProvider.getInstance().findServiceByInterface(IEndClassComponentService.class);

        endClass.show();
        assertNull("summary switch off: no end page", ShadowDialog.getLatestDialog());

        TeachingInitroom.SwitchConfigItem summary = new TeachingInitroom.SwitchConfigItem();
        summary.name = "luboSummary";
        summary.status = 1;
        initroom.switchConfig.add(summary);
        endClass.show();
        AlertDialog end = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        assertEquals("回放已播放完毕", ((TextView) end.findViewById(android.R.id.message)).getText().toString());
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(8713, shadowOf(activity).getResultCode());
        assertEquals(622, shadowOf(activity).getResultIntent().getLongExtra("live_class_lesson_id", 0));
    }
}
