package com.yahoo.doubleplay.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.UserInterest;

/**
 * The article screen of the stream's content: it shows the content of a set of stream filters
 * under the content's label. A subclass gives the filters and the label; back closes the content,
 * and closing the content closes the screen.
 */
public class ContentFragmentActivity extends FragmentActivity {

    private static boolean inForeground;

    /** Whether one of the article screens is in the foreground. */
    public static boolean isInForeground() {
        return inForeground;
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
    }

    @Override
    protected void onPause() {
        inForeground = false;
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String label = getContentLabel();
        if (label != null) {
            setTitle(label);
        }
    }

    /** The filters of the stream whose content this screen shows. */
    protected CategoryFilters getContentFilters() {
        return CategoryFilters.DEFAULT;
    }

    /** The label shown over the content; none keeps the screen's own title. */
    protected String getContentLabel() {
        return null;
    }

    /** The reader picked one of the story's interests: the screen is labelled with it. */
    public void onUserInterestSelected(UserInterest interest) {
        setTitle(interest.getName());
    }

    @Override
    public void onBackPressed() {
        closeContent();
    }

    protected void closeContent() {
        closeActivity();
    }

    protected void closeActivity() {
        finish();
    }
}
