package assetpath;

/**
 * The courseware downloader's test-mode switch. Nothing in the app turns test mode on, so queued
 * downloads always start by themselves.
 */
public final class AssetPathResolver {
    private AssetPathResolver() {
    }

    public static boolean isAutoDownloadEnabled() {
        return true;
    }
}
