package com.syronix.airclass.flutter.activity

/**
 * The Flutter host screen held in landscape; the manifest fixes its orientation.
 */
class YKFlutterLandscapeActivity : YKFlutterBaseActivity()

/**
 * The Flutter host screen held in portrait; the manifest fixes its orientation.
 */
class YKFlutterPortraitActivity : YKFlutterBaseActivity()

/**
 * The Flutter host screen shown as a translucent dialog over the screen below; the manifest gives
 * it its translucent theme.
 */
class YKFlutterDialogActivity : YKFlutterBaseActivity()
