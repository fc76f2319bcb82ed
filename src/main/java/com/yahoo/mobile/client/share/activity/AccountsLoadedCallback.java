package com.yahoo.mobile.client.share.activity;

import com.yahoo.mobile.client.share.account.model.LinkedAccount;

import java.util.ArrayList;
import java.util.List;

/** The fetched linked accounts fill the details list; a failed fetch ends the loading and tells the host, without a toast. */
class AccountsLoadedCallback implements LinkedAccount.Callback {
    private final ManageAccountsDetailsFragment fragment;

    AccountsLoadedCallback(ManageAccountsDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLinkedAccounts(String accountId, List<LinkedAccount> linkedAccounts) {
        if (!fragment.isRemoving()) {
            fragment.adapter.setLinkedAccounts(linkedAccounts);
        }
    }

    @Override
    public void onError(int error) {
        fragment.adapter.setLinkedAccounts(new ArrayList<LinkedAccount>());
        if (fragment.getActivity() != null) {
            fragment.actionable.onAccountError(error, false);
        }
    }
}
