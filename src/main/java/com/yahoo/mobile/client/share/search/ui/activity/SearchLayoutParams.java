package com.yahoo.mobile.client.share.search.ui.activity;

/** The search screen's layout that a result page lays itself out by. */
public class SearchLayoutParams {
}
