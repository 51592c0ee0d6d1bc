package com.syronix.airclass.live.plugin.livetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.R;
import com.syronix.airclass.serviceimpl.livecommon.LiveCommonServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.config2.LiveCommonHelper;
import bget.ClassTestPopupView;
import bget.LiveTestManager;
import selvifen.base.LessonType;

/**
 * The class test of a plain (non-math) live lesson: an open exam in pop-up mode shows the test
 * dialog; "start" opens the test page; the exam's close ends the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveTestEntryPluginTest {
    private LiveBaseActivity activity;
    private FrameLayout popupParent;
    private int closes;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseApplication(app);
        new LiveCommonServiceImpl().initMmkvStore(app);
        LiveCommonHelper.getInstance().init(app, "com.baidu.homework", "homework", false, true, true);
        activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        popupParent = new FrameLayout(activity);
    }

    private ClassTestPopupView popupView() {
        return new ClassTestPopupView() {
            public void updateAttr() {}
            public void setIsClassTesting(boolean isClassTesting) {}
            public void closeLowestLevel(boolean fromUser) {}
            public void dismissTestPopuWindow() {}
            public void setTestContainerVisibility(boolean visible) {}
            public void showOrHideSelf(boolean show) {}
            public void onClose() { closes++; }
            public void onShow() {}
            public ViewGroup getParentView() { return popupParent; }
        };
    }

    private static Lessonstatus.ExamInfo exam(int status) {
        Lessonstatus.ExamInfo info = new Lessonstatus.ExamInfo();
        info.status = status;
        info.userInto = 1;
        info.examId = "e1";
        info.classTestUrl = "https://www.example.com/classtest";
        return info;
    }

    @Test
    public void anOpenExamShowsTheDialogStartOpensTheTestAndCloseEndsIt() {
        LiveTestEntryPlugin plugin = LiveTestEntryPlugin.create(
                new LiveTestManager(activity, 3L, 7L, 0L, LessonType.LIVE_LESSON), popupView(), null);

        plugin.showExam(exam(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView start = dialog.findViewById(R.id.test_dialog_btn_tv);
        assertEquals("立即答题", start.getText().toString());
        assertFalse(plugin.isTestShowing());

        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(plugin.isTestShowing());
        assertNotNull(activity.findViewById(R.id.content_frame));

        plugin.showExam(exam(2));
        assertFalse(plugin.isTestShowing());
        assertEquals(1, closes);
    }
}
