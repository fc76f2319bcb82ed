/*
 * Lets the user manage the stocks shown on the finance card through two lists: a drag-sortable
 * list of followed stocks and a search autocomplete list. onCreate asks to finish when no account
 * is signed in. It then reads the quotes of the "finance" card from CardManager and wraps each
 * quote in a StockItem between shared header and footer sentinels. It indexes the items by symbol
 * and gives the list to a DynamicListView with a drag adapter and a sort listener. On API 11 and
 * above, a search view in the action bar and its menu item open the autocomplete list, and back
 * closes that list before it leaves the screen. Helper objects built here, such as the adapter and
 * the query listener, receive the activity itself.
 */
package com.yahoo.android.cards.cards.finance.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.yahoo.android.cards.CardDrawables;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.manager.CardManager;
import com.yahoo.android.cards.cards.finance.FinanceCard;
import com.yahoo.android.cards.ui.DragAdapter;
import com.yahoo.android.cards.ui.DynamicListView;
import com.yahoo.mobile.client.android.sdk.finance.model.AutocompleteItem;
import com.yahoo.mobile.client.android.sdk.finance.model.Quote;
import com.yahoo.mobile.client.share.account.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinanceSettingsActivity extends Activity {
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    int pendingOps = 0;
    final Map<String, StockItem> itemsBySymbol = new HashMap<String, StockItem>();
    final Map<String, StockItem> itemsByName = new HashMap<String, StockItem>();
    /**
     * Autocomplete results keyed by query text. The cache is emptied on pause and on low memory,
     * so it only lives while the screen is in front.
     */
    final Map<String, List<AutocompleteItem>> autocompleteCache = new HashMap<String, List<AutocompleteItem>>();

    /**
     * Static, so every instance of this activity places the same two objects at the ends of its
     * list.
     */
    static final StockItem headerItem = new StockItem();
    static final StockItem footerItem = new StockItem();

    ListView autocompleteList;
    DynamicListView followingList;
    ArrayList<StockItem> stockItems;
    DragAdapter<StockItem> adapter;
    MenuItem searchMenuItem;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.finance_settings);
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        configureActionBar();

        autocompleteList = (ListView)findViewById(IdResources.finance_autocomplete_list);
        followingList = (DynamicListView)findViewById(IdResources.following_stocks);

        AccountManager accountMgr = AccountManager.getInstance(this);
        // With no signed-in account, the activity is asked to finish.
        if (accountMgr.getCurrentAccount() == null) {
            finish();
        }

        // If the card, its pages or its quotes are missing, stockItems and adapter stay null and
        // the following list gets no adapter.
        FinanceCard card = (FinanceCard) CardManager.getInstance().getCards().get("finance");
        if (card != null && card.getPages() != null && card.getPages().getQuotes() != null) {
            ArrayList<Quote> quotes = card.getPages().getQuotes();
            stockItems = new ArrayList<StockItem>(quotes.size());

            // With quotes A and B, the list becomes [header, A, B, footer], so stocks occupy
            // positions 1 to n.
            stockItems.add(headerItem);
            for (Quote quote: quotes) {
                StockItem stockItem = new StockItem(quote);
                itemsBySymbol.put(quote.symbol, stockItem);
                stockItems.add(stockItem);
            }
            stockItems.add(footerItem);

            adapter = new StockSettingAdapter(this, this, LayoutIds.finance_stock_setting, stockItems);
            followingList.setItemList(stockItems);
            followingList.setAdapter(adapter);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                followingList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }
            followingList.setSortListener(new StockSortListener(this));

            // An empty watch list opens the autocomplete list right away, and onCreateOptionsMenu
            // then expands the search item because that list is visible.
            if (card.getPages().getQuotes().size() == 0) { // initially no stocks
                autocompleteList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        autocompleteCache.clear();
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        autocompleteCache.clear();
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // cancel query search
        if (autocompleteList.getVisibility() == View.VISIBLE) {
            autocompleteList.setVisibility(View.GONE);
            autocompleteList.setAdapter(null); // clean list view
        } else {
            super.onBackPressed();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Below API 11 no search item is added and the default menu is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchView search = new SettingsSearchView(this, this);
            search.setQueryHint(getString(StringIds.card_finance_settings_action_search));
            searchMenuItem = menu.add(0, 0, 1, getString(StringIds.card_finance_settings_action_search))
                    .setIcon(CardDrawables.ic_action_search).setActionView(search);
            MenuItem searchItem = searchMenuItem;
            // The search item always sits in the action bar and collapses its search view into the
            // icon when closed.
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            search.setOnQueryTextListener(new SearchQueryListener(this));

            if (autocompleteList.getVisibility() == View.VISIBLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                searchItem.expandActionView();
            }

            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void configureActionBar() {
        // The action bar exists only from API 11, and getActionBar can still return null for
        // themes without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setBackgroundDrawable(new ColorDrawable(
                    Color.parseColor("#310d54")));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Up goes through onBackPressed, so it first closes an open autocomplete list.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else if (item == searchMenuItem && autocompleteList.getVisibility() == View.GONE) {
            autocompleteList.setVisibility(View.VISIBLE);
        }

        return handled || super.onOptionsItemSelected(item);
    }
}
