package com.yahoo.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Class that allows the dynamic filling of the Header Title space with supported content types.
 * To create another subclass, extend this class and implement the abstract methods.
 */
public abstract class CyclingHeaderTitleView extends FrameLayout {
    public CyclingHeaderTitleView(final Context context) {
        super(context);
    }

    public CyclingHeaderTitleView(final Context context,
            final AttributeSet attrs) {

        super(context, attrs);

    }

    public CyclingHeaderTitleView(final Context context,
            final AttributeSet attrs,
            final int defs) {

        super(context, attrs, defs);

    }

    /**
     * Receives the next item to show. The parameter is untyped, so each subclass must check what
     * it was given.
     */
    public abstract void setContent(final Object contentObj);

    /**
     * Returns the view to a resting state. Each subclass decides what that means.
     */
    public abstract void reset();
}
