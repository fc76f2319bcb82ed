/*
 * Backs a RecyclerView list of accounts in one of two modes chosen by AdapterType: a switcher that
 * starts expanded and shows check marks, and a sidebar that starts collapsed and shows an arrow
 * that toggles expansion. onAttachedToRecyclerView must run first. It sets the application
 * context, sorts a copy of the account list, and fills the collapsed and expanded arrays of row
 * types that getItemCount and getItemViewType read. When there are no accounts, or the sidebar has
 * no current account in its list, the whole list is a single sign-in row. The inner view holders
 * share the adapter's expanded flag, account list and weakly held callback, and a tap on an
 * inactive account can start a switch that re-sorts and redraws the list when it completes.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import com.quatador.mobile.switcher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AccountSwitcherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int AccountSwitcherActiveViewType = 1;
    private static final int AccountSwitcherManageAccountsViewType = 2;
    private static final int AccountSwitcherInactiveViewType = 3;
    private static final int AccountSwitcherActionItemViewType = 4;
    private static final int AccountSwitcherSignInViewType = 5;

    /**
     * Replaced by a sorted copy on attach; when expanded, positions below accounts.size() are
     * direct indexes into this list.
     */
    public List<Account> accounts;
    /**
     * Held weakly, so tap handlers that check get() for null do nothing once the callback object
     * has been collected.
     */
    public WeakReference<AccountSwitcherCallback> callbackRef;
    /**
     * Row types shown when collapsed, indexed directly by position; filled on attach.
     */
    public int[] collapsedViewTypes;
    /**
     * Rows appended after the account rows when expanded; position minus accounts.size() indexes
     * into this array.
     */
    public int[] expandedViewTypes;
    public Context appContext;
    public boolean expanded;
    public final AdapterType adapterType;
    /**
     * Applied to every active row on bind; set on attach to check mark VISIBLE and arrow GONE for
     * the switcher, and the reverse for the sidebar.
     */
    public int checkMarkVisibility;
    public int arrowVisibility;
    /**
     * Single-entry array read in the sign-in state, where getItemCount returns 1 so only index 0
     * is ever requested.
     */
    public static final int[] signInViewTypes = { AccountSwitcherSignInViewType };

    public AccountSwitcherAdapter(ArrayList<Account> accounts, AdapterType adapterType) {
        this.accounts = accounts;
        this.adapterType = adapterType;
    }

    /**
     * True when no current account name is stored, or when the AuthManager entry for that name is
     * not found by the list's contains (so by Account equality); needs appContext, so only valid
     * after attach.
     */
    public boolean isCurrentAccountMissing() {
        return CurrentAccount.get(appContext) == null || !accounts.contains(((AuthManager) AuthManager.getInstance(appContext)).getAccount(CurrentAccount.get(appContext)));
    }

    @VisibleForTesting
    public void updateExpandedViewTypes() {
        // The account key row is appended only when the current account is in the list and
        // AccountKeyActivity can be launched; otherwise only Manage Accounts follows the accounts.
        if (isCurrentAccountMissing() || !ActivityChecker.INSTANCE.isAvailable(AccountKeyActivity.class.getName())) {
            expandedViewTypes = new int[]{AccountSwitcherManageAccountsViewType};
        } else {
            expandedViewTypes = new int[]{AccountSwitcherManageAccountsViewType, AccountSwitcherActionItemViewType};
        }
    }

    @Override
    public int getItemCount() {
        // Uses the same test as getItemViewType, so a count of 1 always pairs with
        // signInViewTypes[0].
        if (accounts.isEmpty() || (adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT && isCurrentAccountMissing())) {
            return 1;
        }

        // Example: 3 accounts expanded with {Manage Accounts, account key} gives 5 rows; collapsed
        // with {active, account key} gives 2 however many accounts exist.
        return expanded ? expandedViewTypes.length + accounts.size() : collapsedViewTypes.length;
    }

    @Override
    public int getItemViewType(int position) {
        if (accounts.isEmpty() || (adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT && isCurrentAccountMissing())) {
            return signInViewTypes[position];
        }

        if (expanded) {
            int viewType;
            // Account rows come first; a row is active when its username matches the stored
            // current account name ignoring case, and a row with an empty username is always
            // inactive.
            if (position < accounts.size()) {
                String email = accounts.get(position).getUsername();
                if (!TextUtils.isEmpty(email) && email.equalsIgnoreCase(CurrentAccount.get(appContext))) {
                    viewType = AccountSwitcherActiveViewType;
                } else {
                    viewType = AccountSwitcherInactiveViewType;
                }
            } else {
                // Example: with 3 accounts, position 3 gives expandedViewTypes[0] (Manage
                // Accounts) and position 4 gives expandedViewTypes[1].
                viewType = expandedViewTypes[position - accounts.size()];
            }
            return viewType;
        }

        // Collapsed rows come straight from collapsedViewTypes; the active row at position 0 binds
        // accounts.get(0), the first account after sorting.
        return collapsedViewTypes[position];
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The application context keeps the adapter from holding the view's Activity; the Manage
        // Accounts, sign-in and account key holders read it in their constructors, so they can
        // only be created after this runs.
        appContext = recyclerView.getContext().getApplicationContext();

        // Sorting a copy leaves the caller's list untouched; the copy then replaces the field,
        // even when it is empty.
        List<Account> accountsCopy = new ArrayList<>(accounts);
        // sort accounts
        if (accounts.size() > 0) {
            Collections.sort(accountsCopy, new AccountSwitcherComparator(this, 0));
        }
        accounts = accountsCopy;

        // the account key item is only shown when AccountKeyActivity is available
        if (!ActivityChecker.INSTANCE.isAvailable(AccountKeyActivity.class.getName())) {
            collapsedViewTypes = new int[]{AccountSwitcherActiveViewType};
        } else {
            collapsedViewTypes = new int[]{AccountSwitcherActiveViewType, AccountSwitcherActionItemViewType};
        }

        updateExpandedViewTypes();

        // In switcher mode the arrow is GONE and root taps don't toggle, so the list stays
        // expanded; the sidebar starts collapsed and toggles from its arrow or root.
        if (adapterType == AdapterType.ACCOUNT_SWITCHER) {
            expanded = true;
            arrowVisibility = View.GONE;
            checkMarkVisibility = View.VISIBLE;
        } else {
            expanded = false;
            arrowVisibility = View.VISIBLE;
            checkMarkVisibility = View.GONE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's type; Manage Accounts and sign-in rows need nothing per
        // position because their constructors set all their content.
        int type = holder.getItemViewType();
        if (type == AccountSwitcherActiveViewType) {
            ActiveAccountViewHolder viewHolder = (ActiveAccountViewHolder) holder;
            // Position is a direct account index here: expanded lists put accounts first, and the
            // collapsed active row sits at position 0.
            Account account = accounts.get(position);

            // make sure we don't have a "null" account to bind
            if (account == null || TextUtils.isEmpty(account.getUsername()) || viewHolder.contextRef.get() == null) {
                return;
            }

            // Everything below is reapplied on each bind because a recycled holder may still show
            // another account's state.
            viewHolder.checkMark.setVisibility(checkMarkVisibility);
            viewHolder.arrow.setVisibility(arrowVisibility);
            viewHolder.arrow.setOnClickListener(viewHolder);
            viewHolder.account = account;

            String email = account.getUsername();
            String name = account.getFullName();

            viewHolder.emailView.setVisibility(View.VISIBLE);
            // Name fallback: full name, then display name, then the username alone with the email
            // line made INVISIBLE so it still keeps its space.
            if (!TextUtils.isEmpty(name)) {
                viewHolder.nameView.setText(name);
                viewHolder.emailView.setText(email);
            } else if (!TextUtils.isEmpty(account.getDisplayName())) {
                viewHolder.nameView.setText(account.getDisplayName());
                viewHolder.emailView.setText(email);
            } else {
                viewHolder.nameView.setText(email);
                viewHolder.emailView.setVisibility(View.INVISIBLE);
            }

            // Load the profile image
            ProfileImageLoader.loadProfileImage(AccountNetworkApi.getInstance(viewHolder.contextRef.get()).client, viewHolder.contextRef.get(), viewHolder.account.getImageUri(), viewHolder.profileImage);

            RelativeLayout.LayoutParams namesLayoutParams = (RelativeLayout.LayoutParams) viewHolder.namesLayout.getLayoutParams();

            viewHolder.rootView.setOnClickListener(viewHolder);
            viewHolder.rootView.setContentDescription(account.getUsername() + "," + viewHolder.itemView.getContext().getString(PhoenixStrings.phoenix_accessibility_select_account));
            // Replays the arrow rotation for the current expanded state on every bind, so a
            // rebound arrow ends pointing the right way.
            viewHolder.animateArrow();

            // The names stop at whichever icon ends the row: the alert when signed out, the arrow
            // in the sidebar, the check mark in the switcher; a new START_OF rule replaces the
            // previous one on these reused params.
            if (!account.isLoggedIn()) {
                viewHolder.alertIcon.setVisibility(View.VISIBLE);
                namesLayoutParams.addRule(RelativeLayout.START_OF, R.id.account_alert);
            } else if (adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT) {
                viewHolder.alertIcon.setVisibility(View.GONE);
                namesLayoutParams.addRule(RelativeLayout.START_OF, R.id.account_arrow);
            } else {
                viewHolder.alertIcon.setVisibility(View.GONE);
                namesLayoutParams.addRule(RelativeLayout.START_OF, R.id.account_check_mark);
            }
            viewHolder.alertIcon.setOnClickListener(viewHolder);
        } else if (type == AccountSwitcherActionItemViewType) {
            AccountKeyViewHolder viewHolder = (AccountKeyViewHolder) holder;
            // The account key row acts on the first account in the sorted list, not on its own
            // position.
            viewHolder.account = accounts.get(0);
        } else if (type == AccountSwitcherInactiveViewType) {
            InactiveAccountViewHolder viewHolder = (InactiveAccountViewHolder) holder;
            // Inactive rows also sit below accounts.size(), so position is an account index here
            // too.
            Account account = accounts.get(position);

            if (account == null || TextUtils.isEmpty(account.getUsername()) || viewHolder.contextRef.get() == null) {
                return;
            }

            viewHolder.account = account;

            String email = account.getUsername();
            String name = account.getFullName();

            viewHolder.emailView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(name)) {
                viewHolder.nameView.setText(name);
                viewHolder.emailView.setText(email);
            } else if (!TextUtils.isEmpty(account.getDisplayName())) {
                viewHolder.nameView.setText(account.getDisplayName());
                viewHolder.emailView.setText(email);
            } else {
                viewHolder.nameView.setText(email);
                viewHolder.emailView.setVisibility(View.INVISIBLE);
            }

            // Load the profile image
            ProfileImageLoader.loadProfileImage(AccountNetworkApi.getInstance(viewHolder.contextRef.get()).client, viewHolder.contextRef.get(), viewHolder.account.getImageUri(), viewHolder.profileImage);

            viewHolder.rootView.setOnClickListener(viewHolder);
            viewHolder.rootView.setContentDescription(account.getUsername() + "," + viewHolder.itemView.getContext().getString(PhoenixStrings.phoenix_accessibility_select_account));
            RelativeLayout.LayoutParams namesLayoutParams = (RelativeLayout.LayoutParams) viewHolder.namesLayout.getLayoutParams();

            // Signed-out accounts show the alert icon and keep the names clear of it; signed-in
            // ones let the names run to the row's end.
            if (!account.isLoggedIn()) {
                viewHolder.alertIcon.setVisibility(View.VISIBLE);
                namesLayoutParams.addRule(RelativeLayout.START_OF, R.id.account_alert);
            } else {
                viewHolder.alertIcon.setVisibility(View.GONE);
                namesLayoutParams.addRule(RelativeLayout.ALIGN_END, R.id.inactive_account_holder);
            }
            viewHolder.alertIcon.setOnClickListener(viewHolder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final AdapterType adapterType = this.adapterType;
        View view;
        // Each type inflates its sidebar layout for ACCOUNT_SIDEBAR_FRAGMENT and the plain one
        // otherwise; Manage Accounts and account key share the action-item layout and differ only
        // in the text and icon their holders set.
        switch (viewType) {
            case AccountSwitcherActiveViewType:
                 view = inflater.inflate(
                        adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT ? R.layout.phoenix_sidebar_viewholder_active : R.layout.phoenix_viewholder_active,
                        parent,
                        false);
                return new ActiveAccountViewHolder(view);
            case AccountSwitcherInactiveViewType:
                view = inflater.inflate(adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT ? R.layout.phoenix_sidebar_viewholder_inactive : R.layout.phoenix_viewholder_inactive, parent, false);
                return new InactiveAccountViewHolder(view);
            case AccountSwitcherManageAccountsViewType:
                view = inflater.inflate(adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT ?
                        R.layout.phoenix_sidebar_viewholder_action_item : R.layout.phoenix_viewholder_action_item, parent, false);
                return new ManageAccountsViewHolder(view);
            case AccountSwitcherSignInViewType:
                view = inflater.inflate(adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT ? R.layout.phoenix_sidebar_viewholder_signin : R.layout.phoenix_viewholder_signin,
                        parent,
                        false);
                return new SignInViewHolder(view);
            case AccountSwitcherActionItemViewType:
                view = inflater.inflate(adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT ? R.layout.phoenix_sidebar_viewholder_action_item :
                                R.layout.phoenix_viewholder_action_item,
                        parent,
                        false);
                return new AccountKeyViewHolder(view);
            default:
                // Only the five declared types are valid; any other value fails here at once.
                throw new IllegalArgumentException("Invalid View Type");
        }
    }

    /**
     * Active-row holder; it owns the arrow animator and flips the adapter's expanded flag.
     */
    public final class ActiveAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @VisibleForTesting
        public Account account;
        public final WeakReference<Context> contextRef;
        public final TextView nameView;
        public final TextView emailView;
        public final ImageView profileImage;
        public final ImageView checkMark;
        public final ImageView arrow;
        public final TextView infoView;
        public final View rootView;
        public final ImageView alertIcon;
        public final LinearLayout namesLayout;
        public final View bottomDivider;
        /**
         * Created on the first animateArrow call and reused with new values after that.
         */
        public ObjectAnimator arrowAnimator;

        public ActiveAccountViewHolder(View view) {
            super(view);

            contextRef = new WeakReference<>(view.getContext());
            nameView = view.findViewById(R.id.account_name);
            emailView = view.findViewById(R.id.account_email);
            profileImage = view.findViewById(R.id.account_profile_image);
            checkMark = view.findViewById(R.id.account_check_mark);
            arrow = view.findViewById(R.id.account_arrow);
            infoView = view.findViewById(R.id.account_info);
            alertIcon = view.findViewById(R.id.account_alert);
            namesLayout = view.findViewById(R.id.account_names);
            // Only the info view gets its listener here; the arrow, root and alert icon get theirs
            // at bind time.
            infoView.setOnClickListener(this);
            bottomDivider = view.findViewById(R.id.viewholder_bottom_divider);

            rootView = view;
        }

        public void animateArrow() {
            // Example: expanded rotates 0 to 180 degrees and collapsed rotates 180 to 360 over 200
            // ms, and 360 rests the same as 0.
            float startValue = expanded ? 0 : 180f;
            if (arrowAnimator == null) {
                arrowAnimator = ObjectAnimator.ofFloat(arrow, "rotation", startValue, startValue + 180f);
                arrowAnimator.setDuration(200);
            } else {
                arrowAnimator.setFloatValues(startValue, startValue + 180f);
            }
            arrowAnimator.start();
        }

        @Override
        public void onClick(View v) {
            // Arrow taps toggle expansion; notifyDataSetChanged makes the list recompute its count
            // and types from the new flag before the arrow animates.
            if (v == arrow) {
                expanded = !expanded;
                notifyDataSetChanged();
                animateArrow();
            } else {
                // A signed-out account passes its username to onAccountChanged whichever view was
                // tapped, before the info and root checks.
                if (!account.isLoggedIn()) {
                    callbackRef.get().onAccountChanged(account.getUsername());
                } else if (v == infoView) {
                    callbackRef.get().openAccountInfo(account);
                } else if (adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT && v == rootView) {
                    expanded = !expanded;
                    notifyDataSetChanged();
                    animateArrow();
                }
            }
        }
    }

    public final class InactiveAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @VisibleForTesting public Account account;
        public final WeakReference<Context> contextRef;
        public final TextView nameView;
        public final TextView emailView;
        public final ImageView profileImage;
        public final View rootView;
        public final ImageView alertIcon;
        public final LinearLayout namesLayout;
        public final View bottomDivider;

        public InactiveAccountViewHolder(View view) {
            super(view);

            contextRef = new WeakReference<>(view.getContext());
            nameView = view.findViewById(R.id.account_name);
            emailView = view.findViewById(R.id.account_email);
            profileImage = view.findViewById(R.id.account_profile_image);
            alertIcon = view.findViewById(R.id.account_alert);
            namesLayout = view.findViewById(R.id.account_names);

            rootView = view;

            bottomDivider = view.findViewById(R.id.viewholder_bottom_divider);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder has no current adapter position, for example during a
            // data change, and then signed-in taps are ignored.
            int currentPosition = getAdapterPosition();
            if (!account.isLoggedIn()) {
                callbackRef.get().onAccountChanged(account.getUsername());
            } else if (currentPosition != RecyclerView.NO_POSITION) {
                // With no network the switch is refused with an error dialog and nothing changes.
                if (!AccountNetworkApi.isNetworkAvailable(view.getContext())) {
                    ErrorDialogHelper.showErrorDialog(
                            view.getContext(),
                            view.getContext().getString(PhoenixStrings.phoenix_unable_to_use_this_account),
                            view.getContext().getString(PhoenixStrings.phoenix_no_internet_connection_and_try_again));
                    return;
                }

                // The switch needs the current account's data: prepareForSwitch runs on it before
                // the tapped account's performSwitch.
                String currentEmail = AccountDisplayHelper.getCurrentAccountName(appContext);

                AccountData currentAccountData = null;
                if (!TextUtils.isEmpty(currentEmail)) {
                    currentAccountData = ((AuthManager) AuthManager.getInstance(appContext)).getAccount(currentEmail);
                }

                // If no data is found for the current account, the click is reposted to run later
                // instead of switching now.
                if (currentAccountData != null) {
                    currentAccountData.prepareForSwitch();
                    if (callbackRef != null && callbackRef.get() != null) {
                        callbackRef.get().showProgress();
                    }

                    // The switch ends with the progress hidden and the rows redrawn around the new
                    // current account.
                    AccountSwitchCallback switchCallback = new AccountSwitchCallback() {
                        @Override
                        public void onAccountSwitched(String userName) {
                            if (callbackRef != null && callbackRef.get() != null) {
                                callbackRef.get().hideProgress();
                            }
                            // Re-sorts the adapter's own copy in place, then redraws every row.
                            Collections.sort(accounts, new AccountSwitcherComparator(AccountSwitcherAdapter.this, 0));
                            notifyDataSetChanged();
                        }
                    };

                    // The tapped account is the one that becomes current.
                    ((AccountData) account).performSwitch(view.getContext(), switchCallback);
                } else {
                    postDeferredClick(view, currentPosition, account);
                }
            }
        }

        /**
         * Queues a DeferredClickRunnable on the main looper, so it runs after the current event
         * finishes, with this holder, the view, the position and the account.
         */
        public void postDeferredClick(View view, int currentPosition, final Account inactiveAccount) {
            final View tempView = view;
            final int tempPosition = currentPosition;

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new DeferredClickRunnable(
                    this,
                    tempView,
                    tempPosition,
                    inactiveAccount));
        }
    }

    /**
     * Manage Accounts row, configured in full by its constructor; it reads appContext, so the
     * adapter must be attached first.
     */
    public final class ManageAccountsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ManageAccountsViewHolder(View view) {
            super(view);

            TextView itemText = view.findViewById(R.id.yahoo_account_txt_menu_item);
            itemText.setText(appContext.getString(R.string.phoenix_manage_accounts));

            ImageView itemIcon = view.findViewById(R.id.yahoo_account_img_icon);
            itemIcon.setImageResource(PhoenixDrawables.phoenix_manage_account_icon);
            view.setOnClickListener(this);

            final Context context = itemIcon.getContext();
            // The bottom divider's background is tinted with the theme's
            // phoenixSwitcherDividerColor; SRC_ATOP keeps the drawable's shape and replaces its
            // color.
            TypedValue typedValue = ThemeUtils.INSTANCE.resolveAttribute(PhoenixAttrs.phoenixSwitcherDividerColor, context);
            int color = typedValue.data;

            View bottomDivider = view.findViewById(R.id.yahoo_account_divider_bottom);
            Drawable drawable = bottomDivider.getBackground();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        @Override
        public void onClick(View v) {
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().openManageAccounts();
            }
        }
    }

    public final class SignInViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View signInButton;

        public SignInViewHolder(View view) {
            super(view);

            signInButton = view.findViewById(R.id.account_sign_in_sign_up);
            TextView primarySignInText = view.findViewById(R.id.account_sign_in);
            String signIn = appContext.getString(R.string.phoenix_sign_in);
            // The sign-up text is trimmed and each inner whitespace character becomes a
            // non-breaking space, so the phrase never wraps across lines.
            String signUp = appContext
                    .getString(R.string.phoenix_sign_up)
                    .trim()
                    .replaceAll("\\s", "\u00A0");

            // Example: sign-in text A and sign-up text B show as "A / B", while the content
            // description reads "A B" without the slash.
            String signInSignUpString = String.format("%1$s / %2$s", signIn, signUp);
            primarySignInText.setText(signInSignUpString);
            primarySignInText.setContentDescription(signIn + " " + signUp);
            signInButton.setOnClickListener(this);
            signInButton.setBackgroundResource(PhoenixDrawables.phoenix_sidebar_ripple);
        }

        @Override
        public void onClick(View view) {
            if (AccountSwitcherAdapter.this.callbackRef != null && AccountSwitcherAdapter.this.callbackRef.get() != null) {
                AccountSwitcherAdapter.this.callbackRef.get().launchSignIn();
            }
        }
    }

    public final class AccountKeyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set on bind to the first account in the list.
         */
        public Account account;

        public AccountKeyViewHolder(View view) {
            super(view);
            TextView itemText = view.findViewById(R.id.yahoo_account_txt_menu_item);
            itemText.setText(appContext.getString(R.string.phoenix_account_key));

            ImageView icon = view.findViewById(R.id.yahoo_account_img_icon);
            icon.setImageResource(PhoenixDrawables.phoenix_account_key_icon);
            view.setOnClickListener(this);

            final Context context = icon.getContext();
            TypedValue typedValue = ThemeUtils.INSTANCE.resolveAttribute(PhoenixAttrs.phoenixSwitcherDividerColor, context);
            int color = typedValue.data;

            View bottomDivider = view.findViewById(R.id.yahoo_account_divider_bottom);
            // Switcher mode hides this row's bottom divider; the sidebar tints it as the Manage
            // Accounts row does.
            if (AccountSwitcherAdapter.this.adapterType == AdapterType.ACCOUNT_SWITCHER) {
                bottomDivider.setVisibility(View.GONE);
            } else {
                Drawable drawable = bottomDivider.getBackground();
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }

        @Override
        public void onClick(View v) {
            if (callbackRef != null && callbackRef.get() != null) {
                // A signed-out first account goes to onAccountChanged; a signed-in one opens
                // account key for that account.
                if (!account.isLoggedIn()) {
                    callbackRef.get().onAccountChanged(account.getUsername());
                } else {
                    callbackRef.get().launchAccountKey(account);
                }
            }
        }
    }

    public enum AdapterType {
        ACCOUNT_SWITCHER,
        ACCOUNT_SIDEBAR_FRAGMENT
    }
}
