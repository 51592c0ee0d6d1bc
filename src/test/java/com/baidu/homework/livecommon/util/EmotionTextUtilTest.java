package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmotionTextUtilTest {

    @Test
    public void emotionNamesBecomePicturesAndTheCursorSkipsThem() {
        SpannableStringBuilder text = new SpannableStringBuilder("hi[微笑]ok[没有]");
        assertTrue(EmotionTextUtil.addEmotionSpans(RuntimeEnvironment.getApplication(), text, 0, text.length(), -2));
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals("an unknown name stays text", 1, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(6, text.getSpanEnd(spans[0]));
        assertEquals(6, EmotionTextUtil.adjustOutOfSpan(text, 4));
        assertEquals(2, EmotionTextUtil.adjustOutOfSpan(text, 2));
        assertFalse(EmotionTextUtil.addEmotionSpans(RuntimeEnvironment.getApplication(), new SpannableStringBuilder("plain"), 0, 5, -2));
    }
}
