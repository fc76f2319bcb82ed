package com.yahoo.mobile.client.share.activity;

import com.yahoo.mobile.client.share.account.model.LinkedAccount;

import java.util.List;

/** An unlink's end: the progress goes; the linked accounts left fill the list, or the failure is toasted. */
class LinkAccountCallback implements LinkedAccount.Callback {
    private final ManageAccountsDetailsFragment fragment;

    LinkAccountCallback(ManageAccountsDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLinkedAccounts(String accountId, List<LinkedAccount> linkedAccounts) {
        fragment.dismissProgress();
        fragment.adapter.setLinkedAccounts(linkedAccounts);
    }

    @Override
    public void onError(int error) {
        fragment.dismissProgress();
        if (fragment.getActivity() != null) {
            fragment.actionable.onAccountError(error == 0 ? 0 : 1, true);
        }
    }
}
