package com.yahoo.mobile.client.share.account.controller.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yahoo.mobile.client.share.account.Account;
import com.yahoo.mobile.client.share.account.AccountAction;

/**
 * Stand-in for the sign-in SDK's account avatar header (a sign-in service is not rebuilt): it shows
 * the account's initial, as no avatar service gives a picture, and its refreshes keep it.
 */
public class PushSubscriber extends Fragment {
    /** What the header's host does for an action that the header offers. */
    public interface AccountInfoListener {
        void onAccountActionClick(AccountAction accountAction);

        void showRemoveAccountDialog();
    }

    private Account account;

    public static PushSubscriber newInstance(Account account) {
        PushSubscriber fragment = new PushSubscriber();
        fragment.account = account;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView initial = new TextView(inflater.getContext());
        String name = account == null ? "" : account.getUsername();
        initial.setText(name == null || name.isEmpty() ? "" : name.substring(0, 1).toUpperCase());
        initial.setTextSize(32);
        return initial;
    }

    public void refreshState() {
    }

    public void refreshAvatar() {
    }

    public void refreshViews() {
    }
}
