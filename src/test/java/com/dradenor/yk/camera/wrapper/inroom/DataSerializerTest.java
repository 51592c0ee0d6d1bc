package com.dradenor.yk.camera.wrapper.inroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The class-note page cache: uploaded pages keep their picture ids across visits to the camera. */
@RunWith(RobolectricTestRunner.class)
public class DataSerializerTest {

    @Test
    public void pagesComeBackByNumberAndAnEmptyMapClearsTheCache() {
        Map<Integer, String> pages = new HashMap<>();
        pages.put(1, "pid-a");
        pages.put(3, "pid-c");

        DataSerializer.INSTANCE.serializeDataToFile(pages, "note_7");
        Map<Integer, String> read = DataSerializer.INSTANCE.deserializeDataFromFile("note_7");
        assertEquals(pages, read);
        assertEquals("pid-c", read.get(3));

        DataSerializer.INSTANCE.serializeDataToFile(new HashMap<Integer, String>(), "note_7");
        assertTrue(DataSerializer.INSTANCE.deserializeDataFromFile("note_7").isEmpty());
    }
}
