package uba;

import android.content.Context;

import plugin.ChatDanmuPlugin;

/** Settings of the user-behaviour SDK, made by its {@link Builder}. */
public final class UbaConfig implements ChatDanmuPlugin {
    private final Context context;
    private final String appId;
    private final String cuid;
    private final boolean debug;
    private final int connectTimeout;
    private final int readTimeout;
    private final String channel;
    private final String logUrl;

    private UbaConfig(Builder b) {
        context = b.context;
        appId = b.appId;
        cuid = b.cuid;
        debug = b.debug;
        connectTimeout = b.connectTimeout;
        readTimeout = b.readTimeout;
        channel = b.channel;
        logUrl = b.logUrl;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /** The app's key, which reports carry as auth. */
    @Override
    public String getAuth() {
        return appId;
    }

    /** Where reports go. */
    @Override
    public String getBaseUrl() {
        return logUrl;
    }

    @Override
    public String getCuid() {
        return cuid;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    public static final class Builder {
        private Context context;
        private String appId;
        private String cuid;
        private boolean debug;
        private int connectTimeout;
        private int readTimeout;
        private String channel;
        private String logUrl;

        public Builder setContext(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCuid(String cuid) {
            this.cuid = cuid;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Connect and read timeouts of report uploads, in seconds. */
        public Builder setTimeout(int connectTimeout, int readTimeout) {
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setLogUrl(String logUrl) {
            this.logUrl = logUrl;
            return this;
        }

        public UbaConfig build() {
            return new UbaConfig(this);
        }
    }
}
