/*
 * Shows add-account and create-account text links and routes taps on them to the host activity.
 * onAttach binds the host as an AccountEditListener, and onCreateView registers both TextViews
 * with this fragment as their click listener. onClick then chooses the host call by the clicked
 * view's id.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.R;

/**
 * Add Account Details Fragment
 */
public class ManageAccountsAddAccountDetailsFragment extends AccountBaseFragment
        implements View.OnClickListener {

    /**
     * Callback for the add account and create account actions
     */
    private AccountEditListener actionable;

    public ManageAccountsAddAccountDetailsFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host must implement AccountEditListener; a failed cast is rethrown with the
            // activity's description.
            actionable = (AccountEditListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AddAccountActionable");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.manage_accounts_add_button_details_fragment, container, false);
        ((TextView) v.findViewById(R.id.yahoo_account_txt_add_account)).setOnClickListener(this);
        ((TextView) v.findViewById(R.id.yahoo_account_txt_create_account)).setOnClickListener(this);
        return v;

    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; a click from any other view does nothing.
        int id = v.getId();
        if (id == R.id.yahoo_account_txt_add_account) {
            actionable.onAddAccountRequested();
        } else if (id == R.id.yahoo_account_txt_create_account) {
            actionable.createAccount();
        }
    }

}
