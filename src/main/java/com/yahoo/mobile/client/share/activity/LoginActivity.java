/*
 * Runs a sign-in screen in one of two layouts: loginScreen 0 asks for username and password, and 1
 * asks only for a password. readInitialState picks the screen and any status message,
 * showLoginView inflates the layout, and bindViews wires the listeners and puts back saved text
 * and focus. Typing keeps the clear buttons and the sign-in button in step. Sign-in validates the
 * input, shows a progress dialog and hands off to the base class's performLogin. The base class's
 * outcome callbacks then route errors to inline messages, a repeat-error recovery dialog, a
 * blocked-account dialog or the second-challenge screen.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yahoo.analytics.tracking.Analytics;
import com.yahoo.analytics.tracking.AnalyticsParams;
import com.yahoo.mobile.client.android.libs.R;
import com.yahoo.mobile.client.share.account.controller.activity.SSOActivity;
import com.yahoo.mobile.client.share.accountmanager.AccountTracker;
import com.yahoo.mobile.client.share.config.BaseAccountActivity;
import com.yahoo.mobile.client.share.logging.LogWriter;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Activity for logging in a Yahoo! user via username/password.
 *
 */
public class LoginActivity extends BaseLoginActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    /* UI Components */
    /**Username input field*/
    EditText idField;
    /**Password input field*/
    EditText passwordField;
    /**Login button*/
    private Button signInButton;
    /**Error/status text field*/
    TextView errorText;
    /**"Clear Password" button*/
    View clearPasswordButton;
    
    /**
     * May be null when the layout has no clear-id view, so most uses check for null first.
     */
    private View clearIdButton;
    private boolean hideSignup;

    /**
     * Loaded once in onCreate and played on loginBox when input is empty or an error code is 1235
     * or 1212.
     */
    private Animation shakeAnimation;

    protected String logTag = "LoginActivity";
    /**
     * Filled by onConfigurationChanged from the old views and written into the new views by
     * bindViews; savedError is shown only when statusMessage is 0.
     */
    private String savedId;
    private String savedPassword;
    private String savedError;
    /**
     * Records which field had focus before the layout was re-inflated, so bindViews can give focus
     * back to the same field.
     */
    private boolean focusOnId = false;
    private boolean focusOnPassword = false;
    /**
     * Any value other than 0 or 1 still inflates the full layout, but isPasswordScreen returns
     * false for it.
     */
    private int loginScreen; // 0: username&password screen; 1: password screen
    /**String resource of a status message shown to the user; 0 when there is none.*/
    int statusMessage;
    private View loginBox;
    /**Last login error code and how often it was repeated in a row*/
    private int lastErrorCode = 0;
    /**
     * Only onLoginError and the unlock result in onActivityResult change these.
     */
    private int errorRepeatCount = 0;

    /**
     * Activity lifecycle callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transition override is optional and is turned on by a feature flag.
        if (BaseAccountActivity.isFeatureEnabled("OVERRIDE_ACTIVITY_ANIMATION_LOGIN")) {
            this.overridePendingTransition(R.anim.account_login_in, R.anim.account_login_out);
        }
        // Keeps the keyboard hidden when the window opens; syncInputsAndRefresh shows it
        // explicitly when needed.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.account_shake);
    }


    @Override
    protected void readInitialState(Bundle savedInstanceState) {
        super.readInitialState(savedInstanceState);
        /* If savedInstanceState is null, this is a new activity creation, so fetch from intent */
        if (savedInstanceState != null) {
            // These keys are the ones onSaveInstanceState writes, so a recreated activity keeps
            // its screen and status message.
            this.loginScreen = savedInstanceState.getInt("account_login_activity_screen");
            this.statusMessage = savedInstanceState.getInt("account_status_message");
        } else {
            // A missing extra gives 0, which means the full username/password screen and no status
            // message.
            this.loginScreen = this.getIntent().getIntExtra("account_login_activity_screen", 0);
            this.statusMessage = this.getIntent().getIntExtra("account_status_message", 0);
        }
        hideSignup = BaseAccountActivity.isFeatureEnabled("ACCOUNT_HIDE_SIGNUP");
    }

    /**
     * Activity lifecycle callback.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Analytics.getInstance().logScreen("asdk_signin_screen");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity handles the change itself and re-inflates its layout, so the new views
        // start empty. Text, error and focus are copied out of the old views first, and the old
        // references are still bound at this point.
        if (idField != null) {
        	this.savedId = idField.getText().toString();
        }
        if (passwordField != null) {
            this.savedPassword = passwordField.getText().toString();
        }
        if (errorText != null) {
            this.savedError = errorText.getText().toString();
        }
        if (idField != null && idField.isFocused()) {
            this.focusOnId = true;
            this.focusOnPassword = false;
        } else if (passwordField.isFocused()) {
            this.focusOnId = false;
            this.focusOnPassword = true;
        } else {
            this.focusOnId = false;
            this.focusOnPassword = false;
        }
        // Order matters: the layout must be set before bindViews looks up views, and bindViews is
        // what reads the saved* fields copied above.
        this.showLoginView();
        this.bindViews();
    }

    @Override
    protected void showLoginView() {
        // Chooses the layout from loginScreen.
        switch (this.loginScreen) {
            case 0:
                this.setContentView(R.layout.account_signin_view);
                break;
            case 1:
                this.setContentView(R.layout.account_signin_password);
                break;
            default:
                this.setContentView(R.layout.account_signin_view);
        }
    }


    /**
     * Populate root view from login layout and assign view references.
     */
    @Override
    protected void bindViews() {
        // Tapping the background of the screen reaches onClick, which hides the keyboard.
        signInScreen = this.findViewById(R.id.account_sign_in_screen);
        if (signInScreen != null) {
            signInScreen.setOnClickListener(this);
        }
        // The challenge info text appears only in some layouts. When yid is known, it is wrapped
        // in bold tags, formatted into the string's placeholder and rendered with Html.fromHtml.
        // For example, yid "alice" becomes "<b>alice</b>" inside the sentence. When yid is null,
        // the layout's own text stays.
        View challengeText = this.findViewById(R.id.account_challenge_password_info);
        if (challengeText != null) {
            TextView info = (TextView) challengeText;
            String pattern = getString(R.string.account_login_second_challenge_password_info);
            if (this.yid != null) {
                String yid = "<b>" + this.yid + "</b>";
                pattern = String.format(Locale.US, pattern, yid);
                Spanned infoPlusYid = Html.fromHtml(pattern);
                info.setText(infoPlusYid);
            }
        }
        this.signInButton = (Button) this.findViewById(R.id.signin_btn);
        this.signInButton.setOnClickListener(this);
        // The button starts disabled; onTextChanged enables it once both id and password are
        // non-blank.
        this.signInButton.setEnabled(false);
        this.errorText = (TextView) this.findViewById(R.id.err_msg);
        // A pending status message takes priority over the error text saved across a configuration
        // change.
        if (statusMessage != 0) {
            this.errorText.setText(statusMessage);
        } else {
            this.errorText.setText(this.savedError);
        }
        this.updateErrorVisibility();

        View signupButton = this.findViewById(R.id.signup_btn);
        if (signupButton != null) {
            this.signUpButton = signupButton;
            this.signUpButton.setOnClickListener(this);
            // INVISIBLE hides the button but keeps its space in the layout.
            this.signUpButton.setVisibility(hideSignup ? View.INVISIBLE : View.VISIBLE);
        }
        
        View forgotPassword = this.findViewById(R.id.signin_forgot_password);
        if (forgotPassword != null) {
            forgotPassword.setOnClickListener(this);
            forgotPassword.setVisibility(View.VISIBLE);
        }
        // The password-only layout may lack an id field. In that case idField is not assigned
        // here, and the other code falls back to yid.
        View idFieldView = this.findViewById(R.id.ldialog_box_id);
        if (idFieldView != null) {
            this.idField = (EditText) idFieldView;
            this.idField.addTextChangedListener(this);
            this.idField.setOnFocusChangeListener(this);
        }
        this.passwordField = (EditText) this.findViewById(R.id.ldialog_box_pwd);
        // On the password screen, the keyboard's Done action signs in directly. On the full screen
        // it returns false, so the default editor handling applies.
        this.passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (isPasswordScreen()) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        signInWithPassword();
                        handled = true;
                    }
                    return handled;
                } else {
                    return false;
                }
            }
        });

        this.passwordField.setTypeface(Typeface.DEFAULT);
        this.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.passwordField.addTextChangedListener(this);
        this.passwordField.setOnFocusChangeListener(this);
        this.clearIdButton = this.findViewById(R.id.ldialog_clear_id);
        if (this.clearIdButton != null) {
            this.clearIdButton.setOnClickListener(this);
        }
        this.clearPasswordButton = this.findViewById(R.id.ldialog_clear_pwd);
        if (clearPasswordButton != null) {
            this.clearPasswordButton.setOnClickListener(this);
        }
        // The text watchers are already attached, so restoring text here also runs onTextChanged,
        // which can re-enable the sign-in button.
        if (!StringUtils.isEmpty(savedId) && idField != null) {
            idField.setText(savedId);
            this.clearIdButton.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(savedPassword)) {
            passwordField.setText(savedPassword);
        }
        // Focus returns to the field that had it, with the cursor at the end of the restored text.
        if (idField != null && focusOnId) {
            this.idField.requestFocus();
            this.idField.setSelection(this.idField.getText().toString().length());
        } else if (focusOnPassword) {
            this.passwordField.requestFocus();
            this.passwordField.setSelection(this.passwordField.getText().toString().length());
        }
        this.loginBox = this.findViewById(R.id.ldialog);
    }

    /**
     * True only for loginScreen 1, the password-only layout.
     */
    final boolean isPasswordScreen() {
        return this.loginScreen == 1;
    }

    @Override
    protected void syncInputsAndRefresh() {
    	// Preserve the content of the id field and set it again below.
    	if (this.idField!=null && !StringUtils.isNullOrEmpty(this.idField.getText())){
    		// A non-empty id field wins over the stored yid, so whatever the user typed is what
    		// gets kept.
    		yid = this.idField.getText().toString();
    	}
    	// Preserve the content of the password field.
    	if (!this.isPasswordScreen() && !StringUtils.isNullOrEmpty(this.passwordField.getText())) {
    		// On the password screen the stored password is left as it is and is not taken from
    		// the field.
    		password = this.passwordField.getText().toString();
        }

        if (this.idField != null && !StringUtils.isEmpty(yid)) {
            this.idField.setText(yid);
        }
        // The password field gets focus first. The id field then takes focus only when no id is
        // known, so the user lands on the first field still missing.
        this.passwordField.requestFocus();
        if (this.idField != null && StringUtils.isEmpty(yid)) {
            this.idField.requestFocus();
        }
        this.showKeyboard();
        // The keyboard is shown and then hidden again if the window lacks focus, so it does not
        // pop up behind other windows.
        if (!this.hasWindowFocus()) {
            this.hideKeyboard();
        }
        if (this.idField != null && this.clearIdButton != null) {
            String id = this.idField.getText().toString();
            int visibility = (!StringUtils.isEmpty(id) && this.idField.hasFocus()) ? View.VISIBLE : View.INVISIBLE;
            this.clearIdButton.setVisibility(visibility);
        }
        if (this.clearPasswordButton != null) {
            // This local password shadows the password field; the stored password is not changed
            // here.
            String password = this.passwordField.getText().toString();
            int visibility = (!StringUtils.isEmpty(password) && this.passwordField.hasFocus()) ? View.VISIBLE : View.INVISIBLE;
            this.clearPasswordButton.setVisibility(visibility);
        }
    }

    /**
     * Called when the user presses the hardware back button.
     */
    @Override
    public void onBackPressed() {
        // Logs a cancel event with method "signin" before deciding how to report the cancel.
        AnalyticsParams params = new AnalyticsParams();
        params.put("a_method", "signin");
        AccountTracker.logEvent("asdk_cancel", params);
        if (shouldNotifyListener()) {
            // With no current account and existing SSO accounts, the cancel goes back to the SSO
            // account picker with notify_listener set. Otherwise the login listener is told
            // RESULT_CANCELED.
            if (currentAccountNumber == 0 && accountManager.getSsoAccounts() != null) {
                Intent passwordIntent = new Intent(this, SSOActivity.class);
                passwordIntent.putExtra("notify_listener", true);
                this.startActivityForResult(passwordIntent, 921);
                this.finish();
            } else {
                accountManager.getLoginListener().onLoginResult(RESULT_CANCELED, null);
            }
        }
        super.onBackPressed();
    }

    /**
     * Handle button clicks.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.signin_btn) {
            // The old error and status are cleared before a new attempt, so a stale message is not
            // left next to the new result.
            this.errorText.setText(null);
            this.statusMessage = 0;
            this.updateErrorVisibility();
            if (this.isPasswordScreen()) {
                this.clearPasswordButton.setVisibility(View.INVISIBLE);
                this.signInWithPassword();
            } else {
                // On the full screen both clear buttons hide, because signInWithUsername sets them
                // again if validation fails.
                this.clearIdButton.setVisibility(View.INVISIBLE);
                this.clearPasswordButton.setVisibility(View.INVISIBLE);
                this.signInWithUsername();
            }
        } else if (id == R.id.signup_btn) {
            this.errorText.setText(null);
            this.statusMessage = 0;
            startSignUp();
            this.updateErrorVisibility();
        } else if (id == R.id.signin_forgot_password) {
            // Recovery is pre-filled from the id field when one is bound, with whitespace removed,
            // and from yid otherwise.
            String memberId = (this.idField != null ? this.getTrimmedId() : yid);
            startPasswordRecovery(memberId);
        } else if (id == R.id.ldialog_clear_id) {
            this.idField.setText(null);
        	// yid is cleared together with the field, so the old id is not reused in sign-in or
        	// recovery.
        	yid = null;
            this.showKeyboard();
        } else if (id == R.id.ldialog_clear_pwd) {
            passwordField.setText(null);
        	password = null;
            this.showKeyboard();
        } else if (id == R.id.account_sign_in_screen) {
            this.hideKeyboard();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result carrying the slcc_login extra ends this activity with that result,
        // whatever the request code.
        if ((resultCode == RESULT_OK) && data != null && data.hasExtra("slcc_login")) {
            setResult(RESULT_OK, data);
            LoginActivity.this.finish();
        } else {
            if (requestCode == 922) {
            	// Each of these results clears both the password field and the stored password, so
            	// the old password cannot be sent again.
            	this.password = "";
                passwordField.setText(this.password);
                if (resultCode == RESULT_OK) {
                    // On OK, the id returned in the web view result replaces the id field's text.
                    String yid = ((BaseWebViewActivity.WebViewResult) data.getParcelableExtra("activity_result")).yid;
                    if (idField != null) {
                        idField.setText(yid);
                    }
                } else {
                    this.errorText.setText(null);
                    this.statusMessage = 0;
                }
            } else if (requestCode == 902) {
            	this.password = "";
                passwordField.setText(this.password);
                if (resultCode == RESULT_OK) {
                    String id = ((BaseWebViewActivity.WebViewResult) data.getParcelableExtra("activity_result")).id;
                    String password = ((BaseWebViewActivity.WebViewResult) data.getParcelableExtra("activity_result")).password;

                    String yid = ((BaseWebViewActivity.WebViewResult) data.getParcelableExtra("activity_result")).yid;
                    if (idField != null) {
                        idField.setText(yid);
                    }
                    accountManager.saveCredentials(id, password);
                    // Resetting the count means the next error starts over. For example, after two
                    // 1212 errors and an unlock, one more 1212 raises the count from 0 to 1 and
                    // shows no dialog.
                    this.errorRepeatCount = 0;

                    // The status message is stored as well as shown, so it survives rotation and
                    // onResume.
                    this.statusMessage = R.string.account_unblocked_text;
                    this.errorText.setText(this.statusMessage);
                } else {
                    this.errorText.setText(null);
                    this.statusMessage = 0;
                }
            } else if (requestCode == 903) {
            	this.password = "";
                passwordField.setText(this.password);
                this.errorText.setText(null);
                this.statusMessage = 0;
            } else if (requestCode == 906 && resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                this.finish();
            }
            // Runs on every branch except the slcc_login pass-through.
            this.updateErrorVisibility();
        }
    }

    /**
     * Shows a progress dialog and starts a login of the given type.
     * 
     * @param onCancel action when login is canceled
     * @param type login type
     */
    private void signInWithDialog(DialogInterface.OnCancelListener onCancel, LoginType type) {
        // Callers set yid and password before calling this. The dialog can be cancelled with back
        // but not by touching outside it.
        this.hideKeyboard();
        progressDialog = new ProgressDialog(this, R.style.Theme_Account_Dialog);
        this.progressDialog.setTitle("");
        this.progressDialog.setMessage(this.getString(R.string.account_logging_into_yahoo));
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(onCancel);
        this.progressDialog.setCanceledOnTouchOutside(false);

        this.progressDialog.show();
        super.performLogin(null, type);
    }

    final void signInWithPassword() {
    	// Password-only sign-in reads the password field, but the id comes from the stored yid.
    	password = passwordField.getText().toString();
        this.signInWithDialog(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Cancelling with no current account and existing SSO accounts sends the user to
                // the SSO picker and closes this screen.
                if (currentAccountNumber == 0 && accountManager.getSsoAccounts() != null) {
                    Intent intent = new Intent(LoginActivity.this, SSOActivity.class);
                    intent.putExtra("notify_listener", true);
                    LoginActivity.this.startActivityForResult(intent, 921);
                    LoginActivity.this.finish();
                }
            }
        }, LoginType.PWD);
    }

    final void signInWithUsername() {
        // Validation runs in order: both fields non-empty, then the id pattern, then sign-in.
        String memberId = this.getTrimmedId();
        String password = passwordField.getText().toString();
        if (StringUtils.isEmpty(memberId) || StringUtils.isEmpty(password)) {
            this.statusMessage = R.string.account_login_invalid_uid_or_password_error;
            this.errorText.setText(this.statusMessage);
            this.loginBox.startAnimation(shakeAnimation);

            this.clearIdButton.setVisibility(StringUtils.isNullOrEmpty(idField.getText()) || !idField.hasFocus() ? View.INVISIBLE : View.VISIBLE);
            this.clearPasswordButton.setVisibility(StringUtils.isNullOrEmpty(passwordField.getText()) || !passwordField.hasFocus() ? View.INVISIBLE : View.VISIBLE);
        } else if (!Pattern.compile("^[a-z0-9A-Z_-]+@?.*$").matcher(memberId).matches()) {
            this.statusMessage = R.string.account_check_spell_of_username;
            this.errorText.setText(this.statusMessage);
            String pwd = passwordField.getText().toString();
            if (this.clearPasswordButton != null) {
                this.clearPasswordButton.setVisibility((!StringUtils.isEmpty(pwd)) && passwordField.hasFocus() ? View.VISIBLE : View.INVISIBLE);
            }
            if (this.loginScreen == 0) {
                String id = idField.getText().toString();
                if (this.clearIdButton != null) {
                    this.clearIdButton.setVisibility((!StringUtils.isEmpty(id)) && idField.hasFocus() ? View.VISIBLE : View.INVISIBLE);
                }
            }
        } else {
        	// The validated values are stored before signInWithDialog starts performLogin.
        	yid = memberId;
        	this.password = password;

            this.signInWithDialog(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }, LoginType.UNAMEPWD);
        }

        // Runs after every branch, so the error text's visibility always matches its content.
        this.updateErrorVisibility();
    }

    protected void showKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.idField != null) {
            // SHOW_FORCED is asked for on both fields; the id field is skipped when none is bound.
            keyboard.showSoftInput(idField, InputMethodManager.SHOW_FORCED);
        }
        keyboard.showSoftInput(passwordField, InputMethodManager.SHOW_FORCED);
    }

    protected void hideKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using each field's window token, covering whichever field had it
        // open.
        keyboard.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        if (this.idField != null) {
            keyboard.hideSoftInputFromWindow(idField.getWindowToken(), 0);
        }
    }

    @Override
    protected void onSecondChallengeRequired(String yid) {
        AnalyticsParams params = new AnalyticsParams();
        // Logs the sign-in event with the method taken from the current screen.
        params.put("a_err", 1240);
        params.put("a_nitems", accountManager.getAccountCount());
        params.put("a_pro", "y");
        params.put("a_bind", "y");

        String method = isPasswordScreen() ? "pwd" : "userpwd";
        params.put("a_method", method);

        AccountTracker.logEvent("asdk_signin", params);
        
        // The yid passed in replaces the stored one only when it is non-empty.
        if (!StringUtils.isEmpty(yid)) {
        	this.yid = yid;
        }
        Intent intent = new Intent(this, Login2ndChallengeActivity.class);
        intent.putExtra("account_yid", this.yid);
        intent.putExtra("account_password", this.password);
        // The notify_listener flag this activity was launched with is passed on to the challenge
        // screen.
        intent.putExtra("notify_listener", this.getIntent().getBooleanExtra("notify_listener", false));
        // Pass on whether the sign-in was launched from the settings
        intent.putExtra("account_launch_from_setting", launchedFromSetting);
        this.startActivity(intent);
        // Sets result 803 before finishing, after handing the sign-in over to
        // Login2ndChallengeActivity.
        this.setResult(803);
        this.finish();
    }

    @Override
    protected void onLoginError(int errorCode, final String errorMessage) {

        super.onLoginError(errorCode, errorMessage);
        // Dispatch by code: 2301 goes to handleChallengeRequired, 2303 and 2306 go to
        // handleChallengeInvalid, 1221 goes to handleAccountLocked, 1213 and 1214 show the unlock
        // dialog, and all others take the inline path.
        if (errorCode == 2301) {
            handleChallengeRequired();
        } else if (errorCode != 2303 && errorCode != 2306) {
            if (errorCode == 1221) {
                handleAccountLocked();
            } else if (errorCode != 1213 && errorCode != 1214) {
                if (errorCode == 1235 || errorCode == 1212) {
                    this.loginBox.startAnimation(shakeAnimation);
                }
                if (errorCode == 1241) {
                	AccountTracker.logEvent("asdk_2lc_attempts_exceeded", null);
                }

                if (LogWriter.logLevel <= android.util.Log.DEBUG) {
                    LogWriter.debug(logTag, "Login error code: " + errorCode);
                }
                /*
                 * Count repeats of the same error code; the third one in a row offers
                 * password recovery in a dialog.
                 */
                boolean forgotPasswordDialog = false;
                // Codes in this list reset the streak. Other codes count consecutive repeats. For
                // example, 1212, 1212, 1212 gives counts 1, 2 and 3, and the third shows the
                // dialog. A fourth 1212 makes 4, which is still 3 or more, so it shows again. A
                // sequence like 1212, 1235, 1212 restarts the count at 1.
                if (errorCode != 0 && errorCode != 1238 && errorCode != 2300 && errorCode != 102
                        && errorCode != 2301 && errorCode != 2303 && errorCode != 2304 && errorCode != 2302
                        && errorCode != 2307 && errorCode != 2306 && errorCode != 2305 && errorCode != 1241) {
                    if (this.lastErrorCode != errorCode) {
                        this.lastErrorCode = errorCode;
                        this.errorRepeatCount = 1;
                    } else {
                        this.errorRepeatCount++;
                        forgotPasswordDialog = (this.errorRepeatCount >= 3);
                    }
                } else {
                    this.lastErrorCode = 0;
                    this.errorRepeatCount = 0;
                }

                // Clear buttons are refreshed only when no recovery dialog is shown and the code
                // is not one of those listed.
                if ((errorCode != 2200) && (errorCode != 2300) && (errorCode != 2301) &&
                        (errorCode != 2303) && (errorCode != 1241) &&
                        !forgotPasswordDialog) {
                    String password = passwordField.getText().toString();
                    if (this.clearPasswordButton != null) {
                        this.clearPasswordButton.setVisibility((!StringUtils.isEmpty(password)) && passwordField.hasFocus() ? View.VISIBLE
                                : View.INVISIBLE);
                    }
                    if (this.loginScreen == 0) {
                        String id = idField.getText().toString();
                        if (this.clearIdButton != null) {
                            this.clearIdButton
                                    .setVisibility((!StringUtils.isEmpty(id)) && idField.hasFocus() ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                }
                if (forgotPasswordDialog) {
                    AlertDialog.Builder builder = AlertDialogFactory.createBuilder(this);
                    // The full screen and the password-only screen use different recovery
                    // messages.
                    if (this.loginScreen == 0) {
                        builder.setMessage(this.getString(R.string.account_forgot_password));
                    } else {
                        builder.setMessage(this.getString(R.string.account_forgot_password_only));
                    }
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            // When dismissing on the password screen with no saved accounts, the
                            // activity closes, since there is nothing left to sign in to here.
                            if (LoginActivity.this.isPasswordScreen() && (LoginActivity.this.accountManager.getAccountCount() == 0)) {
                                LoginActivity.this.finish();
                            }
                        }
                    });
                    builder.setPositiveButton(this.getString(R.string.account_recover_warning_button), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // getTrimmedId returns null when no id field is bound.
                            String id1 = LoginActivity.this.getTrimmedId();
                            LoginActivity.this.startPasswordRecovery(id1);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            if (LoginActivity.this.isPasswordScreen() && (LoginActivity.this.accountManager.getAccountCount() == 0)) {
                                LoginActivity.this.finish();
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.setCancelable(true);
                    alert.setCanceledOnTouchOutside(true);
                    alert.show();
                }
                // The server's message is shown inline even when the recovery dialog also appears.
                this.errorText.setText(errorMessage);
                this.updateErrorVisibility();
            } else {
                AlertDialog.Builder builder = AlertDialogFactory.createBuilder(this);
                // Stored in statusMessage so the blocked text survives rotation through
                // onSaveInstanceState.
                this.statusMessage = R.string.account_blocked_text;
                builder.setMessage(this.statusMessage);
                builder.setPositiveButton(this.getString(R.string.account_unlock), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The error message is passed on to startAccountUnlock.
                        LoginActivity.this.startAccountUnlock(errorMessage);
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        if (LoginActivity.this.isPasswordScreen() && (LoginActivity.this.accountManager.getAccountCount() == 0)) {
                            LoginActivity.this.finish();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.setCancelable(true);
                alert.setCanceledOnTouchOutside(true);
                alert.show();
            }
        } else {
            handleChallengeInvalid();
        }
    }

    /**
     * Removes whitespace from the ID entry box and returns its trimmed value.
     * 
     * @return the trimmed ID
     */
    final String getTrimmedId() {
        // Removes all whitespace, not just at the ends; for example, " jo hn " becomes "john". The
        // field's own text is left unchanged.
        return (this.idField == null) ? null : this.idField.getText().toString().replaceAll("\\s", "");
    }

    /**
     * Saves current state of the login activity for handling device rotations.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match readInitialState and onRestoreInstanceState.
        outState.putString("account_yid", yid);
        outState.putInt("account_currentaccountnumber", currentAccountNumber);
        outState.putInt("account_login_activity_screen", loginScreen);
        outState.putInt("account_status_message", statusMessage);
        super.onSaveInstanceState(outState);
    }

    /**
     * Restores state of the LoginActivity for handling device rotations.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	// This runs after onCreate, so these values override whatever readInitialState read from
    	// the same bundle.
    	yid = savedInstanceState.getString("account_yid");
        currentAccountNumber = savedInstanceState.getInt("account_currentaccountnumber");
        loginScreen = savedInstanceState.getInt("account_login_activity_screen");
        statusMessage = savedInstanceState.getInt("account_status_message");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Activity lifecycle callback.
     */
    @Override
    protected void onResume() {
        // A non-full screen with no saved accounts has nothing to sign in to, so it finishes.
        // super.onResume still runs because finish does not return early.
        if (this.loginScreen != 0 && this.accountManager.getAccountCount() == 0) {
            this.finish();
        }
        super.onResume();
        // The status is shown again only when the window has focus.
        if (statusMessage != 0 && this.hasWindowFocus()) {
            this.errorText.setText(statusMessage);
        }
        this.updateErrorVisibility();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the activity leaves the foreground.
        this.hideKeyboard();
        super.onPause();
    }

    @Override
    public void afterTextChanged(Editable s) {
        /* No-op. */
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /* No-op. */
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CharSequence id;
        // Without an id field, the stored yid counts as the id when deciding whether sign-in is
        // allowed.
        if (idField != null) {
            id = idField.getText();
        }
        else {
        	id = yid;
        }
        Editable pw = passwordField.getText();

        // Set clear id/pwd button visibilities
        if (idField != null && clearIdButton != null) {
            clearIdButton.setVisibility(!StringUtils.isNullOrEmpty(id) && idField.hasFocus() ? View.VISIBLE : View.INVISIBLE);
        }
        if (clearPasswordButton != null) {
            clearPasswordButton.setVisibility(!StringUtils.isNullOrEmpty(pw) && passwordField.hasFocus() ? View.VISIBLE : View.INVISIBLE);
        }

        // Both values must be non-blank after trimming. For example, an id of "   " keeps the
        // button disabled.
        if ((id != null) && (pw != null) && (id.toString().trim().length() > 0) && (pw.toString().trim().length() > 0)) {
            this.signInButton.setEnabled(true);
        } else {
            this.signInButton.setEnabled(false);
            // Clear stale ID
            if (idField != null && StringUtils.isNullOrEmpty(id)) {
            	yid = null;
            }
        }
    }

    /**
     * Sets the clear button for usernames and passwords to visible
     * if the corresponding field has focus and text.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        // The clear button shows only while its field has focus and text, so leaving a field hides
        // its button.
        if (idField != null && clearIdButton != null && (id == R.id.ldialog_box_id)) {
            clearIdButton.setVisibility((hasFocus && !StringUtils.isNullOrEmpty(idField.getText())) ? View.VISIBLE : View.INVISIBLE);
        }
        if ((clearPasswordButton != null) && (id == R.id.ldialog_box_pwd)) {
            clearPasswordButton.setVisibility((hasFocus && !StringUtils.isNullOrEmpty(passwordField.getText())) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Updates visibility of the error prompt field, hiding it when empty.
     */
    final void updateErrorVisibility() {
        // Only the password screen hides an empty error; on the full screen the error's visibility
        // is left as it is.
        if (this.isPasswordScreen() && this.errorText != null) {
            if (StringUtils.isEmpty(errorText.getText().toString())) {
                this.errorText.setVisibility(View.GONE);
            } else {
                this.errorText.setVisibility(View.VISIBLE);
            }
        }
    }
}
