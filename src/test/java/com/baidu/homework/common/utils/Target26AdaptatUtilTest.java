package com.baidu.homework.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Target26AdaptatUtilTest {
    @Test
    public void anotherAppReadsTheSharedFileThroughItsUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "notes.pdf");
        Files.write(file.toPath(), "page 1".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_SEND);

        Uri uri = Target26AdaptatUtil.fileProviderUri(app, file, intent);
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("page 1", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
