package com.syronix.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.homework.base.BaseApplication;
import com.syronix.design.test.TestColorsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The colour demo page sits under the shared title bar, which shows its title and whose back button leaves. */
@RunWith(RobolectricTestRunner.class)
public class DesignTestScreensTest {
    @Test
    public void theColorsPageShowsItsTitleAndTheBackButtonClosesIt() {
        BaseApplication.getBaseApplication().onCreateInit();
        Intent intent = TestColorsActivity.createTestColorsIntent(RuntimeEnvironment.getApplication());
        TestColorsActivity page = Robolectric.buildActivity(TestColorsActivity.class, intent).setup().get();
        assertEquals("Colors组件", page.getTitleBar().getTitleTextView().getText().toString());
        page.getTitleBar().getLeftButton().performClick();
        assertTrue(page.isFinishing());
    }
}
