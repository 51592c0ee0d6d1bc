// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.callback.InvokeResult): hears how one engine call ended; code 0 is success.
package com.dradenor.zms.callback;


public interface InvokeResult {
    void onResult(int code, String msg);
}
