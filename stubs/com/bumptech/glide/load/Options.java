// Stand-in for Glide's load options (com.bumptech.glide.load.Options): the options a request
// hands to its decoders. The stand-in's requests set none.
package com.bumptech.glide.load;

public final class Options {
}
