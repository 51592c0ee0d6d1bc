package app.liveroom2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BizTypeUtilTest {

    private static TeachingInitroom.SwitchConfigItem item(String name, String value) {
        TeachingInitroom.SwitchConfigItem item = new TeachingInitroom.SwitchConfigItem();
        item.name = name;
        item.configVal = value;
        return item;
    }

    @Test
    public void readsBizTypeFromTheCachedBizLineSwitch() {
        TeachingInitroom room = new TeachingInitroom();
        room.switchConfig.add(item("other", "{\"bizType\":\"3\"}"));
        room.switchConfig.add(item("bizLine", "not json"));
        room.switchConfig.add(item("bizLine", "{\"bizType\":\"3\"}"));
        InitRoomCache.getInstance().storeValue(11, 22, room);
        assertTrue(BizTypeUtil.isBizTypeThree(11, 22));

        TeachingInitroom two = new TeachingInitroom();
        two.switchConfig.add(item("bizLine", "{\"bizType\":\"2\"}"));
        InitRoomCache.getInstance().storeValue(11, 23, two);
        assertFalse(BizTypeUtil.isBizTypeThree(11, 23));
        assertFalse(BizTypeUtil.isBizTypeThree(99, 99));
    }
}
