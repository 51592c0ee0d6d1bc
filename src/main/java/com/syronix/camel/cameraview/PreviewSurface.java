/*
 * Keeps a preview surface's bounds and width and relays size, layout and destroy notifications to
 * one SurfaceListener. setEngine must run before any notify method, because each notify call uses
 * the listener without a null check. Bounds arrive through updateBounds, which hands them to the
 * final setBounds unless the Robust redirect handles the call first.
 */
package com.syronix.camel.cameraview;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * The abstract preview surface that forwards size, layout and destroy events
 * to a {@link SurfaceListener}.
 */
public abstract class PreviewSurface {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds a single listener; a later setEngine call replaces the earlier one.
     */
    private SurfaceListener engine;
    /**
     * Volatile, so a write on one thread is seen by readers on other threads. Width is kept apart
     * from the four edges, and setBounds never changes it.
     */
    protected volatile int width;
    protected volatile int left;
    protected volatile int bottom;
    protected volatile int right;
    protected volatile int top;

    PreviewSurface() {
    }

    void setEngine(SurfaceListener engine) {
        this.engine = engine;
    }

    abstract Class getSurfaceClass();

    /**
     * Returns null unless a subclass overrides it, as does getHolder below.
     */
    SurfaceTexture getTexture() {
        return null;
    }

    SurfaceHolder getHolder() {
        return null;
    }

    abstract Surface getSurface();

    /**
     * @param left   l
     * @param top    t
     * @param right  r
     * @param bottom b
     */
    void updateBounds(int left, int top, int right, int bottom) {
        // When the Robust redirect reports the call as supported, the method returns at once and
        // setBounds is skipped.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 22130, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        setBounds(left, top, right, bottom);
    }

    int getWidth() {
        return width;
    }

    void setWidth(int width) {
        this.width = width;
    }

    /**
     * Final, so subclasses cannot change how the edges are stored. Each edge is a separate
     * volatile write, so a reader on another thread may see some edges updated before the others.
     */
    final void setBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    //下面三个接口可以外面搞给这个类去触发
    public void notifySizeChanged(int width, int height) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 22128, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        // Throws NullPointerException if setEngine has not been called yet; the same holds for the
        // other two notify methods.
        engine.onSizeChanged(width, height);
    }

    public void notifyLayoutChanged(int width, int height) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 22127, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        engine.onLayoutChanged(width, height);
    }

    public void notifySurfaceDestroyed() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22129, new Class[0], Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        engine.onSurfaceDestroyed();
    }

    /**
     * Listener to be notified of surface changes.
     */
    public interface SurfaceListener {
        void onSizeChanged(int width, int height);

        void onLayoutChanged(int width, int height);

        void onSurfaceDestroyed();
    }
}
