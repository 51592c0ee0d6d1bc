package app.textmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "全文" and mark suffixes with their span offsets, and title+icon+content text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextMarkTest {
    @Test
    public void fullTextIsAppendedOnceWithItsRange() {
        MarkRange range = new MarkRange();
        String text = TextMarkUtils.appendFullText(range, "abc ");
        assertEquals("abc 全文", text);
        assertEquals(4, range.startIndex);
        assertEquals(6, range.endIndex);
        assertEquals(6, range.length);
        assertSame(text, TextMarkUtils.appendFullText(new MarkRange(), text));
    }

    @Test
    public void markTextGetsItsSpanAfterThePadding() {
        MarkSpanInfo info = new MarkSpanInfo();
        info.markText = "VIP";
        assertEquals("ab markVIP", TextMarkUtils.appendMarkText(info, "ab"));
        assertEquals(3, info.prefixEnd);
        assertEquals(7, info.spanStart);
        assertEquals(10, info.spanEnd);
        MarkSpanInfo empty = new MarkSpanInfo();
        assertEquals("ab", TextMarkUtils.appendMarkText(empty, "ab"));
    }

    @Test
    public void markedTextPlacesTheIconBetweenTitleAndContent() {
        TextMarkBuilder b = new TextMarkBuilder();
        String text = b.buildMarkedText("T", "body", 1);
        assertEquals("T LZ_ICON_MARK : body", text);
        assertEquals(1, b.titleEnd);
        assertEquals(2, b.iconStart);
        assertEquals(14, b.iconEnd);
        assertEquals("body", text.substring(b.contentStart));
        assertEquals("T : body", new TextMarkBuilder().buildMarkedText("T", "body", 0));
    }
}
