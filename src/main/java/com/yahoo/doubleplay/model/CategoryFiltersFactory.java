/*
 * Wraps one CATEGORY filter, named by the caller, in a CategoryFilters built with false as its
 * second argument.
 */
package com.yahoo.doubleplay.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the filters of a named category's stream.
 */
public final class CategoryFiltersFactory {

    private CategoryFiltersFactory() {
    }

    /**
     * The category is passed on unchecked, so a null name becomes the filter's value.
     */
    public static CategoryFilters create(String category) {
        List<CategoryFilters.CategoryFilter> filters = new ArrayList<>();
        filters.add(new CategoryFilters.CategoryFilter(CategoryFilters.CategoryFilter.CATEGORY, category));
        return new CategoryFilters(filters, false);
    }
}
