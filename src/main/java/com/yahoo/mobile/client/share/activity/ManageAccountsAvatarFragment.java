package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.fuji.widget.OrbImageView;
import com.yahoo.mobile.client.android.libs.R;
import com.yahoo.mobile.client.share.account.AccountCallback;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.controller.activity.AccountInfoActivity;
import com.yahoo.mobile.client.share.accountmanager.AccountAnalytics;
import com.yahoo.mobile.client.share.activity.ui.SpinnerDrawable;
import com.yahoo.mobile.client.share.util.Util;

/**
 * Avatar portion of the accounts manage screen.
 * - handles what to do when the avatar is clicked
 */
public class ManageAccountsAvatarFragment extends AccountBaseFragment
        implements View.OnClickListener, AccountCallback {
    private AccessibilityManager accessibilityManager;

    /**
     * Listener that is fired when the avatar is clicked
     */
    private AccountActionListener actionable;

    /**
     * The account with which this fragment is associated
     */
    private IAccount compat;

    /**
     * Kept from onCreateView so onClick can read the account name later.
     */
    private Bundle args;

    /**
     * The avatar image.
     */
    private OrbImageView avatarImage;
    /**
     * The spinner while loading the avatar
     */
    protected SpinnerDrawable avatarSpinner;
    /**
     * The image view showing the spinner while loading the avatar
     */
    private ImageView avatarSpinnerImage;
    /**
     * An indicator image that is displayed when the avatar can be edited.
     */
    ImageView avatarChangeIndicator;

    public ManageAccountsAvatarFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cached here because onCreateView, which runs after onAttach, reads it.
        accessibilityManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        try {
            // The host must implement AccountActionListener; clicks and the active-account checks
            // all go through it.
            actionable = (AccountActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AvatarActionable");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.manage_accounts_avatar_fragment, container, false);

        // Arguments must hold "account_name"; "avatar" is optional and skipped when null or empty.
        args = getArguments();

        avatarImage = (OrbImageView) v.findViewById(R.id.account_img_avatar);
        avatarImage.setOnClickListener(this);

        //  get the account shown by this fragment
        compat = AccountManager.getInstance(getActivity().getApplicationContext())
                .getAccount(args.getString("account_name"));

        //  set up the avatar indicator
        avatarChangeIndicator = (ImageView) v.findViewById(R.id.account_change_avatar_indicator);
        // Posted so it runs after the view has been laid out.
        v.post(new AvatarLayoutRunnable(this, v));

        // Requires compat and avatarChangeIndicator to be set already, since isAvatarActionable
        // dereferences compat.
        updateIndicatorVisibility();

        avatarSpinnerImage = (ImageView) v.findViewById(R.id.account_change_avatar_spinner);
        avatarSpinner = new SpinnerDrawable(getActivity());
        avatarSpinnerImage.setImageDrawable(avatarSpinner);

        String imageUrl = args.getString("avatar");
        // Without a URL no load is started and the layout's default avatar image stays.
        if (!Util.isNullOrEmpty(imageUrl)) {
            AccountManager.getInstance(getContext()).getImageLoader()
                    .loadImage(imageUrl, avatarImage);
        }
        if (accessibilityManager.isEnabled()) {
            v.setFocusableInTouchMode(true);
        }

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        updateContentDescription();

        //  if the avatar spinner was active and we came back from an activity then restart it
        updateAvatarAlpha();
        // The spinner is only visible while a load is pending; if so it is restarted after onStop
        // stopped it, and the dim 0.3 alpha overrides the value just set by updateAvatarAlpha.
        if (avatarSpinnerImage.getVisibility() == View.VISIBLE && avatarSpinner != null) {
            avatarSpinner.start();
            avatarImage.setAlpha(0.3f);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (avatarSpinner != null) {
            avatarSpinner.stop();
            // Alpha is reset to full here; onStart reapplies the logged-out or loading dimming.
            avatarImage.setAlpha(1.0f);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_img_avatar) {
            // Clicks that arrive after the fragment is detached are dropped.
            if (getActivity() != null) {
                if (isAvatarActionable()) {
                    actionable.attachAccountCallback(this);
                } else {
                    actionable.selectAccount(args.getString("account_name"));
                }
            }
        }
    }

    /*
     * If this account is the active account and also logged in, we allow user to edit their
     * avatar. Else, a click on it triggers the action for selecting the account.
     */
    private boolean isAvatarActionable() {
        // Editing needs all three: the account is the active one, it is logged in, and avatar
        // editing is enabled by the host.
        return actionable.isCurrentAccount(compat.getGuid()) && compat.isLoggedIn()
                && actionable.isEditProfileEnabled();
    }

    private void updateAvatarAlpha() {
        // if not logged in, show it dimmed.
        if (!compat.isLoggedIn()) {
            avatarImage.setAlpha(0.5f);
        } else {
            avatarImage.setAlpha(1.0f);
        }
    }

    /**
     * Update the content description of the avatar based on whether or not the account is logged
     * in and whether it is the active account.
     */
    public void updateContentDescription() {
        // Content Description for Avatar
        String contentDescription = AccountAnalytics.getDisplayName(compat);

        if (!compat.isLoggedIn()) {
            contentDescription = contentDescription + "," +
                                 context.getString(
                                         R.string.account_content_desc_logged_out);
        }
        else {
            contentDescription = contentDescription + "," +
                                 context.getString(
                                         R.string.account_content_desc_logged_in);
        }

        if (!actionable.isCurrentAccount(compat.getGuid())) {
            contentDescription = contentDescription + "," +
                                 context.getString(
                                         R.string.account_content_desc_avatar_unfocused);
        }

        // In AccountInfoActivity a fixed description is used, everywhere else the
        // detailed one built above.

        if (getActivity() instanceof AccountInfoActivity) {
            // Plain getString is used here, while the rest of the method reads strings through
            // context.
            avatarImage.setContentDescription(getString(R.string.account_img_avatar));
        } else {
            avatarImage.setContentDescription(contentDescription);
        }
    }

    public void updateIndicatorVisibility() {
        // INVISIBLE rather than GONE keeps the indicator's space so the avatar does not shift when
        // it toggles.
        if (isAvatarActionable()) { // show the change indicator only when the avatar can be edited
            avatarChangeIndicator.setVisibility(View.VISIBLE);
        } else {
            avatarChangeIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAvatarLoaded(Bitmap avatarBitmap) {

        // Show the avatar and stop the spinner
        if (avatarBitmap != null) {
            avatarImage.setImageBitmap(avatarBitmap);

            avatarSpinner.stop();
            avatarImage.setAlpha(1.0f);
            avatarSpinnerImage.setVisibility(View.GONE);
            // Visibility is recomputed after loading because onAvatarLoading hid the indicator
            // unconditionally.
            updateIndicatorVisibility();

        } else {
            onAvatarLoadFailed();
        }

    }

    @Override
    public void onAvatarLoadFailed() {
        //  the image could not be loaded, so stop and hide the spinner
        avatarSpinner.stop();
        avatarSpinnerImage.setVisibility(View.GONE);
        avatarImage.setAlpha(1.0f);
        updateIndicatorVisibility();

    }

    @Override
    public void onAvatarLoading() {
        //  the image is being downloaded so show the spinner
        avatarImage.setAlpha(0.3f);
        avatarChangeIndicator.setVisibility(View.INVISIBLE);
        avatarSpinnerImage.setVisibility(View.VISIBLE);
        // Alpha 0.3 marks loading; onStart uses the same value when it resumes a visible spinner.
        avatarSpinner.start();
    }
}
