package rust;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs3.KvStore;

/**
 * Whether a lesson's signals go over the Rust long link, from the lesson's room answer (as the
 * enter-room step keeps it) and the Rust switch (the debug panel's force: 1 on, 2 off).
 */
@RunWith(RobolectricTestRunner.class)
public class RustServiceUtilTest {
    private static final long COURSE = 821;
    private static final long LESSON = 822;

    @Before
    public void setUp() {
        BaseApplication.getBaseApplication().onCreateInit();
        InitRoomCache.getInstance().clear();
    }

    @After
    public void tearDown() {
        KvStore.putIntValue("debugview_key_signal_rust", 0);
        InitRoomCache.getInstance().clear();
    }

    private static void room(String styleConfig) {
        TeachingInitroom initroom = new TeachingInitroom();
        initroom.studentTplConf.styleConfig = styleConfig;
        StyleConfigDTO.transfer(initroom);
        InitRoomCache.getInstance().storeValue(COURSE, LESSON, initroom);
    }

    @Test
    public void theRustLinkNeedsTheOrderedChannelAndTheSwitchUnlessTheServerSetsLcrVersionOne() {
        KvStore.putIntValue("debugview_key_signal_rust", 1);
        assertFalse("no room answer", RustServiceUtil.shouldUseRust(COURSE, LESSON));
        room("{\"signoLcsChannel\":{\"type\":0}}");
        assertFalse("channel off", RustServiceUtil.shouldUseRust(COURSE, LESSON));
        assertFalse(RustServiceUtil.isRustAllowed(COURSE, LESSON));

        room("{\"signoLcsChannel\":{\"type\":1}}");
        assertTrue(RustServiceUtil.shouldUseRust(COURSE, LESSON));
        assertTrue(RustServiceUtil.isRustAllowed(COURSE, LESSON));
        KvStore.putIntValue("debugview_key_signal_rust", 2);
        assertFalse("switch forced off", RustServiceUtil.shouldUseRust(COURSE, LESSON));
        assertFalse(RustServiceUtil.isRustEnabled(COURSE, LESSON));

        room("{\"signoLcsChannel\":{\"type\":1},\"lcrVersion\":{\"type\":1}}");
        assertTrue("the server's lcrVersion 1 wins over the switch", RustServiceUtil.isRustEnabled(COURSE, LESSON));
    }
}
