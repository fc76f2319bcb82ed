package com.yahoo.mobile.client.share.account.c;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the sign-in SDK's account info group (a sign-in service is not rebuilt): a title over its items. */
public class AccountGroup {
    public String title;
    public final List<AccountItem> items = new ArrayList<>();
}
