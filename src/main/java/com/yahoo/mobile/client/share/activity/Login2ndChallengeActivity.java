/*
 * Runs the second sign-in challenge screen. It reads the account session and its challenge info,
 * resolves a challenge state, and swaps the content view between a security-question layout, a
 * code-entry layout, a channel-choice list and a start layout that requests a code right away.
 * Typed answers are mirrored into savedAnswer so they survive layout swaps, and they are submitted
 * through the base class with an auth method derived from the state. Replies come back through
 * onChallengeRequired and onSignInError, which route into handleLoginState or into a terminal
 * dialog for the failed, expired or aborted states. handleLoginState reads accountSession and
 * challengeInfo, which onStart loads.
 */
package com.yahoo.mobile.client.share.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.analytics.tracking.Analytics;
import com.yahoo.analytics.tracking.AnalyticsParams;
import com.yahoo.mobile.client.android.libs.R;
import com.yahoo.mobile.client.share.account.AccountSession;
import com.yahoo.mobile.client.share.account.LoginState;
import com.yahoo.mobile.client.share.account.challenge.ChallengeState;
import com.yahoo.mobile.client.share.account.challenge.ChannelType;
import com.yahoo.mobile.client.share.account.challenge.SecondChallenge;
import com.yahoo.mobile.client.share.account.challenge.SendCodeTask;
import com.yahoo.mobile.client.share.account.controller.activity.SSOActivity;
import com.yahoo.mobile.client.share.accountmanager.AccountTracker;
import com.yahoo.mobile.client.share.config.BaseAccountActivity;
import com.yahoo.mobile.client.share.logging.LogWriter;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Locale;

/**
 * The activity is its own text watcher, click, focus and code-choice listener, and it tells
 * sources apart by view id.
 */
public class Login2ndChallengeActivity extends BaseLoginActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, CodeChoiceListener {
    /**
     * Tag passed to LogWriter when hiding the keyboard throws.
     */
    public String logTag = "Login2ndChallengeActivity";

    /**
     * authMethod is set on each submit and reported as a_method by onChallengeRequired and
     * onSignInError. errorMessage is queued text that handleLoginState shows under a rebuilt
     * challenge screen; null hides the error view.
     */
    String authMethod, errorMessage;
    /**
     * Copied from the challenge on each submit and reported as a_nitems.
     */
    int answerCount;
    /**
     * Holds the latest answer text so bindAnswerViews can refill a freshly inflated field. It is
     * cleared by the clear button, by back, and when the server asks for the challenge again.
     */
    private String savedAnswer;
    private ListView codeList;
    private CodeListAdapter codeAdapter;

    /**
     * errorView stays null for layouts without an err_msg view, and showError then falls back to a
     * dialog.
     */
    private TextView errorView, questionView, learnMoreView;
    TextView sendCodeAgainView;
    EditText answerField;
    private View clearAnswerButton;
    private Button signInButton;
    View sqInfoView, logoView;

