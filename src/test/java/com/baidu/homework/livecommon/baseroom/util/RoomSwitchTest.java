package com.baidu.homework.livecommon.baseroom.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.model.switchvalue.HomeworkSwitchConfig;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import live.ai.cache.AiRoomInfoCache;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoomSwitchTest {
    private static final long COURSE = 11;
    private static final long LESSON = 22;

    @Before
    @After
    public void tearDown() {
        InitRoomCache.getInstance().clear();
        InitCache.getInstance().clear();
        AiRoomInfoCache.INSTANCE.clear();
    }

    private static TeachingInitroom.SwitchConfigItem item(String name, int status, String configVal) {
        TeachingInitroom.SwitchConfigItem item = new TeachingInitroom.SwitchConfigItem();
        item.name = name;
        item.status = status;
        item.configVal = configVal;
        return item;
    }

    @Test
    public void roomSwitchIsReadFromCachedRoomData() {
        assertEquals(0, SwitchConfigUtils.getSwitchStatus(COURSE, LESSON, SwitchKey.HOMEWORK_SWITCH));

        TeachingInitroom initroom = new TeachingInitroom();
        initroom.switchConfig.add(item(SwitchKey.HOMEWORK_SWITCH.getKey(), 1, "{\"statusRandom\":5,\"jumpRandom\":7}"));
        InitRoomCache.getInstance().storeValue(COURSE, LESSON, initroom);

        assertTrue(SwitchConfigUtils.isSwitchEnabled(COURSE, LESSON, SwitchKey.HOMEWORK_SWITCH));
        ConfigResult<HomeworkSwitchConfig> result = SwitchConfigUtils.getSwitchConfig(COURSE, LESSON,
                SwitchKey.HOMEWORK_SWITCH, new TypeToken<HomeworkSwitchConfig>() {
                }.getType());
        assertEquals(1, result.status);
        assertEquals(5, result.value.statusRandom);
        assertEquals(7, result.value.jumpRandom);
    }

    @Test
    public void switchWithoutSettingsHasNoValue() {
        TeachingInitroom initroom = new TeachingInitroom();
        initroom.switchConfig.add(item(SwitchKey.HOMEWORK_SWITCH.getKey(), 2, ""));
        InitRoomCache.getInstance().storeValue(COURSE, LESSON, initroom);
        ConfigResult<HomeworkSwitchConfig> result = SwitchConfigUtils.getSwitchConfig(COURSE, LESSON,
                SwitchKey.HOMEWORK_SWITCH, HomeworkSwitchConfig.class);
        assertEquals(2, result.status);
        assertNull(result.value);
        assertFalse(SwitchConfigUtils.isSwitchActive(COURSE, LESSON, SwitchKey.HOMEWORK_SWITCH));
    }

    @Test
    public void teachingSwitchIsReadFromInitData() {
        TeachingInit init = new TeachingInit();
        init.switchConfig.add(item("raiseHand", 1, ""));
        init.switchConfig.add(item("praise", 0, ""));
        InitCache.getInstance().storeValue(COURSE, LESSON, init);
        assertTrue(TeachingSwitches.Companion.isSwitchOn(COURSE, LESSON, "raiseHand"));
        assertFalse(TeachingSwitches.Companion.isSwitchOn(COURSE, LESSON, "praise"));
        assertFalse(TeachingSwitches.Companion.isSwitchOn(COURSE, LESSON, "absent"));
    }

    @Test
    public void jsonCompareIgnoresKeyOrder() {
        assertTrue(JsonComparator.jsonEquals(null, null));
        assertFalse(JsonComparator.jsonEquals(null, "a"));
        com.google.gson.JsonObject a = new com.google.gson.JsonParser().parse("{\"x\":1,\"y\":[1,2]}").getAsJsonObject();
        com.google.gson.JsonObject b = new com.google.gson.JsonParser().parse("{\"y\":[1,2],\"x\":1}").getAsJsonObject();
        assertTrue(JsonComparator.jsonEquals(a, b));
        com.google.gson.JsonObject c = new com.google.gson.JsonParser().parse("{\"y\":[1,3],\"x\":1}").getAsJsonObject();
        assertFalse(JsonComparator.jsonEquals(a, c));
    }

    @Test
    public void secondSubmitWithinASecondIsRapid() {
        RapidActionGuard.isRapidSubmit();
        assertTrue(RapidActionGuard.isRapidSubmit());
    }

    @Test
    public void interactPluginFollowsTemplateValidFlag() {
        assertFalse(InteractConfigChecker.isDistanceEnabled(COURSE, LESSON));

        TeachingInitroom initroom = new TeachingInitroom();
        initroom.studentTplConf.interactConf = "{\"interact_distance\":{\"valid\":1},\"interact_focus\":{\"valid\":0}}";
        InitRoomCache.getInstance().storeValue(COURSE, LESSON, initroom);

        assertTrue(InteractConfigChecker.isDistanceEnabled(COURSE, LESSON));
        assertFalse(InteractConfigChecker.isFocusEnabled(COURSE, LESSON));
        // No entry for the plugin in the template: the plugin stays available.
        assertTrue(InteractConfigChecker.isConcentrationEnabled(COURSE, LESSON));
    }

    @Test
    public void aiRoomSwitchIsOnOnlyWithStatusOne() {
        LiveAiRoomInfo info = new LiveAiRoomInfo();
        LiveAiRoomInfo.RoomSwitchConfig llm = new LiveAiRoomInfo.RoomSwitchConfig();
        llm.name = "llmSwitch";
        llm.status = 1;
        LiveAiRoomInfo.RoomSwitchConfig speech = new LiveAiRoomInfo.RoomSwitchConfig();
        speech.name = "speechPermission";
        speech.status = 2;
        info.switchConfig.add(llm);
        info.switchConfig.add(speech);
        AiRoomInfoCache.INSTANCE.storeValue(COURSE, LESSON, info);

        assertTrue(AiRoomSwitches.Companion.isLlmSwitchOn(COURSE, LESSON));
        assertFalse(AiRoomSwitches.Companion.isSpeechPermissionOn(COURSE, LESSON));
        assertFalse(AiRoomSwitches.Companion.isSpeechControllerBarOn(COURSE, LESSON));
        assertNull(AiRoomSwitches.Companion.getSpeechReportConfig(COURSE, LESSON));
    }
}
