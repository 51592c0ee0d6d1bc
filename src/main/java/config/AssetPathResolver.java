package config;

/** Whether the classroom containers are wrapped with their debug frame; off unless a debug tool turns it on. */
public final class AssetPathResolver {
    public static volatile boolean isDebugEnabled = false;

    private AssetPathResolver() {
    }
}
