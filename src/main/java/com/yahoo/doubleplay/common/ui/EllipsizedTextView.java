/*
 * TextView that does its own word-boundary ellipsizing when drawn, in place of the built-in
 * ellipsize. Callers' text is kept whole in fullText. On the first onDraw after the text or
 * maxLines changes, that text is measured with a StaticLayout that matches the view's paint, inner
 * width and line spacing. If it runs past maxLines, it is cut to whole words plus "…" and set
 * back, optionally with styleSpan and colorSpan over spanStart..spanEnd. The settingText flag
 * keeps that internal setText from overwriting fullText.
 */
package com.yahoo.doubleplay.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yahoo.doubleplay.common.util.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class EllipsizedTextView extends TextView {
    /** {@code true} if the displayed text is currently ellipsized */
    private boolean ellipsized;
    /** Full text without ellipsis although it is applied */
    private String fullText;
    /** Max lines the text should wrap to */
    private int maxLines = -1;
    /** Line spacing multiplier (1 by default) **/
    private float lineSpacingMultiplier = 1.0f;
    /** Line spacing extra (0 by default) **/
    private float lineSpacingExtra = 0.0f;
    /** {@code true} if text should be replaced with ellipsized string */
    public boolean needsEllipsis;
    /** {@code true} while we are setting the text ourselves */
    private boolean settingText;
    /** List of ellipsis listeners */
    private List<Object> ellipsisListeners;
    /** Span applied to a specific range of this textview */
    public StyleSpan styleSpan = null;
    /* Color span applied to a specific range of this textview */
    public ForegroundColorSpan colorSpan = null;
    /** The colour that colorSpan gives its range. */
    public int spanColor;
    /**
     * Start of the range for styleSpan and colorSpan; while it is -1, onDraw sets plain text and
     * applies no spans.
     */
    public int spanStart = -1;
    /**
     * End of that range; onDraw clamps it to the length of the displayed text and writes the
     * clamped value back into this field.
     */
    public int spanEnd = -1;
    public int spanIndex = -1;

    public EllipsizedTextView(Context context) {
        super(context);
        init(context, null);
    }

    public EllipsizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EllipsizedTextView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        init(context, attrs);
    }

    @TargetApi(21)
    public EllipsizedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads android:maxLines from attrs and passes it to setMaxLines, using 2 when the attribute
     * is absent. Without attrs, maxLines stays -1, which onDraw treats as no limit. Exceptions are
     * swallowed after recycling the TypedArray.
     */
    private void init(Context context, AttributeSet attrs) {
        ellipsisListeners = new ArrayList<>();

        if (attrs != null) {
            TypedArray appearance = null;
            try {
                int[] attrIds = new int[] { android.R.attr.maxLines };

                appearance = context.obtainStyledAttributes(attrs, attrIds);
                if (appearance != null) {
                    // try read maxline
                    setMaxLines(appearance.getInt(0, 2));
                    appearance.recycle();
                }

            } catch (Exception e) {
                if (appearance != null) {
                    appearance.recycle();
                }
            }
        }

        setTypeface(TypefaceHelper.getTypeface(getContext()));
    }

    /**
     * Records the value because getMaxLines is overridden to return it, and flags the text for
     * re-measuring on the next draw.
     */
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        needsEllipsis = true;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // saved for building the layouts that measure the ellipsized text
        lineSpacingExtra = add;
        lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        if (!settingText) {
            fullText = text.toString();
            needsEllipsis = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsEllipsis) {
            // disable the built-in ellipsizing before measuring
            super.setEllipsize(null);
            int maxLines = getMaxLines();
            String text = fullText;
            boolean isEllipsized = false;
            if (maxLines != -1) {
                Layout layout = buildLayout(text);
                if (layout.getLineCount() > maxLines) {
                    // getLineEnd(maxLines - 1) is the offset just past the last allowed line. For
                    // example, with maxLines 2 and a text that lays out to four lines, it keeps
                    // the first two lines, trimmed.
                    text = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();

                    // Each pass drops the last word until the text plus "…" fits. If no space is
                    // left, the loop stops and the ellipsis is added even if the text still
                    // overflows.
                    while (buildLayout(text + "…").getLineCount() > maxLines) {
                        int lastSpace = text.lastIndexOf(' ');
                        if (lastSpace == -1) {
                            break;
                        }
                        text = text.substring(0, lastSpace);
                    }
                    text = text + "…";
                    isEllipsized = true;
                }
            }
            if (needsEllipsis || !text.equals(getText())) {
                // all set, now update text
                settingText = true;
                try {
                    if (spanStart != -1) {
                        if (spanEnd > text.length()) {
                            spanEnd = text.length();
                        }
                        // Keeps start from passing the clamped end. For example, with spanStart
                        // 30, spanEnd 40 and a 20-character text, both become 20 and the span is
                        // empty.
                        final int start = Math.min(spanStart, spanEnd);
                        final SpannableString spannableString = new SpannableString(text);
                        if (styleSpan != null) {
                            spannableString
                                    .setSpan(styleSpan, start, spanEnd,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (colorSpan != null) {
                            spannableString
                                    .setSpan(colorSpan, start, spanEnd,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        setText(spannableString);
                    } else {
                        setText(text);
                    }
                } finally {
                    settingText = false;
                }
            }

            // done
            needsEllipsis = false;
            if (isEllipsized != ellipsized) {
                ellipsized = isEllipsized;
                for (final Object listener : ellipsisListeners) {
                }
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Uses the same paint, inner width (view width minus horizontal padding) and line spacing as
     * the display, so line counts match what is drawn.
     */
    private Layout buildLayout(final String text) {
        return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
    }

    /**
     * Ignored so callers cannot turn the built-in ellipsizing back on; onDraw clears it through
     * super.setEllipsize instead.
     */
    @Override
    public void setEllipsize(final TextUtils.TruncateAt where) {
        // ellipsize is not supported
    }
}
