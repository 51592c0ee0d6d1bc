package eventreport;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import eventmodel.EventData;
import eventpayload.EventParams;
import eventpayload.Param;
import recorder.EventRecorder;

@RunWith(RobolectricTestRunner.class)
public class PayloadSubmitTaskTest {

    @Test
    public void anEventsExtraParamsAreSavedWithoutDeviceInfo() {
        List<EventParams> saved = new ArrayList<>();
        EventRecorder.Config config = new EventRecorder.Config();
        config.storage = (payload, immediate) -> saved.add(payload);
        EventData event = new EventData();
        event.eventName = "lesson_click";
        event.extraParams.add(new Param("lessonId", "22"));

        new PayloadSubmitTask(new EventManager(config), event, true).run();
        assertEquals(Collections.singletonList("22"), saved.get(0).get("et"));
    }
}
