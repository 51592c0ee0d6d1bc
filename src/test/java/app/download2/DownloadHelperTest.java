package app.download2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import npoc.PdfCallback;

/** A PDF whose name would leave the download folder is refused before any request. */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    @Test
    public void aNameThatClimbsOutOfTheDownloadFolderFailsAtOnce() {
        StringBuilder result = new StringBuilder();
        DownloadHelper helper = new DownloadHelper();
        helper.setCallback(new PdfCallback<File>() {
            @Override
            public void onSuccess(File file) {
                result.append("saved ").append(file);
            }

            @Override
            public void onFailure(int errorCode, Object extra) {
                result.append(errorCode).append('/').append(extra);
            }
        });
        // No "/" in the url: the title names the file.
        helper.download("report", "../../shared_prefs/evil");
        assertEquals("-1/-1", result.toString());
    }
}
