// Plain stand-in for TensorFlow Lite's NativeInterpreterWrapper, the bridge to the native
// interpreter: there is no native TensorFlow Lite runtime in this build, so a model can be
// opened and configured but never run.
package org.tensorflow.lite;

import java.nio.ByteBuffer;

final class NativeInterpreterWrapper implements AutoCloseable {
  private final Object model;
  private int numThreads = -1;
  private boolean useNnapi;

  NativeInterpreterWrapper(String modelPath, Interpreter.__od_2 options) {
    this.model = modelPath;
  }

  NativeInterpreterWrapper(ByteBuffer buffer, Interpreter.__od_2 options) {
    this.model = buffer;
  }

  /** Runs the model on the inputs into the outputs: never possible here. */
  void u6m(Object[] inputs, java.util.Map<Integer, Object> outputs) {
    throw new IllegalStateException("No TensorFlow Lite runtime: cannot run " + model);
  }

  /** Sets whether NNAPI is used. */
  void ss46(boolean useNnapi) {
    this.useNnapi = useNnapi;
  }

  /** Sets the number of threads. */
  void PFikckFn(int numThreads) {
    this.numThreads = numThreads;
  }

  @Override
  public void close() {
  }
}
