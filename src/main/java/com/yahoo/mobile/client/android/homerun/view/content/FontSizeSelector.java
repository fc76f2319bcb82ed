/*
 * Offers three font sizes, with index 0 for small, 1 for medium and 2 for large. The constructor
 * inflates the layout, caches each button and its label, and gives each button its own click
 * listener built with this selector. Both setFontSize and those listeners can lead to
 * selectFontSize. That method marks the chosen button and label, rewrites the accessibility
 * descriptions, and notifies the registered FontSizeListener. So setting the size in code also
 * notifies the listener. An index outside 0 to 2 leaves nothing selected but is still passed on.
 */
package com.yahoo.mobile.client.android.homerun.view.content;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.logging.DebugLog;

/**
 * The view for the font size preference selector with three font sizes: small, medium and large
 */
public class FontSizeSelector extends LinearLayout {

    private Button smallFontButton;
    private Button mediumFontButton;
    private Button largeFontButton;
    private TextView smallFontText;
    private TextView mediumFontText;
    private TextView largeFontText;

    /**
     * Null until setFontSizeListener is called; selectFontSize skips the notification while it is
     * null.
     */
    private FontSizeListener fontSizeListener;

    public FontSizeSelector(Context context) {
        super(context);
        inflate(context, R.layout.popup_font_size, this);
        setUpViews();
    }

    public void setFontSizeListener(FontSizeListener fontSizeListener) {
        this.fontSizeListener = fontSizeListener;
    }

    /**
     * Goes through the same path as a tap, so the listener is called here too.
     */
    public void setFontSize(int fontSize) {
        selectFontSize(fontSize);
    }

    private void setUpViews() {
        smallFontButton = (Button) findViewById(R.id.bSmallFont);
        mediumFontButton = (Button) findViewById(R.id.bMediumFont);
        largeFontButton = (Button) findViewById(R.id.bLargeFont);
        smallFontText = (TextView) findViewById(R.id.tvSmallFont);
        mediumFontText = (TextView) findViewById(R.id.tvMediumFont);
        largeFontText = (TextView) findViewById(R.id.tvLargeFont);

        smallFontButton.setOnClickListener(new SmallFontClickListener(this));
        mediumFontButton.setOnClickListener(new MediumFontClickListener(this));
        largeFontButton.setOnClickListener(new LargeFontClickListener(this));
    }

    private void updateSelection(int fontSize) {
        // Each button and its label follow the same comparison, so at most one pair is selected.
        smallFontButton.setSelected(fontSize == 0);
        smallFontText.setSelected(fontSize == 0);
        mediumFontButton.setSelected(fontSize == 1);
        mediumFontText.setSelected(fontSize == 1);
        largeFontButton.setSelected(fontSize == 2);
        largeFontText.setSelected(fontSize == 2);

        updateButtonDescriptions(fontSize);
    }

    private void updateButtonDescriptions(int fontSize) {
        setButtonDescription(smallFontButton,
                getContext().getResources().getString(R.string.small_font_button_desc),
                fontSize == 0);
        setButtonDescription(mediumFontButton,
                getContext().getResources().getString(R.string.medium_font_button_desc),
                fontSize == 1);
        setButtonDescription(largeFontButton,
                getContext().getResources().getString(R.string.large_font_button_desc),
                fontSize == 2);
    }

    /**
     * Adds the "selected" string after a period to the chosen button's name, giving "<small name>.
     * <selected text>", while the other buttons get the bare name.
     */
    private void setButtonDescription(Button button, String buttonName, boolean isSelected) {
        String description = buttonName;
        if (isSelected) {
            description += ". " + getContext().getResources().getString(R.string.font_size_selected);
        }
        button.setContentDescription(description);
    }

    /**
     * Updates the views before notifying, so the listener runs after the selection is already on
     * screen.
     */
    final void selectFontSize(int fontSize) {
        DebugLog.debug("FontSizeSelector", String.format("Selected font size: %d.", fontSize));

        updateSelection(fontSize);
        if (fontSizeListener != null) {
            fontSizeListener.onFontSizeSelected(fontSize);
        }
    }
}
