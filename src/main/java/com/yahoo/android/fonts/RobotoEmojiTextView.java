/*
 * Text view with emoji2 support: one lazily made EmojiTextViewHelper sets the transformation
 * method once and adjusts all-caps and input filters each time they change.
 */
package com.yahoo.android.fonts;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

public class RobotoEmojiTextView extends RobotoTextView {
    public EmojiTextViewHelper emojiHelper;
    public boolean initialized;

    public RobotoEmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!initialized) {
            initialized = true;
            getEmojiTextViewHelper().updateTransformationMethod();
        }

    }

    /**
     * Returns the EmojiTextViewHelper, creating it on first use.
     */
    private EmojiTextViewHelper getEmojiTextViewHelper() {
        // Lazy creation lets setAllCaps or setFilters work even when the superclass constructor
        // calls them, before this class's constructor body runs.
        if (emojiHelper == null) {
            emojiHelper = new EmojiTextViewHelper(this);
        }
        return emojiHelper;
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        getEmojiTextViewHelper().setAllCaps(allCaps);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // The helper returns the given filters with its emoji filter added.
        super.setFilters(getEmojiTextViewHelper().getFilters(filters));
    }
}
