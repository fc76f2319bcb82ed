/*
 * Screen that lists the signed-in accounts and lets the user edit them, toggle them and add new
 * ones, then reports any changes to the caller. onCreate requires the launch-gate flag and wires
 * up the ViewModel, toolbar and RecyclerView adapter. The adapter calls back through
 * refreshAccounts and toggleAccount. A toggle goes down one of three paths: a background task, a
 * device-lock prompt whose result comes back through onActivityResult, or a token exchange, each
 * behind a progress dialog. Sign-in results update the added and removed username lists, which
 * survive recreation through the saved-state bundle and are returned by finish.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatador.mobile.platform.phoenix.delight.DelightEvent;
import com.quatador.mobile.platform.phoenix.delight.DelightIntentBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class ManageAccountsActivity extends PhoenixBaseActivity implements ManageAccountsAdapter.Listener, DialogInterface.OnDismissListener
{
  public static final int DEFAULT_FLAG = 0;
  /**
   * Request code for the device-credential prompt. onActivityResult sends it to
   * handleDeviceLockResult, so it must not equal the sign-in code 9000.
   */
  private static final int DEVICE_LOCK_REQ_CODE = 10000;
  /**
   * Must be true, from the intent or from saved state, or onCreate throws. onSaveInstanceState
   * always writes true, so a recreated screen passes the gate.
   */
  private static final String LAUNCH_GATE = "internal_launch_gate";
  private static final String TOGGLED_ACCOUNT_IDX = "internal_toggled_account_position";
  /**
   * These two keys name both the saved-state lists and the result extras that finish puts into the
   * returned Intent.
   */
  private static final String REMOVED_ACCOUNTS_LIST = "removed_accounts_list";
  private static final String ADDED_ACCOUNTS_LIST = "added_accounts_list";
  /**
   * Preference flag that defaults to true when absent, so the onboarding dialog shows until
   * onStart first writes false.
   */
  private static final String SHOW_MANAGE_ACCOUNTS_ONBOARDING = "show_manage_accounts_onboarding";
  public ManageAccountsAdapter adapter;
  public IAccountManager accountManager;
  public ManageAccountsViewModel viewModel;
  public Toolbar toolbar;
  public Dialog progressDialog;

  public AccountEditHelper accountEditHelper;
  public boolean editMode;
  public MenuItem editMenuItem;
  /**
   * Adapter position of the last toggled account. It is kept in saved state so that
   * handleDeviceLockResult can find the account after the lock screen returns.
   */
  public int toggledPosition;
  /**
   * Usernames removed and added during this session. They are handed back to the caller in finish.
   */
  public ArrayList<String> removedAccounts;
  public ArrayList<String> addedAccounts;


  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    boolean launchGate;
    if (savedInstanceState != null)
    {
      launchGate = savedInstanceState.getBoolean(LAUNCH_GATE);
      toggledPosition = savedInstanceState.getInt(TOGGLED_ACCOUNT_IDX);
      removedAccounts = savedInstanceState.getStringArrayList(REMOVED_ACCOUNTS_LIST);
      addedAccounts = savedInstanceState.getStringArrayList(ADDED_ACCOUNTS_LIST);

      // getStringArrayList gives null when the key was never saved. Empty lists replace it so that
      // later contains and add calls always have a list.
      if (removedAccounts == null)
      {
        removedAccounts = new ArrayList<>();
      }

      if (addedAccounts == null)
      {
        addedAccounts = new ArrayList<>();
      }
    }
    else
    {
      removedAccounts = new ArrayList<>();
      addedAccounts = new ArrayList<>();
      launchGate = getIntent().getBooleanExtra(LAUNCH_GATE, false);
    }

    if (!launchGate)
    {
      throw new UnsupportedOperationException("Please initialize ManageAccountsActivity via IntentBuilder.ManageAccountsActivity");
    }

    Analytics.getInstance().logEvent("phnx_manage_accounts_start", null);

    setContentView(LayoutRes.activity_manage_accounts);

    // The ViewModel outlives configuration changes, so accountsChanged and the receiver survive
    // rotation without going through the Bundle.
    viewModel = ViewModelProviders.of(this).get(ManageAccountsViewModel.class);
    viewModel.dismissWhenNewAccountAdded = getIntent().getBooleanExtra("dismiss_when_new_account_added", false);

    // Result receiver passed in by the caller
    ResultReceiver resultReceiver = getIntent().getParcelableExtra("com.quatador.mobile.platform.phoenix.core.ManageAccountsActivity.RESULT_RECEIVER_EXTRA");
    // Used by sendResult to push events to the caller. It may be null, and sendResult then does
    // nothing.
    viewModel.resultReceiver = resultReceiver;

    toolbar = findViewById(PhoenixIds.phoenix_toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    // The up arrow logs the done event and closes through finish, which decides whether to return
    // a result.
    toolbar.setNavigationOnClickListener(view ->
    {
      Analytics.getInstance().logEvent("phnx_manage_accounts_done", null);
      finish();
    });

    accountManager = AuthManager.getInstance(this);

    accountEditHelper = new AccountEditHelper(this);

    RecyclerView recyclerView = findViewById(PhoenixIds.phoenix_manage_accounts_list);
    // The third argument turns the QR scanning option in the list on or off, following the
    // remote-config allow list.
    adapter = new ManageAccountsAdapter(this,
            accountManager,
            PhoenixRemoteConfigManager.getInstance(this).isFeatureEnabled(PhoenixRemoteConfigManager.Feature.QR_SCANNING));
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(PhoenixMenus.manage_accounts_menu, menu);
    editMenuItem = menu.findItem(PhoenixIds.account_edit_accounts);
    return true;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    int id = item.getItemId();

    if (id == PhoenixIds.account_edit_accounts)
    {
      // Entering edit mode hides the up arrow, so the user leaves edit mode through the same menu
      // item, whose title becomes "done".
      if (!editMode)
      {
        Analytics.getInstance().logEvent("phnx_manage_accounts_edit_accounts_start", null);

        editMode = true;
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        editMenuItem.setTitle(getString(PhoenixStrings.phoenix_manage_accounts_done));

        // The adapter is changed and redrawn only when its mode differs, and reordering stays off
        // while editing.
        if (!adapter.editMode)
        {
          adapter.editMode = true;
          adapter.reorderable = false;
          adapter.notifyDataSetChanged();
        }

        // Reset the edit state of any accounts
        accountEditHelper.reset();
      }
      else
      {
        Analytics.getInstance().logEvent("phnx_manage_accounts_edit_accounts_end", null);

        editMode = false;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        editMenuItem.setTitle(getString(PhoenixStrings.phoenix_manage_accounts_edit));

        if (adapter.editMode)
        {
          adapter.editMode = false;
          // Leaving edit mode clears any selection, so no account stays selected in the normal
          // list.
          adapter.selectionTracker.clear();
          adapter.notifyDataSetChanged();
        }
      }

      return true;
    }

    // Any other menu item is left unhandled here.
    return false;
  }

  @Override
  public final void finish()
  {
    Analytics.getInstance().logEvent("phnx_manage_accounts_end", null);

    // A result Intent is set only after a change. Otherwise the caller gets the default result of
    // startActivityForResult, which is RESULT_CANCELED.
    if (viewModel.accountsChanged)
    {
      Intent result = new Intent();
      result.putExtra("account_change_result", 1);
      result.putStringArrayListExtra(REMOVED_ACCOUNTS_LIST, removedAccounts);
      result.putStringArrayListExtra(ADDED_ACCOUNTS_LIST, addedAccounts);
      setResult(RESULT_OK, result);
    }

    super.finish();
  }

  @Override
  public final void refreshAccounts()
  {
    adapter.refresh();
  }

  @Override
  public final void toggleAccount(final int position, final AccountData account, final Runnable onComplete)
  {
    // Marked as changed before the toggle outcome is known, so finish reports a result even if the
    // toggle later fails.
    viewModel.accountsChanged = true;

    toggledPosition = position;

    // An account that supports device lock and may be turned off is toggled by ToggleAccountTask
    // on the shared thread pool. This path needs a network connection.
    if (account.isDeviceLockCapable() && account.isTurnOffAllowed())
    {
      if (!AccountNetworkApi.isNetworkAvailable(this))
      {
        // With no network, an error is shown and the list is refreshed, so the switch the user
        // flipped goes back to the stored state.
        ErrorDialogHelper.showErrorDialog(this, false, getString(PhoenixStrings.phoenix_unable_to_turn_off_account));
        // Refresh accounts as they were toggled earlier
        refreshAccounts();
      }
      else
      {
        showProgress();
        final ToggleAccountCallback callback = new ToggleAccountCallback(this, account, onComplete);
        com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton.getInstance().execute(new ToggleAccountTask(this, 0, account, callback));
      }
    }
    else if (AppLockManager.getInstance().isAppLockOn(this))
    {
      // With app lock on, Android Q and later use a biometric prompt with DeviceLockCallback.
      // Older versions start the credential screen, whose result comes back in onActivityResult
      // under DEVICE_LOCK_REQ_CODE.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
      {
        AppLockManager.getInstance().showBiometricPrompt(this, new DeviceLockCallback(this));
      }
      else
      {
        AppLockManager.getInstance().showDeviceCredentialPrompt(this, DEVICE_LOCK_REQ_CODE);
      }
    }
    else
    {
      // Otherwise the account's ID token and device secret are exchanged for tokens, and
      // AuthCallback runs ToggleRunnable when that finishes.
      showProgress();
      final ToggleRunnable toggleRunnable = new ToggleRunnable(this, account);

      AuthHelper.exchangeIdTokenForTokens(this, account, new AuthConfig(this), account.getDeviceSecret(), new AuthCallback(account, this, toggleRunnable));
    }
  }

  public final Intent buildDelightIntent()
  {
    DelightIntentBuilder delightIntentBuilder = new DelightIntentBuilder();
    return delightIntentBuilder.build(this, DelightEvent.ACCOUNT_TOGGLE_ON);
  }

  public final void showProgress()
  {
    // Skips dialog work while the activity is finishing.
    if (isFinishing())
    {
      return;
    }

    // The dialog is created once and then reused on later calls. Touching outside it does not
    // dismiss it.
    if (progressDialog == null)
    {
      progressDialog = DialogHelper.createProgressDialog(this);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.show();
    }
    else
    {
      progressDialog.show();
    }
  }

  public final void dismissProgress()
  {
    if (isFinishing())
    {
      return;
    }

    if (progressDialog != null && progressDialog.isShowing())
    {
      progressDialog.dismiss();
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // 9000 is the request code that startSignIn uses.
    if (requestCode == 9000)
    {
      if (resultCode == RESULT_OK)
      {
        // Account added
        viewModel.accountsChanged = true;

        // A returned username is moved out of removedAccounts and added to addedAccounts at most
        // once. Example: removed ["a"] and added [] become removed [] and added ["a"] after "a"
        // signs in again.
        String userName = data.getStringExtra("username");
        if (userName != null)
        {

          if (removedAccounts.contains(userName))
          {
            removedAccounts.remove(userName);
          }
          if (!addedAccounts.contains(userName))
          {
            addedAccounts.add(userName);
          }
          refreshAccounts();
          // Tells the caller's ResultReceiver, with code 9002, which username was added.
          sendResult(9002, data.getStringExtra("username"));

          AccountDisplayHelper.refresh(getApplicationContext(), userName);
        }

        Analytics.getInstance().logEvent("phnx_manage_accounts_sign_in_success", null);

        if (viewModel.dismissWhenNewAccountAdded)
        {
          finish();
        }
      }
      else if (resultCode == RESULT_CANCELED)
      {
        Analytics.getInstance().logEvent("phnx_manage_accounts_sign_in_cancel", null);

        // If sign-in is cancelled and the list holds no accounts, the screen closes and still
        // reports a change to the caller.
        int accountCount = 0;
        if (!com.yahoo.mobile.client.share.util.Util.isEmpty(adapter.accounts))
        {
          accountCount = adapter.accounts.size();
        }

        if (accountCount == 0)
        {
          viewModel.accountsChanged = true;
          finish();
        }
      }
      else if (resultCode == 9001)
      {
        // Result code 9001 marks a sign-in error. It is only logged.
        Analytics.getInstance().logEvent("phnx_manage_accounts_sign_in_error", null);
      }
    }
    else if (requestCode == DEVICE_LOCK_REQ_CODE)
    {
      handleDeviceLockResult(resultCode);
    }
    else
    {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @VisibleForTesting
  public final void handleDeviceLockResult(int resultCode)
  {
    //After unlocking the app, assume user intended to do the action
    // that triggered device lock and show progress screen
    String eventName = "phnx_manage_accounts_device_lock_result_not_ok";
    // Only RESULT_OK repeats the token exchange. Any other code just logs the not-ok event.
    if (resultCode == RESULT_OK)
    {
      eventName = "phnx_manage_accounts_device_lock_result_ok";

      viewModel.accountsChanged = true;

      // The account is read at toggledPosition minus one in adapter.accounts. For example,
      // toggledPosition 3 reads index 2.
      Account account = adapter.accounts.get(toggledPosition - 1);
      showProgress();
      final ToggleRunnable toggleRunnable = new ToggleRunnable(this, account);
      AuthHelper.exchangeIdTokenForTokens(this, ((AccountData) account), new AuthConfig(this), ((AccountData) account).getDeviceSecret(), new AuthCallback((AccountData) account, this, toggleRunnable));
    }
    Analytics.getInstance().logEvent(eventName, null);
  }

  @Override
  public final void onResume()
  {
    super.onResume();

    // Accounts are reloaded on every resume, and all rows are redrawn so they reflect changes made
    // in other screens.
    refreshAccounts();
    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
  }

  @Override
  public final void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putInt(TOGGLED_ACCOUNT_IDX, toggledPosition);
    outState.putStringArrayList(REMOVED_ACCOUNTS_LIST, removedAccounts);
    outState.putStringArrayList(ADDED_ACCOUNTS_LIST, addedAccounts);

    // Always true, so the gate check in onCreate passes after recreation.
    outState.putBoolean(LAUNCH_GATE, true);
  }

  @Override
  public final void onStart()
  {
    super.onStart();

    SharedPreferences prefs = getSharedPreferences("phoenix_preferences", MODE_PRIVATE);
    boolean showOnboarding = prefs.getBoolean(SHOW_MANAGE_ACCOUNTS_ONBOARDING, true);

    if (showOnboarding)
    {
      ManageAccountsOnboardingDialog dialog = new ManageAccountsOnboardingDialog();
      dialog.dismissListener = this;
      // Setting this activity as the dismiss listener makes onDismiss show the edit tooltip once
      // the onboarding dialog closes.
      dialog.show(getSupportFragmentManager(), "");

      // After onboarding shows, we never see this again
      getSharedPreferences("phoenix_preferences", MODE_PRIVATE)
              .edit()
              .putBoolean(SHOW_MANAGE_ACCOUNTS_ONBOARDING, false)
              .apply();
    }
    else
    {
      // On every later start, the tooltip is shown directly.
      showEditTooltip();
    }
  }


  @Override
  public final void onStop()
  {
    super.onStop();
    // Hides any progress dialog and resets edit state when the screen is no longer visible.
    dismissProgress();

    accountEditHelper.reset();
  }

  /**
   * The username, if given, becomes the login hint. The result comes back in onActivityResult
   * under 9000, tagged with the "manage_accounts" origin.
   */
  public final void startSignIn(@Nullable String userName)
  {
    Analytics.getInstance().trackEvent("phnx_manage_accounts_sign_in_start", null);
    SignInIntentBuilder intentBuilder = new DefaultSignInIntentBuilder();
    if (userName != null)
    {
      intentBuilder.loginHint = userName;
    }
    Intent i = intentBuilder.build(this);

    i.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "manage_accounts");

    startActivityForResult(i, 9000);
  }

  public final void sendResult(int resultCode, String username)
  {
    if (viewModel.resultReceiver == null)
    {
      return;
    }

    Bundle bundle = new Bundle();
    bundle.putString("username", username);

    viewModel.resultReceiver.send(resultCode, bundle);
  }

  public final void showEditTooltip()
  {
    // Show tooltip
    TooltipHelper.showTooltip(
            toolbar,
            "Edit",
            Html.fromHtml(getResources().getString(PhoenixStrings.phoenix_manage_accounts_edit_tooltip)),
            getResources().getInteger(PhoenixIntegers.phoenix_manage_account_edit_tooltip_offset));
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    showEditTooltip();
  }

  /**
   * If available and applicable displays Delight screen for user.
   */
  public final void showDelight(AccountData account)
  {
    // Runs only when the delight intent builder class is available and the account still has an
    // unshown toggle-on event. The event is marked shown before the screen starts, so it is not
    // presented again.
    if (ActivityChecker.INSTANCE.isAvailable("com.quatador.mobile.platform.phoenix.delight.DelightIntentBuilder"))
    {
      Intent delightIntent = buildDelightIntent();
      if (delightIntent != null && account.hasDelightEvent(DelightEvent.ACCOUNT_TOGGLE_ON.toString()))
      {
        HashMap<String, String> map = new HashMap<>();
        map.put("p_delight_type", DelightEvent.ACCOUNT_TOGGLE_ON.toString());
        Analytics.getInstance().trackEvent("phnx_delight_present", map);
        account.markDelightEventShown(DelightEvent.ACCOUNT_TOGGLE_ON.toString());
        startActivity(delightIntent);
      }
    }
  }

  /**
   * {@link ViewModel} for {@link ManageAccountsActivity}.
   */
  public static final class ManageAccountsViewModel extends ViewModel
  {

    // Tracks if accounts had been updated so we know if we need to take action when activity dismissed
    public boolean accountsChanged;
    /**
     * Read from the intent in onCreate. When true, a successful sign-in closes this screen.
     */
    public boolean dismissWhenNewAccountAdded;
    public ResultReceiver resultReceiver;
  }

}
