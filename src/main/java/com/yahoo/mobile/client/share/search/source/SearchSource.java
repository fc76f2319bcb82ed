package com.yahoo.mobile.client.share.search.source;

import android.content.Intent;

import java.util.List;

/** A source of the rows that the suggestion list offers for the text typed so far. */
public interface SearchSource {

    List<Item> getItems(String query);

    /** A row: its title, and what a tap opens (null: the title is searched). */
    final class Item {
        public final String title;
        public final Intent intent;

        public Item(String title, Intent intent) {
            this.title = title;
            this.intent = intent;
        }
    }
}
