package com.yahoo.mobile.client.share.account.controller.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.share.account.c.AccountGroup;
import com.yahoo.mobile.client.share.account.c.AccountItem;
import com.yahoo.mobile.client.share.account.c.LinkedMailbox;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sign-in SDK's account info list (a sign-in service is not rebuilt): the groups
 * and items that the screen puts in {@code items}, then the extra items and the linked mailboxes,
 * one text row each; a tapped item opens its page and a tapped mailbox asks to unlink it.
 */
public class AccountInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(String type, String uri);

        void showUnlinkDialog(LinkedMailbox mailbox);
    }

    private final OnItemClickListener listener;
    public List<Object> items = new ArrayList<>();
    private List<AccountItem> extraItems = new ArrayList<>();
    private List<LinkedMailbox> mailboxes = new ArrayList<>();

    public AccountInfoAdapter(OnItemClickListener listener, boolean protectionEnabled) {
        this.listener = listener;
    }

    public void setExtraItems(List<AccountItem> extraItems) {
        this.extraItems = new ArrayList<>(extraItems);
    }

    public void setLinkedMailboxes(List<LinkedMailbox> mailboxes) {
        this.mailboxes = new ArrayList<>(mailboxes);
        notifyDataSetChanged();
    }

    private Object row(int position) {
        if (position < items.size()) return items.get(position);
        position -= items.size();
        return position < extraItems.size() ? extraItems.get(position) : mailboxes.get(position - extraItems.size());
    }

    @Override
    public int getItemCount() {
        return items.size() + extraItems.size() + mailboxes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setPadding(32, 24, 32, 24);
        return new RecyclerView.ViewHolder(text) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object row = row(position);
        TextView text = (TextView) holder.itemView;
        text.setOnClickListener(null);
        if (row instanceof AccountGroup) {
            text.setText(((AccountGroup) row).title);
        } else if (row instanceof AccountItem) {
            text.setText(((AccountItem) row).title);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(((AccountItem) row).type, ((AccountItem) row).uri);
                }
            });
        } else {
            text.setText(((LinkedMailbox) row).email);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.showUnlinkDialog((LinkedMailbox) row);
                }
            });
        }
    }
}
