// Stand-in for Flutter's Android embedding (io.flutter.embedding): a plain stand-in that lets the app's code run; no Flutter engine runs (io.flutter.embedding.engine.FlutterEngine).
package io.flutter.embedding.engine;

public class FlutterEngine {
}
