package plugin;

/** Tells a page which plugin it now shows; the page reloads its current tab on it. */
public class AssetPathResolver {
}
