package com.dradenor.yike.mvp.container.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.dradenor.yike.mvp.container.base.ContainerLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContainerLayoutManagerTest {

    @Test
    public void viewsStackByLevelAndFollowLevelChanges() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        ContainerLayoutManager manager = new ContainerLayoutManager(parent);
        View top = new View(app);
        View lecture = new View(app);
        View interact = new View(app);

        manager.addContentView(top, ContainerLevel.TOP, "top", null);
        manager.addContentView(lecture, ContainerLevel.LECTURE, "lecture", null);
        manager.addContentView(interact, ContainerLevel.INTERACT, "interact", null);

        assertEquals(3, parent.getChildCount());
        assertSame(lecture, parent.getChildAt(0));
        assertSame(interact, parent.getChildAt(1));
        assertSame(top, parent.getChildAt(2));

        // The lecture is raised above everything else.
        manager.setContentLevelById("lecture", ContainerLevel.TOP);
        assertSame(interact, parent.getChildAt(0));
        assertEquals(ContainerLevel.TOP, manager.getContentList().get(2).containerLevel);

        manager.setVisibleById("interact", false);
        assertEquals(View.INVISIBLE, interact.getVisibility());

        manager.removeContentViewById("top");
        assertEquals(2, parent.getChildCount());
        assertEquals(2, manager.getContentList().size());
    }

    @Test
    public void sameIdIsAddedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        ContainerLayoutManager manager = new ContainerLayoutManager(parent);

        manager.addContentView(new View(app), ContainerLevel.LECTURE, "lecture", null);
        manager.addContentView(new View(app), ContainerLevel.TOP, "lecture", null);

        assertEquals(1, parent.getChildCount());
        assertEquals(ContainerLevel.LECTURE, manager.getContentList().get(0).containerLevel);
    }
}
