// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.constants.ZmsEngineCameraProfile): camera
// capture sizes.
package com.dradenor.zms.constants;

public enum ZmsEngineCameraProfile {
    CameraProfile_640_480
}
