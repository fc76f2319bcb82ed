package com.yahoo.mobile.client.share.account.controller.activity;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.Account;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.AccountManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sign-in SDK's account list (a sign-in service is not rebuilt): one row a stored
 * account, showing its display name. The account picker shows the accounts it is given in a list
 * view. The account management list, in a recycler view, first has an add-account row, then each
 * stored account with a switch that asks to turn it on or off; in edit mode a remove button takes
 * the switch's place. Its rows are one ahead of the accounts.
 */
class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.RowHolder> implements ListAdapter {
    final List<Account> accounts;
    final AdapterListener listener;
    private final AccountManager accountManager;
    private final DataSetObservable observers = new DataSetObservable();
    boolean editMode;
    boolean leavingEditMode;

    AccountListAdapter(List<Account> accounts) {
        this.accounts = accounts;
        this.listener = null;
        this.accountManager = null;
    }

    AccountListAdapter(AdapterListener listener, AccountManager accountManager) {
        this.accounts = new ArrayList<>();
        this.listener = listener;
        this.accountManager = accountManager;
    }

    interface AdapterListener {
        void onAddAccount();

        void onListEmpty();

        void onDataChanged();

        void onRemoveRequested(int position, Account account);

        void onToggleRequested(int position, Account account, ToggleListener callback);

        void onAccountSelected(Account account);
    }

    interface ToggleListener {
        void onToggleFinished();
    }

    static final class AccountListItem {
        final Account account;

        AccountListItem(Account account) {
            this.account = account;
        }
    }

    /** Reads the stored accounts again. */
    void refresh() {
        accounts.clear();
        accounts.addAll(((AccountManager2) accountManager).getAccounts(true));
        notifyDataSetChanged();
        listener.onDataChanged();
    }

    int getAccountCount() {
        return accounts.size();
    }

    void disableEditMode() {
        editMode = false;
        leavingEditMode = true;
        notifyDataSetChanged();
    }

    static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final Switch enabled;
        final Button remove;

        RowHolder(View row, TextView name, Switch enabled, Button remove) {
            super(row);
            this.name = name;
            this.enabled = enabled;
            this.remove = remove;
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return listener != null && position == 0 ? 1 : 0;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            TextView add = new TextView(parent.getContext());
            add.setText(R.string.account_add_account);
            return new RowHolder(add, add, null, null);
        }
        LinearLayout row = new LinearLayout(parent.getContext());
        TextView name = new TextView(parent.getContext());
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Switch enabled = new Switch(parent.getContext());
        row.addView(enabled);
        Button remove = new Button(parent.getContext());
        remove.setText(R.string.phoenix_manage_accounts_remove);
        row.addView(remove);
        return new RowHolder(row, name, enabled, remove);
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        if (position == 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddAccount();
                }
            });
            return;
        }
        final Account account = accounts.get(position - 1);
        holder.name.setText(account.getDisplayName());
        holder.enabled.setChecked(account.isEnabled());
        holder.enabled.setVisibility(editMode ? View.GONE : View.VISIBLE);
        holder.remove.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.enabled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int at = holder.getAdapterPosition();
                listener.onToggleRequested(at, account, new ToggleListener() {
                    @Override
                    public void onToggleFinished() {
                        notifyItemChanged(at);
                    }
                });
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRemoveRequested(holder.getAdapterPosition(), account);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editMode) {
                    listener.onAccountSelected(account);
                }
            }
        });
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

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return accounts.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
