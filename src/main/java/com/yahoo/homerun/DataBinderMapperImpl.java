/*
 * Data binding mapper for the app: collectDependencies returns the mappers of the base adapters
 * library and of the doubleplay module.
 */
package com.yahoo.homerun;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {
  private static final SparseIntArray EMPTY_ID_MAP = new SparseIntArray(0);

  @Override
  public final List<android.databinding.DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added, and new instances are built on every call.
    final ArrayList<android.databinding.DataBinderMapper> result = new ArrayList<android.databinding.DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.yahoo.doubleplay.DataBinderMapperImpl());
    return result;
  }
}
