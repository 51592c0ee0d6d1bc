// Stand-in for the maker's speech scoring library (com.dradenor.voice.v1.evaluate.news.config
// .GlobalConfig): settings shared by every scoring.
package com.dradenor.voice.v1.evaluate.news.config;

import android.content.Context;

public class GlobalConfig {
    public final Context context;
    public String cuid;

    public GlobalConfig(Context context) {
        this.context = context;
    }
}
