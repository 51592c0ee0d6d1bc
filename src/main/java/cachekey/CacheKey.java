package cachekey;

import java.nio.charset.Charset;

/** The charset that image-cache keys are turned into bytes with. */
public final class CacheKey {
    public static final Charset CHARSET = Charset.forName("UTF-8");

    private CacheKey() {
    }
}
