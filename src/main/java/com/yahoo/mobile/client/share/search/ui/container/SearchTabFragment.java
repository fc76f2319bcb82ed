/*
 * Hosts a set of ContentFragment children under a TabHost and shows one at a time, pushing the
 * current SearchQuery into each child the first time it is shown after a query change. Tab changes
 * go from onTabChanged to showFragment, which swaps the visible child, resizes the indicator
 * spacers and loads the query when the child's key is not yet in loadedKeys. setSearchQuery loads
 * the visible child and resets loadedKeys, so each other tab loads on its first show. A child
 * whose results are still null is remembered in pendingFragment and loaded again from
 * onContentLoaded. As a ScrollListener it also slides the header and footer by each scroll delta
 * and snaps them once the scroll settles.
 */
package com.yahoo.mobile.client.share.search.ui.container;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.b.c.a.a_2;
import com.yahoo.mobile.client.android.R;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.results.SearchResults;
import com.yahoo.mobile.client.share.search.util.DeviceConfig;
import com.yahoo.mobile.client.share.search.ui.contentfragment.ContentFragment;
import com.yahoo.mobile.client.share.search.ui.scroll.ScrollListener;
import com.yahoo.mobile.client.share.search.ui.scroll.ScrollSource;

import java.util.ArrayList;
import java.util.HashSet;

