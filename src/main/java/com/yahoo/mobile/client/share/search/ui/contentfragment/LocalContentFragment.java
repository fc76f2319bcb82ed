/*
 * Shows local search results in a ListView and pages through them with a LocalDataSource that
 * onCreate builds with this fragment as its listener. State notices and results from that source
 * drive the list. A notice for the first page (offset 0) resets the view and scrolls to the top.
 * Each result stores the query and updates the endReached and currentPage fields. The adapter
 * calls onItemRequested as rows are bound, and that call starts the next page load when the list
 * nears its end, with the loading flag preventing overlapping requests. Tapping a row starts a
 * detail activity that receives the whole list and the tapped position, and scroll events are
 * forwarded to both the ScrollHelper and the adapter.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.yahoo.mobile.client.android.R;
import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchQueryBuilder;
import com.yahoo.mobile.client.share.search.data.SearchResponse;
import com.yahoo.mobile.client.share.search.data.query.ContentListener;
import com.yahoo.mobile.client.share.search.data.query.DataSource;
import com.yahoo.mobile.client.share.search.data.query.ItemRequestListener;
import com.yahoo.mobile.client.share.search.data.query.LocalDataSource;
import com.yahoo.mobile.client.share.search.events.Notice;
import com.yahoo.mobile.client.share.search.helpers.LocationUtil;
import com.yahoo.mobile.client.share.search.ui.scroll.ScrollHelper;
import com.yahoo.mobile.client.share.search.util.IntentUtils;

import java.util.ArrayList;

/**
 * Fragment for Local results. The fragment holds the local search result list view.
 *
 */
public class LocalContentFragment extends ContentFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        ContentListener, ItemRequestListener {
    private static final String TAG = LocalContentFragment.class.getSimpleName();

    ListView listView;
    protected LocalAdapter adapter;
    ScrollHelper scrollHelper;
    protected String query;
    /**
     * Set from the last item's isSelected flag, or true when a page comes back empty; while true,
     * onItemRequested asks for no more pages.
     */
    boolean endReached;
    /**
     * True from the moment a page load is issued until a result or an error arrives, so that rows
     * bound in the meantime do not start a second load.
     */
    private boolean loading = false;
    /**
     * Reset to 1 when a first-page result arrives and incremented for each later page, so the
     * first page plus two more gives 3.
     */
    private int currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here with this fragment as the listener; the callbacks below compare their
        // source to this object and only update the list for events coming from it.
        contentQuery = new LocalDataSource(this, getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = (FrameLayout) inflater.inflate(R.layout.yssdk_search_result_local_page, container, false);
        // The list, its scroll helper and its listeners are wired before the parent's onCreateView
        // runs, and the view that call returns is what this method hands back.
        listView = (ListView) rootView.findViewById(R.id.local_list);
        // The helper wraps the list and is fed every scroll callback that reaches onScroll and
        // onScrollStateChanged below.
        scrollHelper = new ScrollHelper(listView);
        scrollHelper.setOnScrollListener(createScrollListener());
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();

        // A color value of 0 is fully transparent, so layout type 0 removes both backgrounds.
        if (layoutType == 0) {
            rootView.setBackgroundColor(0);
            contentView.setBackgroundColor(0);
        }
        applyPadding();
    }

