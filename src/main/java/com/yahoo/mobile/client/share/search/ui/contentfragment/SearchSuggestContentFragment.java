package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yahoo.mobile.client.share.search.source.SearchSource;
import com.yahoo.mobile.client.share.search.source.SuggestSource;
import com.yahoo.mobile.client.share.search.ui.container.SearchContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestion list: the rows of each search source for the text typed so far, in the sources'
 * order. A tap searches the row's text, or opens what the row names.
 */
public class SearchSuggestContentFragment extends Fragment implements AdapterView.OnItemClickListener {
    private List<SearchSource> sources;
    private final List<SearchSource.Item> items = new ArrayList<SearchSource.Item>();
    private ArrayAdapter<String> adapter;
    private SearchContainer searchContainer;

    /** The sources that the list asks; the typed text's own row first. */
    protected List<SearchSource> buildSearchSources() {
        List<SearchSource> list = new ArrayList<SearchSource>();
        list.add(new SuggestSource());
        return list;
    }

    public List<SearchSource> getSearchSources() {
        if (sources == null) {
            sources = buildSearchSources();
        }
        return sources;
    }

    public void setSearchContainer(SearchContainer searchContainer) {
        this.searchContainer = searchContainer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return list;
    }

    /** Lists the rows of every source for the text. */
    public void setQuery(String query) {
        items.clear();
        for (SearchSource source : getSearchSources()) {
            items.addAll(source.getItems(query));
        }
        if (adapter != null) {
            adapter.clear();
            for (SearchSource.Item item : items) {
                adapter.add(item.title);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchSource.Item item = items.get(position);
        if (item.intent != null) {
            startActivity(item.intent);
        } else if (searchContainer != null) {
            searchContainer.submitQuery(item.title);
        }
    }
}
