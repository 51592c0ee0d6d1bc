package liveinfo;

import android.content.Intent;

import roomdata.AssetPathResolver;

/** Reads a live lesson's download page data from the intent that opened it. */
public class LiveInfoBuilder extends AssetPathResolver {
    public static LiveInfoBuilder fromIntent(Intent intent) {
        LiveInfoBuilder info = new LiveInfoBuilder();
        info.readFrom(intent);
        return info;
    }
}
