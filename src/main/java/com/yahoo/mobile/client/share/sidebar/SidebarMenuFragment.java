/*
 * Shows the sidebar menu in a support Fragment. It builds or receives a SectionProvider menu,
 * inflates a SidebarMenuView with a theme-wrapped inflater and hands the view every listener and
 * setting stored on the fragment. It loads apps and partner-apps customization through
 * CustomizationRequest objects. Settings arrive in the argument Bundle built by createArguments
 * and are read in onCreate, which relies on the application context stored in onAttach. Setters
 * keep values in fields and also push them to the view when it exists, so they work before and
 * after onCreateView. The More Sites, edit mode and share dialogs are tagged fragments, and those
 * that survive recreation get their listeners back in onActivityCreated.
 */
package com.yahoo.mobile.client.share.sidebar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.android.sharing.ShareDialogFragment;
import com.yahoo.android.sharing.Shareable;
import com.yahoo.android.sharing.handlers.DefaultShareHandler;
import com.yahoo.mobile.client.share.auth.AuthTask;
import com.yahoo.mobile.client.share.sidebar.customization.AppsCustomizer;
import com.yahoo.mobile.client.share.sidebar.customization.CustomizationListener;
import com.yahoo.mobile.client.share.sidebar.customization.CustomizationRequest;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeHandler;
import com.yahoo.mobile.client.share.sidebar.edit.impl.EditModeDialogFragment;
import com.yahoo.mobile.client.share.sidebar.gui.MenuActionListener;
import com.yahoo.mobile.client.share.sidebar.gui.SidebarMenuView;
import com.yahoo.mobile.client.share.sidebar.gui.SubMenuItemsLoadedListener;
import com.yahoo.mobile.client.share.sidebar.gui.ViewHost;
import com.yahoo.mobile.client.share.sidebar.subnav.MoreSitesDialogFragment;
import com.yahoo.mobile.client.share.sidebar.util.MenuXmlParser;
import com.yahoo.mobile.client.share.sidebar.util.ThemeUtil;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * {@link Fragment} for displaying the sidebar menu
 */
