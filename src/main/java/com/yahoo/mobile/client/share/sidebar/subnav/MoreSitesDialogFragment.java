/*
 * Shows a cancelable alert dialog that lists sidebar menu items through a SidebarItemAdapter.
 * newInstance stores a copy of the items and a theme id in the fragment arguments, and onCreate
 * reads the items back from there. onCreateDialog then picks how to build the dialog from the API
 * level; on API 14 and above it uses a ContextThemeWrapper that is built once from the stored
 * theme id and cached in themedContext. The cancel button and list taps get handlers that hold
 * this fragment, and the listener field is set from outside through setListener.
 */
package com.yahoo.mobile.client.share.sidebar.subnav;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import com.yahoo.mobile.client.share.sidebar.OnMenuItemClickListener;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuFragment;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarResourceIds;
import com.yahoo.mobile.client.share.sidebar.adapter.SidebarItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreSitesDialogFragment extends DialogFragment {
    
    List<SidebarMenuItem> items;
    OnMenuItemClickListener listener;
    private Context themedContext;
    
    public static MoreSitesDialogFragment newInstance(final List<SidebarMenuItem> items, int theme) {
        MoreSitesDialogFragment f = new MoreSitesDialogFragment();
        
        Bundle args = new Bundle();
        // putParcelableArrayList needs an ArrayList, so the caller's list is copied into one. The
        // items then travel inside the arguments Bundle, which lets them be restored when the
        // fragment is recreated.
        args.putParcelableArrayList("items", new ArrayList<SidebarMenuItem>(items));
        args.putInt("themeId", theme);
        f.setArguments(args);
        
        return f;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Items come from the arguments, not from a field set in newInstance, so they survive
        // recreation. A fragment created without newInstance has null arguments and fails here.
        items = getArguments().getParcelableArrayList("items");
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        AlertDialog.Builder builder;
        
        // Below API 11 the builder has no theme constructor, API 11 to 13 uses the traditional
        // theme, and API 14 and above uses the themed context.
        if (Build.VERSION.SDK_INT < 14) { // ICE_CREAM_SANDWICH
            if (Build.VERSION.SDK_INT < 11) { // HONEYCOMB
                builder = new AlertDialog.Builder(context);
            } else {
                builder = new AlertDialog.Builder(context, AlertDialog.THEME_TRADITIONAL);
            }
        } else {
            if (ensureThemedContext()) {
                context = themedContext;
                builder = new AlertDialog.Builder(context);
            } else {
                // Reached only when ensureThemedContext returns false, which happens when the
                // fragment has no activity.
                throw new IllegalStateException("Themed context is not set");
            }
        }
        
        builder.setTitle(getString(SidebarResourceIds.sidebar_more_sites))
            .setCancelable(true)
            .setNegativeButton(android.R.string.cancel, new CancelClickListener(this))
            .setAdapter(
                    new SidebarItemAdapter(context, items), 
                    new ItemSelectListener(this));

        return builder.create();
    }
    
    /**
     * Returns true when a wrapper is already cached or can be built now. Because the first wrapper
     * is kept, a later change to the theme argument has no effect.
     */
    private boolean ensureThemedContext() {
        if (themedContext != null) {
            return true;
        }
        
        if (getActivity() == null) {
            // Not attached to an activity, so no themed context can be built.
            return false;
        }
        
        Bundle args = getArguments();
        int theme = SidebarMenuFragment.defaultTheme;
        if (args != null) {
            // A missing "themeId" key falls back to the default theme, the same value used when
            // there are no arguments at all.
            theme = args.getInt("themeId", SidebarMenuFragment.defaultTheme);
        }

        themedContext = new ContextThemeWrapper(getActivity(), theme);
        return true;
    }
    
    public void setListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }
}
