package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

// A single-line text view with an optional minimum text size.
// - If the text fits in one line with the current text size, the text size is used as-is
// - If the text gets ellipsized with the current text size, the text size is switched once to the minimum size.
// If no minimum size is specified, the view behaves like a regular single-line TextView.
public class SingleLineTextView extends AppCompatTextView {

    public boolean minSizeApplied = false;
    public float minTextSize = 0;

    public SingleLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set the text to be one line (TextView doesn't do it by default)
        setSingleLine();

        // Retrieve the custom attribute that might be specified in XML
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.SingleLineTextView, 0, 0);
        // Keeps 0 when the attribute is absent, which onMeasure treats as no minimum.
        minTextSize = a.getDimension(R.styleable.SingleLineTextView_minTextSize, minTextSize);

        // Never start with a text size below the minimum size
        if (getTextSize() < minTextSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        }

        // Clean up
        a.recycle();
    }

    // Execute the default measurement and then apply the minimum text size if the text got ellipsized.
    @Override
    public final void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The shrink happens at most once per view, so text changed later is not measured again
        // for size.
        if(!minSizeApplied){
            Layout layout = getLayout();

            // Only the first line is checked, since the view is single-line.
            if (layout != null && layout.getEllipsisCount(0) > 0){
                // We have an ellipsis! Switch to the minimum text size, if one was specified.
                if (SingleLineTextView.this.minTextSize != 0) {
                    // setTextSize requests a new layout, so the view is measured again at the
                    // smaller size.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
                }

                // Flag the change so later calls to onMeasure() don't adjust the size again.
                minSizeApplied = true;
            }
        }
    }
}
