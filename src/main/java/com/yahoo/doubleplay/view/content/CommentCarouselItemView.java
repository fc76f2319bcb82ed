/*
 * Carousel item view holding a profile image, a user name and comment text, exposed as public
 * fields that callers fill directly.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.IdRes;
import com.yahoo.mobile.client.android.fuji.widget.OrbImageView;

public class CommentCarouselItemView extends RelativeLayout {

    public OrbImageView profileImageView;
    public TextView usernameView;
    public TextView commentView;

    public CommentCarouselItemView(Context context) {
        super(context);
    }

    public CommentCarouselItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The three fields stay null until inflation finishes; they are looked up once here from
        // the inflated children.
        super.onFinishInflate();
        profileImageView = (OrbImageView) findViewById(IdRes.profile_image);
        usernameView = (TextView) findViewById(IdRes.username);
        commentView = (TextView) findViewById(IdRes.comment);
    }
}
