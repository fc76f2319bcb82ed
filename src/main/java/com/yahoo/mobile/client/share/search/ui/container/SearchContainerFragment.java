/*
 * Abstract Android support fragment that search containers extend, giving subclasses a shared list
 * of their content fragments.
 */
package com.yahoo.mobile.client.share.search.ui.container;

import android.support.v4.app.Fragment;

import com.yahoo.mobile.client.share.search.ui.contentfragment.ContentFragment;

import java.util.ArrayList;

/**
 * Base class that all Search Containers inherit from.
 *
 */
public abstract class SearchContainerFragment extends Fragment implements SearchContainer {

    /**
     * Starts empty and is never null; subclasses fill it.
     */
    protected ArrayList<ContentFragment> contentFragments = new ArrayList<ContentFragment>();

}
