/*
 * Sizes three child views side by side, each to a share of the strip's width for one sentiment
 * type. The constructor inflates the child layout and caches the three children, and
 * onFinishInflate looks them up again. setSentiments turns raw sentiment values into fractions of
 * their sum and writes each fraction into the matching child's percent width.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.yahoo.canvass.stream.data.entity.sentiment.Sentiment;
import com.yahoo.doubleplay.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SentimentsStripView extends PercentRelativeLayout {
    private View positiveView;
    private View neutralView;
    private View negativeView;

    public SentimentsStripView(Context context) {
        this(context, null);
    }

    public SentimentsStripView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SentimentsStripView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The inflated children are looked up right after inflation, and again in onFinishInflate.
        inflate(context, R.layout.sentiments_strip_view, this);
        positiveView = findViewById(R.id.sentiments_strip_positive);
        neutralView = findViewById(R.id.sentiments_strip_neutral);
        negativeView = findViewById(R.id.sentiments_strip_negative);
    }

    /**
     * Each type's width is its value divided by the sum of all three, so POSITIVE 3, NEGATIVE 1,
     * NEUTRAL 0 gives widths 0.75, 0.25 and 0. A null list, or values that sum to zero, set all
     * three widths to 0. Types other than the three are ignored, and a type listed twice keeps its
     * last value.
     */
    public void setSentiments(List<Sentiment> sentiments) {
        float positiveSentiment = 0.0f;
        float negativeSentiment = 0.0f;
        float neutralSentiment = 0.0f;

        Map<String, Float> sentimentsMap = null;
        if (sentiments != null) {
            for (Sentiment sentiment : sentiments) {
                if (TextUtils.equals(sentiment.type, "POSITIVE")) {
                    positiveSentiment = sentiment.value;
                } else if (TextUtils.equals(sentiment.type, "NEGATIVE")) {
                    negativeSentiment = sentiment.value;
                } else if (TextUtils.equals(sentiment.type, "NEUTRAL")) {
                    neutralSentiment = sentiment.value;
                }
            }
            float totalSentiment = positiveSentiment + negativeSentiment + neutralSentiment;
            // Guards the divisions below; with a zero sum the map stays null and each width falls
            // back to 0.
            if (totalSentiment != 0.0f) {
                sentimentsMap = new HashMap<>();
                sentimentsMap.put("POSITIVE", positiveSentiment/totalSentiment);
                sentimentsMap.put("NEGATIVE", negativeSentiment/totalSentiment);
                sentimentsMap.put("NEUTRAL", neutralSentiment/totalSentiment);
            }
        }

        LayoutParams posViewLayoutParams = (LayoutParams) positiveView.getLayoutParams();
        LayoutParams neuViewLayoutParams = (LayoutParams) neutralView.getLayoutParams();
        LayoutParams negViewLayoutParams = (LayoutParams) negativeView.getLayoutParams();
        // widthPercent is a fraction of this layout's width, so with a nonzero total the three
        // fractions add up to 1 and together span the strip.
        posViewLayoutParams.getPercentLayoutInfo().widthPercent = sentimentsMap != null ? sentimentsMap.get("POSITIVE") : 0;
        neuViewLayoutParams.getPercentLayoutInfo().widthPercent = sentimentsMap != null ? sentimentsMap.get("NEUTRAL") : 0;
        negViewLayoutParams.getPercentLayoutInfo().widthPercent = sentimentsMap != null ? sentimentsMap.get("NEGATIVE") : 0;

        // Setting the params back requests a new layout pass, which is when the changed
        // percentages are applied.
        positiveView.setLayoutParams(posViewLayoutParams);
        neutralView.setLayoutParams(neuViewLayoutParams);
        negativeView.setLayoutParams(negViewLayoutParams);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        positiveView = findViewById(R.id.sentiments_strip_positive);
        neutralView = findViewById(R.id.sentiments_strip_neutral);
        negativeView = findViewById(R.id.sentiments_strip_negative);
    }
}
