package service;

import locator.ServiceLocator;

/** The app's one service registry, {@link ServiceLocator}, under the name its callers use. */
public final class ServiceManager {
    private ServiceManager() {
    }

    public static ServiceLocator getInstance() {
        return ServiceLocator.getInstance();
    }
}
