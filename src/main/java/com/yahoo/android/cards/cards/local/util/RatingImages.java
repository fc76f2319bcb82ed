package com.yahoo.android.cards.cards.local.util;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The local card's rating pictures: one a whole star, the rating rounded to the nearest.
 */
public final class RatingImages {
    private static final int[] STARS = {R.drawable.local_rating_0, R.drawable.local_rating_1, R.drawable.local_rating_2,
            R.drawable.local_rating_3, R.drawable.local_rating_4, R.drawable.local_rating_5};

    private RatingImages() {
    }

    public static int getRatingImage(float rating) {
        return STARS[Math.max(0, Math.min(STARS.length - 1, Math.round(rating)))];
    }
}
