package com.baidu.homework.livecommon.baseroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.baidu.homework.imsdk.LcsCfgResetService;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import locator.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LcsCfgUpServiceTest {
    private static final long COURSE = 7;
    private static final long LESSON = 8;
    private static final long ROOM = 9;

    @After
    public void tearDown() {
        InitRoomCache.getInstance().clear();
    }

    private static TeachingInitroom.LcsConfigItem.LongConnSign.Idc.IdcListItem cached(String url) {
        TeachingInitroom.LcsConfigItem.LongConnSign.Idc.IdcListItem item =
                new TeachingInitroom.LcsConfigItem.LongConnSign.Idc.IdcListItem();
        item.getsignalsUrl = url;
        item.getlastsignalUrl = url;
        return item;
    }

    @Test
    public void newConfigRewritesTheCachedSignalUrlsOfItsRoom() {
        TeachingInitroom initroom = new TeachingInitroom();
        TeachingInitroom.LcsConfigItem room = new TeachingInitroom.LcsConfigItem();
        room.liveRoomId = ROOM;
        room.longConnSign.idc.idcIdx = 1;
        room.longConnSign.idc.idcList.add(cached("old-0"));
        room.longConnSign.idc.idcList.add(cached("old-1"));
        initroom.lcsConfig.add(room);
        InitRoomCache.getInstance().storeValue(COURSE, LESSON, initroom);

        LcsConfigModel model = new LcsConfigModel();
        model.courseId = COURSE;
        model.lessonId = LESSON;
        model.liveRoomId = ROOM;
        model.idc.idcIdx = 5; // out of range: the first entry is taken
        LcsConfigModel.Idc.IdcListItem fresh = new LcsConfigModel.Idc.IdcListItem();
        fresh.getsignalsUrl = "https://sig.test/get";
        fresh.getlastsignalUrl = "https://sig.test/last";
        model.idc.idcList.add(fresh);

        LcsCfgResetService service = ServiceLocator.getInstance().getService(LcsCfgResetService.class);
        assertNotNull(service);
        service.resetConfig(model);

        TeachingInitroom stored = InitRoomCache.getInstance().getInitRoomValue(COURSE, LESSON);
        TeachingInitroom.LcsConfigItem.LongConnSign.Idc idc = stored.lcsConfig.get(0).longConnSign.idc;
        assertEquals("old-0", idc.idcList.get(0).getsignalsUrl);
        assertEquals("https://sig.test/get", idc.idcList.get(1).getsignalsUrl);
        assertEquals("https://sig.test/last", idc.idcList.get(1).getlastsignalUrl);
    }
}
