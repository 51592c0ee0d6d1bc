// Stand-in for the maker's native page-container manager (com.zyb.containermanager
// .NaContainerManager): closes the native container page that is open, if any.
package com.zyb.containermanager;

public final class NaContainerManager {
    private static final NaContainerManager INSTANCE = new NaContainerManager();

    private NaContainerManager() {
    }

    public static NaContainerManager getInstance() {
        return INSTANCE;
    }

    /** No native container is ever open here, so there is nothing to close. */
    public void forceCloseContainer() {
    }
}
