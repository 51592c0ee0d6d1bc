/*
 * Wraps a native model handle kept as a long, with a flag saying whether this wrapper owns it. The
 * path-and-mode constructor gets its handle from NextStarJNI.new_Model and takes ownership. delete
 * hands an owned handle to NextStarJNI.delete_Model once and then zeroes the pointer, so later
 * calls, including the one from finalize, do nothing.
 */
package com.syronix.nativeso;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Model {
  // Robust hotfix redirect; a loaded patch may take over the methods below
  public static ChangeQuickRedirect changeQuickRedirect;
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public Model(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Model obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26028, new Class[0], void.class).isSupported) {
      return;
    }
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing ownership before the native call means that if delete_Model throws, a second
        // delete will not pass the same handle again.
        swigCMemOwn = false;
        NextStarJNI.delete_Model(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void finalize() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26027, new Class[0], void.class).isSupported) {
      return;
    }
    delete();
  }

  public Model(String model_path, int mode) {
    this(NextStarJNI.new_Model(model_path, mode), true);
  }

}
