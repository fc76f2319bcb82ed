/*
 * Sends the typed challenge answer when the keyboard's Done action fires.
 */
package com.yahoo.mobile.client.share.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's Done on the challenge answer sends a non-empty answer. */
class AnswerEditorActionListener implements TextView.OnEditorActionListener {
    private final Login2ndChallengeActivity activity;

    AnswerEditorActionListener(Login2ndChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for other actions or a blank answer leaves the event to the default
        // handling. The answer is checked trimmed but sent as typed, spaces included.
        if (actionId != EditorInfo.IME_ACTION_DONE || v.getText().toString().trim().isEmpty()) {
            return false;
        }
        activity.signInWithAnswer(v.getText().toString());
        return true;
    }
}
