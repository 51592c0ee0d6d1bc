// Stand-in for the maker's one-tap carrier login SDK (com.dradenor.approve.QuickRequestCallback):
// hears how setting up the SDK ended.
package com.dradenor.approve;

public interface QuickRequestCallback {
    void onResult(int code, String msg);
}
