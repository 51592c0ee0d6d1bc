// Stand-in for Flutter's Android embedding (io.flutter.embedding.android
// .FlutterActivityLaunchConfigs): how a Flutter activity's background is drawn.
package io.flutter.embedding.android;

public final class FlutterActivityLaunchConfigs {

    private FlutterActivityLaunchConfigs() {
    }

    public enum BackgroundMode {
        opaque,
        transparent
    }
}