public class SidebarMenuFragment extends Fragment implements
        CustomizationListener,
        MenuActionListener,
        ViewHost {

    /**
     * Default light caret sidebar theme
     */
    public static final int themeSidebarLight = SidebarThemes.Theme_Sidebar_Light;

    /**
     * Default dark caret sidebar theme
     */
    public static final int themeSidebarDark = SidebarThemes.Theme_Sidebar_Dark;

    /**
     * Default light sidebar theme to be used when embedding the sidebar under the action bar
     */
    public static final int themeSidebarLightOverlay = SidebarThemes.Theme_Sidebar_Light_ActionBarOverlay;

    /**
     * Default dark sidebar theme to be used when embedding the sidebar under the action bar
     */
    public static final int themeSidebarDarkOverlay = SidebarThemes.Theme_Sidebar_Dark_ActionBarOverlay;

    /**
     * Default theme that is used if none is set
     */
    public final static int defaultTheme = themeSidebarLight;

    /**
     * App context
     */
    private Context appContext;

    /**
     * Theme context
     */
    Context themeContext;

    /**
     * The inflater cloned into themeContext by ensureThemedInflater, and cleared in onDestroy so
     * the next view creation builds it again.
     */
    LayoutInflater inflater;

    /**
     * A non-empty path is replayed together with itemAction when the view is created.
     */
    private int[] selectedPath;

    //**********************
    // Listeners
    //**********************

    /**
     * Menu item click listener
     */
    private OnMenuItemClickListener menuItemClickListener;

    /**
     * Menu item long click listener
     */
    private OnMenuItemLongClickListener menuItemLongClickListener;

    /**
     * Item action handler
     */
    private MenuItemAction itemAction;

    /**
     * Menu item accessory click listener
     */
    private OnMenuItemAccessoryClickListener accessoryClickListener;

    /**
     * Footer click listener
     */
    private OnFooterClickListener footerClickListener;

    //**********************


    /**
     * Menu object
     */
    private SectionProvider menu;

    /**
     * Menu view
     */
    private SidebarMenuView menuView;

    /**
     * Sidebar layout
     */
    private SidebarLayout sidebarLayout;

    /**
     * Apps section customization options
     */
    private AppsSectionCustomization appsCustomization = new AppsSectionCustomization();

    /**
     * Apps section customization options for partner apps
     */
    private AppsSectionCustomization partnerAppsCustomization = new AppsSectionCustomization();

    /**
     * Handed to the menu view in onCreateView and defaults to the start side.
     */
    private int gravity = Gravity.START;

    /**
     * Request for apps.
     */
    private CustomizationRequest primaryRequest;

    /**
     * Request for partner apps.
     */
    private CustomizationRequest partnerRequest;

    /**
     * Auth task handler
     */
    private AuthTask authTask;

    /**
     * Stored here so onCreateView can pass it to a view created later.
     */
    private OnAppClickListener appClickListener;

    private EditModeHandler editModeHandler;

    private SubMenuItemsLoadedListener subMenuLoadedListener;

    /**
     * Passed to the view in onCreateView. Nothing shown here changes it from false.
     */
    private boolean identityMenuEnabled;

    /**
     * Create a new instance for menu with provided theme id.
     * @param themeId
     * @param customizations
     */
    public static SidebarMenuFragment newInstance(int themeId, AppsSectionCustomization customizations) {
        // Passes a null menu id, so no XML menu file is parsed in onCreate.
        return newInstance(themeId, customizations, null);
    }


    /**
     * Create a new instance for menu with provided theme id.
     * @param themeId
     * @param customizations
     * @param menuId
     */
    public static SidebarMenuFragment newInstance(int themeId, AppsSectionCustomization customizations, String menuId) {

        SidebarMenuFragment fragment = new SidebarMenuFragment();
        // Settings travel as arguments so they survive fragment recreation.
        Bundle args = createArguments(themeId, customizations, menuId);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create arguments that can be passed to {@link #setArguments(android.os.Bundle)}
     */
    protected static Bundle createArguments(int themeId, AppsSectionCustomization appsCustom, String menuId) {
        Bundle bundle = new Bundle();
        bundle.putInt("themeId", themeId);

        if (appsCustom != null) {
            // Left out when null, so onCreate keeps the default AppsSectionCustomization.
            bundle.putParcelable("appsCustom", appsCustom);
        }

        // The partner customization is stored every time, whatever PartnerAppsSettings returns.
        bundle.putParcelable("partnerAppsCustom", PartnerAppsSettings.getCustomization());
        if (menuId != null) {
            bundle.putString("xmlMenuFileName", menuId);
        }

        return bundle;
    }


    /**
     * @return theme context to make sure all views are inflated with theme of sidebar
     */
    @Override
    public Context getThemedContext() {
        // Null before ensureThemedInflater has run and after onDestroy.
        return themeContext;
    }


    /**
     * Sets up the menu
     * @param menu
     */
    public void setMenu(SectionProvider menu) {
        this.menu = menu;
        // Before the view exists the menu is only stored, and onCreateView picks it up.
        if (menuView != null) {
            menuView.setSidebarMenu(menu);
        }
        // Also hands the new menu to an edit mode dialog that is already showing.
        updateEditModeFragment();
    }

    @Override
    public void refreshMenu() {
        if (menuView != null) {
            // Before the view exists only the edit mode dialog is updated.
            menuView.refresh();
        }

        updateEditModeFragment();
    }


    /*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The keys match those written by createArguments.
        if (args.containsKey("appsCustom")) {
            appsCustomization = args.getParcelable("appsCustom");
        }

        if (args.containsKey("partnerAppsCustom")) {
            partnerAppsCustomization = args.getParcelable("partnerAppsCustom");
        }

        String menuFile = args.getString("xmlMenuFileName");
        // A menu parsed from an asset file replaces any menu set earlier through setMenu.
        if (!StringUtils.isEmpty(menuFile)) {
            try {
                AssetManager assets = appContext.getAssets();
                InputStream in = assets.open(menuFile);
                try {
                    // appContext comes from onAttach, which runs before onCreate.
                    menu = new MenuXmlParser().parse(in, appContext, appsCustomization);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // Read and parse errors are rethrown unchecked, so fragment creation fails.
                throw new RuntimeException(e);
            } catch (XmlPullParserException e) {
                throw new RuntimeException(e);
            }
        }

        // customization data may be needed, so prepare the auth task
        if (menu == null || menu.isCustomizable()) {
            // Created whenever the menu is absent or customizable. onResume cancels and drops it
            // if the menu then turns out not to be customizable.
            authTask = AuthTask.create(appContext);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context is kept rather than the activity, so it does not tie the
        // fragment to one activity instance.
        appContext = activity.getApplicationContext();
    }

    private boolean ensureThemedInflater(LayoutInflater inflater) {
        // Builds the themed inflater once and reuses it until onDestroy clears it. It returns
        // false only when no inflater is given and there is no activity.
        if (themeContext == null || this.inflater == null) {

            int themeId = getThemeId();

            if (inflater == null) {
                if (getActivity() != null) {
                    inflater = LayoutInflater.from(getActivity());
                } else {
                    return false;
                }
            }

            // Wraps the inflater's context with the sidebar theme from the arguments, so menu
            // views use that theme.
            themeContext = new ContextThemeWrapper(inflater.getContext(), themeId);
            this.inflater = inflater.cloneInContext(
                    themeContext);
        }

        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater
     * , android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    @SuppressLint("NewAPI")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The return value is ignored, and this.inflater is used below.
        ensureThemedInflater(inflater);

        if (menu == null) {
            Log.w("Sidebar", "Menu object should be set at this point!" );
        }

        // Stays false on first creation, and otherwise takes the value saved in
        // onSaveInstanceState.
        boolean signedIn = false;
        // restore from saved state
        if (savedInstanceState != null) {
            if (menu != null) {
                menu.restoreState(savedInstanceState);
            }
            signedIn = savedInstanceState.getBoolean("signedIn");
        }

        // check if there are no UIs set at this point
        if (menu != null && menu.getUis() == null) {
            // initialize default uis
            menu.initDefaultUis(themeContext, new boolean[] {true, true, true, true, true});
        }


        // Inflated with a null root, and the fragment manager attaches it to the container.
        menuView = (SidebarMenuView) this.inflater.inflate(
                SidebarLayouts.sidebar_menu, null);
        menuView.setViewHost(this);
        menuView.setSidebarMenu(menu);
        menuView.setSignedIn(signedIn);
        menuView.setOnMenuItemAccessoryClickListener(accessoryClickListener);


        menuView.setIdentityMenuEnabled(identityMenuEnabled);
        menuView.setSidebarLayout(sidebarLayout);
        menuView.setEditModeHandler(editModeHandler);
        menuView.setGravity(gravity);
        menuView.setOnAppClickListener(appClickListener);
        menuView.setOnFooterClickListener(footerClickListener);
        menuView.setOnMenuItemClickListener(menuItemClickListener);
        menuView.setOnMenuItemLongClickListener(menuItemLongClickListener);
        menuView.setSubMenuItemsLoadedListener(subMenuLoadedListener);
        // Replays the stored action only when the selected path has at least one element.
        if (itemAction != null && selectedPath != null && selectedPath.length > 0) {
            menuView.performItemAction(itemAction, selectedPath);
        }
        return menuView;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        // clear themed inflater
        themeContext = null;
        inflater = null;

        // cancel pending requests
        if (primaryRequest != null) {
            // Pending customization and auth work is cancelled so results do not arrive for a
            // destroyed fragment.
            primaryRequest.cancel();
        }

        if (partnerRequest != null) {
            partnerRequest.cancel();
        }

        if (authTask != null) {
            authTask.cancel();
        }
        // Called last, after the pending work has been cancelled.
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A More Sites dialog restored after recreation has lost its listener, so it is attached
        // again here.
        MoreSitesDialogFragment fragment = (MoreSitesDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("moreSitesDialog");
        if (fragment != null) {
            attachMoreSitesListener(fragment);
        }

        // Run here because getActivity and the restored dialogs are available now.
        updateEditModeFragment();
    }

    private void updateEditModeFragment() {
        // Needs both a menu and an activity, and does nothing if no edit mode dialog is showing.
        if (menu != null && getActivity() != null) {
            EditModeDialogFragment fragment = (EditModeDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("editModeFragment");
            if (fragment != null) {
                fragment.loadSection(menu);
                fragment.setEditModeListener(editModeHandler);
            }
        }
    }

    /**
     * Trigger loading apps
     * @return
     */
    protected boolean loadCustomizationData() {
        // Cancels any earlier requests first, so only the newest load can deliver results.
        if (this.primaryRequest != null) {
            this.primaryRequest.cancel();
        }

        if (this.partnerRequest != null) {
            this.partnerRequest.cancel();
        }

        // Returns false if the fragment is not added, after the cancels have run.
        if (!isAdded()) {
            // no point loading if the fragment isn't added
            return false;
        }

        // load partner apps if a partner source other than the default is set
        if (partnerAppsCustomization.getSource() != null
                && !partnerAppsCustomization.getSource().trim().equals("")
                && !partnerAppsCustomization.getSource().equals("yahoo")) {
            // Shares the same authTask as the primary request.
            this.partnerRequest = new CustomizationRequest(this, authTask);
            AppsCustomizer customizer = new AppsCustomizer(
                    themeContext, menu, partnerAppsCustomization.getSource());
            this.partnerRequest.load(true, partnerAppsCustomization.getShowAppsSection(), partnerAppsCustomization.getShowMoreSites(), partnerAppsCustomization.getSource(), customizer, null);
        }

        this.primaryRequest = new CustomizationRequest(this, authTask);
        AppsCustomizer customizer = new AppsCustomizer(
                themeContext, this.menu, appsCustomization.getSource());
        // A visibility param is sent only when it is set and differs from the default "sb". For
        // example, "abc" gives {"visibility": "abc"}, while "sb" or null gives null params.
        Map<String, String> params = null;
        if (appsCustomization.getVisibility() != null && !"sb".equals(appsCustomization.getVisibility())) {
            params = new HashMap<String, String>();
            params.put("visibility", appsCustomization.getVisibility());
        }

        // The primary request always loads once the fragment is added, even when the partner
        // request also runs.
        this.primaryRequest.load(true, appsCustomization.getShowAppsSection(), appsCustomization.getShowMoreSites(), appsCustomization.getSource(), customizer, params);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, before any new customization arrives.
        if (menuView != null) {
            menuView.refresh();
        }

        // menu may still be null here, in which case nothing is loaded. If the menu is not
        // customizable, the auth task made in onCreate is cancelled and dropped so it is not reused.
        if (menu != null && menu.isCustomizable() && authTask != null) {
            // Each resume starts a fresh load, which cancels any requests still pending.
            loadCustomizationData();
        } else if (menu != null && authTask != null) {
            // The menu is known and not customizable, so the auth task from onCreate is dropped.
            authTask.cancel();
            authTask = null;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.Fragment#onConfigurationChanged(android.content
     * .res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (menuView != null) {
            // Lets the view adapt to the new configuration without being recreated.
            menuView.handleConfigurationChange();
        }
    }

    @Override
    public void showMoreSites(SidebarMenuItem item) {


        // Create and show the dialog.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // A dialog already showing under the tag is removed in the same transaction, so only one
        // is shown.
        Fragment prev = getFragmentManager().findFragmentByTag("moreSitesDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // On the back stack, so the back key closes the dialog.
        ft.addToBackStack(null);

        // Create and show the dialog.
        int theme = getThemeId();
        // Shows the item's children with the same theme as the sidebar.
        MoreSitesDialogFragment newFragment = MoreSitesDialogFragment.newInstance(item.getUnmodifiableChildren(), theme);
        attachMoreSitesListener(newFragment);
        newFragment.show(ft, "moreSitesDialog");
    }

    @Override
    public void showEditMode(MenuSection section) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Same pattern as showMoreSites, under the edit mode tag.
        Fragment prev = getFragmentManager().findFragmentByTag("editModeFragment");
        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);

        EditModeDialogFragment editFragment;
        editFragment = EditModeDialogFragment.newInstance(getThemeId());
        editFragment.setSection(section);
        // The listener is set directly here, and updateEditModeFragment sets it again after
        // recreation.
        editFragment.setEditModeListener(editModeHandler);
        editFragment.show(ft, "editModeFragment");
    }

    @Override
    public void showShareDialog(Shareable sharable) {
        // The share theme is resolved from an attribute of the sidebar theme, so getThemedContext
        // must already be set.
        ShareDialogFragment shareFragment = ShareDialogFragment.newInstance(sharable, ThemeUtil.resolveThemeAttribute(getThemedContext(), SidebarAttributes.SidebarTheme_sidebarShareTheme));
        shareFragment.setShareHandler(new DefaultShareHandler());
        shareFragment.show(getFragmentManager(), "share_fragment");
    }

    private int getThemeId() {
        // Falls back to defaultTheme when there are no arguments or no themeId.
        int theme = defaultTheme;
        Bundle args = getArguments();
        if (args != null) {
            theme = args.getInt("themeId", defaultTheme);
        }
        return theme;
    }

    private void attachMoreSitesListener(MoreSitesDialogFragment fragment) {
        // More Sites choices are reported through the normal menu item click listener.
        fragment.setListener(menuItemClickListener);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save menu state
        if (menu != null) {
            // The menu saves into the same bundle that onCreateView later passes to restoreState.
            menu.saveState(outState);
        }

        // store signed in state
        outState.putBoolean("signedIn", menuView != null ? menuView.isSignedIn() : false);

        // store selected item
        outState.putInt("selected", menuView != null ? menuView.getSelectedPosition() : -1);
    }

    public void setHeaderTitle(String title) {
        // Does nothing until the view exists, and the title is not stored for later.
        if (menuView != null) {
            menuView.setHeaderTitle(title);
        }
    }

    public void setHeaderIcon(String title, Drawable Icon) {
        // Like setHeaderTitle, this has no effect before the view is created.
        if (menuView != null) {
            menuView.setHeaderIcon(title, Icon);
        }
    }

    /**
     * Sets identity for the user
     * @param title display title
     * @param subtitle display subtitle
     * @param imageResource image resource
     */
    public void setIdentity(String title, String subtitle, int imageResource) {
        if (menuView != null) {
            // Ignored if called before onCreateView, because nothing is stored.
            menuView.setIdentity(title, subtitle, imageResource);
        }
    }

    public void clearSelectedItem() {
        if (menuView != null) {
            // Calls the view's signOut and does nothing before the view exists.
            menuView.signOut();
        }
    }

    public void setMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        // Stored for views created later, and also applied to a view that already exists.
        this.menuItemClickListener = menuItemClickListener;
        if (menuView != null) {
            menuView.setOnMenuItemClickListener(menuItemClickListener);
        }
    }

    public void setFooterClickListener(OnFooterClickListener footerClickListener) {
        // Stored and forwarded the same way as the item click listener.
        this.footerClickListener = footerClickListener;
        if (menuView != null) {
            menuView.setOnFooterClickListener(footerClickListener);
        }
    }

    public void setAppClickListener(OnAppClickListener appClickListener) {
        // Stored and forwarded, so it survives view recreation.
        this.appClickListener = appClickListener;
        if (menuView != null) {
            menuView.setOnAppClickListener(appClickListener);
        }
    }

    public void setSubMenuItemsLoadedListener(SubMenuItemsLoadedListener loadedListener) {
        // Stored and forwarded in the same way as the other listeners.
        this.subMenuLoadedListener = loadedListener;
        if (menuView != null) {
            menuView.setSubMenuItemsLoadedListener(loadedListener);
        }
    }

    /**
     * Expand the item at specified position
     *
     * @param position
     */
    public void expandItem(int position) {
        if (menuView != null) {
            // Forwards the position to the view's removeSection, and does nothing before the view
            // exists.
            menuView.removeSection(position);
        }
    }

    /**
     * Sets selected item
     *
     * @param itemId
     */
    public void setSelectedItem(int itemId) {
        if (menuView != null) {
            // Ignored before the view exists, since the id is not stored.
            menuView.setSelectedItem(itemId);
        }
    }

    @Override
    public SectionProvider getMenu() {
        // Prefers the view's menu once the view exists, and otherwise returns the fragment's
        // field.
        if (menuView != null) {
            return menuView.getMenu();
        } else {
            return menu;
        }
    }

}
