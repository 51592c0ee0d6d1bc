package arcandroid;

/** Holds the uploader that log archives go through; set once at start. */
public final class AssetPathResolver {
    private static volatile ChatDanmuPlugin uploader;

    private AssetPathResolver() {
    }

    public static void setUploader(ChatDanmuPlugin plugin) {
        uploader = plugin;
    }

    /** The uploader set at start, or null before that. */
    public static ChatDanmuPlugin getPlugin() {
        return uploader;
    }
}
