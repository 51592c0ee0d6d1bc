// Stand-in for Glide's transformation (com.bumptech.glide.load.Transformation): changes a loaded
// resource before it is shown.
package com.bumptech.glide.load;

public interface Transformation<T> {
}
