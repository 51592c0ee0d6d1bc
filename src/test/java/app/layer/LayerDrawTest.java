package app.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import app.animation2.AnimatableValue;
import app.animation2.KeyframeBuilder;

import com.welralix.lottie.PFikckFn_2;
import com.welralix.lottie._y_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayerDrawTest {

    /** Records what a layer draws. */
    static class RecordingCanvas extends Canvas {
        Paint pathPaint;
        Paint bitmapPaint;
        Rect bitmapDst;

        @Override
        public void drawPath(Path path, Paint paint) {
            pathPaint = new Paint(paint);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            bitmapPaint = new Paint(paint);
            bitmapDst = new Rect(dst);
        }
    }

    @Test
    public void solidLayerBlendsParentAlphaColourAlphaAndOpacity() {
        SolidColorLayer layer = new SolidColorLayer(new _y_2(), new CueSource(100, 50, Color.BLUE, null, 50));
        RecordingCanvas canvas = new RecordingCanvas();
        layer.draw(canvas, new Matrix(), 255);
        assertEquals(127, canvas.pathPaint.getAlpha());

        RecordingCanvas clear = new RecordingCanvas();
        new SolidColorLayer(new _y_2(), new CueSource(100, 50, Color.TRANSPARENT, null, 100)).draw(clear, new Matrix(), 255);
        assertNull(clear.pathPaint);

        RectF bounds = new RectF();
        Matrix scale = new Matrix();
        scale.setScale(2, 2);
        layer.getBounds(bounds, scale);
        assertEquals(new RectF(0, 0, 200, 100), bounds);
    }

    @Test
    public void imageLayerDrawsItsBitmapWithTheCallbackColourFilter() {
        final Bitmap bitmap = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        _y_2 drawable = new _y_2() {
            @Override
            public Bitmap jkfc(String id) {
                return "img_0".equals(id) ? bitmap : null;
            }
        };
        BitmapLayer layer = new BitmapLayer(drawable, new CueSource(10, 20, 0, "img_0", 100));
        final ColorFilter filter = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        layer.setValueCallback(PFikckFn_2.qurcqakh, new AnimatableValue<ColorFilter>() {
            @Override
            public ColorFilter getValue(KeyframeBuilder<ColorFilter> builder) {
                return filter;
            }
        });
        RecordingCanvas canvas = new RecordingCanvas();
        layer.draw(canvas, new Matrix(), 200);
        assertNotNull(canvas.bitmapDst);
        assertEquals(200, canvas.bitmapPaint.getAlpha());
        assertSame(filter, canvas.bitmapPaint.getColorFilter());
        float scale = app.util.DisplayScale.getScale();
        assertEquals((int) (20 * scale), canvas.bitmapDst.height());

        RecordingCanvas none = new RecordingCanvas();
        new BitmapLayer(drawable, new CueSource(10, 20, 0, "missing", 100)).draw(none, new Matrix(), 255);
        assertNull(none.bitmapDst);
    }
}
