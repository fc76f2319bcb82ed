package com.yahoo.mobile.client.share.account;

/**
 * Stand-in for the sign-in SDK's linked mailboxes fetch listener (a sign-in service is not
 * rebuilt): the session and the callback that hears the mailboxes.
 */
public class AccountSession$2 {
    final AccountSession session;
    final MailboxCallback callback;

    public AccountSession$2(AccountSession session, MailboxCallback callback) {
        this.session = session;
        this.callback = callback;
    }
}
