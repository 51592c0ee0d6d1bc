package com.baidu.homework.livecommon.baseroom.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The low-volume warning of a live page: while the page is in front, lowering the media volume
 * under a fifth warns once (not again within five seconds); other streams are not watched.
 */
@RunWith(RobolectricTestRunner.class)
public class VolumeChangeObserverTest {
    private static void volumeChanged(Context context, int stream) {
        context.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", stream));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString();
    }

    @Test
    public void loweringTheMediaVolumeUnderAFifthWarnsOnce() {
        BaseApplication.getBaseApplication().onCreateInit();
        // A live page makes its observer while it is created; the observer listens once it is in front.
        org.robolectric.android.controller.ActivityController<FragmentActivity> page =
                Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = page.get();
        VolumeChangeObserver observer = new VolumeChangeObserver(activity);
        page.start().resume();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        volumeChanged(activity, AudioManager.STREAM_RING);
        assertNull(ShadowToast.getLatestToast());

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 10, 0);
        volumeChanged(activity, AudioManager.STREAM_MUSIC);
        assertEquals("音量过小，调大一点吧", toastText());
        assertEquals(1, ShadowToast.shownToastCount());

        volumeChanged(activity, AudioManager.STREAM_MUSIC);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
