/*
 * Shows an entry point for creating a vibe and forwards a tap on its button to a
 * VibeCreationActionHandler. The button is looked up and wired in onFinishInflate, and the handler
 * can be swapped at any time. A null handler falls back to NO_OP, so a click never reaches a null
 * handler.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.yahoo.doubleplay.DoublePlayResources;
import com.yahoo.doubleplay.common.ui.widget.VibrantInformationView;
import com.yahoo.doubleplay.stream.presentation.presenter.VibeCreationActionHandler;

/**
 * A {@link android.widget.RelativeLayout} that shows an entry point to create a vibe
 */
public class VibeCreationEntryView extends RelativeLayout implements ActionHandlerHolder<VibeCreationActionHandler> {

    /**
     * Starts as NO_OP so clicks before setActionHandler do nothing.
     */
    private VibeCreationActionHandler actionHandler = VibeCreationActionHandler.NO_OP;
    private VibrantInformationView viewCreationButton;

    public VibeCreationEntryView(Context context) {
        super(context);
    }

    public VibeCreationEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VibeCreationEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VibeCreationEntryView(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain a VibrantInformationView with this id, since the result is cast
        // and used straight away.
        viewCreationButton = (VibrantInformationView) findViewById(DoublePlayResources.IdResources.create_vibe_suggestion);
        viewCreationButton.setActionClickListener((v) -> VibeCreationEntryView.this.onCreateVibeClicked(v));
    }

    /**
     * Reads the field at click time, so a handler set after inflation still receives the click.
     */
    private void onCreateVibeClicked(View clickedView) {
        actionHandler.onCreateVibeClicked();
    }

    @Override
    public void setActionHandler(VibeCreationActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? VibeCreationActionHandler.NO_OP : actionHandler;
    }
}
