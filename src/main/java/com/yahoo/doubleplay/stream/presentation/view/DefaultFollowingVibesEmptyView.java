/*
 * Empty state for the following-vibes list: an information view whose action button calls
 * onExploreVibesClicked on the current handler. The handler defaults to NO_OP, and
 * setActionHandler replaces null with NO_OP, so a click before any handler is set does nothing.
 * Only constructors that take an AttributeSet exist.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.ui.widget.VibrantInformationView;
import com.yahoo.doubleplay.stream.presentation.contract.following.FollowingVibesActionHandler;

public class DefaultFollowingVibesEmptyView extends FrameLayout implements ActionHandlerHolder<FollowingVibesActionHandler> {

    private VibrantInformationView errorView;
    private FollowingVibesActionHandler actionHandler = FollowingVibesActionHandler.NO_OP;

    public DefaultFollowingVibesEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultFollowingVibesEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public DefaultFollowingVibesEmptyView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        errorView = (VibrantInformationView) findViewById(R.id.following_vibes_empty_error);
        // Registered once during inflation. The handler is read at click time, so it can be set
        // later and still receive the click.
        errorView.setActionClickListener(v -> onExploreClicked(v));
    }

    private void onExploreClicked(View v) {
        actionHandler.onExploreVibesClicked();
    }

    @Override
    public void setActionHandler(FollowingVibesActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? FollowingVibesActionHandler.NO_OP : actionHandler;
    }
}
