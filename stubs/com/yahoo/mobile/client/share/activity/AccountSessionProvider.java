package com.yahoo.mobile.client.share.activity;

import com.yahoo.mobile.client.share.account.AccountSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sign-in SDK's sessions of the accounts that sign in (a sign-in service is not
 * rebuilt): one session a yid, kept in this process; a yid seen for the first time gets a new
 * session whose login has not run.
 */
final class AccountSessionProvider {
    private static final Map<String, AccountSession> SESSIONS = new HashMap<>();

    private AccountSessionProvider() {
    }

    static synchronized AccountSession getAccount(String yid) {
        AccountSession session = SESSIONS.get(yid);
        if (session == null) {
            session = new AccountSession(yid);
            SESSIONS.put(yid, session);
        }
        return session;
    }
}
