package com.yahoo.mobile.client.share.account.controller;

import com.yahoo.mobile.client.share.account.Account;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the sign-in SDK's account filter (a sign-in service is not rebuilt): it keeps the
 * accounts whose yid the caller's list names; with no list it keeps all.
 */
public class AccountFilter {
    private final List<String> yids;

    public AccountFilter(List<String> yids) {
        this.yids = yids;
    }

    public void filter(Set<Account> accounts) {
        if (yids == null) {
            return;
        }
        for (Iterator<Account> it = accounts.iterator(); it.hasNext(); ) {
            if (!yids.contains(it.next().getYid())) {
                it.remove();
            }
        }
    }
}
