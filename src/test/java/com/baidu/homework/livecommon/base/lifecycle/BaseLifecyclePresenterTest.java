package com.baidu.homework.livecommon.base.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.baseroom.component.viewmodel.PlaybackViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseLifecyclePresenterTest {

    static class CountingPresenter extends BaseLifecyclePresenter {
        int inits;
        int releases;

        CountingPresenter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void init() {
            inits++;
        }

        @Override
        public void release() {
            releases++;
        }
    }

    @Test
    public void presenterInitsOnCreateAndReleasesOnDestroy() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        CountingPresenter presenter = new CountingPresenter(controller.get());
        assertEquals(0, presenter.inits);

        controller.create().start().resume();
        assertEquals(1, presenter.inits);
        assertEquals(0, presenter.releases);

        controller.pause().stop().destroy();
        assertEquals(1, presenter.releases);
    }

    @Test
    public void playbackStateIsSharedWithinOneActivity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        PlaybackViewModel model = PlaybackViewModel.obtain(activity);
        assertSame(model, PlaybackViewModel.obtain(activity));

        model.getState().setValue(new PlaybackViewModel.PlaybackState(true, 90));
        assertEquals(90, PlaybackViewModel.obtain(activity).getState().getValue().getScore());
    }
}
