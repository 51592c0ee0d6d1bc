package lcs.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A classroom signal as the long connection delivers it: parsed, filtered by lesson, written back. */
@RunWith(RobolectricTestRunner.class)
public class LcsModelTest {
    private static final String OLD_SIGNAL = "{\"sig_no\":31025,\"msg_id\":88,\"lesson_id\":22,\"room_id\":5,"
            + "\"data\":\"{\\\"traceId\\\":\\\"tr-1\\\",\\\"t\\\":1700}\",\"to_lessonid\":22,"
            + "\"extra\":{\"interact_action\":3,\"pid\":9}}";

    @Test
    public void signalIsParsedWithTraceTimeAndExtrasAndWrittenBack() throws Exception {
        LcsModel model = LcsModel.parseForLesson(OLD_SIGNAL, 22);
        assertNotNull(model);
        assertEquals(31025, model.sigNo);
        assertEquals(88, model.msgId);
        assertEquals(22, model.lessonId);
        // An old-protocol signal carrying interact_action counts as version 1; its trace and time
        // come from data.
        assertEquals(1, model.sigVersion);
        assertEquals("tr-1", model.traceId);
        assertEquals(1700, model.timeProduce);
        assertEquals(9, model.getExtra("pid", 0));

        JSONObject back = model.toJson();
        assertEquals(31025, back.getInt("sig_no"));
        assertEquals(22, back.getLong("lessonId"));
        assertEquals(9, back.getJSONObject("extra").getInt("pid"));
    }

    @Test
    public void signalForAnotherLessonIsDroppedUnlessSentToAllRooms() {
        assertNull(LcsModel.parseForLesson(OLD_SIGNAL, 23));
        assertNotNull(LcsModel.parseForLesson(OLD_SIGNAL, -1));
        String toRooms = "{\"sig_no\":8,\"to_lessonid\":22,\"isnm\":1,\"to_roomids\":[5,6]}";
        LcsModel model = LcsModel.parseForLesson(toRooms, 23);
        assertNotNull(model);
        assertEquals(2, model.toRoomIds.length());
    }

    @Test
    public void aCopyStartsUnconsumedAndTheOriginalStaysConsumed() {
        LcsModel model = LcsModel.parseForLesson(OLD_SIGNAL, 22);
        SignalConsumer first = consumer();
        SignalConsumer second = consumer();
        model.consume(first).consume(second);
        assertFalse(model.copy().isConsumed(second));
        assertTrue(model.isConsumed(first));
        assertTrue(model.isConsumed(second));
    }

    @Test
    public void aSignalSentToRoomsAndConsumedTwiceSurvivesSerialization() throws Exception {
        LcsModel model = LcsModel.parse("{\"sig_no\":8,\"isnm\":1,\"to_roomids\":[5,6]}");
        SignalConsumer first = consumer();
        SignalConsumer second = consumer();
        model.consume(first).consume(second);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(model);
        LcsModel back = (LcsModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(6, back.toRoomIds.optLong(1));
        assertEquals(1, back.getConsumeCount(second));
    }

    private static SignalConsumer consumer() {
        return new SignalConsumer() {
            @Override
            public int[] getRegisterCode() {
                return new int[]{31025};
            }

            @Override
            public void consumeMessage(int signNo, JSONObject data) {
            }
        };
    }
}
