// Stand-in for the maker's service-registry settings (com.dradenor.router.Config): the application
// that the registry's services are made for.
package com.dradenor.router;

import android.app.Application;
import android.content.Context;

public final class Config {
    private static Application application;
    private final Context context;

    private Config(Context context) {
        this.context = context;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public Context getContext() {
        return context;
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Config build() {
            return new Config(context);
        }
    }
}
