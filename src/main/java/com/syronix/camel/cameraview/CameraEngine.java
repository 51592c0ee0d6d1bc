package com.syronix.camel.cameraview;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.syronix.camel.CameraParams;

/**
 * Base class of the camera implementations.
 * It owns the camera thread, the camera parameters and the focus state,
 * and reports camera events through {@link CameraCallback}.
 */
public abstract class CameraEngine {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, because setParams may swap the whole object while another thread is reading it.
     */
    private volatile CameraParams params = new CameraParams();
    /**
     * An engine starts in continuous focus with nothing focused yet.
     */
    protected volatile FocusMode focusMode = FocusMode.CONTINUOUS_FOCUS;
    protected volatile FocusState focusState = FocusState.UNFOCUSED;
    protected final CameraCallback callback;
    protected final PreviewSurface preview;
    @SuppressWarnings("WeakerAccess")
    protected HandlerThread cameraThread;
    @SuppressWarnings("WeakerAccess")
    protected Handler handler;
    @SuppressWarnings("WeakerAccess")
    protected Handler uiHandler;

    private volatile boolean opened;
    private volatile boolean running;

    CameraEngine(PreviewSurface preview, CameraCallback callback) {
        this.preview = preview;
        this.callback = callback;
        // The thread is only created here, not started.
        cameraThread = new HandlerThread("ZybCameraThread");
        cameraThread.setPriority(Thread.MAX_PRIORITY);
        // Posts to the main thread, so callbacks can run on the UI thread.
        uiHandler = new Handler(Looper.getMainLooper());
        // initCamera is abstract and runs inside this constructor. Subclass field initialisers
        // have not run yet when it executes, so it must not rely on them.
        initCamera();
    }

    public CameraParams getParams() {
        return params;
    }

    public void setParams(CameraParams params) {
        this.params = params;
    }

    /**
     * 把当前参数写入给定的配置
     */
    public void applyParams(CameraConfig config) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 22120, new Class[]{CameraConfig.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        // Reads the volatile field once, so all four settings come from the same params object
        // even if setParams runs meanwhile. Zoom and focus are not copied.
        CameraParams params = getParams();
        config.setCameraFacing(params.getCameraFacing());
        config.setPreviewSize(params.getPreviewWidth(), params.getPreviewHeight());
        config.setFlashMode(params.getFlashMode());
        config.setPictureSize(params.getPictureWidth(), params.getPictureHeight());
    }

    public enum FocusMode {
        CONTINUOUS_FOCUS,
        TOUCH_FOCUS;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum FocusState {
        /**
         * 没有聚焦
         */
        UNFOCUSED,
        /**
         * 正在聚焦
         */
        FOCUSING,
        /**
         * 已经聚焦完毕
         */
        FOCUSED;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public abstract void initCamera();

    abstract void openCamera();

    public abstract void releaseCamera();

    abstract boolean isCameraReady();

    void releaseInternal() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22118, new Class[0], Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        releaseCamera();
    }

    void setOpened(boolean opened) {
        this.opened = opened;
    }

    boolean isOpened() {
        return opened;
    }

    /**
     * 开启预览
     */
    abstract void startPreview();

    public int clamp(int value, int min, int max) {
        // The max test comes first, e.g. clamp(150, 0, 100) = 100. If min > max, values above max
        // still return max.
        return value > max ? max : value < min ? min : value;
    }

    boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    abstract boolean isPreviewing();

    /**
     * 拍摄照片
     */
    abstract void takePicture();

    /**
     * 设置闪光灯模式
     */
    abstract void setFlashMode(int flash);

    /**
     * 设置曝光
     */
    abstract void setExposure(int exposure);

    /**
     * Sets the zoom level.
     *
     * @param zoom Zoom level
     */
    abstract void setZoomLevel(float zoom);

    public boolean isZoomValid() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22122, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        int zoom = getZoom();
        // Valid zoom is 1 to 100. A zero or negative zoom counts as invalid.
        return zoom > 0 && zoom <= 100;
    }

    public int getZoom() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22121, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return params.getZoom();
    }

    abstract void lockFocus();

    /**
     * Whether you can successfully use
     * {@link #setAutoFocusEnabled(boolean)}.
     */
    abstract boolean isAutoFocusSupported();

    /**
     * 设置是否需要自动对焦
     *
     * @param enabled Whether auto focus should be enabled.
     */
    abstract void setAutoFocusEnabled(boolean enabled);

    /**
     * 手动聚焦
     *
     * @param x the x position in canvas coordinates
     * @param y the y position in canvas coordinates
     */
    abstract void focusAt(float x, float y);

    abstract boolean isZoomSupported();

    abstract CpuUtil getPreviewSize();

    abstract CpuUtil getPictureSize();

    abstract int getSensorOrientation();

    abstract int getDisplayOrientation();

    abstract void setRotation(int rotation);

    abstract String getCameraId();

    /**
     * Engine events reported to the owner, such as focus, frames, pictures, errors and low light.
     */
    public interface CameraCallback {
        /**
         * On start.
         * 触屏聚焦开始
         * @param clicked the clicked
         * @param x       the x
         * @param y       the y
         */
        void onFocusStart(boolean clicked, float x, float y);

        /**
         * On end.
         * 触屏聚焦结束
         * @param clicked the clicked
         * @param x       the x
         * @param y       the y
         */
        void onFocusEnd(boolean clicked, float x, float y);

        /**
         * On auto focus result.
         * 自动聚焦
         *
         * @param success the success
         * @param type    the type
         * @param ms      the ms
         */
        void onAutoFocusResult(boolean success, int type, long ms);

        /**
         * On preview frame.
         *
         * @param data        the data
         * @param width       the width
         * @param height      the height
         * @param format      the format
         * @param orientation the orientation
         */
        void onPreviewFrame(byte[] data, int width, int height, int format, int orientation);

        /**
         * On closed.
         * 相机关闭
         */
        void onCameraClosed();

        /**
         * On picture taken.
         * 拍摄完毕
         * @param nv21 the picture data
         */
        void onPictureTaken(byte[] nv21);

        /**
         * On picture data.
         *
         * @param data        the data
         * @param nv21        the nv 21
         * @param orientation the orientation
         */
        void onPictureData(byte[] data, boolean nv21, int orientation);

        /**
         * On error.
         *
         * @param code    the code
         * @param errCode the error code
         * @param message the message
         */
        void onError(int code, int errCode, String message);

        /**
         * On info.
         *
         * @param code    the code
         * @param start   the start
         * @param message the message
         */
        void onInfo(int code, boolean start, String message);

        void onLowLightState(int value);
    }
}
