package com.dradenor.yike.mvp.hx.mute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.MvpMainActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.StreamPlayerController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/** A classmate the teacher banned: opened for a while around a stage turn, then banned again. */
@RunWith(RobolectricTestRunner.class)
public class AudioMuteStrategyTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2141).put("uname", "student").put("gradeId", 3));
    }

    @After
    public void tearDown() {
        LiveRoomEntry.leave();
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void aBannedClassmateIsHeardAroundTheStageTurnAndBannedAgainAfter() throws Exception {
        MvpMainActivity activity = LiveRoomEntry.enterMvp(server, 841, 842, 97, new JSONObject(), 3, 2141, 2142).get();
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

    @Test
    public void aNewRosterReplacesOneThatDoesNotHoldTheOwnUser() {
        UserStatusManager users = new UserStatusManager();
        ArrayList<UserStatusManager.UserItem> roster = new ArrayList<>();
        UserStatusManager.UserItem classmate = new UserStatusManager.UserItem();
        classmate.uid = 2142;
        roster.add(classmate);
        users.updateUserInfo(roster);
        List<UserStatusManager.UserItem> next = new ArrayList<>();
        UserStatusManager.UserItem newcomer = new UserStatusManager.UserItem();
        newcomer.uid = 2143;
        next.add(newcomer);

        users.resetUsers(next);

        assertEquals(1, users.getUserList().size());
        assertEquals(2143, users.getUserList().get(0).uid);
    }
}
