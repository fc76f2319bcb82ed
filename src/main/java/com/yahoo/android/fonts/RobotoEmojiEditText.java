package com.yahoo.android.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.emoji.R;
import androidx.emoji2.viewsintegration.EmojiEditTextHelper;

public class RobotoEmojiEditText extends RobotoEditText {
    public EmojiEditTextHelper emojiHelper;
    public boolean initialized;

    public RobotoEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The superclass constructor can call the overridden setKeyListener before this point, so
        // the helper may already exist; this block runs once per instance.
        if (!initialized) {
            initialized = true;
            // Without attributes the limit is 0; with attributes but no maxEmojiCount set, it is
            // Integer.MAX_VALUE.
            int maxEmojiCount = 0;
            if (attrs != null) {
                final TypedArray a = getContext().obtainStyledAttributes(attrs,
                                                                         R.styleable.EmojiEditText, defStyleAttr, 0);
                maxEmojiCount = a.getInteger(R.styleable.EmojiEditText_maxEmojiCount, Integer.MAX_VALUE);
                a.recycle();
            }

            setMaxEmojiCount(maxEmojiCount);

            // Wrap the key listener that the superclass set up with the emoji helper.
            setKeyListener(super.getKeyListener());
        }
    }

    /**
     * Returns a new {@link EmojiEditTextHelper} if {@link #emojiHelper} is not
     * initialized.
     */
    @NonNull
    private EmojiEditTextHelper getEmojiEditTextHelper() {
        // Created lazily because superclass construction may call the overrides below before field
        // initialisers run.
        if (emojiHelper == null) {
            emojiHelper = new EmojiEditTextHelper(this);
        }
        return emojiHelper;
    }

    /**
     * Retrieves the maximum emoji count allowed.
     */
    public int getMaxEmojiCount() {
        return getEmojiEditTextHelper().getMaxEmojiCount();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        final InputConnection ic = super.onCreateInputConnection(outAttrs);
        // The helper wraps the default connection so emoji spans are handled during input.
        return getEmojiEditTextHelper().onCreateInputConnection(ic, outAttrs);
    }

    @Override
    public void setKeyListener(KeyListener keyListener) {
        // Every listener set on this view, including the superclass's, passes through the helper's
        // wrapper.
        super.setKeyListener(getEmojiEditTextHelper().getKeyListener(keyListener));
    }

    /**
     * Sets the target maximum number of emojis to be allowed in the {@link EditText}.
     *
     * @param maxEmojiCount the maximum number of actual emojis allowed in the EditText
     */
    public void setMaxEmojiCount(@IntRange(from = 0) int maxEmojiCount) {
        getEmojiEditTextHelper().setMaxEmojiCount(maxEmojiCount);
    }
}
