package com.baidu.homework.livecommon.baseroom.data.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.livecommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ErrorHintDialogTest {

    @Test
    public void hintShowsItsTextAndClosesOnlyFromItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().start().resume().get();
        ErrorHintDialog dialog = new ErrorHintDialog(activity)
                .setTitleText("网络错误")
                .setContent("[12:00] timeout")
                .setFooterVisible(false);
        dialog.show();

        assertEquals("网络错误", ((TextView) dialog.findViewById(R.id.title_view)).getText().toString());
        assertEquals("[12:00] timeout", ((TextView) dialog.findViewById(R.id.content_view)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.footer_view).getVisibility());

        dialog.setTitleText("");
        assertEquals("网络错误", ((TextView) dialog.findViewById(R.id.title_view)).getText().toString());

        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close_view).performClick();
        assertFalse(dialog.isShowing());
    }
}
