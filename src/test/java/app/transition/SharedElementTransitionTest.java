package app.transition;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page's view starts over the rectangle it was opened from and scaled to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedElementTransitionTest {
    @Test
    public void theFirstDrawPlacesTheViewOverItsSourceRect() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(400, 300));
        view.layout(0, 0, 400, 300);
        Bundle seed = new Bundle();
        seed.putInt(TransitionArgs.KEY_X, 100);
        seed.putInt(TransitionArgs.KEY_Y, 400);
        seed.putInt(TransitionArgs.KEY_WIDTH, 200);
        seed.putInt(TransitionArgs.KEY_HEIGHT, 150);
        TransitionState state = SharedElementTransition.prepareTransition(activity, view, seed, null, 250,
                new LinearInterpolator(), null);
        assertEquals(250, state.duration);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        view.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(100 - at[0], state.offsetX);
        assertEquals(400 - at[1], state.offsetY);
        assertEquals(0.5f, state.scaleX, 0.001f);
        assertEquals(0.5f, state.scaleY, 0.001f);
    }

    @Test
    public void aRestoredPageGetsNoEnterOffsets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        Bundle seed = new Bundle();
        seed.putInt(TransitionArgs.KEY_X, 100);
        TransitionState state = SharedElementTransition.prepareTransition(activity, view, seed, new Bundle(), 250,
                new LinearInterpolator(), null);
        view.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(0, state.offsetX);
        assertEquals(0f, state.scaleX, 0f);
    }
}
