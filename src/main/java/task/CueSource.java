package task;

/**
 * A request that runs when a receiver subscribes: each subscribe (or enqueue, the same) sends it
 * anew and reports to that receiver.
 */
public interface CueSource<T> {
    void subscribe(DownloadTask<T> receiver);

    default void enqueue(DownloadTask<T> receiver) {
        subscribe(receiver);
    }
}