public class SearchTabFragment extends
        SearchContainerFragment implements
        TabHost.OnTabChangeListener,
        ScrollListener {

    private TabHost tabHost;
    private TabWidget tabWidget;
    /**
     * Tab i is shown with fragments.get(i) in onTabChanged, so the order of these entries must
     * match the order of fragments.
     */
    private ArrayList<TabEntry> tabs = new ArrayList<TabEntry>();
    private FragmentManager fragmentManager;
    /**
     * Kept across view re-creation so onViewCreated can restore the selected tab after re-adding
     * the tabs.
     */
    private int currentTab;
    private ContentFragment currentFragment;
    /**
     * Keys of children that already received the current searchQuery; setSearchQuery clears it so
     * every tab gets a new query once.
     */
    private HashSet<String> loadedKeys = new HashSet<String>();

    /**
     * Spacers sized by updateIndicator; only one of them is ever non-zero, and it absorbs the
     * difference between the space left and right of the selected tab.
     */
    private ImageView leftImage;
    private ImageView rightImage;

    /**
     * Child whose results were null when loadFragment ran; onContentLoaded loads it again once its
     * content exists.
     */
    private ContentFragment pendingFragment;
    private SearchQuery searchQuery;

    /**
     * Last vertical scroll position, used to turn absolute positions into deltas; snapView treats
     * zero as being back at the top.
     */
    private int scrollOffset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yssdk_srp_parent, container, false);
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        fragmentManager = getChildFragmentManager();
        tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        contentView = (ViewGroup) view.findViewById(R.id.realtabcontent);

        // TabHost.setup() must run before addTab when the host is found by id rather than through
        // a TabActivity.
        tabHost.setup();

        tabHost.setOnTabChangedListener(this);

        initTabView(view.findViewById(R.id.tabview));
        view.findViewById(R.id.tab_indicator);
        leftImage = (ImageView) view.findViewById(R.id.left);
        rightImage = (ImageView) view.findViewById(R.id.right);
        view.findViewById(R.id.tabview);

        tabWidget = (TabWidget) view.findViewById(android.R.id.tabs);
        if (DeviceConfig.IS_LEGACY) {
            tabWidget.setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        }

        //update tabs if the number of tabs do not match the number we have
        if (tabWidget.getTabCount() != fragments.size()) {
            for (TabEntry info : tabs) {
                TabHost.TabSpec tabSpec = createTabSpec(info);
                tabHost.addTab(tabSpec);
            }
            if (tabHost.getCurrentTab() != currentTab) {
                tabHost.setCurrentTab(currentTab);
            }
        }

        if (searchQuery != null) {
            setSearchQuery(searchQuery);
            contentView.requestFocus();
        }
    }

    /**
     * The tab body comes from TabContentFactory, while the shown content is the child fragment
     * that showFragment places in contentView.
     */
    private TabHost.TabSpec createTabSpec(TabEntry entry) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(entry.getTag());
        tabSpec.setIndicator(createTabIndicator(entry.getTitle()));
        tabSpec.setContent(new TabContentFactory(getActivity()));
        return tabSpec;
    }

    @Override
    public void onTabChanged(String tabId) {
        // The old index is kept before currentTab is overwritten so the switch listener receives
        // both.
        int previousTab = currentTab;
        currentTab = tabHost.getCurrentTab();
        if (listener instanceof OnTabSwitchListener) {
            ((OnTabSwitchListener) listener).onTabSwitched(this, previousTab, currentTab);
        }
        showFragment(fragments.get(currentTab));
    }

    /**
     * When the fragment is already current, only the indicator is updated. Otherwise one
     * transaction hides the old child, adds the new one on first use and shows it;
     * executePendingTransactions runs it at once so the child is attached before its query is
     * loaded.
     */
    private void showFragment(ContentFragment fragment) {
        updateIndicator();
        if (fragment != currentFragment) {
            FragmentTransaction ft = fragmentManager.beginTransaction();

            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            if (!fragment.isAdded()) {
                ft.add(contentView.getId(), fragment);
            }

            ft.show(fragment);
            listener.onFragmentChanged(currentFragment, fragment);
            currentFragment = fragment;
            ft.commit();
            fragmentManager.executePendingTransactions();

            String key = fragment.getKey();
            // Example: after a query is loaded on tab 0, the first switch to tab 1 loads it there,
            // and later switches to tab 1 do not load it again.
            if ((searchQuery != null) &&
                    !loadedKeys.contains(key)) {
                loadFragment(fragment, searchQuery);
                loadedKeys.add(key);
            }
            // bringToFront moves the tab host to the end of its parent's child order, so it is
            // drawn above the newly shown content.
            tabHost.bringToFront();
        }
    }

    @Override
    public void onContentLoaded(ContentFragment fragment) {
        super.onContentLoaded(fragment);
        // Only the recorded pending child is loaded; its key is marked loaded so showFragment does
        // not load it a second time.
        if (fragment == pendingFragment) {
            String key = fragment.getKey();
            loadFragment(fragment, searchQuery);
            this.loadedKeys.add(key);
            pendingFragment = null;
        }
        tabHost.bringToFront();
    }

    /**
     * Returns null when the fragment is not attached to an activity.
     */
    private View createTabIndicator(String indicator) {
        View tabView = null;
        if (getActivity() != null) {
            tabView = LayoutInflater.from(getActivity()).inflate(R.layout.yssdk_tabs_bg, null);
            final TextView tv = (TextView) tabView.findViewById(R.id.tabsText);
            tv.setText(indicator);
        }
        return tabView;
    }

    /**
     * Compares the space left of the selected tab with the space right of it and gives the
     * difference to one spacer. Example: widget 300 wide with the tab at 0..100 gives left 0 and
     * right gap 200, so the right spacer is 200 and the left one 0.
     */
    private void updateIndicator() {
        final TabWidget widget = tabWidget;

        final View tabView = widget.getChildTabViewAt(this.tabHost.getCurrentTab());
        int tabViewLeft = tabView.getLeft();
        int rightGap = widget.getWidth() - tabView.getRight();

        // Before the first layout the tab view has zero size, so with more than one fragment the
        // position is estimated from an even split of the screen: 1080 px and 3 fragments give
        // tabWidth 360, and tab 2 gives left 720 and right gap 0.
        if (tabViewLeft == 0 && tabView.getWidth() == 0 && fragments.size() > 1) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float totalWidth = metrics.widthPixels;
            float tabWidth = totalWidth / fragments.size();

            tabViewLeft = (int) (tabWidth * currentTab);
            rightGap = (int) (totalWidth - tabViewLeft - tabWidth);
        }

        if (tabViewLeft >= rightGap) {
            ViewGroup.LayoutParams lp1 = leftImage.getLayoutParams();
            lp1.width = tabViewLeft - rightGap;
            leftImage.setLayoutParams(lp1);

            ViewGroup.LayoutParams lp2 = rightImage.getLayoutParams();
            lp2.width = 0;
            rightImage.setLayoutParams(lp2);
        } else {
            ViewGroup.LayoutParams lp1 = leftImage.getLayoutParams();
            lp1.width = 0;
            leftImage.setLayoutParams(lp1);

            ViewGroup.LayoutParams lp2 = rightImage.getLayoutParams();
            lp2.width = rightGap - tabViewLeft;
            rightImage.setLayoutParams(lp2);
        }
    }

    /**
     * Empty query text and a query equal to the current one are ignored. Otherwise the query goes
     * to the visible child, or to the first child before the view exists, and loadedKeys is reset
     * to that child's key alone.
     */
    public void setSearchQuery(SearchQuery query) {
        if (TextUtils.isEmpty(query.getQueryText())) {
            return;
        }

        if (query.equals(searchQuery)) {
            return;
        }

        this.searchQuery = query;

        ContentFragment fragment;
        if (contentView == null) {
            // view not created yet, use the first fragment
            fragment = fragments.get(0);
        } else {
            fragment = fragments.get(tabHost.getCurrentTab());
            contentView.requestFocus();
        }
        loadFragment(fragment, this.searchQuery);
        loadedKeys.clear();
        loadedKeys.add(fragment.getKey());
    }

    /**
     * Notifies the listener first, then gives the child's results a new SearchQuery built from
     * query; a child with no results yet becomes pendingFragment instead.
     */
    private void loadFragment(
            ContentFragment fragment,
            SearchQuery query) {
        if (listener != null) {
            listener.onQueryChanged(this, query);
        }
        SearchResults results = fragment.getResults();
        if (results == null) {
            pendingFragment = fragment;
        } else {
            results.setQuery(new SearchQuery(query));
        }
    }

    @Override
    public void onScrollStarted(ScrollSource view, int originX, int originY) {
        // The start position is stored so the first onScrolled delta is measured from where the
        // scroll began.
        scrollOffset = originY;
    }

    @Override
    public void onScrolled(ScrollSource view, int scrollX, int scrollY) {
        // Each view moves by dy weighted by its height over the average height, with the footer
        // moved in the opposite sign. Example: header 100 and footer 60 give sum 80, so dy 8 moves
        // the header by 10 and the footer by -6.
        int dy = scrollY - scrollOffset;
        scrollOffset = scrollY;
        final float headerHeight = getHeaderView().getHeight();
        final float footerHeight = footerView.getHeight();
        final float sum = (headerHeight + footerHeight) / 2.0f;
        moveView(getHeaderView(), headerHeight / sum * dy, true);
        moveView(footerView, -(dy * (footerHeight / sum)), false);
    }

    @Override
    public void onScrollSettled(ScrollSource view, int settleX, int settleY, float flingSpeed) {
        snapView(getHeaderView());
        snapView(footerView);
    }

    @Override
    public void onScrollFlagChanged(ScrollSource view, boolean active) {
        // ignored
    }

    @SuppressLint("NewApi")
    public void moveView(View view, float movement, boolean top) {
        if (movement != 0) {
            final float translationY;
            if (DeviceConfig.IS_LEGACY) {
                translationY = view.getTranslationY();
            } else {
                translationY = a_2.a(view).l();
            }
            float newMovement = translationY + movement;
            float limitMovement;
            if (top) {
                limitMovement = Math.min(Math.max(0.0f, newMovement), view.getHeight());
            } else {
                limitMovement = Math.max(Math.min(0.0f, newMovement), -view.getHeight());
            }
            if (limitMovement != translationY) {
                if (DeviceConfig.IS_LEGACY) {
                    view.setTranslationY(limitMovement);
                } else {
                    a_2.a(view).j(limitMovement);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public void snapView(View view) {
        final float translationY;
        if (DeviceConfig.IS_LEGACY) {
            translationY = view.getTranslationY();
        } else {
            translationY = a_2.a(view).l();
        }
        // Rounds to the nearest whole multiple of the height, so a view moved more than half its
        // height snaps fully and otherwise returns. Example: height 50 and translation 30 give
        // round(0.6) = 1, so 50; translation 20 gives 0.
        float newTranslationY = Math.round(translationY / view.getHeight()) * view.getHeight();
        // At scroll position zero the view always goes back to translation 0.
        if (scrollOffset == 0) {
            newTranslationY = 0;
        }
        if (translationY != newTranslationY) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", new float[]{translationY, newTranslationY});
            // Duration is 500 ms per full view height; moving 20 px on a 50 px view takes 200 ms.
            anim.setDuration((long) (500 * Math.abs(translationY - newTranslationY) / view.getHeight()));
            anim.start();
        }
    }

}
