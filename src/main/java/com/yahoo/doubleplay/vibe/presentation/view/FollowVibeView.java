/*
 * Follows or unfollows one vibe from a toggle button through a VibeFollowPresenter. bindVibe
 * stores the vibe, routes this button's state changes through readJoinState and isNotSelected to
 * the presenter, installs an accessibility description and loads the current follow state.
 * setFollowState keeps checked and selected equal. The package-visible presenter field must be set
 * before binding or attaching.
 */
package com.yahoo.doubleplay.vibe.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.yahoo.doubleplay.common.util.StringUtil;
import com.yahoo.doubleplay.common.ui.button.YahooSansMediumToggleButton;
import com.yahoo.doubleplay.DoublePlayResources;
import com.yahoo.doubleplay.stream.presentation.view.Bindable;
import com.yahoo.doubleplay.stream.presentation.presenter.vibe.ActionHandler;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;
import com.yahoo.doubleplay.vibe.presentation.presenter.VibeFollowPresenter;

import h.c.f_2;

import java.util.concurrent.TimeUnit;

public class FollowVibeView extends YahooSansMediumToggleButton implements Bindable<ActionHandler>, VibeFollowable {

    private ActionHandler actionHandler;

    private Vibe vibe;

    VibeFollowPresenter presenter;

    public FollowVibeView(Context context) {
        super(context);
    }

    public FollowVibeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowVibeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? ActionHandler.NO_OP : actionHandler;
    }

    public void setTopContributorsEnabled(boolean enabled) {
        //NO OP
    }

    public final void bindVibe(Vibe vibe) {
        this.vibe = vibe;

        // The lambda captures the vibe argument, so a toggle is reported for the vibe passed to
        // this call.
        com.b.a.b.a_2.a(this)
            .c(this::readJoinState)
            .e(250L, TimeUnit.MILLISECONDS)
            .a((f_2<Boolean, Boolean>) this::isNotSelected)
            .d(isFollowing -> setFollowing(vibe, isFollowing));

        setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // Only describe the button when it has an "on" text
                if (!StringUtil.isEmpty(getTextOn())) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Uses the selected flag and this call's vibe name, then clears the node's
                    // selected flag so only the description carries the state.
                    info.setContentDescription(String.format(isSelected() ?
                            getContext().getString(DoublePlayResources.StringResources.following_vibe_text) :
                            getContext().getString(DoublePlayResources.StringResources.follow_vibe_text), vibe.info.name));
                    info.setSelected(false);
                }
            }
        });

        refreshFollowState();
    }

    private h.f_2 readJoinState(Void aVoid) {
        return h.f_2.a(isChecked());
    }

    private Boolean isNotSelected(Boolean state) {
        // Returns true only when the incoming checked state differs from selected, which
        // setFollowState keeps equal to checked.
        return !state.equals(isSelected());
    }

    private void setFollowing(Vibe vibe, Boolean state) {
        presenter.setFollowing(vibe, state);
    }

    @Override
    public final void refreshFollowState() {
        presenter.loadFollowState(vibe);
    }

    @Override
    public final void setFollowState(boolean isFollowing) {
        // Sets both flags together so isNotSelected compares against the last applied follow
        // state.
        setChecked(isFollowing);
        setSelected(isFollowing);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) return;

        // presenter must already be set when the view is attached outside edit mode.
        presenter.attach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        presenter.detach();
    }
}
