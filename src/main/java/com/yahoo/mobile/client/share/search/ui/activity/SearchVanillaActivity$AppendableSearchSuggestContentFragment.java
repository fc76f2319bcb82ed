/*
 * Supplies the suggestion fragment with extra search sources held in extraSources, appended after
 * the base class's own, and lets callers pick out the suggest source among the active sources.
 */
package com.yahoo.mobile.client.share.search.ui.activity;

import com.yahoo.mobile.client.share.search.source.SuggestSource;
import com.yahoo.mobile.client.share.search.source.SearchSource;
import com.yahoo.mobile.client.share.search.ui.contentfragment.SearchSuggestContentFragment;

import java.util.List;

public class SearchVanillaActivity$AppendableSearchSuggestContentFragment extends SearchSuggestContentFragment {

    public List<SearchSource> extraSources;

    @Override
    protected List<SearchSource> buildSearchSources() {
        List<SearchSource> sources = super.buildSearchSources();
        if (extraSources != null) {
            sources.addAll(extraSources);
        }
        return sources;
    }

    /**
     * Returns the first SuggestSource in getSearchSources order, or null when none is present.
     */
    public SuggestSource findSuggestSource() {
        for (SearchSource source : getSearchSources()) {
            if (source instanceof SuggestSource) {
                return (SuggestSource) source;
            }
        }
        return null;
    }

}
