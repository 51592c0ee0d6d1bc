// Stand-in for Glide's decoded resource (com.bumptech.glide.load.engine.Resource): one loaded
// value of a model.
package com.bumptech.glide.load.engine;

public interface Resource<Z> {
    Z get();
}
