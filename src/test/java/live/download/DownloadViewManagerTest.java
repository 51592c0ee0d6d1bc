package live.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.FirstStart;
import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.syronix.airclass.evvelia.DownLoadActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import app.live.download.TrafficRemindView;
import app.slice.preload.SliceDownloadManager;
import server.ApiServer;
import telberel.ClassEntryManager;

/** The courseware page before class: on a mobile network the download waits behind a reminder until "continue". */
@RunWith(RobolectricTestRunner.class)
public class DownloadViewManagerTest {
    private final ApiServer server = new ApiServer();
    private ActivityController<DownLoadActivity> page;

    @After
    public void tearDown() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        SliceDownloadManager.getInstance().addListener(null);
        SliceDownloadManager.getInstance().stopService();
        TrafficRemindView.setRemindShown(false);
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void onAMobileNetworkTheReminderHoldsTheDownloadUntilContinueIsPressed() throws Exception {
        String host = server.start(0);
        ServerHostConfig.setHost(host);
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 7002L).put("uname", "小红"));
        ClassEntryManager.getInstance().reset();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // A device with room for the lesson.
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);

        RoomDownInfoList courseware = new RoomDownInfoList();
        courseware.courseId = 3L;
        courseware.lessonId = 8L;
        RoomDownInfoList.RoomDownInfo room = new RoomDownInfoList.RoomDownInfo();
        SourceListItem source = new SourceListItem();
        source.url = host + "/__file?pid=courseware";
        source.digest = "0123456789abcdef0123456789abcdef";
        room.sourceList.add(source);
        room.zipSize = 1024;
        courseware.downInfoList.add(room);
        LiveBaseActivity course = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ClassEntryManager.getInstance().enterDownloadPage(course, 3L, 8L, courseware);
        Intent download = shadowOf(course).getNextStartedActivity();
        page = Robolectric.buildActivity(DownLoadActivity.class, download).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = page.get().getWindow().getDecorView();
        TextView message = root.findViewById(R.id.messageText);
        assertEquals("你正在使用移动网络加载课件", message.getText().toString());
        TextView button = root.findViewById(R.id.actionButton);
        assertTrue(button.getText().toString(), button.getText().toString().startsWith("继续加载("));
        assertFalse(shows(root, R.id.tvPercent));

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(root, R.id.tvPercent));
        assertFalse(shows(root, R.id.messageText));
    }

    private static boolean shows(View root, int id) {
        View view = root.findViewById(id);
        return view != null && view.isShown();
    }
}
