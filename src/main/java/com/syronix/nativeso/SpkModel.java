/*
 * Releases a native handle through NextStarJNI.delete_SpkModel when the wrapper owns it, then
 * zeroes the pointer so that later delete calls do nothing. finalize defers to delete unless a
 * patch takes over. With only the implicit constructor, swigCPtr starts at 0.
 */
package com.syronix.nativeso;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpkModel {
  // Robust hotfix redirect; a loaded patch may take over the methods below
  public static ChangeQuickRedirect changeQuickRedirect;
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public synchronized void delete() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26058, new Class[0], void.class).isSupported) {
      return;
    }
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NextStarJNI.delete_SpkModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void finalize() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26057, new Class[0], void.class).isSupported) {
      return;
    }
    delete();
  }

}
