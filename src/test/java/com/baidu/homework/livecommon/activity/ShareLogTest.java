package com.baidu.homework.livecommon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.baidu.homework.common.utils.DirectoryManager;

/** The repair tools' share-log row: it packs the app's logs into one zip and offers it to the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareLogTest {
    @Before
    public void startApp() {
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @Test
    public void shareRowHandsTheZippedLogsToTheShareSheet() throws Exception {
        File log = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.LOG), "today.log");
        Files.write(log.toPath(), "a line".getBytes("UTF-8"));
        NewRepairToolsActivity tools = Robolectric.buildActivity(NewRepairToolsActivity.class,
                NewRepairToolsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().resume().get();
        View share = tools.findViewById(R.id.live_repair_share_log);
        assertEquals(View.VISIBLE, share.getVisibility());

        share.performClick();
        Intent chooser = shadowOf(tools).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("app_logs.zip", zip.getLastPathSegment());
        File packed = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.TMP), zip.getLastPathSegment());
        try (InputStream in = new java.io.FileInputStream(packed);
             ZipInputStream entries = new ZipInputStream(in)) {
            ZipEntry entry;
            boolean found = false;
            while ((entry = entries.getNextEntry()) != null) {
                found |= entry.getName().endsWith("today.log");
            }
            assertEquals(true, found);
        }
    }
}
