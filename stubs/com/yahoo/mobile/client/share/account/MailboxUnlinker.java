package com.yahoo.mobile.client.share.account;

import android.content.Context;

/**
 * Stand-in for the sign-in SDK's linked mailboxes requests (a sign-in service is not rebuilt): no
 * server answers a fetch or an unlink, so each ends with the no-network error type (0).
 */
public final class MailboxUnlinker {
    private MailboxUnlinker() {
    }

    public static void unlinkMailbox(Context context, AccountSession session, com.yahoo.mobile.client.share.account.c.LinkedMailbox mailbox,
            AccountSession$1 listener) {
        listener.callback.onError(0);
    }

    public static void fetchMailboxes(Context context, AccountSession session, AccountSession$2 listener) {
        listener.callback.onError(0);
    }
}
