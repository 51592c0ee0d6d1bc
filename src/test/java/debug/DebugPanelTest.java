package debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rust.RustServiceUtil;

/** The debug enter-room panel: the route it builds from its fields, and the Rust signal switch it sets. */
@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {

    @Test
    public void routeFollowsTheFieldsAndTheRustButtonForcesTheSignalLink() {
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = new DebugPanel(activity).ensureCreated().getView();
        TextView output = root.findViewById(R.id.tv_router_output);

        ((EditText) root.findViewById(R.id.et_router_type)).setText("3");
        assertEquals("router:approuter://www.liveapp.example/live/native/lbk/video?from=debug&courseId={请输入}&lessonId={请输入}",
                output.getText().toString());
        ((EditText) root.findViewById(R.id.et_router_course)).setText("12");
        ((EditText) root.findViewById(R.id.et_router_lesson)).setText("34");
        assertEquals("router:approuter://www.liveapp.example/live/native/lbk/video?from=debug&courseId=12&lessonId=34",
                output.getText().toString());

        Button rust = root.findViewById(R.id.btn_signal_rust_version);
        assertEquals("新Rust[未设置]", rust.getText().toString());
        rust.performClick();
        assertEquals("新Rust[强开]", rust.getText().toString());
        assertTrue(RustServiceUtil.isRustOn());
        rust.performClick();
        assertEquals("新Rust[强关]", rust.getText().toString());
        assertFalse(RustServiceUtil.isRustOn());
        rust.performClick();
        assertEquals("新Rust[未设置]", rust.getText().toString());
    }
}
