// Stand-in for Flutter's Android embedding (io.flutter.embedding.android.RenderMode): what a
// Flutter view draws into.
package io.flutter.embedding.android;

public enum RenderMode {
    surface,
    texture,
    image
}
