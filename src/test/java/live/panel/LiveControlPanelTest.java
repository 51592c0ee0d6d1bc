package live.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.livecommon.base.LiveBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The room's debug control panel takes buttons and fields at run time, but only once its view is built. */
@RunWith(RobolectricTestRunner.class)
public class LiveControlPanelTest {

    @Test
    public void controlsAddedAfterInitViewAreListedAndPressableAndNoneBefore() {
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        LiveControlPanel panel = new LiveControlPanel(activity);
        List<String> pressed = new ArrayList<>();
        assertNull(panel.addEditText("too early"));
        panel.addButton("too early", v -> pressed.add("early"));

        panel.initView();
        panel.addButton("发送信令", v -> pressed.add("send"));
        EditText field = panel.addEditText("信令号");
        panel.addDivider();

        ViewGroup content = panel.getRootView().findViewById(R.id.live_control_panel_content_layout);
        assertEquals(3, content.getChildCount());
        TextView button = (TextView) content.getChildAt(0);
        assertEquals("发送信令", button.getText().toString());
        button.performClick();
        assertEquals(List.of("send"), pressed);
        assertEquals(field, content.getChildAt(1));
        assertEquals("信令号", field.getHint().toString());
    }
}
