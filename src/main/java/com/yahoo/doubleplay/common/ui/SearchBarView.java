/*
 * Search bar layout that looks up its text field and loading indicator by id after inflation.
 * getText, showLoading, hideLoading and textChanges all use those fields, so they need
 * onFinishInflate to have run first. textChanges turns edits into a debounced stream of strings
 * for callers to subscribe to.
 */
package com.yahoo.doubleplay.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.yahoo.doubleplay.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class SearchBarView extends LinearLayout {

    private EditText searchField;
    private ProgressBar loadingIndicator;

    public SearchBarView(Context context) {
        super(context);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchField = (EditText) findViewById(R.id.search_bar_text);
        loadingIndicator = (ProgressBar) findViewById(R.id.search_bar_loading_indicator);
    }

    public String getText() {
        return searchField.getText().toString();
    }

    public final void showLoading() {
        loadingIndicator.setVisibility(VISIBLE);
    }

    public final void hideLoading() {
        loadingIndicator.setVisibility(GONE);
    }

    public final Observable<String> textChanges() {
        // With debounce, a burst of edits emits only the last text once 150 ms pass with no
        // further change; for example, typing "cat" quickly emits just "cat". In RxJava this
        // debounce emits on the computation scheduler, so subscribers that touch views must switch
        // back to the main thread.
        return RxTextView.textChangeEvents(searchField).debounce(150, TimeUnit.MILLISECONDS).map(SearchBarView::extractText);
    }

    /**
     * Copies the event's CharSequence into a String, so later edits to the field do not change an
     * emitted value.
     */
    private static String extractText(final TextViewTextChangeEvent event) {
        return event.text().toString();
    }
}
