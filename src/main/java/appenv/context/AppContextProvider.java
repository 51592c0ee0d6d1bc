package appenv.context;

import android.content.Context;

import app.context.AppHolder;

/** Hands out the application context. */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static Context getContext() {
        return AppHolder.getInstance().getApplication();
    }
}
