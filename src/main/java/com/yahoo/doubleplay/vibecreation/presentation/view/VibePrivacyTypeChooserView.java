/*
 * Shows a three-option privacy chooser (public, closed and private) built from one inflated layout
 * whose three sections reuse the same child ids. onFinishInflate fills each section's title and
 * description and attaches a click listener to it. A click goes through selectOption, which
 * records a code in selectedPrivacyType and leaves exactly one radio button checked. Callers read
 * the result through getSelectedPrivacyType.
 */
package com.yahoo.doubleplay.vibecreation.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yahoo.doubleplay.DoublePlayResources.IdResources;
import com.yahoo.doubleplay.DoublePlayResources.LayoutResources;
import com.yahoo.doubleplay.DoublePlayResources.StringResources;

/**
 * Vibe creation privacy chooser widget
 */
public class VibePrivacyTypeChooserView extends LinearLayout {

    private ViewGroup publicSection;
    private ViewGroup closedSection;
    private ViewGroup privateSection;

    private RadioButton publicRadioButton;
    private RadioButton closedRadioButton;
    private RadioButton privateRadioButton;

    /**
     * Holds the privacy code, where 0 is public, 1 is closed and 2 is private. It starts at 0 to
     * match the public button, which onFinishInflate checks.
     */
    private int selectedPrivacyType = 0;

    /** The constructor that a layout inflates the chooser with. */
    public VibePrivacyTypeChooserView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VibePrivacyTypeChooserView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the most recently selected code, which is 0 if no section has been clicked.
     */
    public int getSelectedPrivacyType() {
        return selectedPrivacyType;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The chooser inflates its own content into itself once XML inflation finishes. The
        // section and button fields stay null until this has run.
        inflate(getContext(), LayoutResources.vibe_type_chooser_view, this);
        publicSection = this.findViewById(IdResources.privacy_public_section);
        closedSection = this.findViewById(IdResources.privacy_closed_section);
        privateSection = this.findViewById(IdResources.privacy_private_section);

        // All three sections use the same radio-button id, so each lookup is scoped to its
        // section. A lookup on this view would always return the first match.
        publicRadioButton = publicSection.findViewById(IdResources.privacy_section_radio_button);
        closedRadioButton = closedSection.findViewById(IdResources.privacy_section_radio_button);
        privateRadioButton = privateSection.findViewById(IdResources.privacy_section_radio_button);

        ((TextView) publicSection.findViewById(IdResources.privacy_section_title)).setText(StringResources.vibe_creation_privacy_public_title);
        ((TextView) closedSection.findViewById(IdResources.privacy_section_title)).setText(StringResources.vibe_creation_privacy_closed_title);
        ((TextView) privateSection.findViewById(IdResources.privacy_section_title)).setText(StringResources.vibe_creation_privacy_private_title);

        ((TextView) publicSection.findViewById(IdResources.privacy_section_description)).setText(StringResources.vibe_creation_privacy_public_description);
        ((TextView) closedSection.findViewById(IdResources.privacy_section_description)).setText(StringResources.vibe_creation_privacy_closed_description);
        ((TextView) privateSection.findViewById(IdResources.privacy_section_description)).setText(StringResources.vibe_creation_privacy_private_description);

        // The listener is on the whole section, so a click anywhere in a row counts as selecting
        // it.
        publicSection.setOnClickListener(view -> onPublicClicked(view));
        closedSection.setOnClickListener(view -> onClosedClicked(view));
        privateSection.setOnClickListener(view -> onPrivateClicked(view));

        // Public is selected by default
        uncheckAll();
        publicRadioButton.setChecked(true);
    }

    private void onPublicClicked(View view) {
        selectOption(publicRadioButton, 0);
    }

    private void onClosedClicked(View view) {
        selectOption(closedRadioButton, 1);
    }

    private void onPrivateClicked(View view) {
        selectOption(privateRadioButton, 2);
    }

    /**
     * The three buttons sit in separate sections, so single selection is kept by hand: clear all
     * three here, then check one.
     */
    private void uncheckAll() {
        publicRadioButton.setChecked(false);
        closedRadioButton.setChecked(false);
        privateRadioButton.setChecked(false);
    }

    /**
     * The code is stored before the early return, so clicking an already checked row still records
     * it. For example, clicking closed while public is checked sets the code to 1, clears all
     * buttons, and checks only the closed button.
     */
    private void selectOption(RadioButton radioButton, int type) {
        selectedPrivacyType = type;
        if (radioButton.isChecked()) {
            return;
        }

        uncheckAll();
        radioButton.setChecked(true);
    }
}
