/*
 * Hosts the sidebar's menu list, its footer, an identity row with an optional drop-down, and a
 * dimmer overlay drawn over the list. Content comes from a SectionProvider passed to
 * setSidebarMenu. Once both that provider and the inflated list exist, setupMenuList wires the
 * list listeners, builds a fresh footer and MenuAdapter, and sizes the dimmer. onItemClick routes
 * each tap by item id to More Sites, sharing, system status, identity, link launch, the mini
 * browser, or a general path that tracks the tap, refreshes, closes the sidebar and posts the
 * selection callback. Sign-in state lives in the signedIn flag and is pushed into the provider's
 * identity object, after which the adapter is notified.
 */
package com.yahoo.mobile.client.share.sidebar.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.yahoo.android.appstore.AppStore;
import com.yahoo.android.appstore.AppStoreUtil;
import com.yahoo.android.sharing.SharingModelJava;
import com.yahoo.mobile.client.share.sidebar.AppView;
import com.yahoo.mobile.client.share.sidebar.CustomMenu;
import com.yahoo.mobile.client.share.sidebar.MenuEntry;
import com.yahoo.mobile.client.share.sidebar.MenuSection;
import com.yahoo.mobile.client.share.sidebar.OnAppClickListener;
import com.yahoo.mobile.client.share.sidebar.OnFooterClickListener;
import com.yahoo.mobile.client.share.sidebar.OnMenuItemAccessoryClickListener;
import com.yahoo.mobile.client.share.sidebar.OnMenuItemClickListener;
import com.yahoo.mobile.client.share.sidebar.OnMenuItemLongClickListener;
import com.yahoo.mobile.client.share.sidebar.SectionProvider;
import com.yahoo.mobile.client.share.sidebar.SidebarAttributes;
import com.yahoo.mobile.client.share.sidebar.SidebarIdentity;
import com.yahoo.mobile.client.share.sidebar.SidebarLayout;
import com.yahoo.mobile.client.share.sidebar.SidebarLayouts;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarResourceIds;
import com.yahoo.mobile.client.share.sidebar.SidebarStrings;
import com.yahoo.mobile.client.share.sidebar.adapter.MenuAdapter;
import com.yahoo.mobile.client.share.sidebar.data.MenuDataObserver;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeHandler;
import com.yahoo.mobile.client.share.sidebar.footer.FooterManager;
import com.yahoo.mobile.client.share.sidebar.util.ActionType;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;
import com.yahoo.mobile.client.share.sidebar.util.Analytics.ItemTrackingInfo;
import com.yahoo.mobile.client.share.sidebar.util.LaunchDestination;
import com.yahoo.mobile.client.share.sidebar.util.ThemeUtils;
import com.yahoo.mobile.client.share.sidebar.util.ViewHelper;
import com.yahoo.mobile.client.share.util.StringUtil;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;

/**
 * The inner view of the sidebar
 */
public class SidebarMenuView extends FrameLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, MenuDataObserver, ThemedMenuView {
    
    /**
     * Shows the More Sites and share dialogs; when it is null those taps only log an error.
     */
    ViewHost viewHost;
    /**
     * Source of sections, items and the identity row. Most methods do nothing while it is null,
     * but removeSection and setSelectedItem throw IllegalStateException.
     */
    private SectionProvider sidebarMenu;
    /**
     * Replaced on every setupMenuList run; stays null until both a provider and the list view
     * exist.
     */
    private MenuAdapter menuAdapter;
    /**
     * Looked up in onFinishInflate, so it is null before inflation finishes.
     */
    SidebarMenuListView menuListView;
    /**
     * Built at the end of onFinishInflate and shared with every adapter that setupMenuList
     * creates.
     */
    private ItemAccessoryHelper accessoryHelper;
    /**
     * Replaced on each setupMenuList run, where the old footer view is removed and released; also
     * released when this view is detached.
     */
    private FooterManager footerManager;
    private OnAppClickListener appClickListener;
    /**
     * Launches items that carry a link; created in onFinishInflate with whatever app click
     * listener was set by then.
     */
    private AppView appView;
    /**
     * Holds either null or the caller's handler wrapped in an EditModeListener bound to this view.
     */
    private EditModeHandler editModeHandler;
    
