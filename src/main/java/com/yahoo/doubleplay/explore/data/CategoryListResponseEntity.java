/*
 * Gson-mapped page of explore categories: pagination fields come from the parent class, and the
 * category list sits one level down, inside categories under the JSON key result.
 */
package com.yahoo.doubleplay.explore.data;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.common.data.PaginatedListResponseEntity;

import java.util.List;

@ApiSerializable
public class CategoryListResponseEntity extends PaginatedListResponseEntity {
    CategoryItems categories;

    @ApiSerializable
    static class CategoryItems {
        @SerializedName("result")
        List<CategoryEntity> categories;

        private CategoryItems() {}
    }
}
