package com.dradenor.yk.camera.wrapper;

// TODO-DR skeleton
public interface CorrectCameraActivity {
}
