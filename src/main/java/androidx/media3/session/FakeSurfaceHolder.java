/*
 * Implements SurfaceHolder around a given Surface with no view behind it, so code that expects a
 * holder can be handed a plain Surface. It keeps a single callback and a frame rectangle.
 * setFixedSize is the only method that changes the frame after construction and the only one that
 * notifies the callback. Canvas locking throws, and format, type, keep-screen-on and layout sizing
 * calls do nothing.
 */
package androidx.media3.session;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

public final class FakeSurfaceHolder implements SurfaceHolder {
    public final Surface surface;
    public final Rect surfaceFrame;
    /**
     * Holds one callback only, so a second addCallback replaces the first instead of adding to it.
     */
    public Callback callback;

    @Override // android.view.SurfaceHolder
    public final boolean isCreating() {
        return false;
    }

    @Override // android.view.SurfaceHolder
    public final void setFormat(int format) {
    }

    @Override // android.view.SurfaceHolder
    public final void setKeepScreenOn(boolean keepScreenOn) {
    }

    @Override // android.view.SurfaceHolder
    public final void setSizeFromLayout() {
    }

    @Override // android.view.SurfaceHolder
    public final void setType(int type) {
    }

    public FakeSurfaceHolder(Surface surface) {
        // With no size given, the frame starts as an empty Rect (0, 0, 0, 0).
        this.surfaceFrame = new Rect();
        this.surface = surface;
    }

    @Override // android.view.SurfaceHolder
    public final void addCallback(Callback callback) {
        this.callback = callback;
    }

    @Override // android.view.SurfaceHolder
    public final Surface getSurface() {
        return this.surface;
    }

    @Override // android.view.SurfaceHolder
    public final Rect getSurfaceFrame() {
        return this.surfaceFrame;
    }

    @Override // android.view.SurfaceHolder
    public final Canvas lockCanvas() {
        // Software drawing through lockCanvas always throws.
        throw new UnsupportedOperationException();
    }

    @Override // android.view.SurfaceHolder
    public final void removeCallback(Callback callback) {
        // Compared by reference, so removing a callback that is not the current one leaves the
        // current one registered.
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    @Override // android.view.SurfaceHolder
    public final void setFixedSize(int width, int height) {
        // The frame is updated before notifying, so a callback that reads getSurfaceFrame sees the
        // new size; for example setFixedSize(640, 360) gives Rect(0, 0, 640, 360). The format
        // argument passed is the literal 1.
        this.surfaceFrame.set(0, 0, width, height);
        Callback currentCallback = this.callback;
        if (currentCallback != null) {
            currentCallback.surfaceChanged(this, 1, width, height);
        }
    }

    @Override // android.view.SurfaceHolder
    public final Canvas lockCanvas(Rect rect) {
        throw new UnsupportedOperationException();
    }

    public FakeSurfaceHolder(Surface surface, int width, int height) {
        this.surfaceFrame = new Rect();
        this.surface = surface;
        // Sets the frame without any notification; unlike setFixedSize, no callback exists yet to
        // be told.
        this.surfaceFrame.set(0, 0, width, height);
    }

    @Override // android.view.SurfaceHolder
    public final void unlockCanvasAndPost(Canvas canvas) {
    }
}
