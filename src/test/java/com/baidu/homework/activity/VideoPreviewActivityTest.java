package com.baidu.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.upload.VideoCompressor;
import com.syronix.widget.CacheHybridWebView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import server.ApiServer;

/**
 * A video that a page picked is previewed; submitting it compresses it, takes its first frame as
 * the cover, uploads the cover and then the video to the cloud store whose keys the server hands
 * out, and answers the page with both addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {
    private final ApiServer server = new ApiServer();
    private ActivityController<VideoPreviewActivity> preview;
    private String hostBefore;

    @Before
    public void startAppAndServer() throws Exception {
        hostBefore = ServerHostConfig.getHost();
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        if (preview != null) {
            preview.pause().stop().destroy();
        }
        VideoCompressor.INSTANCE.deleteFiles();
        server.stop();
        ServerHostConfig.setHost(hostBefore);
    }

    /** A page asks for a video, the gallery gives one, and its preview opens; hands back the page's web view. */
    private CacheHybridWebView pickAVideoOnAPage() throws Exception {
        LiveCacheHybridActivity page = Robolectric.buildActivity(LiveCacheHybridActivity.class,
                new LiveCacheHybridActivity.IntentBuilder(RuntimeEnvironment.getApplication())
                        .setUrl("https://h.example/upload.html").build()).setup().get();
        CacheHybridWebView pageView = page.getHybridWebView();
        assertTrue(pageView.handleBridgeUrl("iknowhybrid://mediaChooseVideo?callback=cb"));
        ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();

        File video = new File(page.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        // The device's video: its compressed copy shows a frame; the disk has room (a 4 KB block).
        File compressed = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE), "compressed.mp4");
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(compressed.getAbsolutePath()), 0,
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ShadowStatFs.registerStats(page.getExternalCacheDir() != null ? page.getExternalCacheDir() : page.getCacheDir(),
                1_000_000, 100_000, 100_000);
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), opened.getComponent().getClassName());
        preview = Robolectric.buildActivity(VideoPreviewActivity.class, opened).setup();
        return pageView;
    }

    /** What the page's callback got: the answer as a JSON object. */
    private static JSONObject answerOf(CacheHybridWebView pageView) throws Exception {
        String js = shadowOf(pageView.getSystemWebView()).getLastEvaluatedJavascript();
        return new JSONObject(js.substring("javascript:cb(".length(), js.lastIndexOf(");void(0);")));
    }

    @Test
    public void aSubmittedVideoIsCompressedAndItsCoverAndVideoUploadedForThePage() throws Exception {
        String host = ServerHostConfig.getHost();
        server.hold("/logistics/distribute/api", new JSONObject().put("addr", host + "/cloudstore")
                .put("fileID", "answer").put("x-cos-security-token", "token").put("policy", "p")
                .put("q-sign-algorithm", "sha1").put("q-ak", "ak").put("q-key-time", "1;2").put("q-signature", "sig"));
        CacheHybridWebView pageView = pickAVideoOnAPage();
        preview.get().findViewById(R.id.video_preview_submit).performClick();

        SignIn.waitFor(() -> preview.get().isFinishing());
        JSONObject answer = answerOf(pageView);
        assertEquals(200, answer.getInt("code"));
        JSONArray media = answer.getJSONArray("data");
        assertEquals(host + "/__file?pid=pid1", media.getJSONObject(0).getString("url"));
        assertEquals("image", media.getJSONObject(0).getString("type"));
        assertEquals(host + "/__file?pid=pid2", media.getJSONObject(1).getString("url"));
        // The cover went up as answer.jpg, then the video as answer.mp4, each with the handed-out keys.
        assertEquals(2, server.requests().stream().filter(r -> r.path.equals("/cloudstore")
                && "sig".equals(r.params.get("q-signature"))).count());
        assertEquals("answer.mp4", server.requests().stream().filter(r -> r.path.equals("/cloudstore"))
                .reduce((a, b) -> b).get().params.get("key"));
    }
}
