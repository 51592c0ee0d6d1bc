package flowcallback;

import com.baidu.homework.common.net.NetError;

/** Hears one classroom request: when it starts, then its result or its error. */
public interface ResultCallback<T> {
    void onStart();

    void onResult(T data);

    /** error is null when the failure was found on the client rather than by the request. */
    void onError(String errorMessage, NetError error);
}
