/*
 * Keeps a list of accounts and swaps in a new adapter whenever the list changes, so every page is
 * built again from the list. Each page is a vertical layout with two containers, into which the
 * activity's fragment manager adds an avatar fragment above a details fragment; positions past the
 * last account get the add-account pair. The host context must be a FragmentActivity, since pages
 * are built through its support fragment manager.
 */
package com.yahoo.mobile.client.share.activity.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.share.account.Account;
import com.yahoo.mobile.client.share.account.Account2;
import com.yahoo.mobile.client.share.activity.ManageAccountsActivity;
import com.yahoo.mobile.client.share.activity.ManageAccountsAddAccountAvatarFragment;
import com.yahoo.mobile.client.share.activity.ManageAccountsAddAccountDetailsFragment;
import com.yahoo.mobile.client.share.activity.ManageAccountsAvatarFragment;
import com.yahoo.mobile.client.share.activity.ManageAccountsDetailsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The account screen's pages: one an account, its avatar over its details, then, unless the
 * screen hides it, the add-account card. Paging can be turned off, as while a field is edited.
 */
public class ManageAccountsViewPager extends ViewPager {
    /**
     * Pages follow this list's order; any position at or past its size is the add-account card.
     */
    private final List<Account2> accounts = new ArrayList<>();
    /**
     * Read by both touch overrides; starts on, so the pager swipes until told otherwise.
     */
    private boolean pageScrollEnabled = true;

    public ManageAccountsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies the set in its iteration order, then sets a new adapter so the pager drops its old
     * pages and builds new ones.
     */
    public void setAccounts(Set<Account2> accounts) {
        this.accounts.clear();
        this.accounts.addAll(accounts);
        setAdapter(new Pages());
    }

    /** Shows the page of the account with the given yid, if it has one. */
    public void setCurrentItem(String yid) {
        // Linear search by yid; an unknown yid leaves the current page as it is.
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getYid().equals(yid)) {
                setCurrentItem(i);
                return;
            }
        }
    }

    public void showFirstAccount() {
        setCurrentItem(0);
    }

    /** The account of the page shown, or null on the add-account card or with no account. */
    public Account2 getCurrentAccount() {
        // With two accounts and the card shown, item 2 is the card and gives null.
        int item = getCurrentItem();
        return item < accounts.size() ? accounts.get(item) : null;
    }

    public void removeAccount(String yid) {
        removeAccountPage(yid);
    }

    public void removeAccountPage(String yid) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getYid().equals(yid)) {
                accounts.remove(i);
                setAdapter(new Pages());
                // Shows the page before the removed one, or the first: removing index 1 of [a, b,
                // c] shows a, and removing index 0 shows b, which is now at 0. An unknown yid
                // changes nothing.
                setCurrentItem(Math.max(0, i - 1));
                return;
            }
        }
    }

    public void setPageScrollEnabled(boolean enabled) {
        pageScrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While paging is off, both overrides return false without calling the pager, so it
        // neither takes nor acts on swipes.
        return pageScrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pageScrollEnabled && super.onTouchEvent(event);
    }

    private boolean addCardShown() {
        // Any other context shows the card.
        return !(getContext() instanceof ManageAccountsActivity)
                || !((ManageAccountsActivity) getContext()).isAddAccountsCardHidden();
    }

    /** Each page holds its two fragments in containers of its own. */
    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            // Two accounts with the card shown give three pages.
            return accounts.size() + (addCardShown() ? 1 : 0);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            FrameLayout top = new FrameLayout(getContext());
            FrameLayout bottom = new FrameLayout(getContext());
            // Fresh ids keep each page's containers apart, so fragments added by container id land
            // in this page and not in another's.
            top.setId(View.generateViewId());
            bottom.setId(View.generateViewId());
            page.addView(top, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Height 0 with weight 1 gives the details container all the height the avatar leaves.
            page.addView(bottom, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            container.addView(page);
            Fragment avatar;
            Fragment details;
            Bundle args = new Bundle();
            if (position < accounts.size()) {
                // Each Account2 in the list must also be an Account, or this cast throws.
                Account account = (Account) accounts.get(position);
                args.putString("account_name", account.getYid());
                args.putString("first", account.getDisplayName());
                args.putString("email", account.getYid());
                avatar = new ManageAccountsAvatarFragment();
                details = new ManageAccountsDetailsFragment();
            } else {
                // The add-account fragments get the empty bundle.
                avatar = new ManageAccountsAddAccountAvatarFragment();
                details = new ManageAccountsAddAccountDetailsFragment();
            }
            avatar.setArguments(args);
            details.setArguments(args);
            // Committed at once so both fragments are in place when the page is returned; allowing
            // state loss keeps the commit from throwing once the activity's state has been saved.
            fragments().beginTransaction().add(top.getId(), avatar).add(bottom.getId(), details)
                    .commitNowAllowingStateLoss();
            // The tag is how destroyItem finds the fragments to remove.
            page.setTag(new Fragment[] {avatar, details});
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View page = (View) object;
            FragmentTransaction transaction = fragments().beginTransaction();
            // Both fragments are removed in one transaction before the page leaves the container.
            for (Fragment fragment : (Fragment[]) page.getTag()) {
                transaction.remove(fragment);
            }
            transaction.commitNowAllowingStateLoss();
            container.removeView(page);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so on a data change the pager destroys and rebuilds
            // all of them.
            return POSITION_NONE;
        }

        private FragmentManager fragments() {
            return ((FragmentActivity) getContext()).getSupportFragmentManager();
        }
    }
}
