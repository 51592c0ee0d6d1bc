// Stand-in for Flutter's engine (io.flutter.embedding.engine.FlutterEngine): no Dart code runs.
package io.flutter.embedding.engine;

public class FlutterEngine {
}
