package com.yahoo.doubleplay.view.content;

/**
 * The author's Tumblr icon: opens the author's Tumblr page.
 */
class TumblrTouchListener extends SocialTouchListener {

    TumblrTouchListener(AuthorHeaderView view) {
        super(view);
    }

    @Override
    String pageUrl() {
        return "https://" + view.tumblrHandle + ".tumblr.com";
    }
}
