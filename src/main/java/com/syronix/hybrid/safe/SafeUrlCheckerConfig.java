package com.syronix.hybrid.safe;

/**
 * How web addresses are checked before a page opens: whether checking is on, the service that
 * judges a host, the hosts that always pass, and the page shown instead of a blocked one.
 */
public final class SafeUrlCheckerConfig {
    public static final SafeUrlCheckerConfig DEFAULT = new Builder().build();

    private final boolean enable;
    private final String apiUrl;
    private final String[] whiteHostList;
    private final String blockPageUrl;

    private SafeUrlCheckerConfig(Builder builder) {
        this.enable = builder.enable;
        this.apiUrl = builder.apiUrl;
        this.whiteHostList = builder.whiteHostList == null ? new String[0] : builder.whiteHostList.clone();
        this.blockPageUrl = builder.blockPageUrl;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String[] getWhiteHostList() {
        return whiteHostList.clone();
    }

    public String getBlockPageUrl() {
        return blockPageUrl;
    }

    /**
     * True when checking is off, or the host is a listed one or lies under one.
     */
    public boolean isWhiteHost(String host) {
        if (!enable) {
            return true;
        }
        if (host == null) {
            return false;
        }
        for (String white : whiteHostList) {
            if (white != null && (host.equals(white) || host.endsWith("." + white))) {
                return true;
            }
        }
        return false;
    }

    public static final class Builder {
        private boolean enable;
        private String apiUrl;
        private String[] whiteHostList;
        private String blockPageUrl;

        public Builder setEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public Builder setApiUrl(String apiUrl) {
            this.apiUrl = apiUrl;
            return this;
        }

        public Builder setWhiteHostList(String[] whiteHostList) {
            this.whiteHostList = whiteHostList;
            return this;
        }

        public Builder setBlockPageUrl(String blockPageUrl) {
            this.blockPageUrl = blockPageUrl;
            return this;
        }

        public SafeUrlCheckerConfig build() {
            return new SafeUrlCheckerConfig(this);
        }
    }
}
