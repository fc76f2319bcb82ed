package com.yahoo.mobile.client.share.account.controller.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yahoo.mobile.client.share.account.Account;

import java.util.List;

/**
 * Stand-in for the sign-in SDK's account list (a sign-in service is not rebuilt): one row a
 * stored account, showing its display name.
 */
class AccountListAdapter extends BaseAdapter {
    private final List<Account> accounts;

    AccountListAdapter(List<Account> accounts) {
        this.accounts = accounts;
    }

    static final class AccountListItem {
        final Account account;

        AccountListItem(Account account) {
            this.account = account;
        }
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return new AccountListItem(accounts.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        row.setText(accounts.get(position).getDisplayName());
        return row;
    }
}
