// Stand-in for the Robust hot-fix runtime (com.meituan.robust): the answer of PatchProxy.proxy.
package com.meituan.robust;

public class PatchProxyResult {
    /** True when a patch took the call; the caller then returns {@link #result}. */
    public boolean isSupported;
    public Object result;
}
