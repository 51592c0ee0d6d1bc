package eventbus;

/** A first-in first-out queue of pending events, linked through {@link PooledEvent#next}. */
final class PendingPostQueue {
    private PooledEvent head;
    private PooledEvent tail;

    synchronized void enqueue(PooledEvent pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else {
            head = tail = pendingPost;
        }
        notifyAll();
    }

    synchronized PooledEvent poll() {
        PooledEvent pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }

    /** Waits up to maxMillisToWait for an event when the queue is empty. */
    synchronized PooledEvent poll(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            wait(maxMillisToWait);
        }
        return poll();
    }
}
