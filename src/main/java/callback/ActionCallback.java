package callback;

/** Receives the result of an action, such as the permissions granted or denied by a request. */
public interface ActionCallback<T> {
    void onAction(T data);
}
