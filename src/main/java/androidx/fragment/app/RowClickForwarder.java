package androidx.fragment.app;

import android.view.View;

/** The app's own click listener (the shrinker placed it in this package): a click on a link in a row is a click on the row. */
public final class RowClickForwarder implements View.OnClickListener {
    private final View row;

    public RowClickForwarder(View row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        row.performClick();
    }
}
