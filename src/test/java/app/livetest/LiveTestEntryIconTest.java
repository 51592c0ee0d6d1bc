package app.livetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.livetest.LiveTestEntryPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bget.ClassTestPopupView;
import bget.LiveTestManager;
import selvifen.base.LessonType;

/** A live lesson's in-class test without its pop-up: the bottom-left icon with the running time opens it. */
@RunWith(RobolectricTestRunner.class)
public class LiveTestEntryIconTest {

    private FrameLayout parent;

    /** A lesson of type whose open test has no pop-up, as the room hands it to the test plugin. */
    private LiveTestEntryPlugin openTest(LessonType type) {
        BaseApplication.getBaseApplication().onCreateInit();
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        parent = new FrameLayout(activity);
        ClassTestPopupView room = new ClassTestPopupView() {
            public void updateAttr() {}
            public void setIsClassTesting(boolean isClassTesting) {}
            public void closeLowestLevel(boolean fromUser) {}
            public void dismissTestPopuWindow() {}
            public void setTestContainerVisibility(boolean visible) {}
            public void showOrHideSelf(boolean show) {}
            public void onClose() {}
            public void onShow() {}
            public ViewGroup getParentView() { return parent; }
        };
        LiveTestEntryPlugin plugin = LiveTestEntryPlugin.create(new LiveTestManager(activity, 3L, 7L, 0L, type), room, null);
        Lessonstatus.ExamInfo exam = new Lessonstatus.ExamInfo();
        exam.status = 1;
        exam.userInto = 0;
        exam.userStatus = 0;
        exam.examId = "e1";
        exam.classTestUrl = "https://www.example.com/classtest";
        plugin.showExam(exam);
        shadowOf(Looper.getMainLooper()).idle();
        return plugin;
    }

    @Test
    public void anOpenTestShowsTheIconWithItsTimeAndATapOpensTheTest() {
        LiveTestEntryPlugin plugin = openTest(LessonType.LIVE_LESSON);

        View icon = parent.findViewById(R.id.live_test_btn);
        assertNotNull(icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        TextView time = parent.findViewById(R.id.live_test_time_title);
        assertTrue(time.getText().toString(), time.getText().toString().contains(":"));
        assertFalse(plugin.isTestShowing());

        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(plugin.isTestShowing());
    }

    @Test
    public void aMathLessonShowsTheSubmittingEntryInstead() {
        openTest(LessonType.MATH_LIVE);
        assertNull(parent.findViewById(R.id.live_test_btn));
        View submitting = parent.findViewById(R.id.submitting_live_test_count_down);
        assertNotNull(submitting);
        View entry = submitting;
        while (entry.getParent() != parent) {
            entry = (View) entry.getParent();
        }
        assertEquals(View.VISIBLE, entry.getVisibility());
    }
}
