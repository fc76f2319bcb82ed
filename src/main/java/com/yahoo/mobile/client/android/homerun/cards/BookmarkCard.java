package com.yahoo.mobile.client.android.homerun.cards;

import com.yahoo.android.cards.model.Card;

/**
 * The saved-stories card: how many stories the reader has saved.
 */
public class BookmarkCard extends Card {
    private final int bookmarkCount;

    public BookmarkCard(int bookmarkCount) {
        this.bookmarkCount = bookmarkCount;
    }

    public int getBookmarkCount() {
        return bookmarkCount;
    }
}