    private SecondChallenge challenge;
    /**
     * The state that was resolved last time. It can differ from challenge.getState(), which
     * onBackPressed reads instead.
     */
    ChallengeState challengeState;
    private AccountSession accountSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseAccountActivity.isFeatureEnabled("OVERRIDE_ACTIVITY_ANIMATION_LOGIN")) {
            overridePendingTransition(R.anim.account_login_in, R.anim.account_login_out);
        }
    }

    @Override
    protected void onStart() {
        // When the activity is already finishing, the session is not loaded.
        if (!isFinishing()) {
            // The session and challenge info are set before super.onStart() runs.
            accountSession = AccountSessionProvider.getAccount(accountYid);
            challengeInfo = accountSession.getChallengeInfo();
            Analytics.getInstance().trackActivityStart();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        if (!isFinishing()) {
            super.onResume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is rebuilt here by hand, so every view reference is replaced. Error text and
        // focus are read from the old views first and applied to the new ones, while
        // bindAnswerViews restores the answer text from savedAnswer.
        super.onConfigurationChanged(newConfig);

        // save info
        String errorStr = null;
        if (errorView != null) {
            errorStr = errorView.getText().toString();
        }
        boolean isFocused = (answerField != null) ? answerField.isFocused() : false;

        // rearrange the layout
        showChallengeScreen();

        // restore info
        if (errorView != null) {
            errorView.setText(errorStr);
            // An empty or null saved error hides the view instead of leaving an empty gap.
            errorView.setVisibility(StringUtils.isEmpty(errorStr) ? View.GONE
                    : View.VISIBLE);
        }
        if (answerField != null) {
            if (isFocused) {
                // Focus and a forced soft keyboard are restored so a rotation during typing leaves
                // the keyboard up.
                answerField.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(answerField, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    @Override
    protected void initializeLogin() {}

    @Override
    protected void handleLoginState() {
        // SUCCESS ends the challenge, SECOND_CHALLENGE redraws it, and any other login state shows
        // the failure dialog with its default text.
        if (accountSession.getLoginState() == LoginState.SUCCESS) {
            completeChallenge();
        } else if (accountSession.getLoginState() == LoginState.SECOND_CHALLENGE) {
            challenge = challengeInfo.getChallenge();
            // The previous state is captured before it is overwritten, so a move into the channel
            // list from a different state can drop a stale error. For example, prevState
            // SECOND_SMS_CODE_VERIFY with resolved SECOND_CHOOSE_AEA_SMS clears errorMessage, but
            // a second CHOOSE keeps it.
            final ChallengeState prevState = challengeState;
            // A missing challenge is treated the same as a failed one.
            challengeState = (challenge == null) ? ChallengeState.SECOND_FAILED : challenge.getState();
            if (challengeState == ChallengeState.SECOND_FAILED) {
                showNoAttemptsError();
            } else {
                // resolveState can return a state other than getState(), and only the resolved one
                // drives the screen.
                challengeState = challenge.resolveState();
                if (challengeState.equals(ChallengeState.SECOND_CHOOSE_AEA_SMS) && prevState != null && !prevState.equals(challengeState)) {
                    errorMessage = null;
                }
                switch (challengeState) {
                    case SECOND_EXPIRED:   showSessionExpired();   break;
                    case SECOND_FAILED:    showNoAttemptsError();  break;
                    case SECOND_ABORT:     showSessionAborted();   break;
                    // Any non-terminal state builds the matching screen and then shows or hides
                    // the queued errorMessage.
                    default:
                        showChallengeScreen();
                        showError(errorMessage);
                        break;
                }
            }
        } else {
            showFailureMessage(null);
        }
    }

    /**
     * Called after setContentView in the question and code layouts. It re-finds the answer views,
     * reattaches this activity as listener and refills the field from savedAnswer.
     */
    private void bindAnswerViews() {
        questionView = (TextView) findViewById(R.id.account_challenge_verify_question);
        answerField = (EditText) findViewById(R.id.account_challenge_verify_answer);
        signInButton = (Button) findViewById(R.id.account_challenge_signin_btn);
        signInButton.setOnClickListener(this);
        // The text is set before the text watcher is added, so restoring it does not fire
        // onTextChanged.
        answerField.setText(savedAnswer);
        answerField.setOnFocusChangeListener(this);
        answerField.addTextChangedListener(this);
        answerField.setOnEditorActionListener(new AnswerEditorActionListener(this));
        answerField.setTypeface(Typeface.DEFAULT);
        clearAnswerButton = findViewById(R.id.account_edit_clear_answer);
        if (clearAnswerButton != null) {
            final String answerTxt = answerField.getText().toString();
            // The clear button is shown only while the field has focus and is not empty.
            clearAnswerButton.setVisibility(StringUtils.isEmpty(answerTxt)||!answerField.hasFocus() ? View.INVISIBLE : View.VISIBLE);
            clearAnswerButton.setOnClickListener(this);
        }
        // Sign-in is enabled only when a non-empty answer was carried over.
        signInButton.setEnabled(!StringUtils.isEmpty(savedAnswer));
    }

    private void showChallengeScreen() {
        // errorView is reset first, so states whose layout has no err_msg view fall back to
        // dialogs in showError.
        errorView = null;
        trackChallengeState();

        View layoutView = null;
        switch (challengeState) {
            case SECOND_SQ_VERIFY:
                setScreenLayout(R.layout.account_signin_2lc_sq);
                layoutView = findViewById(R.id.err_msg);
                errorView = (layoutView == null) ? null : (TextView) layoutView;

                sqInfoView = findViewById(R.id.account_challenge_sq_info);
                sqInfoView.setVisibility(View.VISIBLE);
                logoView = findViewById(R.id.account_challenge_logo);
                logoView.setVisibility(View.VISIBLE);

                // bindAnswerViews must run before the question text is set, because it assigns
                // questionView.
                bindAnswerViews();
                questionView.setText(challenge.getQuestion());
                break;
            case SECOND_ONLY_AEA:
                // This state binds no answer views. It shows the start layout and immediately asks
                // for an "aea" code.
                setScreenLayout(R.layout.account_signin_2lc_start);
                requestChallengeCode(new CodeRequest("aea", challenge.getCodeCount()));
                break;
            case SECOND_AEA_CODE_VERIFY:
            case SECOND_SMS_CODE_VERIFY:
            case SECOND_VOICE_CODE_VERIFY:
                setScreenLayout(R.layout.account_signin_2lc_code);
                bindAnswerViews();
                layoutView = findViewById(R.id.err_msg);
                errorView = (layoutView == null) ? null : (TextView) layoutView;

                questionView.setText(getCodeSentText(challengeState, challenge.getDestination()));
                sendCodeAgainView = (TextView) findViewById(R.id.account_challenge_send_code_again);
                sendCodeAgainView.setOnClickListener(this);
                // The email case breaks early, so only canResendEmailCode decides its resend link,
                // and the SMS/voice check below is skipped.
                if (challengeState == ChallengeState.SECOND_AEA_CODE_VERIFY) {
                    sendCodeAgainView.setText(Html.fromHtml(getString(R.string.account_login_challenge_send_email_code)));
                    if (!challenge.canResendEmailCode(challenge.getDestination())) {
                        sendCodeAgainView.setVisibility(View.GONE);
                    }
                    break;
                } else if (challengeState == ChallengeState.SECOND_SMS_CODE_VERIFY) {
                    sendCodeAgainView.setText(Html.fromHtml(getString(R.string.account_login_challenge_send_sms_code)));
                } else {
                    sendCodeAgainView.setText(Html.fromHtml(getString(R.string.account_login_challenge_send_voice_call)));
                }
                // For SMS and voice, the resend link is hidden when the challenge refuses another
                // code for this destination.
                if (!challenge.canResendCode(challenge.getDestination())) {
                    sendCodeAgainView.setVisibility(View.GONE);
                }
                break;
            case SECOND_CHOOSE_AEA_SMS:
                setScreenLayout(R.layout.account_signin_2lc_list);
                codeList = (ListView) findViewById(R.id.account_challenge_list_codes);
                String[] codes = challenge.getCodes();
                String[] labels = challenge.getLabels();
                // The adapter gets this activity as its CodeChoiceListener, so tapping an entry
                // calls onCodeChosen.
                codeAdapter = new CodeListAdapter(this, getLayoutInflater(), codes, labels, this);
                codeList.setAdapter(codeAdapter);
                break;
        }

        // These views are looked up after every layout swap. A tap on the screen background hides
        // the keyboard, and a new KeyboardLayoutListener is attached to the new view tree.
        layoutView = findViewById(R.id.account_sign_in_screen);
        if (layoutView != null) {
            signInScreen = layoutView;
            signInScreen.setOnClickListener(this);
            signInScreen.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        }

        layoutView = findViewById(R.id.account_challenge_learn_more);
        if (layoutView != null) {
            learnMoreView = (TextView) layoutView;
            learnMoreView.setText(Html.fromHtml(getString(R.string.account_login_challenge_learn_more)));
            learnMoreView.setOnClickListener(this);
        }
    }

    private void trackChallengeState() {
        // Only these five states report a screen view; the others track nothing here.
        switch (challengeState) {
            case SECOND_CHOOSE_AEA_SMS:     Analytics.getInstance().trackScreen("asdk_2lc_commchannel"); break;
            case SECOND_AEA_CODE_VERIFY:    Analytics.getInstance().trackScreen("asdk_2lc_email_verify"); break;
            case SECOND_SMS_CODE_VERIFY:    Analytics.getInstance().trackScreen("asdk_2lc_sms_verify"); break;
            case SECOND_SQ_VERIFY:          Analytics.getInstance().trackScreen("asdk_2lc_pwqa_verify"); break;
            case SECOND_VOICE_CODE_VERIFY:  Analytics.getInstance().trackScreen("asdk_2lc_voice_verify"); break;
        }
    }

    private void setScreenLayout(int layout) {
        setContentView(layout);
    }

    @SuppressLint("NewApi")
    private void showLearnMoreDialog() {
        AccountTracker.trackEvent("asdk_2lc_learnmore", null);
        AlertDialog.Builder builder = AlertDialogFactory.createBuilder(this);
        builder.setMessage(Html.fromHtml(getString(R.string.account_login_challenge_learn_more_content)));
        builder.setPositiveButton(R.string.ok, new LearnMoreDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private Spanned getCodeSentText(ChallengeState state, String label) {
        final String codeHtml = "<b>" + label.replaceAll(" ", "\u00a0") + "</b>";
        // States other than the three code-verify states return an empty Spanned.
        String text = "";
        if (state == ChallengeState.SECOND_SMS_CODE_VERIFY) {
            String format = getString(R.string.account_input_sms_code_text);
            // The format string receives the bold label as its single argument, formatted with
            // Locale.US.
            text = String.format(Locale.US, format, codeHtml);
        } else if (state == ChallengeState.SECOND_VOICE_CODE_VERIFY) {
            String format = getString(R.string.account_input_voice_code_text);
            text = String.format(Locale.US, format, codeHtml);
        } else if (state == ChallengeState.SECOND_AEA_CODE_VERIFY) {
            String format = getString(R.string.account_input_email_code_text);
            text = String.format(Locale.US, format, codeHtml);
        }
        return Html.fromHtml(text);
    }

    private void showNoAttemptsError() {
        AccountTracker.trackEvent("asdk_2lc_attempts_exceeded", null);
        // The failed state is recorded on the challenge even when the activity is not visible and
        // no dialog is shown.
        if (challenge != null) challenge.setState(ChallengeState.SECOND_FAILED);
        if (isActivityVisible) showErrorDialog(getString(R.string.account_login_second_challenge_no_attempts), true);
    }

    private void showSessionAborted() {
        AccountTracker.trackEvent("asdk_2lc_abort_commchannel", null);
        if (challenge != null) challenge.setState(ChallengeState.SECOND_ABORT);
        // An abort reuses the session-expired message in a final dialog.
        if (isActivityVisible) showErrorDialog(getString(R.string.account_login_session_expired), true);
    }

    private void showErrorDialog(String errorStr, final boolean isFinal) {
        // The dialog cannot be cancelled, so the OK button and ErrorDialogListener with isFinal
        // are the only way out.
        AlertDialog.Builder builder = AlertDialogFactory.createBuilder(this);
        builder.setMessage(errorStr);
        builder.setPositiveButton(R.string.ok, new ErrorDialogListener(this, isFinal));
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void completeChallenge() {
        // The challenge is marked ended and the session successful before the activity finishes.
        if (challenge != null) challenge.setState(ChallengeState.SECOND_END);
        accountSession.setLoginState(LoginState.SUCCESS);
        finish();
    }

    private void cancelChallenge() {
        // Cancelling reports an asdk_cancel event with a_method "2lc".
        final AnalyticsParams params = new AnalyticsParams();
        params.put("a_method", "2lc");
        AccountTracker.trackEvent("asdk_cancel", params);

        // An aborted or expired challenge keeps its state; any other state becomes SECOND_SUSPEND.
        if (challenge != null && challengeState != ChallengeState.SECOND_ABORT && challengeState != ChallengeState.SECOND_EXPIRED) {
            challenge.setState(ChallengeState.SECOND_SUSPEND);
        }
        // The notify_listener flag from the launching intent is passed on to the SSO screen.
        boolean notifyListener = getIntent().getBooleanExtra("notify_listener", false);
        startSSOActivity(notifyListener);
        finish();
    }

    private void showFailureMessage(String errorStr) {
        // The failed state is recorded even when no dialog can be shown. A null or empty message
        // falls back to the session-expired text.
        if (challenge != null) challenge.setState(ChallengeState.SECOND_FAILED);

        if (isActivityVisible) {
            if (StringUtils.isEmpty(errorStr)) errorStr = getString(R.string.account_login_session_expired);
            showErrorDialog(errorStr, true);
        }
    }

    /**
     * Package-private and final, unlike the other terminal-state methods.
     */
    final void showSessionExpired() {
        if (challenge != null) challenge.setState(ChallengeState.SECOND_EXPIRED);

        AccountTracker.trackEvent("asdk_2lc_session_expiration", null);

        if (isActivityVisible) showErrorDialog(getString(R.string.account_login_session_expired), true);
    }

    private ChallengeState toChallengeState(ChannelType flowType) {
        // AEA maps to email code entry. MOBILE maps to SMS when the mobile method is "sms" and to
        // voice otherwise. Any other channel type leaves SECOND_START.
        ChallengeState state = ChallengeState.SECOND_START;
        switch (flowType) {
            case AEA:
                state = ChallengeState.SECOND_AEA_CODE_VERIFY;
                break;
            case MOBILE:
                state = (challenge.getMobileMethod().equals("sms")) ? ChallengeState.SECOND_SMS_CODE_VERIFY : ChallengeState.SECOND_VOICE_CODE_VERIFY;
                break;
        }
        return state;
    }

    protected void signInWithAnswer(String answer) {
        // The password is cleared before the answer goes out, so it is not kept after this point.
        accountPassword = null;
        // Before the progress dialog appears, the keyboard, the inline error and the clear button
        // are hidden.
        hideKeyboard();
        showError(null);
        if (clearAnswerButton != null) clearAnswerButton.setVisibility(View.INVISIBLE);

        answerCount = challenge.getAnswerCount();
        // States not listed keep the authMethod from the previous submit.
        switch (challengeState) {
            case SECOND_SQ_VERIFY:          authMethod = "pwqa"; break;
            case SECOND_SMS_CODE_VERIFY:    authMethod = "sms";  break;
            case SECOND_VOICE_CODE_VERIFY:  authMethod = "voice"; break;
            case SECOND_AEA_CODE_VERIFY:    authMethod = "aea";  break;
        }

        final String msg = getString(R.string.account_logging_into_yahoo);
        progressDialog = new ProgressDialog(this, R.style.Theme_Account_Dialog);
        progressDialog.setTitle("");
        progressDialog.setMessage(msg);
        // The progress dialog can be cancelled with back, which goes to ProgressCancelListener,
        // but not by touching outside it.
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The result comes back asynchronously through the base class callbacks, such as
        // onChallengeRequired, onSignInError and onSignInFailed.
        super.submitAnswer(answer, authMethod);
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.account_challenge_signin_btn) {
            signInWithAnswer(answerField.getText().toString());

        } else if (viewId == R.id.account_edit_clear_answer) {
            // Setting null fires onTextChanged, which also disables sign-in and hides the clear
            // button.
            answerField.setText(null);
            savedAnswer = null;
            answerField.requestFocus();

        } else if (viewId == R.id.account_challenge_send_code_again) {
            String method;
            switch (challengeState) {
                case SECOND_SMS_CODE_VERIFY:
                    method = "sms";
                    break;
                case SECOND_VOICE_CODE_VERIFY:
                    method = "voice";
                    break;
                case SECOND_AEA_CODE_VERIFY:
                    method = "aea";
                    break;
                // Outside the three code-entry states, the request carries a null method.
                default:
                    method = null;
                    break;
            }
            showError(null);
            // The stale error is hidden before a new code is requested for the current channel.
            requestChallengeCode(new CodeRequest(method, challenge.getCodeCount()));

        } else if (viewId == R.id.account_sign_in_screen) {
            hideKeyboard();

        } else if (viewId == R.id.account_challenge_learn_more) {
            showLearnMoreDialog();
        }
    }

    @edu.umd.cs.findbugs.annotations.SuppressWarnings(justification = "Make sure that any exception the OS throws when we try to hide the keyboard gets caught and ignored.", value = "DE_MIGHT_IGNORE")
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // Only the answer field's window token is used; without a bound field, nothing is
            // hidden.
            if (answerField != null) imm.hideSoftInputFromWindow(answerField.getWindowToken(), 0);
        } catch (Exception e) {
            // Any exception from the input method service is logged at error level and the method
            // returns normally.
            if (LogWriter.logLevel <= Log.ERROR) LogWriter.error(logTag, "Exception trying to hide keyboard: " + e.getMessage(), null);
            //ignore, since we want this method to be safe
        }
    }

    protected void showError(String errorStr) {
        // Nothing is shown once the activity is finishing. With no inline view, only a non-empty
        // message opens a non-final dialog, and null does nothing.
        if (!isFinishing()) {
            if (errorView != null) {
                errorView.setText(errorStr);
                errorView.setVisibility(StringUtils.isEmpty(errorStr) ? View.GONE : View.VISIBLE);
            } else {
                if (!StringUtils.isEmpty(errorStr)) showErrorDialog(errorStr, false);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (answerField != null) {
            // The field's full text is read rather than the changed slice s, so savedAnswer always
            // holds the whole answer.
            String val = answerField.getText().toString();
            savedAnswer = val;
            if (signInButton != null) signInButton.setEnabled((!StringUtils.isEmpty(val)));
            if (clearAnswerButton != null) clearAnswerButton.setVisibility(StringUtils.isEmpty(val)||!answerField.hasFocus() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        final int viewId = view.getId();
        if (viewId == R.id.account_challenge_verify_answer) {
            // Any focus change on the answer field clears the current error. Losing focus also
            // hides the keyboard.
            showError(null);
            if (!hasFocus) hideKeyboard();
            if (clearAnswerButton != null && answerField != null) {
                final String txt = answerField.getText().toString();
                clearAnswerButton.setVisibility(hasFocus && !StringUtils.isEmpty(txt) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void onSignInFailed(String signIn) {
        // The challenge is marked failed before the base class handles the failure.
        if (challenge != null) challenge.setState(ChallengeState.SECOND_FAILED);
        super.onSignInFailed(signIn);
    }

    private void startSSOActivity(boolean notifyListener) {
        Intent intent = new Intent(Login2ndChallengeActivity.this, SSOActivity.class);
        intent.putExtra("notify_listener", notifyListener);
        // The SSO screen is started for result with request code 921. That code is not handled
        // here and goes straight to the base class.
        startActivityForResult(intent, 921);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result for request 910 is handled here: it opens the SSO screen and
        // closes this one. Every result is also passed to the base class.
        if (requestCode == 910) {
            if (resultCode == RESULT_CANCELED) {
                boolean notifyListener = getIntent().getBooleanExtra("notify_listener", false);
                startSSOActivity(notifyListener);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onChallengeRequired(String cookieStr) {
        // The session and challenge are reloaded, because the server reply can carry a new
        // challenge with its own error code.
        accountSession = AccountSessionProvider.getAccount(accountYid);
        challengeInfo = accountSession.getChallengeInfo();
        challenge = challengeInfo.getChallenge();

        final AnalyticsParams params = new AnalyticsParams();
        params.put("a_method", authMethod);
        params.put("a_err", Integer.valueOf(challenge.getErrorCode()));
        params.put("a_nitems", Integer.valueOf(answerCount));

        // Security-question answers and code submits are reported under different event names with
        // the same parameters.
        if (ChallengeState.SECOND_SQ_VERIFY.equals(challengeState)) {
            AccountTracker.trackEvent("asdk_2lc_pwqa_answer", params);
        } else {
            AccountTracker.trackEvent("asdk_2lc_submit", params);
        }
        // For non-terminal states, the current state is written back to the session and the login
        // error is queued for the rebuilt screen.
        if (challengeState != ChallengeState.SECOND_EXPIRED && challengeState != ChallengeState.SECOND_ABORT) {
            accountSession.setChallengeState(challengeState);
            errorMessage = getString(R.string.account_login_second_challenge_login_error);
        }
        // The answer is cleared so the rebuilt field starts empty.
        savedAnswer = null;
        handleLoginState();
    }

    @Override
    protected void onSignInError(int errCode, String errorStr) {
        super.onSignInError(errCode, errorStr);

        // Code 1241 is not reported as a submit; it only leads to the no-attempts dialog below.
        if (errCode != 1241) {
            final AnalyticsParams params = new AnalyticsParams();
            params.put("a_method", authMethod);
            params.put("a_err", Integer.valueOf(errCode));
            params.put("a_nitems", Integer.valueOf(answerCount));

            if (ChallengeState.SECOND_SQ_VERIFY.equals(challengeState)) {
                AccountTracker.trackEvent("asdk_2lc_pwqa_answer", params);
            } else {
                AccountTracker.trackEvent("asdk_2lc_submit", params);
            }
        }

        // 1241 shows no attempts, 1242 shows an expired session, 2303 and 2306 mark the account
        // unavailable, and 2301 marks it locked.
        switch (errCode) {
            case 1241:
                showNoAttemptsError();
                break;

            case 1242:
                showSessionExpired();
                break;

            case 2303:
            case 2306:
                onAccountUnavailable();
                break;

            case 2301:
                onAccountLocked();
                break;

            default:
                // 2200 is treated as an expired session unless it is a network error
                if (!com.yahoo.mobile.client.share.accountmanager.AccountErrorCodes.isNetworkError(errCode) && errCode == 2200) {
                    showSessionExpired();
                } else {
                    // The screen is rebuilt first because handleLoginState shows errorMessage;
                    // calling showError afterwards makes the server's text the one that stays.
                    handleLoginState();
                    showError(errorStr);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving a screen discards the typed answer and any queued error.
        savedAnswer = null;
        errorMessage = null;
        switch (challenge.getState()) {
            case SECOND_SMS_CODE_VERIFY:
            case SECOND_VOICE_CODE_VERIFY:
            case SECOND_AEA_CODE_VERIFY:
                // The field belongs to the layout about to be replaced, so later null checks, for
                // example in hideKeyboard, skip it.
                answerField = null;
                // Without a preset channel, back returns from code entry to the channel list. With
                // one, there is no list to return to, so the challenge is cancelled.
                if (StringUtils.isEmpty(challenge.getPresetChannel())) {
                    challenge.setState(ChallengeState.SECOND_CHOOSE_AEA_SMS);
                    handleLoginState();
                    showError(null);
                } else {
                    cancelChallenge();
                }
                break;

            default:
                cancelChallenge();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The account id is saved so onStart can find the session again after the activity is
        // recreated; the password is never saved.
        outState.putString("account_yid", accountYid);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The account id is restored so onStart can reload the session after recreation.
        accountYid = savedInstanceState.getString("account_yid");
    }

    private void requestChallengeCode(CodeRequest codeRequest) {
        // The callback keeps the request so the code-send result can be matched to the chosen
        // method and count.
        final CodeRequestCallback codeCallback = new CodeRequestCallback(this, codeRequest);
        AccountTracker.executeTask(new SendCodeTask(this, challenge, codeCallback, progressDialog), new Void[0]);
    }

    @Override
    protected void resetLogin() {}

    @Override
    public void onCodeChosen(String channelId, String channelType) {
        // "sms" and "voice" are kept, and every other channel type is treated as "aea".
        String channel = (channelType.equals("sms")) ? "sms" : ((channelType.equals("voice")) ? "voice" : "aea");
        if (channelType.equals("sms") || channelType.equals("voice")) {
            challenge.selectChannel(ChannelType.MOBILE, channelId, channelType);
        } else {
            challenge.selectChannel(ChannelType.AEA, channelId, null);
        }

        int codeCount = challenge.getCodeCount();

        CodeRequest codeRequest = new CodeRequest(channel, codeCount);
        // With a positive code count, a code is requested. Otherwise the screen moves straight to
        // the verify state for the channel.
        if (codeCount > 0) {
            requestChallengeCode(codeRequest);
        } else {
            codeRequest.setStatus(1);
            final ChallengeState newState = toChallengeState(challenge.getChannelType());
            // The screen is redrawn only when the state actually changes. For example, choosing
            // SMS from SECOND_CHOOSE_AEA_SMS with a mobile method of "sms" sets
            // SECOND_SMS_CODE_VERIFY, clears the error and rebuilds the screen.
            if (challengeState != newState) {
                challenge.setState(newState);
                errorMessage = null;
                handleLoginState();
            }
        }
    }
}
