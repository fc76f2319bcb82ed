/*
 * Implements the runtime y interface as a dispose callback. It removes one entry from the
 * function-handler map of the held view's a field, keyed by the eventKey's a value. Every variant
 * runs the same removal, so the variant has no effect on what is removed.
 */
package expo.modules.ui;

import expo.modules.kotlin.views.u;

public final class FunctionHandlerDisposer implements androidx.compose.runtime.y {
    public final int variant;
    /**
     * Only the a value of this key is read, and only at dispose time. The entry removed is
     * therefore whatever a holds when dispose runs.
     */
    public final com.google.gson.internal.e eventKey;
    public final u view;

    /**
     * The argument order differs from the field order: view, then key, then variant.
     */
    public FunctionHandlerDisposer(u view, com.google.gson.internal.e eventKey, int i) {
        this.variant = i;
        this.view = view;
        this.eventKey = eventKey;
    }

    @Override // androidx.compose.runtime.y
    public final void dispose() {
        // All eleven explicit cases and the default do the same removal. For example, variant 5
        // and variant 42 remove the same key.
        switch (this.variant) {
            case 0:
                // The map is fetched from the view on each dispose rather than cached when the
                // disposer is created.
                this.view.a.getFunctionHandlers().remove(this.eventKey.a);
                return;
            case 1:
                this.view.a.getFunctionHandlers().remove(this.eventKey.a);
                return;
            case 2:
                this.view.a.getFunctionHandlers().remove(this.eventKey.a);
                return;
            case 3:
                this.view.a.getFunctionHandlers().remove(this.eventKey.a);
                return;
            case 4:
                this.view.a.getFunctionHandlers().remove(this.eventKey.a);
                return;
            case 5:
                this.view.a.getFunctionHandlers().remove(this.eventKey.a);
                return;
            case 6:
                this.view.a.getFunctionHandlers().remove(this.eventKey.a);
                return;
            case 7:
                this.view.a.getFunctionHandlers().remove(this.eventKey.a);
                return;
            case 8:
                this.view.a.getFunctionHandlers().remove(this.eventKey.a);
                return;
            case 9:
                this.view.a.getFunctionHandlers().remove(this.eventKey.a);
                return;
            case 10:
                this.view.a.getFunctionHandlers().remove(this.eventKey.a);
                return;
            default:
                this.view.a.getFunctionHandlers().remove(this.eventKey.a);
                return;
        }
    }
}
