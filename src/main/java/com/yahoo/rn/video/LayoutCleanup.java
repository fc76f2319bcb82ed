/*
 * Runnable used to end an overlay's life: kind 0 starts the fade-out, and any other kind drops the
 * shared overlay reference before removing the layout.
 */
package com.yahoo.rn.video;

import android.widget.FrameLayout;

/** Fades out an overlay layout, or forgets it if current and removes it. */
public final class LayoutCleanup implements Runnable {
    public final int kind;
    public final FrameLayout layout;
    public LayoutCleanup(FrameLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }
    @Override public void run() {
        switch (kind) {
            case 0: RotationOverlay.fadeOutOverlay(layout); return;
            default: {
                // The reference is cleared only while it still points at this layout, so a newer
                // overlay registered in the meantime stays current.
                FrameLayout ref = RotationOverlay.overlay;
                if (ref == layout) RotationOverlay.overlay = null;
                RotationOverlay.removeOverlay(layout);
                return;
            }
        }
    }
}
