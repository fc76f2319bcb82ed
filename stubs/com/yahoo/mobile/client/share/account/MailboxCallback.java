package com.yahoo.mobile.client.share.account;

import com.yahoo.mobile.client.share.account.c.LinkedMailbox;

import java.util.List;

/**
 * Stand-in for the sign-in SDK's linked mailboxes callback (a sign-in service is not rebuilt): the
 * mailboxes after a fetch or an unlink, or the error type (0 no network, 1 and 2 failed, 3 signed out).
 */
public interface MailboxCallback {
    void onSuccess(List<LinkedMailbox> linkedMailboxes);

    void onError(int errorType);
}
