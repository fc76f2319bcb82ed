package com.yahoo.mobile.client.share.search.interfaces;

import android.content.Context;

/** A vertical of search results, shown under its title. */
public interface ResultView {
    String getTitle(Context c);
}
