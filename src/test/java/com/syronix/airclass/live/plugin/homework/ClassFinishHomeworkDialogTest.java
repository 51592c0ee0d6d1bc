package com.syronix.airclass.live.plugin.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.dialog.LiveBaseDialog;
import com.syronix.airclass.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.config2.LiveCommonHelper;
import com.syronix.airclass.serviceimpl.livecommon.LiveCommonServiceImpl;

/** The end-of-class homework notice counts down from 5 and then opens the homework page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClassFinishHomeworkDialogTest {

    @Before
    public void startLiveModule() {
        // As the app's start does: the live module's stores and its helper with the application.
        new LiveCommonServiceImpl().initMmkvStore(RuntimeEnvironment.getApplication());
        LiveCommonHelper.getInstance().init(RuntimeEnvironment.getApplication(), "com.baidu.homework",
                "homework", false, true, true);
    }

    @Test
    public void countdownOpensTheHomeworkPage() {
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        ClassFinishHomeworkDialog dialog = new ClassFinishHomeworkDialog();
        dialog.setJumpInfo("https://homework.example/assign?lessonId=7", 7L, 3L);
        LiveBaseDialog.showDialog(activity.getSupportFragmentManager(), dialog);
        shadowOf(Looper.getMainLooper()).idle();

        TextView countdown = dialog.getDialog().findViewById(R.id.jumpText);
        assertEquals("5", countdown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("3", countdown.getText().toString());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(activity.isFinishing());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
    }
}
