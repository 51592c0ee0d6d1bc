package app.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Timed subtitle cues from their source, and styles that inherit what they leave unset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CueSubtitleTest {
    @Test
    public void cuesComeFromTheSourceWithTheDocumentStylesAndEventsAreFoundByTime() {
        Map<String, CueStyle> styles = new HashMap<>();
        styles.put("s", new CueStyle().setBold(true));
        final Map<String, CueStyle>[] seen = new Map[1];
        CueSource source = new CueSource() {
            @Override
            public long[] getEventTimes() {
                return new long[]{0, 1_000_000, 2_000_000};
            }

            @Override
            public List<text.Cue> getCues(long timeUs, Map<String, CueStyle> s, Map<String, CueRegion> regions, Map<String, String> images) {
                seen[0] = s;
                return Collections.singletonList(new text.Cue("at " + timeUs));
            }
        };
        CueSubtitle subtitle = new CueSubtitle(source, styles, null, null);
        assertEquals(3, subtitle.getEventTimeCount());
        assertEquals(1, subtitle.getNextEventTimeIndex(500_000));
        assertEquals(-1, subtitle.getNextEventTimeIndex(3_000_000));
        assertEquals(1_000_000, subtitle.getEventTime(1));
        assertEquals(1, subtitle.getCues(700).size());
        assertEquals(1, seen[0].get("s").getStyleFlags());
        assertThrows(UnsupportedOperationException.class, () -> seen[0].put("x", new CueStyle()));
    }

    @Test
    public void aStyleTakesOnlyTheUnsetFieldsOfItsAncestor() {
        CueStyle parent = new CueStyle().setFontColor(Color.RED).setItalic(true)
                .setShearDirection(ChatDanmuPlugin.LEFT).setBackgroundColor(Color.BLACK);
        CueStyle child = new CueStyle().setItalic(false);
        assertFalse(child.hasFontColor());
        assertSame(child, child.chain(parent));
        assertEquals(Color.RED, child.getFontColor());
        assertEquals(0, child.getStyleFlags());
        assertEquals(ChatDanmuPlugin.LEFT, child.getShearDirection());
        assertEquals(Color.BLACK, child.getBackgroundColor());
    }
}
