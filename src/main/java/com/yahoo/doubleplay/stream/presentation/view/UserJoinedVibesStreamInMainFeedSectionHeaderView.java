/*
 * Section header with one text view. Binding fills it from a section header item, and
 * setHeaderText fills it from a string or a string resource. The text view is found in
 * onFinishInflate, so every setter must be called after inflation has finished.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.stream.presentation.contract.StreamItems;

public class UserJoinedVibesStreamInMainFeedSectionHeaderView extends ConstraintLayout
        implements Bindable {

    private TextView headerText;

    @Override
    public final void bind(Object item, int pos) {
        // Casts without a check, so the bound item must be a StreamItems.SectionHeader.
        setHeaderText(((StreamItems.SectionHeader) item).getText());
    }

    public UserJoinedVibesStreamInMainFeedSectionHeaderView(Context context) {
        this(context, null);
    }

    public UserJoinedVibesStreamInMainFeedSectionHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserJoinedVibesStreamInMainFeedSectionHeaderView(Context context, AttributeSet attrs,
                                                            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerText = (TextView) findViewById(R.id.user_vibes_in_stream_section_header_text);
    }

    /**
     * Resolves the resource id through the context and passes the result to the string overload.
     */
    public void setHeaderText(int id) {
        setHeaderText(getContext().getString(id));
    }

    public void setHeaderText(String text) {
        headerText.setText(text);
    }
}
