package com.dradenor.yike.mvp.plugin.ppt.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The courseware's status cover: only the failure cover reloads; the others keep the room's tap. */
@RunWith(RobolectricTestRunner.class)
public class PPTStatusViewTest {

    @Test
    public void theLoadingCoverAfterAFailureNoLongerReloadsButStillTogglesTheBar() {
        PPTStatusView view = new PPTStatusView(RuntimeEnvironment.getApplication());
        int[] toggles = {0};
        int[] retries = {0};
        // As the courseware service sets it: a tap on the cover toggles the control bar.
        view.setOnClickListener(v -> toggles[0]++);
        view.setListener(() -> retries[0]++);

        view.showPPTStatusView(PPTStatusView.LOAD_FAIL, null);
        view.performClick();
        assertEquals(1, retries[0]);

        view.showPPTStatusView(PPTStatusView.LOADING, null);
        view.performClick();
        assertEquals("the loading cover does not reload again", 1, retries[0]);
        assertEquals("it toggles the control bar as before the failure", 1, toggles[0]);
    }
}
