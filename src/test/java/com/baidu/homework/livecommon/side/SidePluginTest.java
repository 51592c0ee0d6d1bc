package com.baidu.homework.livecommon.side;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.R;
import com.baidu.homework.livecommon.base.LiveBaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import app.live.entry.LiveEntryParams;
import app.live.entry.LiveSessionInfo;
import server.ApiServer;

/**
 * The teacher's side panel of a live entry: it shows the title, the student count in 万 and the
 * non-empty tags, and its button follows and unfollows the teacher through the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SidePluginTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The params of the last request to path (start tasks of the app may post to the server too). */
    private Map<String, String> lastParams(String path) {
        Map<String, String> params = null;
        for (ApiServer.Received request : server.requests()) {
            if (request.path.equals(path)) {
                params = request.params;
            }
        }
        return params;
    }

    @Test
    public void panelShowsTheTeacherAndItsButtonFollowsAndUnfollows() throws Exception {
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        LiveSessionInfo state = new LiveSessionInfo();
        state.subtitle = "数学思维课";
        state.duration = 12_345;
        state.items = new ArrayList<>(Arrays.asList("思维", "", "奥数"));
        state.startTime = 77;
        FrameLayout parent = new FrameLayout(activity);
        SidePlugin plugin = new SidePlugin(new LiveEntryParams(activity, 1, 2, 3, 0, state), () -> parent);
        plugin.init();

        assertEquals("数学思维课", ((TextView) parent.findViewById(R.id.live_entry_side_title_view)).getText().toString());
        assertEquals("1.2万人学过", ((TextView) parent.findViewById(R.id.live_entry_side_student_count_view)).getText().toString());
        assertEquals("奥数", ((TextView) parent.findViewById(R.id.live_entry_side_tag_2)).getText().toString());
        assertEquals(View.GONE, parent.findViewById(R.id.live_entry_side_tag_3).getVisibility());

        TextView follow = parent.findViewById(R.id.live_entry_side_follow_view);
        assertEquals("关注", follow.getText().toString());
        server.hold("/focusteacher", new JSONObject().put("result", 1));
        follow.performClick();
        SignIn.waitFor(() -> "已关注".contentEquals(follow.getText()));
        assertEquals("已关注", follow.getText().toString());
        assertEquals("77", lastParams("/focusteacher").get("teacherId"));

        // The server refuses the unfollow: the teacher stays followed and the user is told.
        server.fail("/cancelfocusteacher", 1, "busy");
        follow.performClick();
        SignIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(ViewTree.texts(toast.getView()).toString(), ViewTree.texts(toast.getView()).contains("取消关注失败"));
        assertEquals("已关注", follow.getText().toString());
    }
}
