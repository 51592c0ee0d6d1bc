// Stand-in for FlutterBoost (com.idlefish.flutterboost.FlutterBoostSetupOptions): the engine's
// start arguments.
package com.idlefish.flutterboost;

import java.util.List;

public class FlutterBoostSetupOptions {
    private final List<String> dartEntrypointArgs;
    private final boolean debugLoggingEnabled;
    private final String[] shellArgs;

    private FlutterBoostSetupOptions(Builder builder) {
        dartEntrypointArgs = builder.dartEntrypointArgs;
        debugLoggingEnabled = builder.debugLoggingEnabled;
        shellArgs = builder.shellArgs;
    }

    public static class Builder {
        private List<String> dartEntrypointArgs;
        private boolean debugLoggingEnabled;
        private String[] shellArgs;

        public Builder dartEntrypointArgs(List<String> args) {
            dartEntrypointArgs = args;
            return this;
        }

        public Builder isDebugLoggingEnabled(boolean enabled) {
            debugLoggingEnabled = enabled;
            return this;
        }

        public Builder shellArgs(String[] args) {
            shellArgs = args;
            return this;
        }

        public FlutterBoostSetupOptions build() {
            return new FlutterBoostSetupOptions(this);
        }
    }
}
