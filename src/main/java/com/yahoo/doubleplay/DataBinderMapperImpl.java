/*
 * Data binding mapper for this module, whose a() returns a list holding one mapper: the base
 * adapters library's DataBinderMapperImpl.
 */
package com.yahoo.doubleplay;

import android.databinding.DataBinderMapper;
import android.util.SparseIntArray;

public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {

                // Mappers of the library modules this module depends on
                @Override
                public final java.util.List<DataBinderMapper> a() {
                    // The capacity of 1 matches the single mapper added below.
                    java.util.ArrayList<android.databinding.DataBinderMapper> result = new java.util.ArrayList<android.databinding.DataBinderMapper>(1);
                    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
                    return result;
                }

    private static final SparseIntArray emptyIdMap = new SparseIntArray(0);

}