    /**
     * Given to the footer during setup, told about identity taps, and invoked through a posted
     * ItemSelectRunnable for ordinary item taps.
     */
    OnMenuItemClickListener menuItemClickListener;
    private OnMenuItemLongClickListener menuItemLongClickListener;
    private OnFooterClickListener footerClickListener;
    /**
     * Created lazily by getIdentityDropDown, and only while identityMenuEnabled is true; dismissed
     * and cleared on detach.
     */
    private IdentityDropDown identityDropDown;
    /**
     * Overlay shown while the drop-down is up. setupMenuList sets its top margin so it starts
     * below the identity row and the action bar.
     */
    private View identityDimmer;
    /**
     * Read from the theme in onFinishInflate. When false, animateDimmer does nothing, so the
     * dimmer stays GONE.
     */
    private boolean dimmerEnabled = true;
    /**
     * Keyed by item id, with key 0 holding a menu registered without ids; the same instance is
     * handed to each new MenuAdapter.
     */
    private final SparseArray<CustomMenu> customMenus = new SparseArray<CustomMenu>();
    /**
     * Passed to closeSidebar so the layout knows which side's sidebar to close.
     */
    private int gravity = Gravity.START;
    /**
     * One instance for the life of the view, so setSubMenuItemsLoadedListener works before or
     * after the list is set up.
     */
    private final SubMenuLoadListener subMenuLoadListener = new SubMenuLoadListener(this);
    /**
     * setSelectedItem stores an item id here, and -1 means none; onMenuDataChanged reapplies it
     * after data changes.
     */
    int selectedPosition = -1;
    /*
     * A flag if identity drop down is enabled for this view.  Identity drop down will not
     * be enabled by default because client must explicitly request to use identity drop down
     * by calling {@link #setIdentityMenuEnabled(boolean)}.
     */
    private boolean identityMenuEnabled = false;

    /**
     * A view built in code does not get onFinishInflate from the framework, so this constructor
     * inflates the include layout into itself and calls it directly.
     */
    public SidebarMenuView(Context context) {
        super(context);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(SidebarLayouts.sidebar_menu_include, this, true);
        onFinishInflate();
    }

