/*
 * Turns a deserialised autocomplete reply into a flat list of AutocompleteItem. Gson fills query
 * and its chain of holder classes. extract then walks query.results.item.response.serviceResponse
 * one level at a time and returns the instrument list, or an empty list at the first missing node.
 * extractDbParams reuses extract and copies its result into an array.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.AutocompleteItem;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectListTypeAdapter;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectTypeAdapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AutocompleteItemQuery implements QueryExtractor<AutocompleteItem> {

    /**
     * Pairs the AutocompleteItem list type with its single-element type in one
     * ObjectListTypeAdapter; Arrays.asList makes this a fixed-size list.
     */
    public static final List<ObjectTypeAdapter> TYPE_ADAPTERS = Arrays.asList(
            new ObjectTypeAdapter[] {
                    new ObjectListTypeAdapter(
                            AutocompleteItem.ARRAY_TYPE,
                            AutocompleteItem.SINGLE_TYPE
                    )
            }
    );

    @Expose
    public AutocompleteItemQuery$query query;


    /**
     * On success this returns the deserialised list itself, not a copy, so caller edits change
     * this object; every other path returns Collections.emptyList(), which rejects add and remove.
     */
    public List<AutocompleteItem> extract() {
        if (query == null) {
            return Collections.emptyList();
        } else if(query.results == null) {
            return Collections.emptyList();
        } else if(query.results.item == null) {
            return Collections.emptyList();
        } else if(query.results.item.response == null) {
            return Collections.emptyList();
        } else if(query.results.item.response.serviceResponse == null) {
            return Collections.emptyList();
        } else if(query.results.item.response.serviceResponse.response != null) {
            if(query.results.item.response.serviceResponse.response.quotableInstruments == null) {
                return Collections.emptyList();
            } else if(query.results.item.response.serviceResponse.response.quotableInstruments.quotableInstrument == null) {
                return Collections.emptyList();
            }
            return query.results.item.response.serviceResponse.response.quotableInstruments.quotableInstrument;

        } else if(query.results.item.response.serviceResponse.status == null) {
            return Collections.emptyList();
        } else if(query.results.item.response.serviceResponse.status.errors == null) {
            return Collections.emptyList();

        } else if(query.results.item.response.serviceResponse.status.errors.code == 6001) {
            // error code 6001 yields the same empty result as any other error
            return Collections.emptyList();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public AutocompleteItem[] extractDbParams() {
        List<AutocompleteItem> autocompleteItems = extract();

        if(autocompleteItems != null) {
            // Sizing the array to the list lets toArray fill and return that same array; an empty
            // reply gives a zero-length array.
            return autocompleteItems.toArray(new AutocompleteItem[autocompleteItems.size()]);
        }
        return null;
    }

}
