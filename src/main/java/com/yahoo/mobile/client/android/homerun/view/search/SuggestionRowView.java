package com.yahoo.mobile.client.android.homerun.view.search;

import android.view.View;
import android.widget.RelativeLayout;

import com.actionbarsherlock.widget.SearchView;
import com.yahoo.mobile.client.android.homerun.model.search.SearchSuggestion;

/**
 * A single row in the suggestion list. Handles clicks on the row.
 */
public class SuggestionRowView extends RelativeLayout
  implements View.OnClickListener {

  private SearchSuggestion suggestion;
  private SearchView searchView;

  @Override
  public void onClick(final View v) {
    // Only suggestions that are search queries are submitted
    if(!suggestion.isNonQuery()) {
      // The second argument submits the query at once instead of just filling in the text.
      searchView.setQuery(suggestion.getQueryText(), true);
    }
  }

  protected SuggestionRowView() {
    super(null);
  }

}
