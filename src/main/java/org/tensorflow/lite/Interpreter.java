package org.tensorflow.lite;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Interpreter implements AutoCloseable {

  /**
   * Null once closed; every public call checks it through __od() before use.
   */
  NativeInterpreterWrapper _y;

  public Interpreter(File modelFile) {
    this(modelFile, /* options= */ null);
  }

  private void __od() {
    if (_y == null) {
      throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
    }
  }

  @Override
  public void close() {
    if (_y != null) {
      _y.close();
      // Clearing the field means a second close(), such as the one from finalize(), does nothing.
      _y = null;
    }
  }

  public void cxd(Object[] inputs, Map<Integer, Object> outputs) {
    __od();
    _y.u6m(inputs, outputs);
  }

  @Override
  protected void finalize() throws Throwable {
    // If the caller never closed the interpreter, this releases the native wrapper; close() is
    // safe to repeat.
    try {
      close();
    } finally {
      super.finalize();
    }
  }

  @Deprecated
  public void i0i6(boolean useNnapi) {
    __od();
    _y.ss46(useNnapi);
  }

  @Deprecated
  public void l966(int numThreads) {
    __od();
    _y.PFikckFn(numThreads);
  }

  public Interpreter(File modelFile, __od_2 options) {
    _y = new NativeInterpreterWrapper(modelFile.getAbsolutePath(), options);
  }

  @Deprecated
  public Interpreter(MappedByteBuffer mappedByteBuffer) {
    this(mappedByteBuffer, /* options= */ null);
  }

  public Interpreter(ByteBuffer byteBuffer, __od_2 options) {
    _y = new NativeInterpreterWrapper(byteBuffer, options);
  }

  public static class __od_2 {
    /**
     * Starts at -1 until set.
     */
    int __od = -1;
    Boolean cxd;
    Boolean i0i6;
    Boolean l966;

    final List<cxd_2> e8c1m2 = new ArrayList<>();
  }
}
