package com.baidu.homework.activity.live.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.homework.R;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.baidu.homework.SignIn;

import server.ApiServer;

/**
 * The course intro video: it asks for the course on sale beside the video and offers it as a card;
 * a touch on its bar that doesn't move the thumb leaves the video where it is.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private final ApiServer server = new ApiServer();
    private String host;

    @After
    public void stopServer() {
        ServerHostConfig.setHost(host);
        server.stop();
    }

    @Test
    public void theVideosCourseIsAskedForAndItsCardOpensFromTheGoodsEntry() throws Exception {
        host = ServerHostConfig.getHost();
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        server.hold("/goodsvideoinfo", new JSONObject().put("skuInfo",
                new JSONObject().put("skuName", "寒假数学提高班").put("skuId", "9001")));
        VideoActivity page = Robolectric.buildActivity(VideoActivity.class, VideoActivity.createZalnoRiaIntent(
                RuntimeEnvironment.getApplication(), "https://v.example/intro.mp4", 12, 34, "9001", "课程介绍")).setup().get();
        View goods = page.findViewById(R.id.rl_goods);
        SignIn.waitFor(() -> goods.getVisibility() == View.VISIBLE);

        ApiServer.Received asked = server.requests().stream().filter(r -> r.path.equals("/goodsvideoinfo")).findFirst().get();
        assertEquals("12", asked.params.get("tagId"));
        assertEquals("34", asked.params.get("blockId"));
        assertEquals("9001", asked.params.get("skuId"));

        goods.performClick();
        View card = page.findViewById(R.id.rv_recommend);
        // the card's list lays its row out on a later frame
        SignIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return ViewTree.find(card, TextView.class, text -> text.getText().toString().contains("寒假数学提高班")) != null;
        });
        assertEquals(View.VISIBLE, card.getVisibility());
    }

    @Test
    public void touchingTheBarWithoutMovingItKeepsThePlace() throws Exception {
        host = ServerHostConfig.getHost();
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        VideoActivity page = Robolectric.buildActivity(VideoActivity.class, VideoActivity.createZalnoRiaIntent(
                RuntimeEnvironment.getApplication(), "https://v.example/intro.mp4", 12, 34, "9001", "课程介绍")).setup().get();
        VideoView video = page.findViewById(R.id.vv_player);
        shadowOf(video).setDuration(600000);
        video.seekTo(120000);

        SeekBar bar = page.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener touch = shadowOf(bar).getOnSeekBarChangeListener();
        touch.onStartTrackingTouch(bar);
        touch.onStopTrackingTouch(bar);
        assertEquals(120000, video.getCurrentPosition());
    }
}
