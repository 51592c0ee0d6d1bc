package live.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selvifen.base.LessonType;

/** The chat limits a room hands its chat plugin: the send interval and the word count. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomInfoTest {

    private static ChatRoomInfo room(LessonType type, int chatSwitch, int wordCount, int interval) {
        return new ChatRoomInfo(null, 7, 7, type, 3, 0, 0, 0, 0, null, "", null,
                chatSwitch, wordCount, interval, 0, 0, 88, 1);
    }

    @Test
    public void liveIntervalsArriveInSecondsAndUnsetLimitsFallBackToTheDefaults() {
        ChatRoomInfo live = room(LessonType.LIVE_LESSON, 1, 30, 3);
        assertEquals(3000, live.getChatInterval());
        assertEquals(30, live.getChatWordCount());
        assertTrue(live.isChatEnabled());

        ChatRoomInfo playback = room(LessonType.PLAY_BACK, 1, 30, 3);
        assertEquals(3, playback.getChatInterval());

        ChatRoomInfo unset = room(LessonType.LIVE_LESSON, 2, 0, 0);
        assertEquals(5000, unset.getChatInterval());
        assertEquals(50, unset.getChatWordCount());
        assertFalse(unset.isChatEnabled());
    }
}
