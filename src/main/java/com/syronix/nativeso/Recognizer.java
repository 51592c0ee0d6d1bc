/*
 * Wraps a native recognizer handle with the same own-then-release pattern as Model. Both public
 * constructors build the native object through NextStarJNI from a Model's pointer, passing the
 * Model object alongside it, and take ownership of the result. acceptWaveform forwards a byte
 * buffer with its length, and getPartialResult and getFinalResult return strings from the native
 * side. Every call passes the current swigCPtr, so after delete they pass 0.
 */
package com.syronix.nativeso;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Recognizer {
  // Robust hotfix redirect; a loaded patch may take over the methods below
  public static ChangeQuickRedirect changeQuickRedirect;
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public Recognizer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public synchronized void delete() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26031, new Class[0], void.class).isSupported) {
      return;
    }
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NextStarJNI.delete_Recognizer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void finalize() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26030, new Class[0], void.class).isSupported) {
      return;
    }
    delete();
  }

  public Recognizer(Model model, float sample_frequency) {
    // Model.getCPtr turns a null model into 0, and that value goes to the native constructor
    // unchanged.
    this(NextStarJNI.new_Recognizer__SWIG_0(Model.getCPtr(model), model, sample_frequency), true);
  }

  public boolean acceptWaveform(byte[] data, int length) {
    // The length is boxed and the parameter types are listed so a patch sees the same signature;
    // if the patch handles the call, its boxed Boolean is unboxed and returned.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{data, new Integer(length)}, this, changeQuickRedirect, false, 26034, new Class[]{byte[].class, int.class}, boolean.class);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // Nothing here checks the pointer, so after delete the zero handle is what reaches the native
    // call.
    return NextStarJNI.Recognizer_AcceptWaveform(swigCPtr, this, data, length);
  }

  public String getPartialResult() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26036, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return NextStarJNI.Recognizer_PartialResult(swigCPtr, this);
  }

  public String getFinalResult() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26037, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return NextStarJNI.Recognizer_FinalResult(swigCPtr, this);
  }

  /**
   * The grammar string, sample frequency and graph_subtitute value are passed through as given,
   * with the same null-model-to-0 mapping as the other constructor.
   */
  public Recognizer(Model model, String grammar, float sample_frequency, int graph_subtitute) {
    this(NextStarJNI.new_Recognizer__SWIG_3(Model.getCPtr(model), model, grammar, sample_frequency, graph_subtitute), true);
  }

}
