/*
 * Lays out a vibe label and an author/time label side by side when they fit on one line, or
 * stacked when they do not. Taps on each label go to a replaceable action handler. onMeasure
 * chooses the mode and records it in stacked, which onLayout reads, so layout depends on the
 * latest measure pass. bindPost copies the key and vibe into fields that the click lambdas read at
 * tap time. The vibe label may be absent and each use checks it for null, while the author/time
 * label is used unchecked.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.doubleplay.vibe.presentation.model.Vibe;
import com.yahoo.mobile.client.android.yahoo.R;

import lib.news.app.stream.presentation.binding.ActionHandlerAware;
import lib.news.app.stream.presentation.binding.Bindable;
import lib.news.app.stream.presentation.item.AdContent;
import lib.news.app.stream.presentation.model.gradient.GradientActionHandler;

public class GradientPostAuthorView extends ViewGroup
        implements Bindable<Object>, ActionHandlerAware<GradientActionHandler> {

    /**
     * Null when the layout has no gradient_vibe_text. Measure and layout then treat it as zero
     * size.
     */
    public TextView vibeText;
    public TextView authorTimeText;
    /**
     * Set by onMeasure and read by onLayout. True means the author/time label sits below the vibe
     * label.
     */
    public boolean stacked;

    /**
     * Read by both click listeners at tap time, so taps use the most recently bound post.
     */
    @Nullable
    public String authorKey;

    @Nullable
    public Vibe vibe;

    @NonNull
    public GradientActionHandler actionHandler = GradientActionHandler.NO_OP;

    public GradientPostAuthorView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientPostAuthorView(@NonNull final Context context,
            @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(@Nullable Object item, @NonNull StreamPosition position) {
        // bindPost accepts a null item and binds empty labels.
        bindPost((AdContent) item);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        vibeText = (TextView) findViewById(R.id.gradient_vibe_text);
        authorTimeText = (TextView) findViewById(R.id.gradient_author_time_text);
    }

    /**
     * Calls measure on its two TextViews independently of each other, thereby decoupling them.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called first so that getMeasuredWidth below holds the default width derived from
        // widthMeasureSpec. The height set here is replaced at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (vibeText != null) {
            measureChild(vibeText, widthMeasureSpec, heightMeasureSpec);
        }
        measureChild(authorTimeText, widthMeasureSpec, heightMeasureSpec);

        final int myMaxWidth = getMeasuredWidth();

        final int vibeTextWidth = vibeText == null ? 0 : vibeText.getMeasuredWidth();
        final int vibeTextHeight = vibeText == null ? 0 : vibeText.getMeasuredHeight();
        final int authorTimeWidth = authorTimeText.getMeasuredWidth();
        final int authorTimeHeight = authorTimeText.getMeasuredHeight();

        int totalWidth = 0;
        int totalHeight = 0;

        // Both paddings and the gap between the labels are reserved.
        final int maxWidthForCombinedTextInSingleLine = myMaxWidth - getPaddingLeft() - getPaddingRight()
                - getResources().getDimensionPixelOffset(R.dimen.card_author_view_padding);

        // Example: a 300 px width with 16 px padding on each side and an 8 px gap leaves 260 px.
        // Labels of 120 and 150 px (270 in all) stack, while 120 and 130 px (250 in all) share one
        // line.
        if (vibeTextWidth + authorTimeWidth > maxWidthForCombinedTextInSingleLine) {

            // Two lines
            this.stacked = true;
            // Stacked height adds half a vibe-label height as spacing. For labels 40 and 30 px
            // tall: 40 + 30 + 20 = 90.
            totalHeight = vibeTextHeight + authorTimeHeight + vibeTextHeight / 2;

        } else {

            // One Line
            this.stacked = false;
            // The single-line height is the taller of the two labels.
            totalHeight = Math.max(vibeTextHeight, authorTimeHeight);
        }

        // The view takes the full measured width in both modes.
        totalWidth = myMaxWidth;

        setMeasuredDimension(totalWidth, totalHeight);
    }

    /**
     * Two Text Views, with the Vibe View only needing to change x axis, while the Author Time View
     * needs to change y axis depending on whether the presence of the Vibe View causes the total
     * display to be one line or two
     *
     * @param changed change
     * @param l left
     * @param t top
     * @param r right
     * @param b bottom
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        final Context context = getContext();
        final int myWidth = getMeasuredWidth();

        final int vibeTextWidth = vibeText == null ? 0 : vibeText.getMeasuredWidth();
        final int vibeTextHeight = vibeText == null ? 0 : vibeText.getMeasuredHeight();
        // Integer division truncates before floor is applied. A 41 px label gives a half height of
        // 20.
        final int vibeTextHalfHeight = vibeText == null ? 0
                : ((int) Math.floor(vibeTextHeight / 2));

        final int paddingLeft = getPaddingLeft();
        final int spacing = context.getResources().getDimensionPixelOffset(
                R.dimen.card_author_view_padding);


        // The vibe frame is extended below its text by half its height, the same extra space
        // onMeasure adds when stacked. A 40 px label gets a 60 px frame.
        final int vibeTextAddedHalfPadding = vibeTextHeight + vibeTextHalfHeight;
        final int vibeLeft = paddingLeft;
        // The right edge is clamped to the view width, so a wide vibe label never lays out past
        // this view.
        final int vibeRight = Math.min(vibeLeft + vibeTextWidth, myWidth);
        final int vibeTop = 0;
        final int vibeBottom = vibeTextAddedHalfPadding;

        if (vibeText != null) {
            vibeText.layout(vibeLeft, vibeTop, vibeRight, vibeBottom);
        }

        // In one-line mode the author/time label starts after the vibe label and the gap, e.g. 16
        // + 120 + 8 = 144 px from the left. When stacked it starts at the left padding.
        final int horizontalOffset = paddingLeft + vibeTextWidth + spacing;
        final int authorTimeLeft = stacked ? paddingLeft : horizontalOffset;
        final int authorTimeRight = authorTimeLeft +
                authorTimeText.getMeasuredWidth();
        // When stacked, the label's top is the vibe label's measured height. Otherwise it is 0.
        final int authorTimeTop = stacked ? vibeTextHeight : 0;
        final int authorTimeBottom = authorTimeTop +
                authorTimeText.getMeasuredHeight();

        authorTimeText.layout(authorTimeLeft, authorTimeTop, authorTimeRight, authorTimeBottom);
    }

    @Override
    public void setActionHandler(@Nullable GradientActionHandler gradientActionHandler) {
        this.actionHandler = gradientActionHandler == null
                ? GradientActionHandler.NO_OP
                : gradientActionHandler;
    }

    /**
     * Binds a post's labels and click listeners. A null item clears the key, the vibe and both
     * texts.
     */
    public void bindPost(@Nullable AdContent item) {
        authorKey = item != null ? item.state.key : null;
        vibe = item != null ? item.getVibe() : null;

        // A null item binds empty labels.
        String vibeLabel = item != null ? item.vibeLabel : null;
        // item.author is dereferenced without a check, so a non-null item must have an author.
        String authorTime = item != null ? item.author.time : null;

        final Context context = getContext();

        if (vibeText != null) {
            vibeText.setText(vibeLabel);
            // The description is formatted with card_vibe_description even when the label is null.
            vibeText.setContentDescription(context.getString(R.string.card_vibe_description, vibeLabel));
        }
        authorTimeText.setText(authorTime);
        authorTimeText.setContentDescription(authorTime);

        if (vibeText != null) {
            // Listeners are replaced on each bind. They read authorKey and vibe at tap time rather
            // than capturing them.
            vibeText.setOnClickListener(v -> actionHandler.onVibeTapped(authorKey, vibe));
        }

        // Author taps pass a null second argument and the fixed source tag AUTHOR.
        authorTimeText
                .setOnClickListener(v -> actionHandler.onAuthorTapped(authorKey, null, "AUTHOR"));
    }
}
