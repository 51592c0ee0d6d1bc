package com.baidu.homework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.action.MediaChooseVideoAction;
import com.baidu.homework.activity.ChooseVideoAgainActivity;
import com.baidu.homework.activity.VideoPreviewActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A video picked for a page: an mp4 within the time limit goes on to the preview; a video of
 * another format, or a too long one, opens the re-pick screen that says why and picks again.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPickTest {
    private Activity page;

    @Before
    public void openPage() {
        BaseApplication.getBaseApplication().onCreateInit();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        MediaChooseVideoAction.maxDuration = 300;
    }

    private Intent picked(String name) throws Exception {
        File video = new File(page.getCacheDir(), name);
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        return new Intent().setData(Uri.fromFile(video));
    }

    @Test
    public void anMp4WithinTheLimitGoesToThePreview() throws Exception {
        VideoChooseHelper.handleVideoResult(page, picked("clip.mp4"), null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void otherFormatsAndLongVideosAreRefusedWithTheirReason() throws Exception {
        VideoChooseHelper.handleVideoResult(page, picked("clip.avi"), null);
        ShadowActivity.IntentForResult again = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ChooseVideoAgainActivity.class.getName(), again.intent.getComponent().getClassName());
        assertEquals(111, again.requestCode);
        ChooseVideoAgainActivity repick = Robolectric.buildActivity(ChooseVideoAgainActivity.class, again.intent).setup().get();
        assertEquals("不支持该视频格式", ((TextView) repick.findViewById(R.id.show_content_text)).getText().toString());
        assertEquals(View.VISIBLE, repick.findViewById(R.id.no_support_type_text).getVisibility());

        repick.findViewById(R.id.upload_btn).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(repick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        assertEquals(111, gallery.requestCode);

        Intent tooLong = picked("long.mp4");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(tooLong.getData().getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "301000");
        VideoChooseHelper.handleVideoResult(page, tooLong, null);
        Intent longAgain = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(1, longAgain.getIntExtra("show_type", 0));
        ChooseVideoAgainActivity longRepick = Robolectric.buildActivity(ChooseVideoAgainActivity.class, longAgain).setup().get();
        assertTrue(((TextView) longRepick.findViewById(R.id.show_content_text)).getText().toString().contains("5分钟"));
    }

    @Test
    public void aRepickScreenTurnedWhileTheGalleryIsOpenStillAnswersThePage() throws Exception {
        List<Object> answers = new ArrayList<>();
        HybridWebView.ReturnCallback pageCallback = new HybridWebView.ReturnCallback("cb", null) {
            @Override
            public void call(Object result) {
                answers.add(result);
            }
        };
        VideoChooseHelper.handleVideoResult(page, picked("clip.avi"), pageCallback);
        Intent again = shadowOf(page).getNextStartedActivityForResult().intent;
        ActivityController<ChooseVideoAgainActivity> repick = Robolectric.buildActivity(ChooseVideoAgainActivity.class, again).setup();
        repick.get().findViewById(R.id.upload_btn).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(repick.get()).getNextStartedActivityForResult();
        // The screen turns while the gallery is open, and the result comes to the new instance.
        repick.recreate();
        shadowOf(repick.get()).receiveResult(gallery.intent, Activity.RESULT_OK, picked("clip.mp4"));

        Intent preview = shadowOf(repick.get()).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        Robolectric.buildActivity(VideoPreviewActivity.class, preview).setup().get().onBackPressed();
        assertEquals(1, answers.size());
        assertTrue(String.valueOf(answers.get(0)), String.valueOf(answers.get(0)).contains("未提交"));
    }
}
