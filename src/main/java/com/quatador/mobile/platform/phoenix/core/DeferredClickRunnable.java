package com.quatador.mobile.platform.phoenix.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A tap on an inactive account while no account is current: run on the main thread after the tap,
 * it makes the tapped account the current one if its row still stands at the tapped position.
 */
public final class DeferredClickRunnable implements Runnable {
    private final RecyclerView.ViewHolder holder;
    private final View view;
    private final int position;
    private final Account account;

    public DeferredClickRunnable(RecyclerView.ViewHolder holder, View view, int position, Account account) {
        this.holder = holder;
        this.view = view;
        this.position = position;
        this.account = account;
    }

    @Override
    public void run() {
        if (holder.getAdapterPosition() != position || !(account instanceof AccountData)) {
            return;
        }
        ((AccountData) account).performSwitch(view.getContext(), new AccountSwitchCallback() {
            @Override
            public void onAccountSwitched(String userName) {
                if (holder.getBindingAdapter() != null) {
                    holder.getBindingAdapter().notifyDataSetChanged();
                }
            }
        });
    }
}
