package com.dradenor.course_ai.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class LcsConfigUtilTest {

    private static LiveAiRoomInfo.LcsConfigItem item(long liveRoomId, String channel) {
        LiveAiRoomInfo.LcsConfigItem item = new LiveAiRoomInfo.LcsConfigItem();
        item.liveRoomId = liveRoomId;
        item.lcsChannelId = channel;
        return item;
    }

    @Test
    public void theRoomsConfigIsPickedAndConverted() {
        LiveAiRoomInfo.LcsConfigItem other = item(11, "c11");
        LiveAiRoomInfo.LcsConfigItem mine = item(22, "c22");
        mine.longConnSign.connSign = "sign";
        mine.longConnSign.notePingInterval = 5000;
        TeachingInitroom.LcsConfigItem.LongConnSign.Idc.IdcListItem idc =
                new TeachingInitroom.LcsConfigItem.LongConnSign.Idc.IdcListItem();
        idc.wsHost = "ws.example";
        idc.wsPort = 8080;
        mine.longConnSign.idc.idcList.add(idc);

        LiveAiRoomInfo.LcsConfigItem picked = LcsConfigUtil.getLcConfig(22, Arrays.asList(other, mine));
        assertSame(mine, picked);

        LcsConfigModel model = LcsConfigUtil.convertLcsConfig(picked);
        assertEquals("c22", model.lcsChannelId);
        assertEquals("sign", model.connSign);
        assertEquals(5000L, model.notePingInterval);
        assertEquals(1, model.idc.idcList.size());
        assertEquals("ws.example", model.idc.idcList.get(0).wsHost);
        assertEquals(8080, model.idc.idcList.get(0).wsPort);
    }

    @Test
    public void noMatchingRoomGivesNoConfig() {
        assertNull(LcsConfigUtil.getLcConfig(33, Collections.singletonList(item(11, "c11"))));
        assertNull(LcsConfigUtil.getLcConfig(33, null));
        assertNull(LcsConfigUtil.convertLcsConfig(null));
    }
}