    private void applyPadding() {
        // With no padding set, the list keeps its layout padding.
        if (padding != null) {
            listView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    //region Parent fragment stuff

    @Override
    public void onStateChanged(DataSource source, Notice state, SearchQuery request) {
        // Only a first-page request is passed to the parent and hides the list on STARTING; later
        // pages load while the current rows stay visible.
        if (request.getOffset() == 0) {
            super.onStateChanged(source, state, request);
            if (state == Notice.STARTING && listView != null) {
                listView.setVisibility(View.GONE);
            }
        }

        if (source == contentQuery) {
            switch (state) {
                case STARTING:
                    // The fragment state is reset only for a new search, not when appending a
                    // page.
                    if (request.getOffset() == 0) {
                        resetState();
                    }
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }

                    // scroll to top
                    if (request.getOffset() == 0 && listView != null) {
                        // A new search scrolls back to the first row. The result listener then
                        // gets code 1 here, 2 on RESPONSE_RECEIVED and 3 on PARSING_DONE, all only
                        // for offset 0.
                        listView.setSelection(0);
                        if (resultListener != null) {
                            resultListener.notifyState(1, request);
                        }
                    }
                    break;

                case RESPONSE_RECEIVED:
                    if (request.getOffset() == 0 && listView != null && resultListener != null) {
                        resultListener.notifyState(2, request);
                    }
                    break;

                case PARSING_DONE:
                    if (request.getOffset() == 0 && listView != null && resultListener != null) {
                        resultListener.notifyState(3, request);
                    }
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public String getSearchType() {
        return "local";
    }

    //endregion

    //region Subclass-overridden methods

    @Override
    public void onResultReceived(DataSource source, SearchResponse result, SearchQuery request) {
        // Kept so that onItemClick can pass the query to the detail screen.
        query = request.getQuery();
        if (source == contentQuery) {
            LocalLoadCallback2 callback = new LocalLoadCallback2(this);
            if (result != null) {
                if (errorView != null) {
                    errorView.setVisibility(View.INVISIBLE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.INVISIBLE);
                }
                ArrayList<?> itemsList = result.getItems();
                setItems(callback, itemsList, request);
                setContentVisible(true);
                // For example, if the last item of a page has isSelected set to true, endReached
                // becomes true and scrolling further triggers no more requests.
                if (itemsList != null && !itemsList.isEmpty()) {
                    LocalData lastItem = (LocalData) itemsList.get(itemsList.size() - 1);
                    endReached = lastItem.isSelected();
                } else {
                    endReached = true;
                }
            }
        }
        // Cleared whatever the source or result, so that a later page request can proceed.
        loading = false;
        // Code 4 is sent only for the first page, which also restarts the page count.
        if (request.getOffset() == 0) {
            if (resultListener != null) {
                resultListener.notifyState(4, request);
            }
            currentPage = 1;
        } else {
            currentPage++;
        }
    }

    /**
     * Overridable so that subclasses can supply their own adapter for the same data.
     */
    protected LocalAdapter createAdapter(SearchQuery request, ItemRequestListener listener, ArrayList<LocalData> dataList) {
        return new LocalAdapter(getActivity().getApplicationContext(), request, listener, dataList);
    }

    @Override
    public void onItemRequested(BaseAdapter adapter, int position, View view, SearchQuery request) {

        // With 20 rows, binding position 16 or higher (16 >= 20 - 4) requests the next page at
        // offset 21, because ++itemCount makes the offset the count plus one. No page is requested
        // once 200 rows are loaded.
        int itemCount = ((LocalAdapter)adapter).getCount();
        // load the next page once the list nears its end
        if (itemCount < 200 && !loading && !endReached
                && position >= itemCount -4) {
            SearchQuery newRequest = new SearchQuery(new SearchQueryBuilder(request)
                                             .setOffset(++itemCount));
            contentQuery.load(newRequest);
            // Called with the page count from before this load; here it is a no-op.
            onTabSelected(newRequest.getQuery(), currentPage);
            loading = true;
        }
    }

    @Override
    public void onItemRequestFailed(BaseAdapter adapter, SearchQuery request) {
        if (resultListener != null) {
            resultListener.notifyState(5, request);
        }
    }

    @Override
    public void onError(DataSource source, SearchError error, SearchQuery request) {
        loading = false;
        // no data for this tab
        if (error.getCode() == 4 && request.getOffset() == 0) {
            LocalErrorCallback callback = new LocalErrorCallback(this);
            callback.setError(error);
            setItems(callback, null, request);
            setupViews();
        }
    }

    @Override
    protected void onTabEvent(String query, int page) {
        // do nothing
    }
    @Override
    protected void onTabSelected(String query, int page) {
        // do nothing
    }

    @Override
    public String getTitle(Context c) {
        // Returns null when no context is given.
        if (c != null) {
            Resources r = c.getResources();
            String text = r.getString(R.string.yssdk_local_search);
            return text;
        }
        return null;
    }

    //endregion

    //region ScrollAware methods

    @Override
    public int getScrollY() {
        // Always reports 0 as the scroll offset.
        return 0;
    }

    //endregion

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The full list and the position are sent, so the detail screen gets every loaded item and
        // not just the tapped one.
        ArrayList<LocalData> localDataList = (ArrayList<LocalData>) adapter.getItems();
        Intent localDataIntent = IntentUtils.createLocalDetailIntent(getActivity().getApplicationContext());

        // A position outside the list starts nothing. If the item is null or no query has been
        // stored yet, the activity is still started, but without the extras.
        if (localDataList != null && localDataList.size() > position && position >= 0) {
            LocalData localDataItem = localDataList.get(position);
            if (localDataItem != null && adapter.getCount() >= position && query != null) {

                localDataIntent.putParcelableArrayListExtra("localdata", localDataList);
                localDataIntent.putExtra("local_position", position);
                localDataIntent.putExtra("local_query", query);
            }
            startActivity(localDataIntent);
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter is null until results have been set, so scroll events then reach only the
        // helper.
        scrollHelper.onScrollStateChanged(view, scrollState);
        if (adapter != null) {
            adapter.onScrollStateChanged(view, scrollState);
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (adapter != null) {
            adapter.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public boolean isAvailable(Context context) {
        // The tab is offered only while location services are enabled on the device.
        return LocationUtil.isLocationEnabled(context);
    }
}
