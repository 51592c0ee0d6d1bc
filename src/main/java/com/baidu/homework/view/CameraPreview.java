package com.baidu.homework.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.common.camera.CameraSetting;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import pagh.CameraCallback;
import pagh.CameraCaptureListener;
import pagh.CameraFocusListener;
import pagh.SourcePage;

/**
 * The back camera's live picture. It opens the camera when resumed and its surface is ready, sizes
 * itself to the preview's aspect ratio across its parent's width, focuses on a tap (or by itself
 * where the camera can), and takes a picture into the photo path, telling the capture listener.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final SourcePage sourcePage;
    private Camera camera;
    private Camera.Size previewSize;
    private Camera.Size pictureSize;
    private String photoPath;
    private CameraFocusListener focusListener;
    private CameraCaptureListener captureListener;
    private CameraCallback statusCallback;
    private boolean surfaceReady;
    private boolean resumed = true;
    private boolean taking;
    private int orientation;

    public CameraPreview(Context context, SourcePage sourcePage) {
        super(context);
        this.sourcePage = sourcePage;
        getHolder().addCallback(this);
    }

    public void setFocusCallback(CameraFocusListener listener) {
        focusListener = listener;
    }

    public void setPictreTakenCallback(CameraCaptureListener listener) {
        captureListener = listener;
    }

    public void setCameraStatusCallback(CameraCallback callback) {
        statusCallback = callback;
    }

    /** The file each picture is written to. */
    public void setPhotoPath(String path) {
        photoPath = path;
    }

    public void onResume() {
        resumed = true;
        if (surfaceReady) {
            openCamera();
        }
    }

    public void onPause() {
        resumed = false;
        releaseCamera();
    }

    /** Binds the surface to the camera again (after the screen turned). */
    public void reAttachWithCamera() {
        if (camera == null) {
            openCamera();
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            fail("reattach: " + e.getMessage());
        }
    }

    /** The device's orientation in degrees, as an OrientationEventListener gives it. */
    public void onOrientationChanged(int orientation) {
        this.orientation = orientation;
    }

    public String getCurrentFlashMode() {
        try {
            return camera == null ? null : camera.getParameters().getFlashMode();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public boolean isDeviceSupportAutoFocus() {
        return supportsFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                || supportsFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public boolean isDeviceSupportManulFocus() {
        return supportsFocusMode(Camera.Parameters.FOCUS_MODE_AUTO) || supportsFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
    }

    public Camera.Size getPictureSize() {
        return pictureSize;
    }

    /**
     * Takes a picture into the photo path. With portrait the picture is turned upright for a
     * screen held upright (the sensor lies sideways); the listener hears onShutter, then
     * onPictureTaken, or onSDCardError when the file can't be written.
     */
    public void takePicture(final boolean portrait) {
        if (camera == null || taking) {
            return;
        }
        taking = true;
        try {
            camera.takePicture(() -> {
                if (captureListener != null) {
                    captureListener.onShutter();
                }
            }, null, (data, cam) -> {
                taking = false;
                if (savePicture(data, portrait)) {
                    if (captureListener != null) {
                        captureListener.onPictureTaken();
                    }
                } else if (captureListener != null) {
                    captureListener.onSDCardError();
                }
                try {
                    cam.startPreview();
                } catch (RuntimeException ignored) {
                    // the camera was released meanwhile
                }
            });
        } catch (RuntimeException e) {
            taking = false;
            fail("takePicture: " + e.getMessage());
        }
    }

    private boolean savePicture(byte[] data, boolean portrait) {
        if (photoPath == null || data == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(photoPath)) {
            if (portrait) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    out.write(data);
                    return true;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                upright.compress(Bitmap.CompressFormat.JPEG, CameraSetting.JPEG_QUALITY, out);
            } else {
                out.write(data);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && camera != null && isDeviceSupportManulFocus()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && camera != null && isDeviceSupportManulFocus()) {
            focus(false, event.getX(), event.getY());
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void focus(boolean staticMode, final float x, final float y) {
        if (focusListener != null) {
            focusListener.onFocusStart(staticMode, x, y);
        }
        try {
            camera.autoFocus((success, cam) -> {
                if (focusListener != null) {
                    focusListener.onFocusEnd(x, y, success);
                }
                if (!success && statusCallback != null) {
                    statusCallback.onFocusFailed();
                }
            });
        } catch (RuntimeException e) {
            if (focusListener != null) {
                focusListener.onFocusCancle();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (resumed) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            reAttachWithCamera();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                fail("no back camera");
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (getContext() instanceof Activity) {
                previewSize = CameraSetting.getPreviewSize(parameters, getContext());
            }
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                pictureSize = CameraSetting.getPictureSize2(parameters, previewSize);
            }
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            parameters.setJpegQuality(CameraSetting.JPEG_QUALITY);
            if (supportsFocusMode(parameters, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(CameraSetting.isLandscape() ? 0 : 90);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            fitPreview();
            if (statusCallback != null) {
                statusCallback.onCameraOpenComplete();
            }
        } catch (IOException | RuntimeException e) {
            releaseCamera();
            fail(String.valueOf(e.getMessage()));
        }
    }

    /** Sizes this view to the preview's aspect ratio across its parent's width. */
    private void fitPreview() {
        if (previewSize == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        int width = ((ViewGroup) getParent()).getWidth();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        boolean landscape = CameraSetting.isLandscape();
        int longSide = Math.max(previewSize.width, previewSize.height);
        int shortSide = Math.min(previewSize.width, previewSize.height);
        int height = landscape ? width * shortSide / longSide : width * longSide / shortSide;
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    private boolean supportsFocusMode(String mode) {
        try {
            return camera != null && supportsFocusMode(camera.getParameters(), mode);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static boolean supportsFocusMode(Camera.Parameters parameters, String mode) {
        List<String> modes = parameters.getSupportedFocusModes();
        return modes != null && modes.contains(mode);
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // already stopped
            }
            camera.release();
            camera = null;
        }
        taking = false;
    }

    private void fail(String errno) {
        if (statusCallback != null) {
            statusCallback.onCameraOpenFailed(errno);
        }
    }
}
