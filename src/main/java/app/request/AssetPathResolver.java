package app.request;

/**
 * The one helper object that RequestManager creates and hands to each of its task services, so
 * that they share it; the services read nothing from it yet.
 */
public class AssetPathResolver {
}
