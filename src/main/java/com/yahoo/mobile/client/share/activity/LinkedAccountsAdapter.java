/*
 * Lays out a RecyclerView as a head section followed by three fixed action rows. The head is one
 * spinner while loading, otherwise one row per linked account. setLinkedAccounts ends loading and
 * replaces the list, and showLoading hides the list behind the spinner. Taps go to the
 * DetailsCallbacks: a linked row asks to unlink that account, and the action rows ask to use, open
 * or remove the account.
 */
package com.yahoo.mobile.client.share.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.R;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.model.LinkedAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * An account's details list: its linked accounts (each unlinks on a tap), or a spinner while they
 * load, then the account's actions: use it, open it, remove it.
 */
class LinkedAccountsAdapter extends RecyclerView.Adapter<LinkedAccountsAdapter.Holder> {
    private static final int LOADING = 0;
    private static final int LINKED = 1;
    /**
     * Order matters, because each label's index plus 2 is its view type, and onBindViewHolder maps
     * types 2, 3 and 4 to the primary, secondary and remove callbacks.
     */
    private static final int[] ACTIONS = {R.string.account_use_this_account, R.string.account_info,
            R.string.account_remove_dialog_title};

    private final IAccount account;
    private final DetailsCallbacks callbacks;
    private final List<LinkedAccount> linkedAccounts = new ArrayList<>();
    /**
     * While true, the head is a single spinner row whatever linkedAccounts holds.
     */
    private boolean loading;

    LinkedAccountsAdapter(IAccount account, DetailsCallbacks callbacks) {
        this.account = account;
        this.callbacks = callbacks;
    }

    void showLoading() {
        loading = true;
        notifyDataSetChanged();
    }

    void setLinkedAccounts(List<LinkedAccount> accounts) {
        loading = false;
        linkedAccounts.clear();
        // A null list leaves only the action rows.
        if (accounts != null) {
            linkedAccounts.addAll(accounts);
        }
        notifyDataSetChanged();
    }

    private int headCount() {
        return loading ? 1 : linkedAccounts.size();
    }

    @Override
    public int getItemCount() {
        return headCount() + ACTIONS.length;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headCount()) {
            return loading ? LOADING : LINKED;
        }
        // Action rows get types 2 to 4. With two linked accounts, positions 0 and 1 are LINKED and
        // positions 2, 3 and 4 get types 2, 3 and 4. While loading, position 0 is the spinner and
        // position 1 already gets type 2.
        return 2 + position - headCount();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the loading type gets a ProgressBar, and every other type is a TextView, which
        // onBindViewHolder casts to.
        View view = viewType == LOADING ? new ProgressBar(parent.getContext()) : new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setMinimumHeight(parent.getResources().getDimensionPixelSize(R.dimen.account_details_row_height));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final int type = getItemViewType(position);
        if (type == LOADING) {
            return;
        }
        TextView text = (TextView) holder.itemView;
        if (type == LINKED) {
            // Linked rows come first, so below headCount the position indexes linkedAccounts
            // directly.
            final LinkedAccount linked = linkedAccounts.get(position);
            text.setText(linked.getEmail());
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.onUnlinkAccountClicked(linked);
                }
            });
            return;
        }
        text.setText(ACTIONS[type - 2]);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 2) {
                    callbacks.onPrimaryActionClicked();
                } else if (type == 3) {
                    callbacks.onSecondaryActionClicked();
                } else {
                    callbacks.onRemoveAccountClicked();
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
