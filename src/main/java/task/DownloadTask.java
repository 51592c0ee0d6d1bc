package task;

import com.baidu.homework.common.net.NetError;

/**
 * Receives the result of a {@link CueSource}: the data (and whether it came from the cache), or
 * the error. Sources report through onSuccess, which hands the data to onResponse.
 */
public interface DownloadTask<T> {
    void onResponse(T response, boolean fromCache);

    void onError(NetError error);

    default void onSuccess(T response, boolean fromCache) {
        onResponse(response, fromCache);
    }
}
