package com.baidu.homework.activity.index;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.R;
import com.baidu.homework.activity.live.main.event.TabViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModifiedFragmentTabHostTest {
    public static class CourseTab extends Fragment {
    }

    public static class MineTab extends Fragment {
    }

    /** The home screen's tab host as IndexActivity sets it up on its own layout. */
    @Test
    public void makesEachTabPageOnceAndPublishesThePageShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_index);
        ModifiedFragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        TabViewModel model = new TabViewModel();
        tabHost.setup(activity, activity.getSupportFragmentManager(), R.id.pendant_fl_tip, model);
        final StringBuilder changes = new StringBuilder();
        tabHost.setOnTabChangedListener(changes::append);
        tabHost.addTab(tabHost.newTabSpec("TAB_0").setIndicator(new View(activity)), CourseTab.class, null);
        tabHost.addTab(tabHost.newTabSpec("TAB_1").setIndicator(new View(activity)), MineTab.class, null);

        tabHost.setCurrentTab(1);
        Fragment mine = activity.getSupportFragmentManager().findFragmentByTag("TAB_1");
        assertTrue(mine instanceof MineTab);
        assertSame(mine, model.getFragmentLiveData().getValue());
        assertTrue(changes.toString().endsWith("TAB_1"));

        tabHost.setCurrentTab(0);
        Fragment course = activity.getSupportFragmentManager().findFragmentByTag("TAB_0");
        assertNotNull(course);
        assertTrue(mine.isDetached());
        assertSame(course, model.getFragmentLiveData().getValue());

        tabHost.setCurrentTab(1);
        assertSame(mine, activity.getSupportFragmentManager().findFragmentByTag("TAB_1"));
        assertSame(mine, model.getFragmentLiveData().getValue());
    }
}
