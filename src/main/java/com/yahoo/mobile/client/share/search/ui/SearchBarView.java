/*
 * Finds its text field and cancel button once the layout is inflated, and creates a voice
 * controller only when speech recognition is available. It shows and hides the soft keyboard for
 * the field. It hands back presses to its listener before the keyboard can consume them.
 */
package com.yahoo.mobile.client.share.search.ui;

import android.content.Context;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.android.res.Ids;
import com.yahoo.mobile.client.share.search.voice.VoiceController;

/**
 * The search screen's bar: the query's text field and a cancel button.
 */
public class SearchBarView extends LinearLayout {
    private EditText searchText;
    private View cancelButton;
    private BackPressedListener backPressedListener;
    private VoiceController voiceController;

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups happen only after inflation, so every accessor below returns null or
        // throws if it is used earlier.
        searchText = (EditText) findViewById(Ids.search_text);
        cancelButton = findViewById(Ids.search_cancel);
        // Without a recognition service, getVoiceController returns null, so callers must check
        // for null.
        if (SpeechRecognizer.isRecognitionAvailable(getContext())) {
            voiceController = new VoiceController(getContext());
        }
    }

    public EditText getSearchText() {
        return searchText;
    }

    public void setCancelOnClickListener(View.OnClickListener listener) {
        // Needs onFinishInflate to have run; otherwise cancelButton is null and this throws.
        cancelButton.setOnClickListener(listener);
    }

    public void setBackPressedListener(BackPressedListener listener) {
        backPressedListener = listener;
    }

    public VoiceController getVoiceController() {
        return voiceController;
    }

    public void showKeyboard() {
        // The field takes focus first, because the input method shows only for the focused view.
        searchText.requestFocus();
        imm().showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        // Uses the field's window token, which is only valid while the view is attached to a
        // window.
        imm().hideSoftInputFromWindow(searchText.getWindowToken(), 0);
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Runs before the input method sees the key, so back reaches the listener instead of only
        // closing the keyboard. Only the key-up is consumed; the key-down goes on to super.
        // Without a listener, back behaves as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && backPressedListener != null) {
            backPressedListener.onBackPressed();
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
