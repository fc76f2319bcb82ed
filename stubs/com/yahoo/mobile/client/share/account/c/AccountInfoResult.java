package com.yahoo.mobile.client.share.account.c;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the sign-in SDK's account info (a sign-in service is not rebuilt): its groups, and items shown after them. */
public class AccountInfoResult {
    public final List<AccountGroup> groups = new ArrayList<>();
    public final List<AccountItem> extraItems = new ArrayList<>();
}
