package photo.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.photo.ImagesViewActivity;
import com.baidu.homework.livecommon.widget.TouchImageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.hybrid.HybridManager;

/** A web page's picture opens full screen: downloaded once, shown fitted, closed by a tap. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private HttpServer images;
    private int fetched;

    @Before
    public void setUp() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] body = png.toByteArray();
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/pic/board.png", exchange -> {
            fetched++;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        images.start();
    }

    @After
    public void tearDown() {
        images.stop(0);
    }

    @Test
    public void pictureIsDownloadedShownAndATapClosesIt() throws Exception {
        String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/pic/board.png?t=" + System.nanoTime();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        HybridManager.getInstance().getEnv().getImageBrowserImpl().JumpToImageBrowser(page, new String[]{url}, 0, 0);
        Intent opened = shadowOf(page).getNextStartedActivity();
        ImagesViewActivity viewer = Robolectric.buildActivity(ImagesViewActivity.class, opened).setup().get();

        TouchImageView image = viewer.findViewById(R.id.zuoye_iv_photo_preview);
        SignIn.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(80, shown.getWidth());
        assertEquals(50, shown.getHeight());
        assertEquals(1, fetched);
        assertEquals(View.GONE, viewer.findViewById(R.id.live_images_view_loading).getVisibility());

        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(viewer.isFinishing());

        // opened again, the picture comes from the cache without a second fetch
        ImagesViewActivity again = Robolectric.buildActivity(ImagesViewActivity.class, opened).setup().get();
        TouchImageView cached = again.findViewById(R.id.zuoye_iv_photo_preview);
        SignIn.waitFor(() -> cached.getDrawable() instanceof BitmapDrawable);
        assertEquals(1, fetched);
    }

    @Test
    public void aViewerClosedWhileItsPictureIsDownloadingTakesTheFailedDownloadQuietly() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        images.createContext("/pic/slow.png", exchange -> {
            fetched++;
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/pic/slow.png?t=" + System.nanoTime();
        ActivityController<ImagesViewActivity> viewer = Robolectric.buildActivity(ImagesViewActivity.class,
                ImagesViewActivity.createIntent(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(url)), 0)).setup();
        SignIn.waitFor(() -> fetched == 1);

        viewer.pause().stop().destroy();
        answer.countDown();
        SignIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("下载原图失败，请检查网络",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString());
    }
}
