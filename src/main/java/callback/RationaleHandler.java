package callback;

import android.content.Context;

/** Shows why permissions are asked for, then goes on (or not) through the executor. */
public interface RationaleHandler<T> {
    void showRationale(Context context, T data, PermissionExecutor executor);
}
