package com.baidu.homework.livecommon.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The lesson file player: it shows the file's title, and its speed button offers 0.8x to 2.0x; a
 * chosen speed is shown on the button and told to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class ZbkPlayVideoActivityTest {
    @Test
    public void speedPickerSetsTheChosenSpeed() {
        BaseApplication.getBaseApplication().onCreateInit();
        ZbkPlayVideoActivity activity = Robolectric.buildActivity(ZbkPlayVideoActivity.class,
                ZbkPlayVideoActivity.createIntent(RuntimeEnvironment.getApplication(),
                        "[\"https://h.example/lesson1.mp4\"]", "第一讲", "11", "22", "1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第一讲", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        TextView speed = activity.findViewById(R.id.tv_speed);
        speed.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        popup.layout(0, 0, popup.getMeasuredWidth(), popup.getMeasuredHeight());
        for (String choice : new String[]{"0.8X", "1.0X", "1.25X", "1.5X", "1.75X", "2.0X"}) {
            assertNotNull(choice, ViewTree.withText(popup, choice));
        }
        ViewTree.withText(popup, "1.5X").performClick();

        assertEquals("1.5X", speed.getText().toString());
        assertEquals("已切换为1.5倍速度播放", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.tv_toast_text)).getText().toString());
    }
}
