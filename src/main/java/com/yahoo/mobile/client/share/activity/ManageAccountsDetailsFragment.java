/*
 * Details pane for one account: name, email, an editable nickname and a list of linked accounts,
 * plus dialogs for removing the account or unlinking a linked one. onCreateView reads the
 * account_name, first, email and nickname arguments and looks up the IAccount through
 * AccountManager. It also wires a LinkedAccountsAdapter with this fragment as its callbacks and
 * starts a linked-account fetch for logged-in accounts. Adapter clicks and nickname edits are
 * forwarded to the host's DetailsActionable. The single dialog field holds whichever confirmation
 * is open, and onStop dismisses and clears it and the progress dialog.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.R;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.AccountSession;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.model.AccountRequest;
import com.yahoo.mobile.client.share.account.model.AccountRequestBuilder;
import com.yahoo.mobile.client.share.account.model.LinkedAccount;
import com.yahoo.mobile.client.share.accountmanager.AccountAnalytics;
import com.yahoo.mobile.client.share.accountmanager.AccountDialogs;
import com.yahoo.mobile.client.share.activity.ui.EditTextLayout;
import com.yahoo.mobile.client.share.activity.ui.EditTextListener;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Primary account details pane, includes: name, id, linked accounts.
 */
public class ManageAccountsDetailsFragment extends AccountBaseFragment implements
        DetailsCallbacks, EditTextListener {

    /**
     * Callback for taking action on the details pane
     */
    protected DetailsActionable actionable;
    /**
     * This is the nickname as it was passed in. onEditTextFinished compares it with the edited
     * text to decide whether a save request is needed.
     */
    String nickname;
    /**
     * Layout containing the account nickname
     */
    EditTextLayout nicknameLayout;
    LinkedAccountsAdapter adapter;
    private TextView nameView;
    private TextView emailView;
    private TextView termsView;
    /**
     * True if we have some UI elements for changing the nick name
     */
    private boolean editProfileEnabled;

    private String firstName;
    private String email;
    private String accountId;
    private String accountName;
    private IAccount account;
    private AccountManager accountManager;
    /**
     * Dialog for showing progress
     */
    private ProgressDialog progressDialog;
    /**
     * Stored dialog of any kind previously spawned by this fragment
     */
    Dialog dialog;

    public ManageAccountsDetailsFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This resource flag is combined with the login state in onResume to decide whether the
        // nickname can be edited.
        editProfileEnabled = context.getResources().getBoolean(
                R.bool.ACCOUNT_ENABLE_EDIT_PROFILE);
        try {
            // The host must implement DetailsActionable; a failed cast is rethrown with the
            // activity's description.
            actionable = (DetailsActionable) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DetailsActionable");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.manage_accounts_details_fragment, container, false);
        Bundle args = getArguments();
        nameView = (TextView) v.findViewById(
                R.id.account_txt_name);
        emailView = (TextView) v.findViewById(
                R.id.account_txt_email);

        accountId = AccountAnalytics.getAccountId(getActivity()).toString();

        accountName = args.getString("account_name");
        firstName = args.getString("first");
        email = args.getString("email");
        nickname = args.getString("nickname");

        nameView.setText(firstName);
        emailView.setText(email);

        termsView = (TextView) v.findViewById(
                R.id.account_terms_and_privacy);

        nicknameLayout = (EditTextLayout) v.findViewById(R.id.account_layout_nickname);
        nicknameLayout.setListener(this);
        nicknameLayout.setHint(context.getString(R.string.account_nickname));
        nicknameLayout.setLabel(context.getString(R.string.account_nickname));

        // The email is hidden, while keeping its space, when it equals the name text. The email
        // argument is dereferenced here, so it must be present.
        if (email.equals(firstName)) {
            emailView.setVisibility(View.INVISIBLE);
        }
        //  replace spaces with non-breaking spaces
        accountId = accountId.replace(" ", "\u00A0");

        accountManager = AccountManager.getInstance(getActivity());
        // Later code uses account without null checks, so account_name must name an account the
        // manager knows.
        account = accountManager.getAccount(accountName);

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter reports primary, secondary, remove and unlink clicks back through this
        // fragment's DetailsCallbacks methods.
        adapter = new LinkedAccountsAdapter(account, this);
        recyclerView.setAdapter(adapter);

        // A new progress dialog is created with each view, because onStop sets the field to null.
        progressDialog = new ProgressDialog(getActivity(),
                                            R.style.Theme_Account_Dialog);

        // Only logged-in accounts fetch linked accounts; onResume gives logged-out ones an empty
        // list.
        if (account.isLoggedIn()) {
            loadLinkedAccounts();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // a logged out account shows no linked accounts
        if (!account.isLoggedIn()) {
            // Passing an empty list clears any linked accounts shown earlier.
            updateLinkedAccounts(account.getId(), new ArrayList<LinkedAccount>());
        }

        // For example, with the flag on but the account logged out and nickname "Bo", the field
        // shows "Bo" disabled; with no nickname it is hidden.
        setNicknameEnabled(editProfileEnabled && account.isLoggedIn());
    }

    /**
     * Set the nickname input field enablement and visibility.
     * If disabled and there is no nickname, the nickname input field is hidden.
     *
     * @param enabled whether the nickname can be edited
     */
    protected void setNicknameEnabled(boolean enabled) {
        // The field is hidden only when it can't be edited and there is no nickname to show.
        if (!enabled && Util.isNullOrEmpty(nickname)) {
            nicknameLayout.setVisibility(View.GONE);
        } else {
            nicknameLayout.setText(nickname);
            nicknameLayout.setVisibility(View.VISIBLE);
        }

        // Enablement is set in both branches, so a visible field still becomes read-only when
        // enabled is false.
        nicknameLayout.setEnabled(enabled);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Calling this with save false ends any edit without sending a request, clears focus and
        // re-enables page scrolling.
        onEditTextFinished(nicknameLayout, false);
        dismissDialog();
        // Clearing these fields makes later showDialog and showProgress calls do nothing until
        // onCreateView makes a new progress dialog.
        dialog = null;

        dismissProgress();
        progressDialog = null;
    }

    private void loadLinkedAccounts() {
        // The session's cached list is shown at once; the loading state is shown only when that
        // list is empty.
        List<LinkedAccount> linkedAccounts = ((AccountSession) account).getLinkedAccounts();
        if (Util.isEmpty(linkedAccounts)) {
            adapter.showLoading();
        }
        // This callback receives the fragment, so the fetch result can come back to it.
        AccountsLoadedCallback callback = new AccountsLoadedCallback(this);
        ((AccountSession) account).fetchLinkedAccounts(callback);
        updateLinkedAccounts(account.getId(), linkedAccounts);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The description is rebuilt on every start from the manager's current active account
        // name.
        updateEmailContentDescription();

        // Any dialog still left from before the stop is closed when the fragment starts again.
        dismissDialog();
        dismissProgress();
    }

    /**
     * Terminate any pending dialog spawned by this fragment.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    final void showProgress() {
        // After onStop has cleared the field this does nothing.
        if (progressDialog != null) {
            progressDialog.setTitle("");
            progressDialog.setMessage(context.getString(R.string.loading));
            progressDialog.setIndeterminate(true);
            // Back can cancel the dialog, but a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    final void removeLinkedAccount(LinkedAccount linkedAccount) {
        // The unlink result goes to LinkAccountCallback, which holds this fragment.
        LinkAccountCallback unlinkCallback = new LinkAccountCallback(this);
        ((AccountSession) account).unlinkAccount(linkedAccount, unlinkCallback);
    }

    private void showRemoveDialog(String email) {
        // The previous dialog is closed before the field is replaced, so at most one confirmation
        // is tracked.
        dismissDialog();
        dialog = new Dialog(getActivity());

        // The value handed in is used in the message and passed to ConfirmRemoveListener;
        // onRemoveAccountClicked supplies accountName.
        AccountDialogs.show(dialog,
                context.getString(R.string.account_remove_dialog_title),
                context.getString(R.string.account_remove_dialog, email),
                context.getString(R.string.cancel),
                new CancelRemoveListener(this),
                context.getString(R.string.account_continue),
                new ConfirmRemoveListener(this, email));

        showDialog();
    }

    private void updateEmailContentDescription() {
        // Status is chosen in the order active, then logged in, then logged out. For "a@x" as the
        // active account, the text is "a@x," plus the active string, inserted into the email-id
        // format string.
        String currentAccountName = accountManager.getActiveAccountName();
        StringBuilder sb = new StringBuilder(email);
        sb.append(",");

        // A null or empty active name falls through to the login check.
        if (!Util.isNullOrEmpty(currentAccountName) && currentAccountName.equals(accountName)) {
            sb.append(context.getString(R.string.account_content_desc_active));
        } else if (account.isLoggedIn()) {
            sb.append(context.getString(R.string.account_content_desc_logged_in));
        } else {
            sb.append(context.getString(R.string.account_content_desc_logged_out));
        }
        String emailIdContentDescription = sb.toString();
        emailView.setContentDescription(context.getString(
                R.string.account_manage_accounts_email_id_content_desc, emailIdContentDescription));

    }

    private void updateLinkedAccounts(String id, List<LinkedAccount> linkedAccounts) {
        // Results that arrive while the fragment is being removed are dropped.
        if (isRemoving()) {
            return;
        }
        // A list is applied only when its id matches this account; results for any other account
        // are ignored.
        if (account.getId().equals(id)) {
            adapter.setLinkedAccounts(linkedAccounts);
        }
    }

    @Override
    public void onPrimaryActionClicked() {
        actionable.onSwitchActiveUser(accountName);
    }

    @Override
    public void onRemoveAccountClicked() {
        showRemoveDialog(accountName);
    }

    @Override
    public void onSecondaryActionClicked() {
        actionable.onAccountTapped(accountName);
    }

    @Override
    public void onUnlinkAccountClicked(LinkedAccount linkedAccount) {
        dismissDialog();
        dialog = new Dialog(getActivity());

        // The message names both the linked mailbox's email and this account's name; No cancels
        // and Yes confirms the unlink.
        AccountDialogs.show(
                dialog,
                context.getString(R.string.account_linked_accounts_unlink_mailbox_confirmation_dialog_message,
                        linkedAccount.getEmail(), accountName),
                context.getString(R.string.no),
                new CancelUnlinkListener(this),
                context.getString(R.string.yes),
                new ConfirmUnlinkListener(this, linkedAccount));

        showDialog();
    }

    private void showDialog() {
        // A dialog that is already showing is not shown again, and touches outside it never close
        // it.
        if (dialog != null && !dialog.isShowing()) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onEditTextClick(View view) {
        // Page scrolling stays off while the nickname is being edited; onEditTextFinished turns it
        // back on.
        this.actionable.disablePageScroll();
    }

    @Override
    public void onEditTextFinished(View view, boolean save) {
        if (view == nicknameLayout) {
            String textAfter = nicknameLayout.getText();
            // only send an update when saving and the nickname has changed
            if (save && !(nickname == null ? "" : nickname).equals(textAfter)) {
                // The request carries only the new nickname; NicknameSaveListener receives the
                // fragment and the new text.
                AccountRequest updateFuji = new AccountRequestBuilder().setNickname(textAfter).build();
                NicknameSaveListener nicknameSaveListener = new NicknameSaveListener(this, textAfter);
                this.actionable.performAccountAction((AccountSession) account, updateFuji, nicknameSaveListener);
            }
            nicknameLayout.clearFocus();
        }
        // This runs for every view, not only the nickname field, so scrolling is always restored.
        this.actionable.enablePageScroll();
    }

}
