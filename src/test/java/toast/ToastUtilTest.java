package toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The live room's title toast: a title line and a content line, each shown only when it has text. */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {
    private static TextView line(int id) {
        return ShadowToast.getLatestToast().getView().findViewById(id);
    }

    @Test
    public void titleAndContentLinesShowOnlyWhenTheyHaveText() {
        BaseApplication.getBaseApplication().onCreateInit();
        ToastUtil.showTitleToast("", null);
        assertNull(ShadowToast.getLatestToast());

        ToastUtil.showTitleToast("已下课", "记得复习");
        assertEquals("已下课", line(R.id.live_room_exit_top_tip_title).getText().toString());
        assertEquals(View.VISIBLE, line(R.id.live_room_exit_top_tip_content).getVisibility());
        assertEquals("记得复习", line(R.id.live_room_exit_top_tip_content).getText().toString());

        ToastUtil.showToast("请先登录");
        assertEquals("请先登录", line(R.id.live_room_exit_top_tip_title).getText().toString());
        assertEquals(View.GONE, line(R.id.live_room_exit_top_tip_content).getVisibility());
    }
}
