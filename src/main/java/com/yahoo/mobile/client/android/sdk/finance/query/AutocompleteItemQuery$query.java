/*
 * Top node under AutocompleteItemQuery.query, leading to the results node.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

public class AutocompleteItemQuery$query {
    @Expose
    public AutocompleteItemQuery$query$results results;
}
