/*
 * A TextView that cuts its text to its maximum lines at word boundaries and adds an ending, and
 * tells its listeners when the text switches between cut and whole. Each change that can alter
 * wrapping (text, max lines, line spacing, size) marks the shown text stale. The next layout with
 * a nonzero width rebuilds it from the full text that setText kept. The cut text is written back
 * through setText with a flag set, so it is not taken as new full text.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view that cuts its text to its maximum lines and ends it with getEndingCharSequence(),
 * telling its listeners whenever the text comes to be cut or whole again.
 */
public class TextViewWithEllipsis extends TextView {

    /** Told when the shown text comes to be cut (true) or whole (false). */
    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }

    private final List<EllipsizeListener> listeners = new ArrayList<EllipsizeListener>();
    /** Set by setText, also while the text view itself is built. */
    private CharSequence fullText;
    private boolean ellipsized;
    private boolean stale;
    private boolean programmaticChange;

    public TextViewWithEllipsis(Context context) {
        super(context);
    }

    public TextViewWithEllipsis(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithEllipsis(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addEllipsizeListener(EllipsizeListener listener) {
        listeners.add(listener);
    }

    public boolean isEllipsized() {
        return ellipsized;
    }

    protected String getEndingCharSequence() {
        return "...";
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!programmaticChange) {
            fullText = text;
            stale = true;
        }
        super.setText(text, type);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        stale = true;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        stale = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        stale = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // At width 0 the view is not measured yet and the trial layouts would wrap at one pixel,
        // so the rebuild waits and stale stays set.
        if (stale && getWidth() > 0) {
            resetText();
        }
    }

    private void resetText() {
        stale = false;
        int maxLines = getMaxLines();
        String text = fullText == null ? "" : fullText.toString();
        boolean cut = false;
        // Max lines that are zero or less, or Integer.MAX_VALUE, mean no limit, so the text stays
        // whole.
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE && layoutOf(text).getLineCount() > maxLines) {
            String ending = getEndingCharSequence();
            text = text.substring(0, layoutOf(text).getLineEnd(maxLines - 1)).trim();
            while (text.length() > 0 && layoutOf(text + ending).getLineCount() > maxLines) {
                int space = text.lastIndexOf(' ');
                text = space > 0 ? text.substring(0, space) : text.substring(0, text.length() - 1);
            }
            text = text + ending;
            cut = true;
        }
        if (!text.contentEquals(getText())) {
            programmaticChange = true;
            try {
                setText(text);
            } finally {
                programmaticChange = false;
            }
        }
        // Listeners hear only a change of state, not every rebuild.
        if (cut != ellipsized) {
            ellipsized = cut;
            for (EllipsizeListener listener : listeners) {
                listener.ellipsizeStateChanged(cut);
            }
        }
    }

    private Layout layoutOf(String text) {
        // This matches the text area inside the compound paddings, and is at least 1 so
        // StaticLayout is never given width 0.
        int width = Math.max(getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight(), 1);
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding()).build();
    }
}
