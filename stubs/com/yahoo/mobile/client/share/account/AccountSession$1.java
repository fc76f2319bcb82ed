package com.yahoo.mobile.client.share.account;

import com.yahoo.mobile.client.share.account.c.LinkedMailbox;

/**
 * Stand-in for the sign-in SDK's mailbox unlink listener (a sign-in service is not rebuilt): the
 * session, the mailbox being unlinked and the callback that hears how it ended.
 */
public class AccountSession$1 {
    final AccountSession session;
    final LinkedMailbox mailbox;
    final MailboxCallback callback;

    public AccountSession$1(AccountSession session, LinkedMailbox mailbox, MailboxCallback callback) {
        this.session = session;
        this.mailbox = mailbox;
        this.callback = callback;
    }
}
