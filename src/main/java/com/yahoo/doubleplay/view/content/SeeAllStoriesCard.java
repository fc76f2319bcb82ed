/*
 * Card whose only behavior is a click listener, attached once XML inflation finishes. An instance
 * built in code without inflation never gets the listener.
 */
package com.yahoo.doubleplay.view.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SeeAllStoriesCard extends FrameLayout {

    public SeeAllStoriesCard(Context context) {
        super(context);
    }

    public SeeAllStoriesCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeeAllStoriesCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeeAllStoriesCard(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupClick();
    }

    private void setupClick() {
        setOnClickListener(new SeeAllStoriesClickListener(this));
    }
}
