// Stand-in for the maker's speech scoring library (com.dradenor.voice.v1.evaluate.news
// .EvaluateManager): holds the settings shared by every scoring.
package com.dradenor.voice.v1.evaluate.news;

import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;

public final class EvaluateManager {
    private static final EvaluateManager INSTANCE = new EvaluateManager();
    private GlobalConfig globalConfig;

    private EvaluateManager() {
    }

    public static EvaluateManager getInstance() {
        return INSTANCE;
    }

    public void init(GlobalConfig config) {
        globalConfig = config;
    }

}
