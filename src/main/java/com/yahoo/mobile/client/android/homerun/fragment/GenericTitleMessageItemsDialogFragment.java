/*
 * Builds a dialog with no title bar that shows a title, a message and one tappable row for each
 * item string. newInstance stores the three values as arguments and onCreate reads them back.
 * onCreateView inflates the layout once per view lifetime and, for each item, appends a one-pixel
 * divider and a left-aligned transparent button. Each button gets an ItemClickListener built with
 * its index, and the caller supplies a GenericItemsListener through setListener.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoo.R;

public class GenericTitleMessageItemsDialogFragment extends DialogFragment {
    private View rootView;
    private TextView titleView, messageView;
    private LinearLayout itemContainer;

    private String title, message;
    private String[] items;

    /**
     * Package-private and null until setListener is called.
     */
    GenericItemsListener listener;

    public static GenericTitleMessageItemsDialogFragment newInstance(String title, String message, String[] items) {

        // Build bundle
        Bundle arguments = new Bundle();
        arguments.putString("TitleString", title);
        arguments.putString("MessageString", message);
        arguments.putStringArray("ItemsArray", items);

        GenericTitleMessageItemsDialogFragment dialogFragment = new GenericTitleMessageItemsDialogFragment();
        dialogFragment.setArguments(arguments);

        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is null if the fragment was not built through newInstance, and these lines
        // then throw.
        title = getArguments().getString("TitleString");
        message = getArguments().getString("MessageString");
        items = getArguments().getStringArray("ItemsArray");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept until onDestroyView, so title and message are set once per view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_generic_title_message_items_dialog, container, false);

            titleView = (TextView) rootView.findViewById(R.id.title_textview);
            messageView = (TextView) rootView.findViewById(R.id.message_textview);
            itemContainer = (LinearLayout) rootView.findViewById(R.id.item_container);

            titleView.setText(title);
            messageView.setText(message);
        }

        // The buttons are appended on every call; the view is dropped in onDestroyView, so each
        // call fills a fresh view; a null items array throws here.
        for (int i = 0; i < items.length; i++) {
            String str = items[i];

            View line = new View(getActivity());
            // The divider is one raw pixel tall, not one dp.
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            line.setBackgroundColor(Color.argb(255, 233, 232, 239));
            itemContainer.addView(line);

            Button button = new Button(getActivity());
            button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            button.setText(str);
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
            // applyDimension scales dp by display density and the cast truncates: at density 1.5,
            // 20dp becomes 30 px and 16dp becomes 24 px.
            int paddingLeft = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, metrics);
            int paddingTop = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, metrics);
            int paddingBottom;
            // Only the last button gets the larger 24dp bottom padding; with three items that is
            // index 2.
            if (i == items.length - 1) {
                paddingBottom = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, metrics);
            } else {
                paddingBottom  = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, metrics);
            }
            // Right padding is left at 0.
            button.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setGravity(Gravity.LEFT);
            button.setOnTouchListener(new ItemTouchListener(this, button));
            // The click listener is built with the item's position in the items array.
            button.setOnClickListener(new ItemClickListener(this, i));

            itemContainer.addView(button);
        }

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // requestWindowFeature must run before the dialog's content view is set, which happens
        // after onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing rootView makes the next onCreateView inflate a new layout and set the texts
        // again, instead of reusing the old view.
        rootView = null;
    }

    public void setListener(GenericItemsListener listener) {
        this.listener = listener;
    }
}
