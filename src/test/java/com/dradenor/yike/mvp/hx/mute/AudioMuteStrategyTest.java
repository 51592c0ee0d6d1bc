package com.dradenor.yike.mvp.hx.mute;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.MvpMainActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.evvelia.DownLoadActivity;
import com.dradenor.yike.mvp.video.StreamPlayerController;
import com.syronix.airclass.services.in.mvp.IMvpService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import locator.ServiceLocator;
import server.ApiServer;

/** A classmate the teacher banned: opened for a while around a stage turn, then banned again. */
@RunWith(RobolectricTestRunner.class)
public class AudioMuteStrategyTest {
    private final ApiServer server = new ApiServer();
    private ActivityController<DownLoadActivity> download;
    private ActivityController<MvpMainActivity> room;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2141).put("uname", "student").put("gradeId", 3));
    }

    @After
    public void tearDown() {
        if (room != null) {
            room.pause().stop().destroy();
        }
        if (download != null) {
            download.pause().stop().destroy();
        }
        FirstStart.restore();
        server.stop();
    }

    private MvpMainActivity enterRoom() throws Exception {
        server.hold("/liveui/student/classroom/initroom", new JSONObject()
                .put("roomInfo", new JSONArray().put(new JSONObject().put("liveRoomId", 97).put("roomType", 0).put("lessonStatus", 1)))
                .put("courseInfo", new JSONObject().put("courseId", 841).put("lessonId", 842))
                .put("studentInfo", new JSONObject().put("groupInfos", new JSONObject().put("groupId", 3).put("userList", new JSONArray()
                        .put(new JSONObject().put("uid", 2141).put("streamId", "92141").put("nickName", "student"))
                        .put(new JSONObject().put("uid", 2142).put("streamId", "92142").put("nickName", "classmate"))))));
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getInstance().getService(IMvpService.class).enterLivePage(course, 842, 841, "room", null);
        download = Robolectric.buildActivity(DownLoadActivity.class, shadowOf(course).getNextStartedActivity()).setup();
        DownLoadActivity page = download.get();
        Intent[] next = new Intent[1];
        SignIn.waitFor(() -> {
            Intent started = shadowOf(page).getNextStartedActivity();
            if (started != null) {
                next[0] = started;
            }
            return next[0] != null;
        });
        room = Robolectric.buildActivity(MvpMainActivity.class, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return room.get();
    }

    @Test
    public void aBannedClassmateIsHeardAroundTheStageTurnAndBannedAgainAfter() throws Exception {
        MvpMainActivity activity = enterRoom();
        StreamPlayerController stream = ((MvpController) activity.getPresenter()).getVideoPresenter();
        UserStatusManager users = activity.getData().mUserStatusManager;
        stream.subscribeStreamId("92142", "classmate");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stream.isStreamStatusInPull("92142"));
        users.updateUserInfo(2142, 1, 1, 0, 1);

        users.getAudioStrategy().after();
        assertTrue(stream.getStreamAudioMuteStatus("92142"));
        users.getAudioStrategy().before();
        assertFalse(stream.getStreamAudioMuteStatus("92142"));
        users.getAudioStrategy().after();
        assertTrue(stream.getStreamAudioMuteStatus("92142"));
    }
}
