package appbase;

import android.app.Activity;
import android.app.Application;

import com.baidu.homework.base.BaseApplication;

/** The application and the screen in front. */
public final class AppContext {
    private AppContext() {
    }

    public static Application getApplication() {
        return BaseApplication.getApplication();
    }

    /** The activity in front; null when none is. */
    public static Activity getTopActivity() {
        return BaseApplication.getTopActivity();
    }
}
