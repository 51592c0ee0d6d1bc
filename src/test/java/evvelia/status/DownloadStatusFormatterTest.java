package evvelia.status;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.syronix.airclass.evvelia.core.download.DownloadInfo2;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadStatusFormatterTest {
    private static DownloadInfo2 info(int fileType, String url) {
        DownloadInfo2 info = new DownloadInfo2();
        info.fileType = fileType;
        info.url = url;
        return info;
    }

    @Test
    public void namesFilesWithoutUrlAndTypesMissingFromTheList() {
        StatusFormatter formatter = new DownloadStatusFormatter();
        assertEquals(" 101_1 102_32",
                formatter.formatStatus(Arrays.asList(info(1, ""), info(2, "https://cdn/a.zip")), 2));
    }

    @Test
    public void onlyTypesOneAndTwoAreExpectedOutsideSdkTwo() {
        StatusFormatter formatter = new DownloadStatusFormatter();
        assertEquals(" ", formatter.formatStatus(Arrays.asList(info(1, "u1"), info(2, "u2")), 1));
        assertEquals("  102_14", formatter.formatStatus(Collections.<DownloadInfo2>emptyList(), 1));
        assertEquals("302", formatter.formatStatus(null, 1));
    }
}
