package app.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.ExifInterface;
import android.os.Looper;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The recognised text of a shared photo goes into its Exif user comment; no photo, no write. */
@RunWith(RobolectricTestRunner.class)
public class ExifTagWriterTest {
    @Test
    public void tagLandsInTheUserCommentAndAMissingPhotoFails() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.jpg");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        List<Boolean> results = new ArrayList<>();

        ExifTagWriter.writeTagAsync(photo, "triangle area 6", results::add);
        SignIn.waitFor(() -> !results.isEmpty());
        assertEquals(Boolean.TRUE, results.get(0));
        assertEquals("triangle area 6", new ExifInterface(photo.getPath()).getAttribute(ExifInterface.TAG_USER_COMMENT));

        ExifTagWriter.writeTagAsync(new File(photo.getParent(), "absent.jpg"), "x", results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, results.get(1));
    }
}
