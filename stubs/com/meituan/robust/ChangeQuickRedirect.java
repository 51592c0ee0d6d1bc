// Stand-in for the Robust hot-fix runtime (com.meituan.robust), which no registry serves.
// A loaded patch would set a class's changeQuickRedirect field; here none is ever loaded.
package com.meituan.robust;

public interface ChangeQuickRedirect {
}
