package com.baidu.homework.livecommon.baseroom.flow.cache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An in-memory store of one kind of room data per course and lesson (the init data, the room
 * data, the entry-step info, ...), filled by the room-entry steps and read by the room. Each
 * subclass is a singleton and names its entries (getKey); every cache made is listed so that
 * BaseCacheClearUtil can drop all data before the next room.
 */
public class BaseCache<T> {
    private static final List<BaseCache<?>> ALL = new CopyOnWriteArrayList<>();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public BaseCache() {
        ALL.add(this);
    }

    static List<BaseCache<?>> allCaches() {
        return ALL;
    }

    /** The entry name of this course and lesson. */
    public String getKey(long courseId, long lessonId) {
        return getClass().getSimpleName() + "_" + courseId + "_" + lessonId;
    }

    /** Stores value for the course and lesson; null removes the entry. */
    public void storeValue(long courseId, long lessonId, T value) {
        String key = getKey(courseId, lessonId);
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /** The stored value; null when nothing is stored. */
    @SuppressWarnings("unchecked")
    public T getValueForce(long courseId, long lessonId) {
        return (T) values.get(getKey(courseId, lessonId));
    }

    /** The value for the course and lesson; subclasses may answer a default instead of null. */
    public T getValue(long courseId, long lessonId) {
        return getValueForce(courseId, lessonId);
    }

    public T getValue_2(long courseId, long lessonId) {
        return getValue(courseId, lessonId);
    }

    public T getValue2(long courseId, long lessonId) {
        return getValue(courseId, lessonId);
    }

    public T getCacheValue(long courseId, long lessonId) {
        return getValue(courseId, lessonId);
    }

    public T getValueOrNull(long courseId, long lessonId) {
        return getValueForce(courseId, lessonId);
    }

    public boolean hasValue(long courseId, long lessonId) {
        return values.containsKey(getKey(courseId, lessonId));
    }

    public void clear() {
        values.clear();
    }
}
