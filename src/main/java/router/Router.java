package router;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import locator.ServiceLocator;

/**
 * Opens the app's routed pages from a link (the link's path is the route, its query parameters
 * go along as string extras) and finds the app's services.
 */
public final class Router {
    private static final Router INSTANCE = new Router();

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public Postcard build(Uri uri) {
        Postcard postcard = ARouter.getInstance().build(uri.getPath());
        for (String name : uri.getQueryParameterNames()) {
            postcard.withString(name, uri.getQueryParameter(name));
        }
        return postcard;
    }

    public <T> T getService(Class<T> type) {
        return ServiceLocator.getInstance().getService(type);
    }
}
