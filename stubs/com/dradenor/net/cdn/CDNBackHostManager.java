// Stand-in for the maker's CDN fallback library (com.dradenor.net.cdn.CDNBackHostManager): holds the
// fallback settings and the rules last kept on disk. Fetching new rules from the CDN service is not
// rebuilt.
package com.dradenor.net.cdn;

import com.dradenor.net.cdn.bean.CDNBackHostRules;
import com.dradenor.net.cdn.config.DefaultCDNConfig;
import com.dradenor.net.cdn.util.CDNUtil;

import java.io.File;
import java.io.IOException;

public final class CDNBackHostManager {
    private static final CDNBackHostManager INSTANCE = new CDNBackHostManager();
    private volatile DefaultCDNConfig config = new DefaultCDNConfig();
    private volatile CDNBackHostRules rules;

    private CDNBackHostManager() {
    }

    public static CDNBackHostManager getInstance() {
        return INSTANCE;
    }

    /** Takes the settings and, when fallback is on, the rules kept at their path. */
    public void setConfig(DefaultCDNConfig cdnConfig) {
        config = cdnConfig;
        rules = null;
        if (!cdnConfig.enable()) {
            return;
        }
        String path = cdnConfig.diskBackHostRulesPath();
        File file = path == null || path.isEmpty() ? null : new File(path);
        if (file != null && file.exists()) {
            try {
                rules = CDNBackHostRules.fromJson(CDNUtil.readFile(file));
            } catch (IOException e) {
                rules = null;
            }
        }
    }
}
