package com.dradenor.course_ai.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AiViewModelTest {
    @Test
    public void oneDirectoryStatePerScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AiViewModel first = AiViewModel.Companion.get(activity);
        assertSame(first, AiViewModel.Companion.get(activity));
        first.getDirectoryListLiveData().setValue(Collections.emptyList());
        assertEquals(0, AiViewModel.Companion.get(activity).getDirectoryListLiveData().getValue().size());
    }
}
