/*
 * An AsyncImageView that only adds a letter-box width value with a getter and setter, which
 * nothing in this class reads.
 */
package com.yahoo.mobile.client.share.search.ui.view;

public class LayeredAsyncImageView extends AsyncImageView {

    private int letterBoxWidth;

    public LayeredAsyncImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLetterBoxWidth() {
        return letterBoxWidth;
    }

    public void setLetterBoxWidth(int width) {
        letterBoxWidth = width;
    }
}
