package com.baidu.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.bean.TextIdentify;
import com.baidu.homework.guide.ActiveGuideManager;
import com.baidu.homework.view.CameraPreview;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/**
 * The account-card scan, upright and on its side: the notice of how to lay the card (or the cached
 * guide video) shows first, then a card picked from the gallery is posted for recognition and the
 * account read from it is the screen's result.
 */
@RunWith(RobolectricTestRunner.class)
public class OCRCameraActivityTest {
    private final ApiServer server = new ApiServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        ServerHostConfig.setHost(server.start(0));
        app = RuntimeEnvironment.getApplication();
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        gallery.activityInfo.applicationInfo = new ApplicationInfo();
        gallery.activityInfo.applicationInfo.packageName = "gallery";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), gallery);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private File card() throws Exception {
        File file = new File(app.getCacheDir(), "card.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void aPickedCardIsReadAndItsAccountIsTheResult() throws Exception {
        server.hold(TextIdentify.Request.PATH, new JSONObject().put("info", new JSONObject().put("account", "zyb1234")));
        OCRCameraActivity activity = Robolectric.buildActivity(OCRCameraActivity.class,
                OCRCameraActivity.createIntent(app, true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.ocr_crop_mask_view).getVisibility());
        notice.findViewById(R.id.btn_know).performClick();
        assertFalse(notice.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ocr_crop_mask_view).getVisibility());

        assertEquals("zyb1234", pickAndRead(activity, R.id.ocr_gallery_button, OCRCameraActivity.SCAN_RESULT_KEY));
    }

    @Test
    public void theRegisterButtonOpensTheBooksRegisterPage() {
        OCRCameraActivity activity = Robolectric.buildActivity(OCRCameraActivity.class,
                OCRCameraActivity.createIntent(app, true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the screen started while opening
        }

        activity.findViewById(R.id.register_entry_button).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        StringBuilder extras = new StringBuilder(String.valueOf(page.getData()));
        for (String key : page.getExtras() == null ? java.util.Collections.<String>emptySet() : page.getExtras().keySet()) {
            extras.append('|').append(page.getExtras().get(key));
        }
        assertTrue(extras.toString(), extras.toString().contains("/page/register"));
    }

    @Test
    public void theLandScreenPlaysTheCachedGuideFirstThenReadsACard() throws Exception {
        server.hold(TextIdentify.Request.PATH, new JSONObject().put("info", new JSONObject().put("account", "zyb5678")));
        File guide = new File(ActiveGuideManager.INSTANCE.getCachePath());
        guide.getParentFile().mkdirs();
        Files.write(guide.toPath(), new byte[]{0, 0, 0, 24});
        try {
            OCRCameraLandActivity activity = Robolectric.buildActivity(OCRCameraLandActivity.class,
                    OCRCameraLandActivity.createIntent(app, true)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            Dialog video = ShadowDialog.getLatestDialog();
            assertTrue(video.isShowing());
            assertTrue(video.findViewById(R.id.ocr_guide_video) != null);
            assertEquals(View.GONE, activity.findViewById(R.id.ocr_land_guide).getVisibility());
            video.findViewById(R.id.ocr_guide_ok).performClick();
            assertFalse(video.isShowing());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ocr_land_guide).getVisibility());

            assertEquals("zyb5678", pickAndRead(activity, R.id.ocr_land_gallery, OCRCameraLandActivity.scanResultKey));
        } finally {
            guide.delete();
        }
    }

    @Test
    public void afterACardIsReadTheLandScreensPreviewRunsAgain() throws Exception {
        server.hold(TextIdentify.Request.PATH, new JSONObject().put("info", new JSONObject().put("account", "zyb2468")));
        OCRCameraLandActivity activity = Robolectric.buildActivity(OCRCameraLandActivity.class,
                OCRCameraLandActivity.createIntent(app, true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The preview's surface, as the device hands it over once the view is drawn.
        CameraPreview preview = ViewTree.find(activity.getWindow().getDecorView(), CameraPreview.class);
        preview.surfaceCreated(shadowOf(preview).getFakeSurfaceHolder());
        assertEquals("auto", preview.getCurrentFlashMode());

        assertEquals("zyb2468", pickAndRead(activity, R.id.ocr_land_gallery, OCRCameraLandActivity.scanResultKey));
        // The camera, let go while the card was read, is held again for the next shot.
        assertEquals("auto", preview.getCurrentFlashMode());
    }

    @Test
    public void theGuideVideoLoopsOnItsSurfaceAndStopsWhenTheGuideIsClosed() throws Exception {
        File guide = new File(ActiveGuideManager.INSTANCE.getCachePath());
        guide.getParentFile().mkdirs();
        Files.write(guide.toPath(), new byte[]{0, 0, 0, 24});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(guide.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        try {
            Robolectric.buildActivity(OCRCameraLandActivity.class, OCRCameraLandActivity.createIntent(app, true)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog video = ShadowDialog.getLatestDialog();
            SurfaceView surface = video.findViewById(R.id.ocr_guide_video);
            // The screen's surface, as the device hands it over once the view is drawn.
            Surface drawn = new Surface(new SurfaceTexture(0));
            SurfaceHolder ready = new ShadowSurfaceView.FakeSurfaceHolder() {
                @Override
                public Surface getSurface() {
                    return drawn;
                }
            };
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(ready);
            }
            MediaPlayer player = players.get(players.size() - 1);
            assertTrue(player.isPlaying());
            assertTrue(player.isLooping());

            video.findViewById(R.id.ocr_guide_close).performClick();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        } finally {
            ShadowMediaPlayer.setCreateListener(null);
            guide.delete();
        }
    }

    @Test
    public void aVolumeKeyShotGivesTheRingerItsVolumeBackWhenTheScreenIsLeft() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        ActivityController<OCRCameraActivity> camera = Robolectric.buildActivity(OCRCameraActivity.class,
                OCRCameraActivity.createIntent(app, true)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        KeyEvent volumeDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertTrue(camera.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, volumeDown));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
        camera.pause().stop();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    /** Picks the card from the gallery with the screen's gallery button; the account that the screen hands back. */
    private String pickAndRead(Activity activity, int galleryButton, String resultKey) throws Exception {
        activity.findViewById(galleryButton).performClick();
        ShadowActivity.IntentForResult galleryPick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, galleryPick.intent.getAction());
        shadowOf(activity).receiveResult(galleryPick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(card())));

        SignIn.waitFor(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        ApiServer.Received sent = null;
        for (ApiServer.Received received : server.requests()) {
            if (TextIdentify.Request.PATH.equals(received.path)) {
                sent = received;
            }
        }
        assertTrue(sent.params.containsKey("file"));
        return ((TextIdentify.ScanInfo) shadowOf(activity).getResultIntent().getSerializableExtra(resultKey)).account;
    }
}
