package com.dradenor.yike.mvp.plugin.collectivespeaking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.signal.ComponentSignalServiceImpl;
import com.dradenor.yike.mvp.message.MvpMessageDispather;
import com.dradenor.yike.mvp.message.MvpMessageDispatherParameter;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.ICollectiveSpeakComponentService;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.RecordCollectiveSpeakComponentServiceImpl;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import controller.ControllerProvider;
import lcs.model.LcsModel;
import server.ApiServer;

/**
 * The teacher's collective-speaking signal opens (optype 1) and closes (optype 3) the recorded
 * room's collective speaking; a recovered signal (protocol 2) restarts speaking that was missed.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectiveSpeakConsumerTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        server.stop();
    }

    private ICollectiveSpeakComponentService service;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ControllerProvider.getInstance().init(activity);
        MvpMessageDispatherParameter session = new MvpMessageDispatherParameter();
        session.setCourseId(701);
        session.setLessonId(702);
        MvpMessageDispather.init(session);
        // The room controller's signal service, as MvpController installs it.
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
        new RecordCollectiveSpeakComponentServiceImpl(ControllerProvider.getInstance(), null, null, null, 701, 702).install();
        service = ControllerProvider.getInstance().findServiceByInterface(ICollectiveSpeakComponentService.class);
    }

    @Test
    public void openAndCloseFollowTheOptype_aRecoveredSignalRestartsSpeaking() {
        dispatch(1, "{\"optype\":2}");
        assertFalse("optype 2 neither opens nor closes", service.isCollectiveSpeaking());
        dispatch(1, "{\"optype\":1}");
        assertTrue(service.isCollectiveSpeaking());
        dispatch(1, "{\"optype\":3}");
        assertFalse(service.isCollectiveSpeaking());

        dispatch(2, "{\"optype\":0}");
        assertTrue("a recovered signal restarts it", service.isCollectiveSpeaking());
        dispatch(1, "not json");
        assertTrue("a broken signal changes nothing", service.isCollectiveSpeaking());
    }

    private static void dispatch(int protocol, String data) {
        LcsModel model = new LcsModel();
        model.sigNo = 360020112;
        model.protocol = protocol;
        model.data = data;
        MvpMessageDispather.getInstance().doDispatchMessage(model, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
