package com.dradenor.yike.mvp.playback.data.livestatus;

import static org.junit.Assert.assertEquals;

import com.dradenor.yike.mvp.playback.data.MvpPlayBackData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LiveStatusManagerTest {
    @Test
    public void listenersHearTheFirstSceneAndEachChange() {
        MvpPlayBackData data = new MvpPlayBackData(1L, 2L);
        LiveStatusManager manager = new LiveStatusManager(data);
        List<String> heard = new ArrayList<>();
        manager.addListener((cur, before, from) -> heard.add(cur + "<" + before + "@" + from));

        manager.liveStatusCheck(1);          // no scene yet: nothing
        data.setCurLivingScenes(3);
        manager.liveStatusCheck(1);          // first scene is always told
        manager.liveStatusCheck(2);          // unchanged: nothing
        data.setCurLivingScenes(4);
        manager.liveStatusCheck(3);

        assertEquals(2, heard.size());
        assertEquals("3<0@1", heard.get(0));
        assertEquals("4<3@3", heard.get(1));
        assertEquals(4, data.getLiveScenes());
    }
}
