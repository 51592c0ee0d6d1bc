package org.tensorflow.lite;

public interface cxd_2 {

  /**
   * The only member; instances are kept in the options list e8c1m2.
   */
  long __od();
}
