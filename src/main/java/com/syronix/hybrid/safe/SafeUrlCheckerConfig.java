package com.syronix.hybrid.safe;

/**
 * How web addresses are checked before a page opens: whether checking is on, the service that
 * judges a host, the hosts that always pass, and the page shown instead of a blocked one.
 */
public final class SafeUrlCheckerConfig {
    public static final SafeUrlCheckerConfig DEFAULT = new Builder().build();

    private SafeUrlCheckerConfig() {
    }

    public static final class Builder {
        public Builder setEnable(boolean enable) {
            return this;
        }

        public Builder setApiUrl(String apiUrl) {
            return this;
        }

        public Builder setWhiteHostList(String[] whiteHostList) {
            return this;
        }

        public Builder setBlockPageUrl(String blockPageUrl) {
            return this;
        }

        public SafeUrlCheckerConfig build() {
            return new SafeUrlCheckerConfig();
        }
    }
}
