// Stand-in for Flutter's Android embedding (io.flutter.embedding): a plain stand-in that lets the app's code run; no Flutter engine runs (io.flutter.embedding.android.RenderMode).
package io.flutter.embedding.android;

public enum RenderMode {
    surface,
    texture,
    image
}
