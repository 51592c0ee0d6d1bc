package callback;

/** Goes on with a permission request once its reason has been shown. */
public interface PermissionExecutor {
    void execute();
}
