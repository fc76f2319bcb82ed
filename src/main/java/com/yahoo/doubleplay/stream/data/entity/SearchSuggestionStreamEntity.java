/*
 * Holds a search suggestion response whose "result" array lists entries that each carry a
 * "keywords" string array. getFirstKeywords returns the first entry's array.
 */
package com.yahoo.doubleplay.stream.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ApiSerializable
public class SearchSuggestionStreamEntity {

    private SearchSuggestionResults items;

    public final List<String> getFirstKeywords() {
        List<String> keywords = new ArrayList<>();
        // No results yields a new empty list, and a first entry lacking "keywords" yields null.
        if (items.getKeywords().size() > 0) {
            keywords = Keywords.getKeywords(items.getKeywords().get(0));
        }
        return keywords;
    }

    @ApiSerializable
    public static class SearchSuggestionResults {

        @SerializedName("result")
        private List<Keywords> keywords;

        private SearchSuggestionResults() {}

        public final List<Keywords> getKeywords() {
            // A missing "result" array reads as an immutable empty list.
            return keywords == null ? Collections.<SearchSuggestionStreamEntity.Keywords>emptyList() : keywords;
        }
    }

    @ApiSerializable
    public class Keywords {

        @SerializedName("keywords")
        private List<String> keywords = null;

        private Keywords() {}

        /**
         * Returns the raw list as deserialized, with no null check.
         */
        public static List getKeywords(Keywords keywords) {
            return keywords.keywords;
        }
    }
}
