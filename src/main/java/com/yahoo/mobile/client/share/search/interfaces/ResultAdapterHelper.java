package com.yahoo.mobile.client.share.search.interfaces;

/** The loader of a result vertical's results. */
public interface ResultAdapterHelper {
}
