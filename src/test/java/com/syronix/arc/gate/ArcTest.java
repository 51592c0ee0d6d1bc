package com.syronix.arc.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welralix.arc_core.arc_log.ArcCoreGate;
import com.welralix.arc_core.arc_log.core_interface.IArcUpload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ArcTest {

    @Test
    public void loggedLinesArePackedForTheUploader() throws Exception {
        final List<String> uploaded = new ArrayList<>();
        ArcCoreGate.log_upload_impl(new IArcUpload() {
            @Override
            public void arcUploadImpl(String bizType, String zipFilePath) {
                uploaded.add(bizType + "|" + zipFilePath);
            }
        });
        Arc.logUpdateLessonID("77");
        Arc.writeLogWithType("room", 2, "Tag", "hello", "", "", "");
        File zip = Arc.logWannaToCloudWithType("room");

        assertNotNull(zip);
        assertTrue(zip.getAbsolutePath().contains(File.separator + "77" + File.separator));
        assertEquals(1, uploaded.size());
        assertTrue(uploaded.get(0).startsWith("room|"));
        try (ZipFile file = new ZipFile(zip)) {
            assertNotNull(file.getEntry("room.log"));
        }
        // The log starts afresh, so a second send has nothing to pack.
        assertNull(Arc.logWannaToCloudWithType("room"));
    }
}
