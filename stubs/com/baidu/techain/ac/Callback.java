// Stand-in for Baidu's push SDK (com.baidu.techain.ac.Callback): hears the end or the error of
// one push call.
package com.baidu.techain.ac;

public abstract class Callback {

    public Object onEnd(Object... args) {
        return null;
    }

    public Object onError(Object... args) {
        return null;
    }
}
