/*
 * Base presenter for live-test plugins over BaseLessonPresenter; its config, pause, resume and
 * start hooks do nothing, so subclasses override the ones they need.
 */
package live.test;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.plugin.AlriLixConfig;

import selvifen.base.BaseLessonPresenter;
import selvifen.base.LessonData;
import selvifen.base.SelviFenParams;

public class LiveTestPluginBase<T extends SelviFenParams, E extends LessonData> extends BaseLessonPresenter<T,E> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiveTestPluginBase(T mParams, E mData) {
        super(mParams, mData);
    }

    public void initConfig(AlriLixConfig config) {
    }

    public boolean isEnabled() {
        // Disabled unless a subclass overrides this.
        return false;
    }

    public void onPause2() {
    }

    public void onResume2() {
    }

    public void onStart() {
    }
}
