package com.baidu.homework.livecommon.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.ViewTree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveWidgetsTest {

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void tabIconShowsAndHidesItsBadges() {
        TextViewWithPoint tab = new TextViewWithPoint(activity());
        tab.setRedPoint(true);
        // the red dot: a plain view beside the icon and the badges
        assertNotNull(ViewTree.find(tab, View.class, v -> v.getParent() == tab && !(v instanceof ImageView)
                && !(v instanceof TextView) && v.getVisibility() == View.VISIBLE));
        tab.setNumberShow(true, 120);
        TextView number = ViewTree.withText(tab, "99+");
        assertEquals(View.VISIBLE, number.getVisibility());
        tab.setNumberShow(false, 3);
        assertEquals(View.GONE, number.getVisibility());
        tab.setNewPoint("新");
        TextView label = ViewTree.withText(tab, "新");
        assertEquals(View.VISIBLE, label.getVisibility());
        tab.setNewPoint("");
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void colorStyleNeedsTwoReadableColors() {
        ColorFulTextView.ColorStyle style = ColorFulTextView.ColorStyle.create("FF0000", "#00FF00");
        assertEquals(Color.RED, style.topColor);
        assertEquals(Color.GREEN, style.bottomColor);
        assertNull(ColorFulTextView.ColorStyle.create("", "#00FF00"));
        assertNull(ColorFulTextView.ColorStyle.create("nope", "#00FF00"));
        ColorFulTextView view = new ColorFulTextView(activity());
        view.setColorFul(style);
        view.setColorFulEnable(true);
        assertTrue(view.getPaint().getShader() != null);
        view.setColorFulEnable(false);
        assertNull(view.getPaint().getShader());
    }

    @Test
    public void errorBarIsAddedToThePageRootAndRemoved() {
        Activity activity = activity();
        FrameLayout root = new FrameLayout(activity);
        WebErrorTitleBar.TitleBarRender render = WebErrorTitleBar.TitleBarRender.getInstance();
        render.attach(root).showError(null);
        assertEquals(1, root.getChildCount());
        assertNotNull(ViewTree.withText(root.getChildAt(0), WebErrorTitleBar.DEFAULT_MESSAGE));
        render.refresh();
        assertEquals("a lasting bar stays on refresh", 1, root.getChildCount());
        render.reset();
        assertEquals(0, root.getChildCount());
        render.attach(root).showTempError("断网了");
        render.refresh();
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void sizeChangesAreReported() {
        SizeChangeFrameLayout layout = new SizeChangeFrameLayout(activity());
        final int[] size = new int[2];
        layout.setSizeChangedListener((w, h, ow, oh) -> {
            size[0] = w;
            size[1] = h;
        });
        layout.layout(0, 0, 300, 200);
        assertEquals(300, size[0]);
        assertEquals(200, size[1]);
    }

    @Test
    public void pressScaleButtonIsDisabledWhileLoading() {
        PressScaleTextView button = new PressScaleTextView(activity());
        button.setText("提交");
        button.setLoading(true);
        assertFalse(button.isEnabled());
        assertEquals("提交...", button.getText().toString());
        button.setLoading(false);
        assertTrue(button.isEnabled());
        assertEquals("提交", button.getText().toString());
    }
}
