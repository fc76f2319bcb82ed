/*
 * Shows a fixed add-account orb in the avatar slot and passes taps on it to the hosting activity.
 * onAttach stores the host as an AccountSelectionListener and reads the accessibility service.
 * onCreateView then reuses the avatar layout, swapping in the add-account drawable and
 * description. onAttach must run before onCreateView, because onCreateView reads the accessibility
 * manager that onAttach sets.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.libs.R;

/**
 * Add Account Avatar Fragment
 */
public class ManageAccountsAddAccountAvatarFragment extends AccountBaseFragment
        implements View.OnClickListener {

    /**
     * Callback that is fired when the avatar is clicked
     */
    private AccountSelectionListener actionable;
    private AccessibilityManager accessibilityManager;

    public ManageAccountsAddAccountAvatarFragment() {}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This is read here because onCreateView uses it, and the fragment lifecycle calls
        // onAttach first.
        accessibilityManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        try {
            // The host activity must implement AccountSelectionListener; a failed cast is rethrown
            // with the activity's description.
            actionable = (AccountSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AddAccountActionable");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.manage_accounts_avatar_fragment, container, false);
        // This is the same layout ManageAccountsAvatarFragment inflates; the change-avatar
        // indicator is hidden because nothing here can be edited.
        v.findViewById(R.id.account_change_avatar_indicator).setVisibility(View.GONE);
        ImageView avatarView = (ImageView) v.findViewById(R.id.account_img_avatar);
        avatarView.setContentDescription(context.getString(R.string.account_sso_add));
        avatarView.setImageDrawable((context.getResources()
                .getDrawable(R.drawable.yahoo_account_add_account_orb_stateful)));
        avatarView.setOnClickListener(this);
        if (accessibilityManager.isEnabled()) {
            // When accessibility is on, the root can take focus in touch mode.
            v.setFocusableInTouchMode(true);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        // No view id is checked, because the avatar image is the only view registered with this
        // listener.
        actionable.onAddAccountRequested();
    }
}
