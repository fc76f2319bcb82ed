package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;

/**
 * Author row used inside reposts. It never offers the options control, whatever the post contains.
 */
@SuppressWarnings("WeakerAccess")
public class RepostAuthorView extends DefaultPostAuthorView {

    public RepostAuthorView(Context context) {
        super(context);
    }

    public RepostAuthorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RepostAuthorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RepostAuthorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Declared final so subclasses cannot re-enable options for reposts.
     */
    @Override
    protected final boolean hasOptions(StreamItems.Post post) {
        return false;
    }
}
