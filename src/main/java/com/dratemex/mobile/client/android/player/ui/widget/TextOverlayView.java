package com.dratemex.mobile.client.android.player.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;

import androidx.media3.common.text.Cue;

import com.dratemex.mobile.client.android.player.ui.captions.CaptionRenderer;
import com.dratemex.mobile.client.android.player.ui.captions.CaptionStyle;

import java.util.List;

/**
 * Used by {@link CaptionsOverlayView} (its base, in no file): a view that draws the player's
 * text cues over the video, their lines joined, centred and kept above the bottom edge, in the
 * caption style and at a text size that is a fraction of the view's height. Drawing is done in
 * dispatchDraw, which CaptionsOverlayView gates on its captions switch.
 */
public class TextOverlayView extends View {
    private List<Cue> cues;
    private CaptionStyle style = CaptionStyle.DEFAULT_STYLE;
    private float fractionalTextSize = 0.0533f;
    /** How the text size is given: 2 is an absolute size in pixels ({@link #setTextSize}); else a fraction. */
    private int textSizeType;
    private float textSize;
    private float bottomPaddingFraction = 0.1f;
    private final CaptionRenderer renderer;

    public TextOverlayView(Context context) {
        this(context, null);
    }

    public TextOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TextOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        renderer = new CaptionRenderer(context);
        setWillNotDraw(false);
    }

    public List<Cue> getCues() {
        return cues;
    }

    /** The cues to show; null or empty shows none. */
    public void setCues(List<Cue> cues) {
        this.cues = cues;
        invalidate();
    }

    public CaptionStyle getStyle() {
        return style;
    }

    public void setStyle(CaptionStyle style) {
        this.style = style;
        invalidate();
    }

    /** The text size as a fraction of the view's height. */
    public void setFractionalTextSize(float fractionalTextSize) {
        this.fractionalTextSize = fractionalTextSize;
        invalidate();
    }

    public int getTextSizeType() {
        return textSizeType;
    }

    public void setTextSizeType(int textSizeType) {
        this.textSizeType = textSizeType;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /** How far above the bottom edge the text sits, as a fraction of the view's height. */
    public void setBottomPaddingFraction(float bottomPaddingFraction) {
        this.bottomPaddingFraction = bottomPaddingFraction;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (cues != null) {
            for (Cue cue : cues) {
                if (cue.text == null) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(cue.text);
            }
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (text.length() == 0 || width <= 0) {
            return;
        }
        renderer.getTextPaint().setTextSize(textSizeType == 2 ? textSize : fractionalTextSize * getHeight());
        renderer.getTextPaint().setTypeface(style.typeface);
        renderer.setTextColor(style.foregroundColor);
        renderer.setBackgroundColor(style.backgroundColor);
        renderer.setEdgeType(style.edgeType);
        renderer.setShadowColor(style.edgeColor);
        StaticLayout layout = StaticLayout.Builder
                .obtain(text, 0, text.length(), renderer.getTextPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setLineSpacing(renderer.getLineSpacingExtra(), renderer.getLineSpacingMultiplier())
                .build();
        renderer.setLayout(layout);
        renderer.setGetStartOffset(getPaddingLeft());
        // Above the bottom edge by the bottom padding fraction of the height (a tenth unless set).
        renderer.setGetTopOffset(Math.max(0,
                getHeight() - getPaddingBottom() - (int) (getHeight() * bottomPaddingFraction) - layout.getHeight()));
        renderer.draw(canvas);
    }
}
