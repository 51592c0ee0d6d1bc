package com.syronix.airclass.flutter.utils;

/**
 * Posted when a Flutter login page hands back to the native pages, so that a waiting handler can
 * go on.
 */
public class FlutterPageEvent {
}
