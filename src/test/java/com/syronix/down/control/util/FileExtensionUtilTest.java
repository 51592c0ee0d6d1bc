package com.syronix.down.control.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileExtensionUtilTest {

    @Test
    public void extensionOfDownloadUrls() {
        assertEquals("mp4", FileExtensionUtil.getFileExtension("https://cdn.example/v/Lesson.MP4?sign=a.b#t=3"));
        assertEquals("zip", FileExtensionUtil.getFileExtension("/data/mvp/pack.v2.zip"));
        assertEquals("", FileExtensionUtil.getFileExtension("https://cdn.example/v/noext"));
        assertEquals("", FileExtensionUtil.getFileExtension(null));
    }
}
