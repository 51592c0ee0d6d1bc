package app.tabs;

/**
 * No setters, so both references stay fixed after construction; nulls allowed.
 */
public class Pair2<K, V> {
    private K first;
    private V second;

    public Pair2(K key, V value) {
        this.first = key;
        this.second = value;
    }

    public K getFirst() {
        return this.first;
    }

    public V getSecond() {
        return this.second;
    }

    /** Lets Kotlin callers take the pair apart: val (first, second) = pair. */
    public K component1() {
        return this.first;
    }

    public V component2() {
        return this.second;
    }
}
