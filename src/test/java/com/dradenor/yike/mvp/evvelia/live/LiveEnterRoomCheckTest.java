package com.dradenor.yike.mvp.evvelia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.SignIn;
import com.dradenor.yike.mvp.evvelia.DownLoadActivity;
import com.syronix.airclass.services.in.mvp.IMvpService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import locator.ServiceLocator;
import server.ApiServer;

/** The live lesson's download page asks for the room before the classroom opens. */
@RunWith(RobolectricTestRunner.class)
public class LiveEnterRoomCheckTest {
    private final ApiServer server = new ApiServer();

    @Rule
    public final ExternalResource app = AppSetUp.started(server);

    @Test
    public void anEndedTrialClosesTheDownloadPageInsteadOfEnteringTheRoom() throws Exception {
        server.fail("/liveui/student/classroom/initroom", 4001, "试听已结束");
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getInstance().getService(IMvpService.class).enterLivePage(course, 702, 701, "room", null);
        Intent download = shadowOf(course).getNextStartedActivity();
        assertEquals(DownLoadActivity.class.getName(), download.getComponent().getClassName());

        DownLoadActivity page = Robolectric.buildActivity(DownLoadActivity.class, download).setup().get();
        SignIn.waitFor(page::isFinishing);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/liveui/student/classroom/initroom")));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
