package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.support.v4.app.Fragment;

/** The base of the result pages that a search container holds. */
public abstract class ContentFragment extends Fragment {
}
