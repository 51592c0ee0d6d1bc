package interceptor;

import lcs.model.LcsModel;
import logging.Logger2;

public interface Interceptor {

    @Deprecated
    Logger2 delegate = DefaultLogger.InstanceHolder.INSTANCE;

    /** The same logger, under the name the room's dispatchers log with. */
    Logger2 LOG = delegate;

    /**
     * Return true to mark the message intercepted; later interceptors are then skipped.
     */
    boolean intercept(LcsModel lcsModel);
}
