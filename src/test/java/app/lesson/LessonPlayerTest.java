package app.lesson;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Play time as the chapter list shows it: minutes, then two-digit seconds. */
public class LessonPlayerTest {
    @Test
    public void secondsAreShownAsMinutesAndTwoDigitSeconds() {
        assertEquals("0:00", LessonPlayer.formatTime(0));
        assertEquals("2:05", LessonPlayer.formatTime(125));
        assertEquals("62:05", LessonPlayer.formatTime(3725));
    }
}
