package ArouterNav;

import com.alibaba.android.arouter.launcher.ARouter;

/** The router's entry under the name generated code and some callers use: hands on to ARouter. */
public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public <T> T navigation(Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }
}
