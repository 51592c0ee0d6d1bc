package router;

import locator.ServiceLocator;

/** The app's one service registry, {@link ServiceLocator}, under the name its callers use. */
public final class ServiceRouter {
    private ServiceRouter() {
    }

    public static ServiceLocator getInstance() {
        return ServiceLocator.getInstance();
    }
}
