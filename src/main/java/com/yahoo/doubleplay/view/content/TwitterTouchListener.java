package com.yahoo.doubleplay.view.content;

/**
 * The author's Twitter icon: opens the author's Twitter page.
 */
class TwitterTouchListener extends SocialTouchListener {

    TwitterTouchListener(AuthorHeaderView view) {
        super(view);
    }

    @Override
    String pageUrl() {
        return "https://twitter.com/" + view.twitterHandle;
    }
}
