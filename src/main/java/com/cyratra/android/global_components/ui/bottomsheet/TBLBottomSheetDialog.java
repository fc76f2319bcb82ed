package com.cyratra.android.global_components.ui.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.cyratra.android.R;

/**
 * Bottom sheet Dialog which will be presented as full screen with a content in the bottom
 * of the screen.
 */
public class TBLBottomSheetDialog extends AppCompatDialog {
    public TBLBottomSheetDialog(@NonNull Context context) {
        super(context, 0);
    }

    /**
     * The title feature is removed only in this constructor; the single-argument one passes theme
     * 0 and keeps the default window features.
     */
    public TBLBottomSheetDialog( @NonNull Context context, int themeResId) {
        super(context, themeResId);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Takes the given content which is wanted to be presented as a bottom sheet and wraps it with
     * an empty bottom sheet layout - which covers the full screen.
     */
    private View wrapContent(View content) {
        // Inflated without a parent, so the wrapper's own root layout params are not applied until
        // setContentView attaches it.
        final View wrapList = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
        // The cast requires the content container to be a LinearLayout; any other view type fails
        // with ClassCastException before the null check.
        final ViewGroup bottomSheet = (LinearLayout) wrapList.findViewById(R.id.bottom_sheet_content);
        if (bottomSheet == null) {
            throw new IllegalStateException("The layout R.layout.dialog_bottom_sheet must contain a view with id R.id.bottom_sheet_content");
        }

        // A null content still produces the empty full-screen wrapper.
        if (content != null) {
            bottomSheet.addView(content);
        }

        return wrapList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        if (window != null) {
            // The transparent status bar takes effect only together with the system-bar-background
            // flag below.
            window.setStatusBarColor(Color.TRANSPARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Forces the window to fill the screen so the wrapper layout can place the content at
            // the bottom.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * All three setContentView overloads route through wrapContent, so callers always get the
     * bottom sheet wrapper.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(wrapContent(getLayoutInflater().inflate(layoutResId, null )));
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(wrapContent(view));
    }

    @Override
    public void setContentView(@NonNull View content, ViewGroup.LayoutParams layoutParams) {
        // The given layout params apply to the wrapper, not to the content view itself.
        super.setContentView(wrapContent(content), layoutParams);
    }
}
