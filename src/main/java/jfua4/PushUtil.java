package jfua4;

import android.app.Application;

import com.baidu.homework.base.BaseApplication;

import grade.GradeConfig;
import push.PushAccount;
import push.PushConfig;
import push.PushManager;

/** Starts push for this app: the account is the app id, the cuid and the chosen grade. */
public final class PushUtil {
    static final String APP_ID = "example-app";
    static final String API_KEY = "push-api-key";
    static final String SECRET_KEY = "push-secret-key";

    private PushUtil() {
    }

    public static void register(Application application) {
        PushAccount account = new PushAccount() {
            @Override
            public void prepare() {
                // Every value is read when it is asked for, so there is nothing to load first.
            }

            @Override
            public String getAppId() {
                return APP_ID;
            }

            @Override
            public String getCuid() {
                return BaseApplication.getCuid();
            }

            @Override
            public int getGradeId() {
                return GradeConfig.getGrade();
            }
        };
        PushManager.initialize(new PushConfig(application, API_KEY, SECRET_KEY, 0, null, account),
                BaseApplication.isQaOrDebug());
    }
}
