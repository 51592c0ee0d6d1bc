package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework_livecommon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
    @Before
    public void startApp() {
        BaseApplication.getBaseApplication().onCreateInit();
        SoundManager.getInstance().release();
    }

    @After
    public void releaseSounds() {
        SoundManager.getInstance().setLoadCallback(null).release();
    }

    private static ShadowSoundPool pool() throws Exception {
        Field field = SoundManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(SoundManager.getInstance()));
    }

    @Test
    public void aRawSoundPlaysOnceLoadedThenStraightFromTheCache() throws Exception {
        List<Integer> loaded = new ArrayList<>();
        SoundManager sounds = SoundManager.getInstance().setLoadCallback(loaded::add);

        int soundId = sounds.playById(R.raw.coin_sound);
        ShadowSoundPool pool = pool();
        assertEquals(0, pool.getResourcePlaybacks(R.raw.coin_sound).size());
        pool.notifyResourceLoaded(R.raw.coin_sound, true);
        assertEquals(1, pool.getResourcePlaybacks(R.raw.coin_sound).size());
        assertEquals(List.of(soundId), loaded);

        sounds.playById(R.raw.coin_sound);
        assertEquals("a loaded sound plays without loading again", 2, pool.getResourcePlaybacks(R.raw.coin_sound).size());

        sounds.release();
        sounds.playById(R.raw.coin_sound);
        assertTrue("after release the sound loads again before it plays", pool().getResourcePlaybacks(R.raw.coin_sound).isEmpty());
    }

    @Test
    public void aSoundWhoseLoadFailedLoadsAgainOnTheNextPlay() throws Exception {
        SoundManager sounds = SoundManager.getInstance();
        int first = sounds.playById(R.raw.coin_sound);
        pool().notifyResourceLoaded(R.raw.coin_sound, false);
        int second = sounds.playById(R.raw.coin_sound);
        assertNotEquals("the failed sound is loaded again", first, second);
    }
}
