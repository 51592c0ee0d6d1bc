package task;

/** The model side of a screen's presenter: a service whose requests it can cancel. */
public interface AssetPathResolver {
}
