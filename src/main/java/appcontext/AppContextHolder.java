package appcontext;

import android.content.Context;

import com.baidu.homework.base.BaseApplication;

/** The application context. */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static Context getAppContext() {
        return BaseApplication.getApplication();
    }
}
