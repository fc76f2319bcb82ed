package com.yahoo.mobile.client.share.sidebar.edit.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.yahoo.mobile.client.share.sidebar.MenuSection;
import com.yahoo.mobile.client.share.sidebar.SectionProvider;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuFragment;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeConfig;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeFragmentCallbacks;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeHandler;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;

/**
 * DialogFragment that shows the edit mode of a sidebar menu section.
 */
public class EditModeDialogFragment extends DialogFragment implements EditModeFragmentCallbacks, EditModeItemListener {
    private EditModeHandler listener;
    private int sectionId;
    private EditModeConfig editModeConfig;
    private MenuSection section;
    private Fragment.SavedState addItemState;
    private Context themedContext;
    private boolean closeReported;

    /**
     * The theme id travels in the arguments bundle so it survives re-creation; ensureThemedContext
     * reads it back with the sidebar default as fallback.
     */
    public static EditModeDialogFragment newInstance(int frameworkTheme) {
        EditModeDialogFragment fragment = new EditModeDialogFragment();

        Bundle args = new Bundle();
        args.putInt("themeId", frameworkTheme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The section object is not saved; only its id and config are, and loadSection re-binds
        // them to a section from a SectionProvider.
        if (savedInstanceState != null) {
            // Only the state is restored here; the section itself is set later.
            sectionId = savedInstanceState.getInt("sectionId");
            editModeConfig = savedInstanceState.getParcelable("editModeConfig");
            addItemState = savedInstanceState.getParcelable("addItemFragmentSavedState");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The themed context needs an attached activity, so a dialog cannot be built before the
        // fragment is attached.
        if (!ensureThemedContext())
            throw new IllegalStateException("Themed context is not set");
        Analytics.getInstance().trackEditMode(true);
        closeReported = false;
        // The section may still be null here after re-creation; setSection and loadSection update
        // the dialog once it is known.
        return new EditModeDialog(themedContext, section, this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Both onCancel and onDismiss may run for one close; the close is tracked and the listener
        // notified only once.
        if (closeReported)
            return;
        closeReported = true;
        Analytics.getInstance().trackEditMode(false);
        if (listener != null)
            listener.onEditModeClosed(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (closeReported)
            return;
        closeReported = true;
        Analytics.getInstance().trackEditMode(false);
        if (listener != null)
            listener.onEditModeClosed(this);
    }

    /**
     * Builds the themed context once and caches it; returns false only while no activity is
     * attached.
     */
    private boolean ensureThemedContext() {
        if (themedContext != null)
            return true;
        if (getActivity() == null)
            return false;

        // Fetch the theme resource id from the bundle
        int frameworkTheme = SidebarMenuFragment.DEFAULT_THEME_ID;
        Bundle args = getArguments();
        if (args != null) {
            frameworkTheme = args.getInt("themeId", SidebarMenuFragment.DEFAULT_THEME_ID);
        }

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(),
                frameworkTheme);
        themedContext = contextThemeWrapper;
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("sectionId", sectionId);
        outState.putParcelable("editModeConfig", editModeConfig);
        // The add item state is written only when the add item fragment was open at the last
        // onPause.
        if (addItemState != null) {
            outState.putParcelable("addItemFragmentSavedState", addItemState);
        }
    }

    public void setEditModeListener(EditModeHandler listener) {
        this.listener = listener;

        // Setting the listener may reopen the add item fragment, because showAddItemFragment needs
        // a listener to ask.
        showAddItemFragment();
    }

    /**
     * Sets the section shown by the dialog and refreshes the dialog. This method
     * may use the fragment manager.
     * @param section the MenuSection which will provide data for the dialog
     */
    public void setSection(MenuSection section) {
        this.section = section;

        if (section != null) {
            this.sectionId = section.getId();
            this.editModeConfig = section.getEditModeConfig();
        }

        refreshDialog();
    }

    /**
     * Helper method to allow adding an edit mode config lazily. If the section is null
     * and a section id has been restored, the section is obtained from the SectionProvider.
     * @param provider the SectionProvider that can provide the section for the EditModeDialogFragment.
     */
    public void loadSection(SectionProvider provider) {
        // Runs only when a section id was restored (non-zero) and the section or its config is
        // still missing. If the provider finds no section for the id, the next line throws.
        if ((section == null || section.getEditModeConfig() == null) && sectionId != 0) {
            if (section == null)
                section = provider.findSectionById(sectionId);
            section.setEditModeConfig(editModeConfig);
            refreshDialog();
        }
    }

    /**
     * Helper method to refresh the dialog's views whenever the underlying section changes.
     * This method may use the fragment manager.
     */
    private void refreshDialog() {
        // The dialog is refreshed only for a section whose edit mode config is present and
        // enabled; otherwise only a warning is logged.
        if (section != null && section.getEditModeConfig() != null && section.getEditModeConfig().isEnabled()) {
            EditModeDialog dialog = (EditModeDialog) getDialog();
            // A dialog not yet shown gets its section in onCreateDialog instead.
            if (dialog != null && dialog.isShowing()) {
                dialog.setSection(section);
            }

            showAddItemFragment();
        } else {
            Log.w("EditMode", "Section is null or doesn't have edit mode");
        }
    }

    /**
     * If an add item instance state is stored and the add item fragment is not shown,
     * asks the listener to show it again. This method may use the fragment manager.
     */
    private void showAddItemFragment() {
        // Reopens the add item fragment only when it was open at the last pause and is not already
        // present, so it is never added twice.
        if (addItemState != null
                && listener != null
                && getFragmentManager().findFragmentByTag("editModeAdditem") == null) {
            this.listener.onAddItemRequested(this, this.section);
        }
    }

    @Override
    public void onPause() {
        // The add item fragment is removed on pause and its state kept, so it can be re-requested
        // through the listener later; a null state means it was not open.
        Fragment addItemFragment = getFragmentManager().findFragmentByTag("editModeAdditem");
        if (addItemFragment != null) {
            this.addItemState = getFragmentManager().saveFragmentInstanceState(addItemFragment);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(addItemFragment);
            transaction.commit();
        } else {
            this.addItemState = null;
        }
        super.onPause();
    }

    @Override
    public void onAddRequested() {
        // The item callbacks are dropped while no listener or section is set.
        if (this.listener != null && this.section != null)
            listener.onAddItemRequested(this, this.section);
    }

    @Override
    public void onItemSelected(SidebarMenuItem selectedItem) {
        if (this.listener != null && this.section != null)
            listener.onItemSelected(this, this.section, selectedItem);
    }

    @Override
    public void onItemMoved(SidebarMenuItem movedItem, int newIndex, int finalIndex) {
        if (this.listener != null && this.section != null)
            listener.onItemMoved(this, this.section, movedItem, newIndex, finalIndex);
    }

}
