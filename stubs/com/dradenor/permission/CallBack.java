// Stand-in for the maker's permission library (com.dradenor.permission.CallBack): hears one result.
package com.dradenor.permission;

public interface CallBack<T> {
    void call(T result);
}
