package com.yahoo.mobile.client.share.account.model;

import java.util.List;

/** Stand-in for the sign-in SDK's linked account (a sign-in service is not rebuilt): a mailbox linked to an account. */
public class LinkedAccount {
    /** Told the account's linked accounts after a fetch or an unlink, or the error that ended it. */
    public interface Callback {
        void onLinkedAccounts(String accountId, List<LinkedAccount> linkedAccounts);

        void onError(int error);
    }

    private final String email;

    public LinkedAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
