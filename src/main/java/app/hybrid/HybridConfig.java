/*
 * Holds settings for a hybrid page, built with the nested HybridConfigBuilder: build() passes the
 * builder to the private constructor, which copies each builder field into the config, and getters
 * then expose them. Most fields are final, so a built config keeps the values the builder had at
 * build time. The headers map is the exception, because its instance is shared rather than copied.
 * Fields the builder has no setter for keep the builder's defaults, such as false, 0, null or
 * SafeUrlCheckerConfig.DEFAULT.
 */
package app.hybrid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.syronix.hybrid.safe.SafeUrlCheckerConfig;
import com.syronix.hybrid.util.SuStateCached;

import java.util.Map;

public class HybridConfig {

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String[] getWhitelist() {
        return whitelist;
    }

    @Nullable
    public HybridExtras getExtras() {
        // Returns null and does not read the extras field copied from the builder.
        return null;
    }

    private int retryCount = 0;

    /**
     * Created per config instance and consulted only by shouldFallback.
     */
    private final SuStateCached suStateCache = new SuStateCached();

    private WebViewListener session;

    public static class HybridExtras {


    }



    private final boolean cacheEnabled;
    private boolean preload;

    public WebLogger getPluginContext() {
        return pluginContext;
    }

    public boolean isEnableBrotli() {
        return enableBrotli;
    }

    public boolean isPreload() {
        return preload;
    }

    private WebLogger pluginContext;
    private final boolean enableBrotli;
    private final boolean useReadFromTar;

    /**
     * True when preload is set or the su state cache reports su as not enabled. For example,
     * preload false with isSuEnable() true gives false. Preload true gives true without consulting
     * the cache, because || short-circuits.
     */
    public boolean shouldFallback() {
        return  isPreload() || !suStateCache.isSuEnable();
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }


    public boolean isStrictMode() {
        return strictMode;
    }

    private boolean strictMode;

    public HybridMarker getLoader() {
        // Returns null and does not read the loader field copied from the builder.
        return null;
    }

    public boolean isUseWebp() {
        return useWebp;
    }

    private final boolean useWebp;

    public String getAppId() {
        return appId;
    }

    public boolean isAllowFallback() {
        return allowFallback;
    }

    private final boolean allowFallback;

    private long timestamp;

    private final String appId;

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    private final boolean logEnabled;

    // Copied from the builder; no getter reads it
    private final boolean reservedFlag;



    public SafeUrlCheckerConfig getUrlCheckerConfig() {
        return urlCheckerConfig;
    }

    @NonNull
    private final SafeUrlCheckerConfig urlCheckerConfig;

    /**
     * Returns the live map, the same ArrayMap instance the builder created, so it is never null.
     * Changes made through it, or to the builder's map after build(), show up in this config.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    private ArrayMap<String, String> headers;

    public String getPageName() {
        return pageName;
    }

    private final String pageName;


    public int getRetryCount() {
        return retryCount;
    }

    public boolean isUseReadFromTar() {
        return useReadFromTar;
    }

    /**
     * Reached only through HybridConfigBuilder.build(). Loader and extras come through the
     * builder's private getters, which this class can call because the builder is nested inside
     * it.
     */
    private HybridConfig(HybridConfigBuilder builder) {
        this.url = builder.url;
        this.cacheEnabled = builder.cacheEnabled;
        // Assigns the reference, so every config built from one builder shares this one map.
        this.headers = builder.headers;



        this.session = builder.session;
        this.ready = builder.ready;
        this.offline = builder.offline;
        this.preload = builder.preload;
        this.enableBrotli = builder.enableBrotli;
        this.useReadFromTar = builder.useReadFromTar;
        this.loader = builder.getLoader();
        this.timestamp = builder.timestamp;
        this.pluginContext = builder.pluginContext;
        this.strictMode = builder.strictMode;
        this.appId = builder.appId;
        this.pageName = builder.pageName;
        this.versionCode = builder.versionCode;
        this.maxSize = builder.maxSize;
        this.useWebp = builder.useWebp;
        this.reservedFlag = builder.reservedFlag;
        this.logEnabled = builder.logEnabled;
        this.whitelist = builder.whitelist;
        this.urlCheckerConfig = builder.urlCheckerConfig;
        this.forceLocal = builder.forceLocal;
        // Replaces the field's 0 initializer, which runs before the constructor body, with the
        // builder's value.
        this.retryCount = builder.retryCount;
        this.allowFallback = builder.allowFallback;
        this.extras = builder.getExtras();
    }


    public int getVersionCode() {
        return versionCode;
    }

    private final int versionCode;

    @Nullable
    private final String url;
    private final HybridMarker loader;
    private final HybridExtras extras;

    @Nullable
    private final String[] whitelist;


    @Nullable
    public WebViewListener getSession() {
        return session;
    }

    public int getMaxSize() {
        return maxSize;
    }

    private final int maxSize;

    /**
     * Public and final, so callers read it directly instead of through a getter.
     */
    public final boolean forceLocal;

    public boolean isReady() {
        return ready;
    }

    /**
     * Volatile, so a write made by one thread is seen by isReady() calls on another.
     */
    private volatile boolean ready;
    private boolean offline;



    /**
     * Mutable builder whose setters return this, so calls can be chained before build(). Setters
     * exist only for a subset of the fields below.
     */
    public static class HybridConfigBuilder {

        /**
         * Each call creates a new config from the current field values, but all configs from one
         * builder share its headers map.
         */
        public HybridConfig build() {
            return new HybridConfig(this);
        }

        private HybridExtras getExtras() {
            return extras;
        }

        private HybridExtras extras;


        private HybridMarker getLoader() {
            return loader;
        }

        private String url;


        /**
         * Created once and final, so it is never null, and no setter replaces it.
         */
        private final ArrayMap<String, String> headers = new ArrayMap<>();

        private HybridMarker loader;

        private boolean cacheEnabled;
        private boolean preload;

        private WebViewListener session;
        private boolean ready;
        private boolean enableBrotli;
        private boolean useReadFromTar;

        private long timestamp;
        private WebLogger pluginContext;
        private boolean strictMode;
        private String appId;
        private String pageName;
        private int versionCode;

        private int maxSize;

        private boolean useWebp;
        private boolean reservedFlag = false;
        private boolean offline;
        @Nullable
        private String[] whitelist = null;
        private boolean logEnabled = false;

        @NonNull
        private SafeUrlCheckerConfig urlCheckerConfig = SafeUrlCheckerConfig.DEFAULT;

        private boolean forceLocal = false;
        private int retryCount = 0;

        private boolean allowFallback = false;

        public HybridConfigBuilder() {
        }

        public HybridConfigBuilder setUrlCheckerConfig(@NonNull SafeUrlCheckerConfig urlCheckerConfig) {
            this.urlCheckerConfig = urlCheckerConfig;
            return this;
        }




        public HybridConfigBuilder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public HybridConfigBuilder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public HybridConfigBuilder setEnableBrotli(boolean enableBrotli) {
            this.enableBrotli = enableBrotli;
            return this;
        }


        public HybridConfigBuilder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public HybridConfigBuilder setPluginContext(WebLogger pluginContext) {
            this.pluginContext = pluginContext;
            return this;
        }


        public HybridConfigBuilder setUseReadFromTar(boolean useReadFromTar) {
            this.useReadFromTar = useReadFromTar;
            return this;
        }
    }




}
