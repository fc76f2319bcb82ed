package com.yahoo.mobile.client.share.account.controller.activity.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for the sign-in SDK's tooltip (a sign-in service is not rebuilt): the title and text in
 * a popup under the anchor, shifted by the offset, once the anchor is laid out.
 */
public class TooltipHelper {
    private final Activity activity;
    private PopupWindow popup;

    public TooltipHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(final View anchor, String title, CharSequence text, final int offset) {
        dismiss();
        TextView view = new TextView(activity);
        view.setText(TextUtils.concat(title, "\n", text));
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup = window;
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (popup == window && !activity.isFinishing()) {
                    window.showAsDropDown(anchor, offset, 0);
                }
            }
        });
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
