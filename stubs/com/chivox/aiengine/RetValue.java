// Stand-in for Chivox's speech scoring engine (com.chivox.aiengine.RetValue): how a call ended;
// errId 0 is success.
package com.chivox.aiengine;

public class RetValue {
    public final int errId;
    public final String error;

    public RetValue(int errId, String error) {
        this.errId = errId;
        this.error = error;
    }

    @Override
    public String toString() {
        return "RetValue{errId=" + errId + ", error=" + error + "}";
    }
}
