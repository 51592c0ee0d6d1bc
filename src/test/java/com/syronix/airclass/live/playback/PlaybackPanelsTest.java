package com.syronix.airclass.live.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.common.net.model.v1.Videomessage;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.playback.PlayProgressManager;
import com.baidu.homework.router.service.TeachingUIService;
import com.syronix.airclass.live.R;
import com.syronix.airclass.live.playback.base.PlaybackPageBaseFragment;
import com.syronix.spi.provider.ServiceProvider;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import app.live.ActionGate;
import playback.ReplayHost;
import server.ApiServer;

/** The panels of the standard replay page, opened by the course page with the lesson's video map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackPanelsTest {
    private static final byte[] PLAYLIST = "#EXTM3U\n#EXTINF:3600,\nseg0.ts\n#EXT-X-ENDLIST".getBytes(StandardCharsets.US_ASCII);
    private final ApiServer server = new ApiServer();
    private HttpServer videos;

    @Before
    public void setUp() throws Exception {
        videos = ReplayHost.start(server, "/replay/lesson7.m3u8", PLAYLIST);
    }

    @After
    public void tearDown() {
        // Leaving the page releases the replay's chat (its signal session) for the tests after this one.
        if (replay != null) {
            replay.pause().stop().destroy();
        }
        videos.stop(0);
        server.stop();
    }

    /** A tap after the tap gate's interval, whatever an earlier tap (or test) left in it. */
    private static void tap(View view) {
        while (!ActionGate.Companion.tryPass()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(ActionGate.MIN_INTERVAL_MS));
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(ActionGate.MIN_INTERVAL_MS));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean threeScreens;
    private ActivityController<LivePlaybackActivity> replay;

    private LivePlaybackActivity openReplay(Videomap map) throws Exception {
        String playlist = "http://127.0.0.1:" + videos.getAddress().getPort() + "/replay/lesson7.m3u8";
        ReplayHost.holdPlaybackInfo(server, new JSONObject().put("liveRoomId", "501").put("videoId", "9")
                .put("fileName", "第三讲 分数").put("is3Screen", threeScreens), playlist);
        ArrayList<Videomap> maps = new ArrayList<>();
        maps.add(map);
        LiveBaseActivity course = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ServiceProvider.get(TeachingUIService.class).startPlaybackActivity(course, 9, 3L, 7, true, true, maps, "test",
                0, 0, 0L, "501", 0, 0, 1);
        Intent intent = shadowOf(course).getNextStartedActivity();
        replay = Robolectric.buildActivity(LivePlaybackActivity.class, intent).setup();
        LivePlaybackActivity activity = replay.get();
        SignIn.waitFor(() -> activity.pageFragment != null && activity.pageFragment.getView() != null);
        return activity;
    }

    private static Videomap.KnowledgeMapItem point(String title, int t) {
        Videomap.KnowledgeMapItem item = new Videomap.KnowledgeMapItem();
        item.title = title;
        item.t = t;
        return item;
    }

    @Test
    public void theKnowledgeMapListsTheLessonsPointsAndATapJumpsToOne() throws Exception {
        Videomap map = new Videomap();
        map.liveRoomId = 501;
        map.knowledgeMapSwitch = 1;
        map.knowledgeMap.add(point("通分", 120));
        map.knowledgeMap.add(point("约分", 480));
        LivePlaybackActivity activity = openReplay(map);

        tap(activity.findViewById(R.id.play_back2_toggle_text));
        TextView title = activity.findViewById(R.id.keypoint_title_center_text);
        assertTrue(title.isShown());
        assertEquals("本章目录(2)", title.getText().toString());
        RecyclerView list = activity.findViewById(R.id.keypoint_list_recycler_view);
        layOut(list);
        assertEquals(2, list.getChildCount());
        tap(list.getChildAt(1).findViewById(R.id.relativeLayout));
        assertFalse(title.isShown());
        assertPlaysFrom(480, activity);
    }

    /** The player was sent to position (it runs on from there while the test goes on). */
    private static void assertPlaysFrom(int position, LivePlaybackActivity activity) {
        int now = ((PlaybackPageBaseFragment) activity.pageFragment).playerWrapper.getCurrentPosition();
        assertTrue(now + " from " + position, now >= position && now < position + 10);
    }

    private static void layOut(RecyclerView list) {
        int size = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 2000, 2000);
    }

    @Test
    public void theMarksPanelListsMyMarksAndTheTeachersJumpsToOneAndDeletesMine() throws Exception {
        Videomap map = new Videomap();
        map.liveRoomId = 501;
        map.signSwitch = 1;
        server.hold("/lessonvideosign", new JSONObject()
                .put("signlist", new JSONArray()
                        .put(new JSONObject().put("signtime", 300).put("title", "很重要"))
                        .put(new JSONObject().put("signtime", 900).put("title", "我没懂")))
                .put("teacherList", new JSONArray().put(new JSONObject().put("text", "重点例题").put("time", 1500))));
        LivePlaybackActivity activity = openReplay(map);

        // The panel opens on the teacher's marks, which have no delete button.
        tap(activity.findViewById(R.id.play_back2_icon_image));
        RecyclerView list = activity.findViewById(R.id.sign_list_view);
        SignIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        assertEquals("重点例题", ((TextView) list.getChildAt(0).findViewById(R.id.sign_title)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.delete_sign).getVisibility());

        tap(activity.findViewById(R.id.my_sign_tab));
        layOut(list);
        assertEquals(2, list.getChildCount());

        // My own mark is deleted once the server has taken its time.
        tap(list.getChildAt(0).findViewById(R.id.delete_sign));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.alert_dialog_button2));
        SignIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        ApiServer.Received delete = server.requests().stream().filter(r -> r.path.equals("/lessonaltervideosign")).findFirst().get();
        assertEquals("[300]", delete.params.get("p2"));

        // A tap on a mark jumps to it and closes the panel.
        layOut(list);
        assertEquals("我没懂", ((TextView) list.getChildAt(0).findViewById(R.id.sign_title)).getText().toString());
        tap(list.getChildAt(0).findViewById(R.id.sign_list_item));
        assertFalse(list.isShown());
        assertPlaysFrom(900, activity);
    }

    @Test
    public void aSplitScreenReplayWithItsChatShowsTheChatRoomMutedAsTheServerSays() throws Exception {
        threeScreens = true;
        Videomap map = new Videomap();
        map.liveRoomId = 501;
        map.t007MsgFlag = 1;
        map.chatSwitch = 1;
        map.nodeData = new Lessonstatus.NodeData();
        server.hold("/getstudenttalkstatus", new JSONObject().put("liveRoom", new JSONObject().put("status", 1)));
        LivePlaybackActivity activity = openReplay(map);

        TextView input = activity.findViewById(R.id.chat_room_input);
        SignIn.waitFor(() -> !input.isEnabled());
        assertEquals("禁言中", input.getText().toString());
        TextView notice = activity.findViewById(R.id.chat_room_shut_up_tv);
        assertEquals("全班禁言中", notice.getText().toString());
        assertTrue(notice.isShown());
        ApiServer.Received asked = server.requests().stream().filter(r -> r.path.equals("/getstudenttalkstatus")).findFirst().get();
        assertEquals("501", asked.params.get("v"));
    }

    @Test
    public void aSplitScreenReplayShowsTheClassMessagesAsTheReplayReachesThem() throws Exception {
        threeScreens = true;
        Videomap map = new Videomap();
        map.liveRoomId = 501;
        map.msgShow = 1;
        // The replay plays from its start, whatever progress an earlier replay of the lesson saved.
        PlayProgressManager.delPlayProgress(7, 0);
        server.hold("/videomessage", new JSONObject().put("dataList", new JSONArray().put(new JSONObject().put("time", 0)
                .put("msgList", new JSONArray().put(message("大家好", 2)).put(message("这题选B", 40))))));
        LivePlaybackActivity activity = openReplay(map);
        ListAdapter shown = ((ListView) activity.findViewById(R.id.note_message_list)).getAdapter();

        ReplayHost.playUntil(() -> shown.getCount() > 0);
        assertEquals(1, shown.getCount());
        assertEquals("大家好", ((Videomessage.DataListItem.MsgListItem) shown.getItem(0)).content);
        ReplayHost.playUntil(() -> shown.getCount() == 2);
        assertEquals("这题选B", ((Videomessage.DataListItem.MsgListItem) shown.getItem(1)).content);
    }

    private static JSONObject message(String content, int videoTime) throws Exception {
        return new JSONObject().put("content", content).put("videoTime", videoTime);
    }

    @Test
    public void losingTheNetworkCoversThePlayerWithTheNoNetworkLayerUntilItIsBack() throws Exception {
        LivePlaybackActivity activity = openReplay(new Videomap());
        PlaybackPageBaseFragment page = (PlaybackPageBaseFragment) activity.pageFragment;
        View noNet = activity.findViewById(R.id.surface_no_net_layout);
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        try {
            shadowOf(connectivity).setActiveNetworkInfo(null);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(noNet.isShown());
            assertFalse(page.playerWrapper.isPlaying());
            // the video toggle says why it can't switch
            tap(activity.findViewById(R.id.play_back2_toggle_text));
            boolean told = false;
            for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                told |= ViewTree.withText(toast.getView(), "网络未连接，暂时不能切换") != null;
            }
            assertTrue(told);

            shadowOf(connectivity).setActiveNetworkInfo(online);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(noNet.isShown());
            assertTrue(page.playerWrapper.isPlaying());
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(online);
        }
    }
}
