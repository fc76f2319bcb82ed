package com.yahoo.doubleplay.view.content;

/**
 * The author's Facebook icon: opens the author's Facebook page.
 */
class FacebookTouchListener extends SocialTouchListener {

    FacebookTouchListener(AuthorHeaderView view) {
        super(view);
    }

    @Override
    String pageUrl() {
        return "https://www.facebook.com/" + view.facebookHandle;
    }
}
