/*
 * A pair with no setters whose equality and hash depend only on the key, so in a HashSet two pairs
 * with the same key count as duplicates whatever their values.
 */
package com.baidu.homework.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class KeyValuePair<Key, Value> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Key key;
    private Value value;

    /**
     * The no-argument constructor leaves both fields null.
     */
    public KeyValuePair() {}

    public KeyValuePair(Key key, Value value) {
        this.key = key;
        this.value = value;
    }

    public Key getKey() {
        return key;
    }

    public Value getValue() {
        return value;
    }


    //区分是否重复
    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 5026, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only the keys are compared and the values are ignored; for example, ("a",1) equals
        // ("a",2).
        if (obj instanceof KeyValuePair) {
            return key.equals(((KeyValuePair)obj).key);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the key alone, which matches equals; a null key hashes to 0.
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5027, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Produces "key:value", for example "a:1".
        return key.toString() + ":" + value.toString();
    }
}
