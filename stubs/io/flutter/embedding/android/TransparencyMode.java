// Stand-in for Flutter's Android embedding (io.flutter.embedding.android.TransparencyMode): whether
// a Flutter view is see-through.
package io.flutter.embedding.android;

public enum TransparencyMode {
    opaque,
    transparent
}
