// Stand-in for androidx.core.util.Consumer (core, served only as an AAR).
package androidx.core.util;

public interface Consumer<T> {
    void accept(T t);
}
