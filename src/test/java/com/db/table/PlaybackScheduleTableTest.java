package com.db.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.db.model.PlaybackScheduleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlaybackScheduleTableTest {

    @Test
    public void lessonRowsAreStoredUpdatedAndDeleted() {
        PlaybackScheduleModel model = new PlaybackScheduleModel();
        model.userid = 9L;
        model.videoId = "v9";
        model.preJson = "old";
        model.videoPartList.addAll(Arrays.asList("a", "b"));
        assertTrue(PlaybackScheduleTable.insert(model));

        model.preJson = "new";
        model.enterJson = "not written";
        assertTrue(PlaybackScheduleTable.update(model, new String[]{"preJson"}, "videoId=? and userid = ?", "v9", 9L));

        List<PlaybackScheduleModel> rows = PlaybackScheduleTable.query("videoId=? and userid = ?", "v9", 9L);
        assertEquals(1, rows.size());
        assertEquals("new", rows.get(0).preJson);
        assertEquals("", rows.get(0).enterJson);
        assertEquals(Arrays.asList("a", "b"), rows.get(0).videoPartList);

        assertEquals(1, PlaybackScheduleTable.delete(Arrays.asList("v9"), 9L));
        assertTrue(PlaybackScheduleTable.query("videoId=?", "v9").isEmpty());
    }
}
