/*
 * Declares a single hook that maps one data object to another.
 */
package com.yahoo.android.yconfig.internal.featureconfig.metatags;

public interface MetaTagResolver {
    Object resolve(Object data);
}
