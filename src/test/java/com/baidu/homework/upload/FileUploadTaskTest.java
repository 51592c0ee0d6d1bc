package com.baidu.homework.upload;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.bean.UploadResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import server.ApiServer;

/**
 * Uploading a cover picture and then its video: the storage keys come from the server's
 * distribute answer; without them the picture is not sent, nor the video, and the upload fails.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploadTaskTest {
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

    @Test
    public void withoutStorageKeysNeitherFileIsSentAndTheUploadFails() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File picture = File.createTempFile("cover", ".jpg");
        File video = File.createTempFile("answer", ".mp4");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Files.write(video.toPath(), new byte[]{4, 5, 6});
        List<UploadResult> results = new ArrayList<>();

        new FileUploadTask().uploadFileVideo(activity, picture, video, result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        SignIn.waitFor(() -> !results.isEmpty());

        assertEquals(1, results.size());
        assertEquals(UploadResult.State.FAIL, results.get(0).code);
        assertEquals("上传失败", results.get(0).msg);
        // Asked once, for the picture; the video waits for the picture.
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/logistics/distribute/api")).count());
    }
}
