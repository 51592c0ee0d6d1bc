package livebase;

import android.app.Activity;
import android.app.Application;

import app.config2.LiveCommonHelper;

import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

/** What a live room asks of the app: the top screen, the application, the user and the version. */
public final class LiveHelper {
    private LiveHelper() {
    }

    public static Activity getTopActivity() {
        return LiveCommonHelper.getTopActivity();
    }

    public static Application getAppContext() {
        return LiveCommonHelper.getApplication();
    }

    public static UserService getUserService() {
        return ServiceProvider.get(UserService.class);
    }

    public static String getAppVersionName() {
        return LiveCommonHelper.getAppVersionName();
    }
}
