/*
 * Keeps a Compose state in step with a view group's child count. Each add or remove callback
 * rereads getChildCount from the held view object's a field and stores the number in the state
 * holder, cast to h1.
 */
package expo.modules.ui;

import android.view.View;
import android.view.ViewGroup;

import expo.modules.kotlin.views.u;

public final class ChildCountListener implements ViewGroup.OnHierarchyChangeListener {
    public final androidx.compose.runtime.a1 stateHolder;
    public final u view;

    public ChildCountListener(androidx.compose.runtime.a1 stateHolder, u view) {
        this.stateHolder = stateHolder;
        this.view = view;
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewAdded(View parent, View child) {
        // The count is reread in full at each callback rather than moved up or down by one.
        int childCount = this.view.a.getChildCount();
        ((androidx.compose.runtime.h1) this.stateHolder).j(childCount);
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewRemoved(View parent, View child) {
        int childCount = this.view.a.getChildCount();
        ((androidx.compose.runtime.h1) this.stateHolder).j(childCount);
    }
}
