package app.player.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The seek overlay over the player: shown once in the middle whatever the direction, with the times, gone on dismiss. */
@RunWith(RobolectricTestRunner.class)
public class GestureShowViewTest {
    @Test
    public void overlayShowsTheSeekTimesOnceUntilDismissed() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int before = decor.getChildCount();
        GestureShowView overlay = new GestureShowView(activity);

        overlay.show(true);
        overlay.setTimeText("01:05", "45:00");
        overlay.show(false);
        assertEquals(before + 1, decor.getChildCount());
        View shown = decor.getChildAt(before);
        assertEquals("01:05", ((TextView) shown.findViewById(R.id.current_time_text)).getText().toString());
        assertEquals("45:00", ((TextView) shown.findViewById(R.id.total_time_text)).getText().toString());
        assertSame(decor, shown.getParent());

        overlay.dismiss();
        overlay.dismiss();
        assertEquals(before, decor.getChildCount());
        assertNull(shown.getParent());
    }
}