    /**
     * When inflated from XML, the framework calls onFinishInflate once the children exist, and
     * setup happens there.
     */
    public SidebarMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SidebarMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }
    
    @Override
    protected void onFinishInflate() {
        // Both lookups need the children from sidebar_menu_include to exist already.
        menuListView = (SidebarMenuListView) findViewById(SidebarResourceIds.main_menu);
        identityDimmer = findViewById(SidebarResourceIds.sidebar_dimmer);
        
        // Does nothing if no provider is set yet; setSidebarMenu runs it again once one arrives.
        setupMenuList();
        // The listener may still be null here; setOnAppClickListener forwards a later one to this
        // AppView.
        appView = new AppView(getContext(), appClickListener);
        
        // A zero-duration fade from 1 to 0 with fill-after leaves the dimmer at alpha 0 straight
        // away.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(0);
        anim.setFillAfter(true);
        
        // The theme attribute defaults to true when it is not defined.
        dimmerEnabled = ThemeUtils.getBoolean(getThemedContext(), SidebarAttributes.SidebarTheme_sidebarIdentityPopupDimmer, true);     
        if (dimmerEnabled) {
            identityDimmer.startAnimation(anim);
        }
        // Hidden whether or not the dimmer is enabled; with it disabled, nothing ever makes it
        // visible again.
        identityDimmer.setVisibility(View.GONE);
        // Created after setupMenuList; setOnMenuItemAccessoryClickListener hands this helper to
        // the current adapter again.
        accessoryHelper = new ItemAccessoryHelper(this);
    }
    
    public void setViewHost(ViewHost viewHost) {
        this.viewHost = viewHost;
    }
    
    public ViewHost getViewHost() {
        return viewHost;
    }
    
    @Override
    public Context getThemedContext() {
        return getContext();
    }
    
    public LayoutInflater getThemedLayoutInflater() {
        return getLayoutInflater();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Releasing the footer and dismissing the drop-down stops either from outliving the
        // window.
        if (footerManager != null) {
            footerManager.release();
        }
        
        if (identityDropDown != null) {
            identityDropDown.dismiss();
        }
        // Dropping the reference means a later getIdentityDropDown builds a new drop-down.
        identityDropDown = null;
        
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemClick(final AdapterView<?> container, View view, int position, long id) {
        // Only positions below the provider's item count are handled; taps on any rows past them
        // are ignored.
        if (container instanceof SidebarMenuListView && position < sidebarMenu.getItemCount()) {
        	SidebarMenuListView listView = (SidebarMenuListView)container;
        	
            // The cast assumes every entry below the item count is a SidebarMenuItem.
            SidebarMenuItem item = (SidebarMenuItem) menuAdapter.getEntry(position);

            // More Sites: Display the more sites dialog
            if (item.getItemId() == SidebarResourceIds.sidebar_item_more_sites) {
                // provide feedback for section navigation taps
                Analytics.getInstance().trackNavigationTap(item);

                // More Sites only tracks the tap and shows the dialog: the sidebar stays open and
                // no click listener is told.
                if (viewHost != null) {
                    viewHost.showMoreSites((SidebarMenuItem)item);
                } else {
                    Log.e("SidebarMenuView", "No view host set, unable to display the More Sites dialog");
                }
            }
            
            // Share this app
            else if (item.getItemId() == SidebarResourceIds.sidebar_item_share_this_app) {
                // Logs sbsdk_share, which is the only event here sent with ActionType.TAP.
                trackItemSelection(item);

                shareThisApp();
                
                // Close the sidebar after showing the dialog
                if (sidebarLayout != null && item.isEnabled()) {
                    // The sidebar is closed only for enabled items, on the side given by gravity.
                    sidebarLayout.closeSidebar(this.gravity);
                }
            }
            
            // Show System Status
            else if (item.getItemId() == SidebarResourceIds.sidebar_item_system_status && item.getDetail() != null) {
                // Needs a non-null detail URL; a status item without one falls through to the
                // later branches.
                trackItemSelection(item);

                // Open the URL in the mini browser
                getContext().startActivity(YMobileMiniBrowserActivity.createIntent(getContext(), ((SidebarMenuItem)item).getDetail()));
                
                // Close the sidebar after showing the dialog
                if (sidebarLayout != null && item.isEnabled()) {
                    sidebarLayout.closeSidebar(this.gravity);
                }
            }
            
            // Identity
            else if ((item == sidebarMenu.getIdentity() || item.getItemId() == SidebarResourceIds.sidebar_identity)
                    && menuItemClickListener != null) {
                // Identity taps are handled here only when a click listener is set; otherwise the
                // identity item falls through to the link and general branches.
                menuItemClickListener.onIdentityClick();
            }
            
            // Items with links
            else if (!StringUtil.isEmpty(item.getLink())) {
                // Any item with a non-empty link is launched through AppView without tracking and
                // without closing the sidebar. Because the id checks above come first, a More
                // Sites or share item never reaches this launch.
                appView.launchApp(item);
            }
            
            // Mobile web apps
            else if (item.getItemId() == SidebarResourceIds.sidebar_item_app_with_link && !StringUtil.isEmpty(((SidebarMenuItem)item).getDetail())) {
                // Open the URL in the mini browser
                getContext().startActivity(YMobileMiniBrowserActivity.createIntent(getContext(), ((SidebarMenuItem)item).getDetail()));
            }
            
            // Everything else
            else {
                // General path: track the tap, update the selection, refresh, close the sidebar,
                // then notify the listener.
                trackItemSelection(item);
                
                /*
                 * If the selected item was 'show in list', make sure it's not kept as selected
                 * as 'show in list' items aren't highlighted
                 */
                if (item.isShowInList()) {
                    // This clears only the stored id; the list's own checked row is left as it is.
                    selectedPosition = -1;
                }
                
                // Refresh the menu
                sidebarMenu.refresh();

                // Close presentation by default
                if (sidebarLayout != null && item.isEnabled()) {
                    // The close starts before the listener is called, so the listener's work
                    // follows the close.
                    sidebarLayout.closeSidebar(this.gravity);
                }

                // ItemSelectRunnable runs from the view's message queue, after this handler and
                // the close call have returned.
                if (menuItemClickListener != null) {
                    // Post this after the transition
                    post(new ItemSelectRunnable(this, (SidebarMenuItem) item));
                }
            }
        }
    }
        
    @Override
    public boolean onItemLongClick(final AdapterView<?> container, View view, int position, long id) {
        // Always returns true, which consumes the long press, so no click follows it even when no
        // listener is set or the entry is not a SidebarMenuItem.
        MenuEntry entry = menuAdapter.getEntry(position);
        if (menuItemLongClickListener != null && entry instanceof SidebarMenuItem) {
            menuItemLongClickListener.onMenuItemLongClick((SidebarMenuItem)entry, view);
        }
        
        return true;
    }

    /**
     * Provide feedback for the selected item based on metadata
     * @param item The selected item
     */
    private void trackItemSelection(final SidebarMenuItem item) {

        // Settings, help, feedback, share and rate log named events; system status and every other
        // item use their own tracking calls.
        Analytics analytics = Analytics.getInstance();
        ItemTrackingInfo info = item.getTrackingInfo();
        
        if (item.getItemId() == SidebarResourceIds.sidebar_item_settings) {
            analytics.logEvent("sbsdk_show_settings", info, null, null, null);
        }
        
        else if (item.getItemId() == SidebarResourceIds.sidebar_item_help) {
            analytics.logEvent("sbsdk_help", info, null, null, null);
        }
        
        else if (item.getItemId() == SidebarResourceIds.sidebar_item_send_feedback) {
            analytics.logEvent("sbsdk_feedback", info, null, null, null);
        }
        
        else if (item.getItemId() == SidebarResourceIds.sidebar_item_share_this_app) {
            analytics.logEvent("sbsdk_share", info, ActionType.TAP, null, null);
        }
        
        else if (item.getItemId() == SidebarResourceIds.sidebar_item_rate_this_app) {
            analytics.logEvent("sbsdk_rate", info, null, null, null);
        } 
        
        else if (item.getItemId() == SidebarResourceIds.sidebar_item_system_status) {
            analytics.trackSystemStatusTap(item);
        }
        
        // Menu item tapped
        else {
            analytics.trackInProductTap(item);
        }
    }
    
    /**
     * Rebuilds the footer and adapter from scratch on each call, so setting a new provider
     * replaces both.
     */
    private void setupMenuList() {
        if (sidebarMenu != null) {
            menuListView.setOnItemClickListener(this);
            menuListView.setOnItemLongClickListener(this);
            menuListView.setSubMenuItemsLoadedListener(subMenuLoadListener);
            
            // Identity fields are fixed before the adapter first renders the identity row.
            applySignedInState();
            
            if (footerManager != null) {
                // Removing the previous footer view keeps repeated setups from stacking footers in
                // the list.
                menuListView.removeFooterView(footerManager.getView());
                footerManager.release();
            }
            footerManager = new FooterManager(getContext(), getLayoutInflater(), sidebarMenu);
            // Passes the listeners current at this moment; the later setters forward any changes
            // to footerManager.
            footerManager.setMenuItemClickListener(menuItemClickListener);
            footerManager.setFooterClickListener(footerClickListener);
            // The footer is added before setAdapter, which older Android ListView versions
            // require.
            menuListView.addFooterView(footerManager.getView());

            // customMenus is passed as the same instance, so registrations made after this call
            // still reach the adapter.
            menuAdapter = new MenuAdapter(getContext(), getLayoutInflater(), sidebarMenu, customMenus);
            menuAdapter.setAccessoryHelper(accessoryHelper);
            // Set the listener for the adapter
            menuAdapter.setListener(new MenuAdapterListener(this));

            menuListView.setAdapter(menuAdapter);

            // The identity row is taken to be entry 0. It is measured at this view's width with
            // unbounded height to learn its height.
            if (sidebarMenu.getIdentity() != null) {
                // Make a fake view to measure its height
                View view = menuAdapter.getView(0, null, null);
                if (view != null) {
                    view.measure(
                            MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                    LayoutParams params = (LayoutParams) FrameLayout.LayoutParams.class.cast(identityDimmer.getLayoutParams());
                    // For example, a 72 px identity row and a 56 px action bar give a 128 px top
                    // margin, so the dimmer starts below the identity row.
                    params.topMargin = view.getMeasuredHeight() + ThemeUtils.getActionBarHeight(getThemedContext());
                }
            }
        }
    }  
    
    public FooterManager getFooterManager() {
    	return footerManager;
    }
    
    /**
     * Signed out: the name becomes the sign-in string and the signed-out icon is set. Signed in:
     * an icon is only added when neither a resource (-1 means none) nor a drawable is set, and the
     * name is kept.
     */
    private void applySignedInState() {
        if (sidebarMenu != null) {
            SidebarIdentity identity = sidebarMenu.getIdentity();
            if (identity != null) {
                if (!signedIn) {
                    identity.setName(getContext().getString(SidebarStrings.sidebar_sign_in));
                    identity.setIcon(ThemeUtils.getIcon(getContext(), SidebarAttributes.SidebarTheme_sidebarIdentitySignedOut));
                } else {
                    if (identity.getIconResource() == -1 && identity.getIconDrawable() == null) {
                        identity.setIcon(ThemeUtils.getIcon(getContext(), SidebarAttributes.SidebarTheme_sidebarIdentitySignedIn));
                    }
                }
            }
        }
    }
    
    /*
     * User Interaction
     */
    
    /**
     * A reference to the presentation so that the sidebar can be closed
     */
    private SidebarLayout sidebarLayout;
    
    public SidebarLayout getSidebarLayout() {
        return sidebarLayout;
    }

    public void setSidebarLayout(SidebarLayout sidebarLayout) {
        // Null is ignored, so once a layout is set this setter cannot clear it.
        if (sidebarLayout != null) {
            this.sidebarLayout = sidebarLayout;
        }
    }

    public void setIdentityName(String name) {
        // With no image, setIdentityInfoWithImage falls back to the theme's signed-in drawable.
        setIdentityInfoWithImage(name, null, null);
    }

    public void setIdentityNameAndImage(String name, Drawable profileImage) {
        setIdentityInfoWithImage(name, null, profileImage);
    }

    public void setIdentityInfo(String name, String subtitle2, int iconResource) {
        // With no provider the whole call has no effect, not even on signedIn or the drop-down.
        if (sidebarMenu != null) {
            SidebarIdentity identity = sidebarMenu.getIdentity();
            if (identity != null) {
                identity.setSignedIn(true);
                identity.setName(name);
                identity.setSubtitle2(subtitle2);
                
                // Icon drawable is higher precedence over resource ID
                if (iconResource != -1) {
                    // A real resource id clears any drawable. A value of -1 keeps the stored
                    // resource and sets the theme's signed-in drawable.
                    identity.setIconResource(iconResource);
                    identity.setIconDrawable((Drawable) null);
                } else {
                    identity.setIconDrawable(ThemeUtils.getDrawable(getContext(), SidebarAttributes.SidebarTheme_sidebarIdentitySignedIn));
                }
            }

            // Notify the adapter that the content has changed to update the list
            if (menuAdapter != null) {
                menuAdapter.notifyDataSetChanged();
            }
            
            signedIn = true;
            // Any open drop-down is dismissed, its dimmer faded out and a hide event tracked.
            hideIdentityDropDown();
        }
    }
    
    public void setIdentityInfoWithImage(String name, String subtitle2, Drawable profileImage) {
        if (sidebarMenu != null) {
            SidebarIdentity identity = sidebarMenu.getIdentity();
            if (identity != null) {
                identity.setSignedIn(true);
                identity.setName(name);
                identity.setSubtitle2(subtitle2);
                // A null image falls back to the theme's signed-in drawable.
                if (profileImage != null) {
                    identity.setIconDrawable(profileImage);
                } else {
                    identity.setIconDrawable(ThemeUtils.getDrawable(getContext(), SidebarAttributes.SidebarTheme_sidebarIdentitySignedIn));
                }
            }

            // Notify the adapter that the content has changed to update the list
            if (menuAdapter != null) {
                menuAdapter.notifyDataSetChanged();
            }
            
            signedIn = true;
            hideIdentityDropDown();
        }
    }
    
    /**
     * Written by the identity setters, signOut and setSignedIn; applySignedInState reads it during
     * each setupMenuList run.
     */
    private boolean signedIn;
    public void signOut() {
        if (sidebarMenu != null) {
            SidebarIdentity identity = sidebarMenu.getIdentity();
            if (identity != null) {
                identity.setSignedIn(false);
                identity.setName(getContext().getString(SidebarStrings.sidebar_sign_in));
                // Resetting the resource to -1 and clearing the subtitle lets the signed-out
                // drawable and the sign-in name take over.
                identity.setIconResource(-1);
                identity.setSubtitle2((String) null);
                identity.setIconDrawable(ThemeUtils.getDrawable(getContext(), SidebarAttributes.SidebarTheme_sidebarIdentitySignedOut));
            }

            // Notify the adapter that the content has changed to update the list
            if (menuAdapter != null) {
                menuAdapter.notifyDataSetChanged();
            }
            
            signedIn = false;
            hideIdentityDropDown();
        }
    }
    
    public void setSignedIn(boolean signedIn) {
        // Unlike signOut, this updates the flag and the identity fields without notifying the
        // adapter.
        this.signedIn = signedIn;
        applySignedInState();
    }
    
    public boolean isSignedIn() {
        return signedIn;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        // If no footer exists yet, setupMenuList passes the stored listener when it creates one.
        this.menuItemClickListener = onMenuItemClickListener;
        if (footerManager != null) {
            footerManager.setMenuItemClickListener(onMenuItemClickListener);
        }
    }

    public void setOnFooterClickListener(OnFooterClickListener onFooterClickListener) {
        this.footerClickListener = onFooterClickListener;
        if (footerManager != null) {
            footerManager.setFooterClickListener(onFooterClickListener);
        }
    }
    
    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return menuItemClickListener;
    }
    
    public void setOnMenuItemLongClickListener(OnMenuItemLongClickListener menuItemLongClickListener) {
        // Only stored; onItemLongClick reads it when a long press happens.
        this.menuItemLongClickListener = menuItemLongClickListener;
    }
    
    public void setOnAppClickListener(OnAppClickListener appClickListener) {
        // If appView does not exist yet, onFinishInflate creates it with this stored listener.
        this.appClickListener = appClickListener;
        if (appView != null) {
            appView.setListener(appClickListener);
        }
    }
    
    public void setOnMenuItemAccessoryClickListener(OnMenuItemAccessoryClickListener accessoryClickListener) {
        // The listener lives on the shared helper, so every adapter holding the helper sees it.
        accessoryHelper.clickListener = accessoryClickListener;
        
        // Prevent a null reference exception when calling before onFinishInflate
        if (menuAdapter != null) {
            menuAdapter.setAccessoryHelper(accessoryHelper);
        }
    }
    
    public void setSubMenuItemsLoadedListener(SubMenuItemsLoadedListener subMenuItemsLoadedListener) {
        // Forwards to the single load listener that setupMenuList registers on the list.
        this.subMenuLoadListener.setListener(subMenuItemsLoadedListener);
    }
    
    public void setEditModeHandler(EditModeHandler editModeHandler) {
        // Null clears the handler; otherwise it is wrapped in an EditModeListener tied to this
        // view.
        if (editModeHandler == null) {
            this.editModeHandler = null;
        } else {
            this.editModeHandler = new EditModeListener(this, editModeHandler);
        }
    }
    
    public void setSidebarMenu(SectionProvider sidebarMenu) {
        // A null provider is stored, but the existing adapter and footer are left in place.
        this.sidebarMenu = sidebarMenu;
        
        if (sidebarMenu != null) {
            // init runs on every call with a non-null provider, including one set before
            // inflation.
            sidebarMenu.init(getThemedContext());
            
            if (menuListView != null) {
                setupMenuList();
            }
        }
    }

    @Override
    public void onMenuDataChanged() {
        if (menuAdapter != null) {
            // The stored value is an item id, so reselecting it moves the check to that item's new
            // position before the list redraws.
            if (selectedPosition != -1) {
                setSelectedItem(selectedPosition);
            }
            
            menuAdapter.notifyDataSetChanged();
        }
    }
    
    private void shareThisApp() {
        // Builds the share body from the app's label. If the package lookup fails, the body stays
        // an empty string.
        PackageManager pm = getContext().getPackageManager();
        String appText = "";
        try {
            ApplicationInfo ai = pm.getApplicationInfo(getContext().getPackageName(), 0);
            CharSequence appName = pm.getApplicationLabel(ai);
            appText = String.format(getContext().getString(SidebarStrings.sidebar_share_this_app_body), appName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package isn't found, the share body is left empty.
            Log.e("SidebarMenuView", "Package not found, share app name won't be included in share message", e);
        }

        SharingModelJava sharingModel = new SharingModelJava();
        sharingModel.setChooserTitle(getContext().getString(SidebarStrings.sidebar_share_this_app_via));
        sharingModel.setSubject(getContext().getString(SidebarStrings.sidebar_share_this_app_subject));
        sharingModel.setBody(appText);

        // get appstore type, then find relevant url
        AppStore type = AppStore.fromValue(AppStoreUtil.getInstalledStore(getContext()));
        // An unrecognised or missing installed store falls back to the GOOGLE constant.
        if (type == null) {
            type = AppStore.GOOGLE;
        }
        // The content line is formatted with the store URL for this app's package.
        sharingModel.setContent(getContext().getString(SidebarStrings.sidebar_share_this_app_content, type.getStoreUrl(getContext().getPackageName())));

        // With no host set, nothing is shown and only an error is logged.
        if (viewHost != null) {
            viewHost.showShareDialog(sharingModel);
        } else {
            Log.e("SidebarMenuView", "No sidebar view host is set, could not display the Share This App dialog");
        }
    }
    
    @SuppressLint("NewApi")
    public void removeSection(int sectionId) {
        if (sidebarMenu == null) {
            throw new IllegalStateException("menu is null");
        }
        
        MenuSection section = sidebarMenu.getSection(sectionId);
        if (section == null) {
            throw new IllegalArgumentException("Can't find section with id " + sectionId);
        }
        
        /*
         * Adjust the checked position if the section being removed comes before it,
         * and clear it if it lies inside that section.
         */
        int sectionPos = sidebarMenu.getSectionPosition(section);
        int sectionSize = section.getItemCount();
        
        // This local shadows the field and holds the list's checked position, not an item id. A
        // value of -1, meaning nothing checked, skips both branches whenever sectionPos is not
        // negative.
        int selectedPosition = menuListView.getCheckedItemPosition();
        
        // Positions at or past the section's end shift up by the removed item count, e.g. checked
        // 12 with a section at 3 holding 4 items becomes 8. Positions inside the section are
        // cleared. A checked position equal to sectionPos is inside the section, and one equal
        // to sectionPos + sectionSize is the first row after it.
        if (selectedPosition >= (sectionPos + sectionSize)) {
            ViewHelper.selectPosition(menuListView, selectedPosition - sectionSize);
        } else if (selectedPosition >= sectionPos) {
            ViewHelper.clearSelection(menuListView);
        }
        
        // Remove the section and refresh the list
        sidebarMenu.removeSectionById(sectionId);
        // The stored item id in the field is left alone; if it belonged to the removed section,
        // later reselection finds no position and clears the check.
        menuAdapter.notifyDataSetChanged();
    }
    
    public void setSelectedItem(int itemId) {
        if (sidebarMenu == null) {
            throw new IllegalStateException("menu is null");
        }
        
        // The id is kept even when no such item exists, so a later onMenuDataChanged selects it
        // once it appears.
        selectedPosition = itemId;
        // A negative position means the provider has no row for this id.
        int position = sidebarMenu.getItemPosition(itemId);
        if (position >= 0) {
            ViewHelper.selectPosition(menuListView, position);
        } else {
            // No such item in the list, so clear the selection
            ViewHelper.clearSelection(menuListView);
        }
    }
    
    public void registerCustomMenu(CustomMenu customMenu, int... items) {
        if (customMenu != null) {
            // With no ids given, the menu is registered under key 0. A null menu is ignored.
            if (items == null || items.length == 0) {
                customMenus.put(0, customMenu);
            } else {
                for (int item : items) {
                    // The check runs inside the loop, so ids before a negative one stay registered
                    // when the exception is thrown. An id of 0 is accepted and shares the key of
                    // the default menu.
                    if (item < 0) {
                        throw new IllegalArgumentException("Custom menu IDs must be positive integers");
                    }
                    customMenus.put(item, customMenu);
                }
            }
        }
    }

    /**
     * The gravity of the  menu view
     * @param gravity gravity of the menu view
     */
    public void setGravity(int gravity) {
        // Only stored; closeSidebar calls in onItemClick read it.
        this.gravity = gravity;
    }
    
    @SuppressLint("NewApi")
    public int getSelectedPosition() {
        // Returns the list's checked row position, which may differ from the item id kept in
        // selectedPosition.
        return menuListView.getCheckedItemPosition();
    }   
    
    /**
     * Shows or hides the identity dimmer to match whether the identity drop down is showing
     */
    public void refreshIdentityDimmer() {
        // Before a drop-down has been created this does nothing.
        if (identityDropDown != null) {
            final boolean showing = identityDropDown.isShowing();
            animateDimmer(showing);
        }
    }
    
    /**
     * Both directions run for 200 ms with fill-after, which holds the final alpha. Fading in sets
     * the dimmer VISIBLE before starting; fading out sets GONE right after starting.
     */
    private void animateDimmer(boolean animateIn) {
        if (dimmerEnabled) {
            Animation anim;
            if (animateIn) {
                identityDimmer.setVisibility(View.VISIBLE);
                anim = new AlphaAnimation(0.f, 1.f);
                anim.setDuration(200);
                anim.setFillAfter(true);
                identityDimmer.startAnimation(anim);
            } else {
                anim = new AlphaAnimation(1.f, 0.f);
                anim.setDuration(200);
                anim.setFillAfter(true);
                identityDimmer.startAnimation(anim);
                identityDimmer.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Dismiss the identity drop down if it is showing
     */
    public void hideIdentityDropDown() {
        // All three checks must pass. With the menu disabled, an existing drop-down is left alone,
        // and no event is tracked when it is already closed.
        if (identityMenuEnabled && identityDropDown != null && identityDropDown.isShowing()) {
            Analytics.getInstance().trackNavigationDestination(LaunchDestination.IDENTITY_BAR_HIDE);
        
            animateDimmer(false);
            identityDropDown.dismiss();
        }
    }
    
    /**
     * The identity drop down is not instantiated until it is first requested
     * 
     * @return The identity drop down or <code>null</code> if identity drop down is not enabled
     */
    public IdentityDropDown getIdentityDropDown() {
        // While disabled this returns null, even if a drop-down was created earlier.
        if (!identityMenuEnabled) {
            return null;
        }
        
        if (identityDropDown == null) {
            identityDropDown = new IdentityDropDown(this);
            // The dismiss listener is attached once, when the drop-down is first built.
            identityDropDown.setOnDismissListener(new IdentityDismissListener(this));
        }
        
        return identityDropDown;
    }
    
    public View getIdentityView() {
        final int identityIndex = 0;
        
        View view = null;
        // Returns null unless the provider has an identity and the list has at least one child,
        // with the identity taken to be child 0.
        if (sidebarMenu != null && sidebarMenu.getIdentity() != null && menuListView != null && menuListView.getChildCount() > 0) {
            view = menuListView.getChildAt(identityIndex);
        }
        
        return view;
    }

    public void setIdentityMenuEnabled(boolean enabled) {
        // Only sets the flag. Disabling does not dismiss an open drop-down, but makes both
        // getIdentityDropDown and hideIdentityDropDown ignore it.
        this.identityMenuEnabled = enabled;
    }

    /**
     * Get the menu displayed by this view
     */
    @Override
    public SectionProvider getMenu() {
        // Returns the provider exactly as last set, which may be null.
        return sidebarMenu;
    }

}
