/*
 * Shows one row per AccountEntry in a vertical list and throws away and rebuilds every row from
 * the accounts list on each refreshViews. Each row uses the two-line layout when the entry has a
 * subtitle and the one-line layout otherwise. Its icon comes from the entry's drawable, or is
 * requested by URL through the image loader that AccountManager provides, or is hidden. Clicks go
 * to an IdentityClickListener that holds this container and the row's entry.
 */
package com.yahoo.mobile.client.share.sidebar.gui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.accountmanager.AccountImageLoader;
import com.yahoo.mobile.client.share.sidebar.R;
import com.yahoo.mobile.client.share.sidebar.SidebarLayouts;
import com.yahoo.mobile.client.share.sidebar.adapter.AccountEntry;
import com.yahoo.mobile.client.share.sidebar.util.AccountListener;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;

/**
 * A small class that contains the clickable View in the Sidebar header that
 * shows the current account identity.
 *
 */
public class SidebarIdentityContainer extends LinearLayout {
    /**
     * Never null: setAccounts clears this list instead of storing null.
     */
    private ArrayList<AccountEntry> accounts = new ArrayList<AccountEntry>();
    AccountListener accountListener;
    private LayoutInflater inflater;
    /**
     * Stays null if init fails to get it from AccountManager; rows then skip URL icons and hide
     * the icon instead.
     */
    private AccountImageLoader accountManager;

    public SidebarIdentityContainer(Context context) {
        super(context);
        init();
    }

    private void init() {
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(getContext());
        try {
            // Any exception is caught and logged so the container can still be built without the
            // image loader.
            this.accountManager = AccountManager.getInstance(getContext()).getImageLoader();
        } catch (Exception e) {
            Log.e("SidebarIdentityContainer", "An error occurred in the account provider");
        }
    }

    public void refreshViews() {
        // Removing all rows first means repeated calls never duplicate rows and removed accounts
        // disappear.
        removeAllViews();
        if (!Util.isEmpty(accounts)) {
            for (AccountEntry entry : accounts) {
                View row;
                // normal or subtitle state
                if (entry.subtitle == null) {
                    row = inflater.inflate(SidebarLayouts.sidebar_identity_popup_one_row, null);
                } else {
                    row = inflater.inflate(SidebarLayouts.sidebar_identity_popup_two_row, null);
                    TextView subtitle = (TextView) row.findViewById(R.id.identity_subtitle);
                    if (subtitle != null) {
                        subtitle.setText(entry.subtitle);
                    }
                }

                TextView title = (TextView) row.findViewById(R.id.identity_title);
                if (title != null) {
                    title.setText(entry.title);
                    title.setContentDescription(entry.title);
                }

                ImageView thumbnail = (ImageView) row.findViewById(R.id.identity_icon);
                if (thumbnail != null) {
                    if (entry.icon != null) {
                        thumbnail.setVisibility(View.VISIBLE);
                        thumbnail.setImageDrawable(entry.icon);
                    } else if (entry.iconUrl != null && this.accountManager != null) {
                        thumbnail.setVisibility(View.VISIBLE);
                        thumbnail.setImageDrawable(null);
                        this.accountManager.loadImage(entry.iconUrl,
                                new IdentityIconCallback(this, entry, thumbnail));
                    } else {
                        // INVISIBLE, not GONE, so the icon still takes up its space in the row.
                        thumbnail.setVisibility(View.INVISIBLE);
                    }
                }

                View dropdown = row.findViewById(R.id.identity_dropdown);
                if (dropdown != null) {
                    // The dropdown in the inflated layout is hidden on every identity row.
                    dropdown.setVisibility(View.GONE);
                }
                // Each row gets its own listener bound to its own entry.
                row.setOnClickListener(new IdentityClickListener(this, entry));

                addView(row);
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<AccountEntry> getAccounts() {
        return accounts;
    }

    public void setAccounts(ArrayList<AccountEntry> accounts) {
        // A non-null list is kept by reference, so the caller's later edits show at the next
        // refreshViews; a null argument clears the stored list, which may be one a caller passed
        // in earlier.
        if (accounts != null)
            this.accounts = accounts;
        else
            this.accounts.clear();
        refreshViews();
    }

    public void setAccountListener(AccountListener accountListener) {
        this.accountListener = accountListener;
    }
}
