/*
 * Wraps an inflated EditText with a clear control and a voice search button, exposing the text,
 * keyboard and listener hooks. The voice button is kept only when voice search is enabled and the
 * device supports voice input; otherwise it is hidden and detached, and the hint changes to match.
 * updateClearVisibility switches between the two controls, showing the clear button while there is
 * text and the voice button when empty. Setters forward to the inner EditText, so they need
 * onFinishInflate to have run.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.res.Ids;
import com.yahoo.mobile.client.android.res.Layouts;
import com.yahoo.mobile.client.android.res.Strings;
import com.yahoo.mobile.client.share.search.config.DeviceCapabilities;
import com.yahoo.mobile.client.share.search.config.SearchSdkManager;
import com.yahoo.mobile.client.share.search.util.FontUtils;

/**
 * EditText with a clear button and, where available, a voice search button
 */
public class ClearableEditText extends FrameLayout implements View.OnClickListener {

    EditText	editText;
    TextView	clearButton;
    TextView	voiceSearchButton;
    View		clearIcon;
    LayoutInflater inflater=null;
    TextWatcher textWatcher;
    OnFocusChangeListener focusChangeListener;

    public OnFocusChangeListener getEditTextOnFocusChangedListener() {
        return focusChangeListener;
    }

    /**
     * Also makes this view the EditText's click listener, so tapping the field shows the cursor
     * and the keyboard through onClick.
     */
    public void setEditTextOnFocusChangedListener(OnFocusChangeListener listener) {
        focusChangeListener = listener;
        this.editText.setOnFocusChangeListener(listener);
        this.editText.setOnClickListener(this);
    }

    public TextWatcher getEditTextTextWatcher() {
        return textWatcher;
    }

    /**
     * Adds rather than replaces: each call keeps earlier watchers on the EditText, while the field
     * remembers only the latest. setTextWatcher below adds the same way but records nothing.
     */
    public void setEditTextTextWatcher(TextWatcher textChangeWatcher) {
        textWatcher = textChangeWatcher;
        this.editText.addTextChangedListener(textWatcher);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the children into this view directly; when built from XML, the framework then
        // calls onFinishInflate.
        inflater.inflate(Layouts.yssdk_clearable_edit_text, this, true);
    }
    public ClearableEditText(Context context) {
        this(context, null);
        // When the view is built in code no inflation callback follows, so onFinishInflate is
        // called by hand to look up the children.
        onFinishInflate();
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = (EditText) findViewById(Ids.clearable_edit);
        editText.setSelectAllOnFocus(false);
        voiceSearchButton = (TextView) findViewById(Ids.voice_search);
        if (SearchSdkManager.isVoiceSearchEnabled(getContext()) && DeviceCapabilities.supportsVoiceInput(getContext())) {
            editText.setHint(Strings.yssdk_search_or_speak);
        } else {
            editText.setHint(Strings.yssdk_search);
            voiceSearchButton.setVisibility(View.GONE);
            // voiceSearchButton still refers to the removed view, so later visibility changes on
            // it have no on-screen effect.
            this.removeView(voiceSearchButton);
        }
        clearButton = (TextView) findViewById(Ids.clearable_button_clear);
        clearButton.setTypeface(FontUtils.getIconTypeface(this.getContext()));
        clearButton.setText(getResources().getString(Strings.yssdk_clear_indicator));
        clearIcon = findViewById(Ids.iconcomboright);
        // setTouchListener and setClearButtonClickListener replace these default listeners.
        editText.setOnTouchListener(new EditTextTouchListener(this));
        clearIcon.setOnClickListener(new ClearIconClickListener(this));
    }

    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showKeyboard(){
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
    public void setVoiceSearchClickListener(OnClickListener listener) {
        if (voiceSearchButton != null) {
            voiceSearchButton.setOnClickListener(listener);
        }
    }
    public void setClearButtonClickListener(OnClickListener listener) {
        if (clearIcon != null) {
            clearIcon.setOnClickListener(listener);
        }
    }
    public String getText() {
        return editText.getEditableText().toString();
    }
    public void setText(String str) {
        editText.setText(str);
    }
    /**
     * The text is emptied, focus returns to the field, AfterClearRunnable is queued for a later
     * pass of the UI thread, and the buttons are updated at once for the now empty text.
     */
    public void clearText() {
        if (editText != null) {
            editText.setText("");
        }

        requestEditFocus();

        post(new AfterClearRunnable(this));

        updateClearVisibility();
    }
    public void setTextWatcher(TextWatcher tw) {
        editText.addTextChangedListener(tw);
    }
    public void setKeyListener(OnKeyListener listener) {
        editText.setOnKeyListener(listener);
    }
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }
    public boolean isEditTextView(View v) {
        return v == editText;
    }
    public void setTouchListener(OnTouchListener listener) {
        editText.setOnTouchListener(listener);
    }
    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
        editText.setSelectAllOnFocus(selectAllOnFocus);
    }
    public void setSelection(int pos) {
        editText.setSelection(pos);
    }

    public void updateClearVisibility() {
        // Show the clear button while there is text, else the voice search button.
        if (editText.getEditableText().length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
            voiceSearchButton.setVisibility(View.GONE);
        } else {
            showVoiceSearchButton();
        }
    }

    public void showVoiceSearchButton() {
        // The voice button reappears only under the same enabled and supported check used at
        // inflation.
        clearButton.setVisibility(View.GONE);
        if (SearchSdkManager.isVoiceSearchEnabled(getContext()) && DeviceCapabilities.supportsVoiceInput(getContext())) {
            voiceSearchButton.setVisibility(View.VISIBLE);
        }
    }

    public boolean requestEditFocus() {
        return editText.requestFocus();
    }

    public void setCursorVisible(boolean visible) {
        editText.setCursorVisible(visible);
    }

    @Override
    public void onClick(View view) {
        if (view == editText) {
            setCursorVisible(true);
            showKeyboard();
        }
    }

    /**
     * Reports the end of the current selection, which is the cursor position when nothing is
     * selected.
     */
    public int getCursorPosition() {
        return this.editText.getSelectionEnd();
    }
}
