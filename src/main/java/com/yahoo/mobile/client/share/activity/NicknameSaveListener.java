package com.yahoo.mobile.client.share.activity;

import com.yahoo.mobile.client.share.account.AccountAction;

/** A saved nickname becomes the account's and the accounts are refreshed; a failed save puts the old one back. */
class NicknameSaveListener extends AccountAction {
    private final ManageAccountsDetailsFragment fragment;
    private final String nickname;

    NicknameSaveListener(ManageAccountsDetailsFragment fragment, String nickname) {
        this.fragment = fragment;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess() {
        fragment.nickname = nickname;
        fragment.actionable.onAccountsRefreshed();
    }

    @Override
    public void onFailure() {
        fragment.nicknameLayout.setText(fragment.nickname);
    }
}
