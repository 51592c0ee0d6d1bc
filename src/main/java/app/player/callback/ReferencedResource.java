/*
 * Abstract base for a resource reached only through a weak reference and tagged with a priority
 * and a resource type, both defaulting to NORMAL. Subclasses supply close and getName. Because the
 * reference is weak, the held object can be garbage-collected at any time.
 */
package app.player.callback;

import java.lang.ref.WeakReference;

public abstract class ReferencedResource<T> {
    private WeakReference<T> weakReference;
    private Priority priority = Priority.NORMAL;
    private ResourceType type = ResourceType.NORMAL;

    /**
     * With this constructor the type stays NORMAL.
     */
    public ReferencedResource(WeakReference<T> weakReference) {
        this.weakReference = weakReference;
    }

    public ReferencedResource(ResourceType type, WeakReference<T> weakReference) {
       this.type = type;
        this.weakReference = weakReference;
    }

    /**
     * Returns null both when no reference was given and when the referent has already been
     * collected.
     */
    public T getObj() {
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }

    public abstract void close();

    public abstract String getName();

    public Priority getPriority() {
        return priority;
    }

    public ResourceType getType() {
        return type;
    }

    public enum ResourceType {
        NORMAL,        // 普通
        LOW_LEVEL,    //低内存的
        SOFT
    }

    public enum Priority {
        LOW,
        NORMAL,
        HIGH
    }
}
