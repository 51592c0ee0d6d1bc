package share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The picture a share needs: the given file, else the default logo copied out, and nothing without storage. */
@RunWith(RobolectricTestRunner.class)
public class ShareFilesTest {

    @After
    public void tearDown() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void aMissingPictureIsReplacedByTheLogoWhenStorageIsThere() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(ShareFiles.canShare(activity, null, "https://img.example/a.png", "https://page.example"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(ShareFiles.canShare(activity, null, "https://img.example/a.png", "https://page.example"));
        ByteArrayOutputStream logo = new ByteArrayOutputStream();
        try (InputStream in = activity.getResources().openRawResource(R.raw.share_default_icon)) {
            in.transferTo(logo);
        }
        File copied = ShareFiles.getDefaultFile(0);
        assertArrayEquals(logo.toByteArray(), Files.readAllBytes(copied.toPath()));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertTrue(ShareFiles.canShare(activity, copied, "", ""));
    }
}
