/*
 * Adds a Compose feedback view to a container, filling it, when the container is attached to a
 * window and its view tree has a LifecycleOwner, or at once when force is set. The view's
 * composition is created and the view is removed from any old parent before it is added. invoke
 * returns Unit on success, or the Log.e or Log.w result when it logs a failure or a skip.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view;

import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.compose.ui.platform.AbstractComposeView;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class FeedbackViewAttacher implements Function0<Object> {
    /**
     * When true, both the window-attachment check and the LifecycleOwner lookup are bypassed.
     */
    public final boolean force;
    public final ViewGroup container;
    public final AbstractComposeView feedbackView;

    public FeedbackViewAttacher(boolean z, ViewGroup viewGroup, AbstractComposeView feedbackView) {
        this.force = z;
        this.container = viewGroup;
        this.feedbackView = feedbackView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        String message;
        AbstractComposeView view = this.feedbackView;
        boolean attached = true;
        // With force set, short-circuit evaluation skips the ViewTreeLifecycleOwner lookup
        // entirely.
        boolean hasLifecycleOwner = this.force || ViewTreeLifecycleOwner.get(this.container) != null;
        if (!this.force && !this.container.isAttachedToWindow()) {
            attached = false;
        }
        // Both conditions are needed; one unmet condition routes to the skip message below.
        if (attached && hasLifecycleOwner) {
            try {
                view.createComposition();
                // Detach from any previous parent before adding to the container
                if (view.getParent() != null) {
                    ViewParent parent = view.getParent();
                    ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                    if (viewGroup != null) {
                        viewGroup.removeView(view);
                    }
                }
                // MATCH_PARENT for width and height makes the feedback view fill the container.
                this.container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return kotlin.Unit.INSTANCE;
            } catch (IllegalStateException e) {
                // An IllegalStateException from createComposition or addView is logged, not
                // rethrown, so the caller gets Log.e's int result.
                return Log.e("h", "Failed to add feedback view: " + e.getMessage(), e);
            }
        }
        ArrayList arrayList = new ArrayList();
        if (!attached) {
            arrayList.add("view not attached to window (isAttachedToWindow=false)");
        }
        if (!hasLifecycleOwner) {
            arrayList.add("no LifecycleOwner found in view tree");
        }
        // Each unmet condition adds a reason; with both unmet the message reads the attachment
        // reason, then "; ", then the lifecycle reason.
        message = String.join("; ", arrayList);
        return Log.w("h", "Skipping adding feedback view: " + message);
    }
}
