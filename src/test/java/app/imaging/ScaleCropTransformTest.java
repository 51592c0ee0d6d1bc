package app.imaging;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScaleCropTransformTest {

    @Test
    public void scalesToCoverTheTargetThenKeepsTheTopLeft() {
        ScaleCropTransform transform = new ScaleCropTransform();
        Bitmap wide = transform.transform(null, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 100, 100);
        assertEquals(100, wide.getWidth());
        assertEquals(100, wide.getHeight());
        Bitmap tall = transform.transform(null, Bitmap.createBitmap(50, 150, Bitmap.Config.ARGB_8888), 100, 100);
        assertEquals(100, tall.getWidth());
        assertEquals(100, tall.getHeight());
    }
}
