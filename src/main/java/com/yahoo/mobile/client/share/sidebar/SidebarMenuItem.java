/*
 * Models one sidebar menu row that can own a tree of child rows, and maps between that tree and
 * the flat list of rows shown on screen. Expansion state decides which descendants count: row
 * counting, position lookup and index resolution all consult it, so rows appear or vanish as items
 * expand and collapse. A SectionProvider set with setManager is shared down the whole subtree and
 * supplies positions and section indexes for tracking. Badge text and expansion survive through
 * saveState and restoreState, keyed by item id and section position, and a subset of the fields
 * travels through writeToParcel.
 */
package com.yahoo.mobile.client.share.sidebar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.webkit.URLUtil;

import com.yahoo.mobile.client.share.sidebar.util.Analytics$ItemTrackingInfo;
import com.yahoo.mobile.client.share.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SidebarMenuItem extends MenuEntry implements Parcelable {

    private static final String TAG = "SidebarMenuItem";

    private int itemId;
    private String name;
    private String trackingLabel;
    protected Drawable icon;
    private String detail;
    private String link;
    private String subtitle;
    private String logoUrl;
    private int count = -1;
    private Drawable secondaryIcon;
    private String badgeText;

    /**
     * While this stays -1 the icon can be written to a parcel; any other value leaves the icon out
     * of writeToParcel.
     */
    protected int viewType = -1;

    private int order = -1;
    private int groupId = -1;

    /**
     * Final list that setChildren, addChild and removeItemById change in place; callers only get
     * an unmodifiable view of it.
     */
    private final List<SidebarMenuItem> children = new ArrayList<>();
    private boolean expandable = false;
    private boolean showInList = true;
    private boolean selected;
    protected boolean customAdapter;

    /**
     * Items start collapsed, so a new item adds only its own row to getRowCount.
     */
    private ExpandState expansionState = ExpandState.COLLAPSED;

    private int position;
    private SectionProvider manager;

    private boolean enabled = true;

    @Deprecated
    public SidebarMenuItem() {
    }

    public SidebarMenuItem(MenuEntry parent) {
        super(parent);
    }

    public int getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public String getTrackingLabel() {
        return trackingLabel;
    }

    /**
     * Set Label used in event tracking for this item.
     * @param trackingLabel label to use when tracking events
     */
    public void setTrackingLabel(String trackingLabel) {
        this.trackingLabel = trackingLabel;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDetail() {
        return detail;
    }

    public int getCount() {
        return count;
    }

    public String getLink() {
        return link;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * A null or non-HTTP(S) value is logged and ignored, which leaves any earlier logo URL in
     * place.
     */
    public void setLogoUrl(String logoUrl) {
        if (logoUrl == null ||
                (!URLUtil.isHttpUrl(logoUrl) && !URLUtil.isHttpsUrl(logoUrl))) {
            Log.w(TAG, "Invalid logo URL: " + logoUrl);
        } else {
            this.logoUrl = logoUrl;
        }
    }

    public void setChildren(List<SidebarMenuItem> children) {
        this.children.clear();
        if(children != null) {
            for(SidebarMenuItem item : children) {
                addChild(item);
            }
        }
    }

    /**
     * Gives the child this item's current manager and makes this item its parent; a later
     * setManager call still reaches the child through its recursive walk.
     */
    public void addChild(SidebarMenuItem child) {
        children.add(child);
        child.setManager(manager);
        child.setParent(this);
    }

    /**
     * Removes the first item found with {@code id} among its descendants
     * @param id item id to remove
     * @return true if an item was deleted
     */
    public boolean removeItemById(int id) {
        // Searches depth first: each child is checked itself and then through its own subtree
        // before the next sibling. Only the first match is removed and unparented.
        Iterator<SidebarMenuItem> iter = children.iterator();
        while(iter.hasNext()) {
            SidebarMenuItem child = iter.next();
            if (child.itemId == id) {
                child.setParent(null);
                iter.remove();
                return true;
            }
            if (child.removeItemById(id)) {
                return true;
            }
        }
        return false;
    }

    public int indexOfItemId(int id) {
        // Id 0 never matches, and a collapsed or animating item reports no children. Only direct
        // children are searched, not deeper descendants.
        if (id == 0 || expansionState != ExpandState.EXPANDED) {
            return -1;
        }
        int index = 0;
        for (SidebarMenuItem item : children) {
            if (item.getItemId() == id) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public int getVisibleChildCount() {
        return expansionState != ExpandState.EXPANDED ? 0 : children.size();
    }

    /**
     * Gives the target's offset among the rows below this expanded item, counting each earlier
     * sibling as one row plus its visible children; e.g. children A (expanded, 2 children) and B
     * give B the offset 0 + 1 + 2 = 3.
     */
    public int indexOfItem(SidebarMenuItem target) {
        if (expansionState != ExpandState.EXPANDED) {
            return -1;
        }
        int index = 0;
        for (SidebarMenuItem item : children) {
            if (item == target) {
                return index;
            }
            int c = item.indexOfItem(target);
            if (c >= 0) {
                return index + 1 + c;
            }
            index += 1 + item.getVisibleChildCount();
        }
        return -1;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public boolean isShowInList() {
        return showInList;
    }

    public void setShowInList(boolean showInList) {
        this.showInList = showInList;
    }

    /**
     * Counts this row plus, only when the item is expandable and fully expanded, every descendant
     * row recursively; e.g. an expanded item with one plain child and one expanded child of two
     * rows yields 1 + 1 + 3 = 5.
     */
    public int getRowCount() {
        int count = 1;
        if(expandable && expansionState == ExpandState.EXPANDED) {
            for(SidebarMenuItem child : children) {
                count += child.getRowCount();
            }
        }
        return count;
    }

    /**
     * Maps a flat row index to an item, where 0 is this item and later indexes walk the children
     * by row count; e.g. children of heights 1 and 3 put index 3 at row 1 of the second child.
     * Indexes past the last row throw.
     */
    public SidebarMenuItem getItemAt(int index) {
        if(index == 0) {
            return this;
        } else {
            int curIndex = 1;
            for (SidebarMenuItem child : children) {
                int childHeight = child.getRowCount();
                if(curIndex + childHeight > index) {
                    return child.getItemAt(index - curIndex);
                } else {
                    curIndex += childHeight;
                }
            }
            throw new RuntimeException("failed to find item " + index);
        }
    }

    /**
     * Only EXPANDED and COLLAPSED flip; in either animating state the call is logged and the state
     * is left unchanged.
     */
    public void toggleExpansion() {
        if(expansionState == ExpandState.EXPANDED) {
            expansionState = ExpandState.COLLAPSED;
        } else if (expansionState == ExpandState.COLLAPSED) {
            expansionState = ExpandState.EXPANDED;
        } else {
            Log.e(TAG, "Could not toggle expansion in animated state");
        }
    }

    public Analytics$ItemTrackingInfo getTrackingInfo() {
        // Builds a dotted label path by putting each ancestor item's label in front, e.g.
        // "Accounts.Mail" with level 1. Level counts only SidebarMenuItem ancestors, because
        // getParentItem returns null at a section.
        StringBuilder sb = new StringBuilder(labelOf(this));
        SidebarMenuItem i = getParentItem();
        int level = 0;
        while (i != null) {
            sb.insert(0, ".");
            sb.insert(0, labelOf(i));
            i = i.getParentItem();
            ++level;
        }
        Analytics$ItemTrackingInfo ti = new Analytics$ItemTrackingInfo();
        ti.name = sb.toString();
        // Without a manager, position and section both fall back to -1; the search item takes its
        // section index from getSearchIndex instead of from its parent section.
        ti.position = manager != null ? manager.indexOfEntry(this) : -1;
        ti.section = itemId == R.id.sidebar_search && manager != null ?
                manager.getSearchIndex() : (manager != null ? manager.indexOfSection(getParentSection()) : -1);
        ti.level = level;
        return ti;
    }

    private static String labelOf(SidebarMenuItem item) {
        // A blank or whitespace-only tracking label falls back to the display name.
        return item.trackingLabel != null && item.trackingLabel.trim().length() > 0 ?
                item.trackingLabel : item.name;
    }

    public SidebarMenuItem getParentItem() {
        MenuEntry parent = getParent();
        return parent instanceof SidebarMenuItem ? SidebarMenuItem.class.cast(parent) :
                null;
    }

    public MenuSection getParentSection() {
        MenuEntry parent = getParent();
        // Climbs past any intermediate items; returns null if no ancestor is a MenuSection.
        while (parent != null && !(parent instanceof MenuSection)) {
            parent = parent.getParent();
        }
        return (MenuSection) parent;
    }

    public boolean isParentExpandable() {
        SidebarMenuItem parent = getParentItem();
        return parent != null && parent.isExpandable();
    }

    /**
     * Writes a badge only for a non-empty badge on an item with a non-zero id, and an expansion
     * flag only while expanded. restoreState reads the same keys, so secId and position must match
     * between the two calls.
     */
    void saveState(Bundle state, String secId, int position) {
        if (!StringUtil.isEmpty(badgeText)) {
            if (itemId != 0) {
                state.putCharSequence("badge_" + itemId, badgeText);
            }
        }
        if (expandable && expansionState == ExpandState.EXPANDED) {
            state.putBoolean("sec_" + secId + "_item_" + position, true);
        }
    }

    void restoreState(Bundle state, String secId, int position) {
        if (itemId != 0 && state.containsKey("badge_" + itemId)) {
            this.badgeText = state.getString("badge_" + itemId);
        }
        // The flag being present is enough to restore expansion, and it also makes the item
        // expandable.
        if (state.containsKey("sec_" + secId + "_item_" + position)) {
            expandable = true;
            expansionState = ExpandState.EXPANDED;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order (name, view type, icon bitmap, link, logo URL, badge,
        // tracking label) that the creator must read back in the same order. Children, ids and
        // expansion state are not written.
        dest.writeString(name);
        dest.writeInt(viewType);
        //Only support parceling bitmap backed Drawables.
        Bitmap iconBitmap = null;
        if (viewType == -1 && icon instanceof BitmapDrawable) {
            iconBitmap = BitmapDrawable.class.cast(icon).getBitmap();
        }
        // A null is written when no bitmap applies, so the reader always finds this slot.
        dest.writeParcelable(iconBitmap, flags);
        dest.writeString(link);
        dest.writeString(logoUrl);
        dest.writeString(badgeText);
        dest.writeString(trackingLabel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SidebarMenuItem> CREATOR = new SidebarMenuItemCreator();

    /**
     * Passes the manager down through the whole subtree recursively.
     */
    public void setManager(final SectionProvider manager) {
        this.manager = manager;

        for(SidebarMenuItem item : children) {
            item.setManager(this.manager);
        }
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Read-only view; changes have to go through setChildren, addChild or removeItemById.
     */
    public List<SidebarMenuItem> getUnmodifiableChildren() {
        return Collections.unmodifiableList(children);
    }

    @Override
    public List<? extends MenuEntry> getChildNodes() {
        return getUnmodifiableChildren();
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }

    public Drawable getSecondaryIcon() {
        return secondaryIcon;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIconDrawable(Drawable icon) {
        this.icon = icon;
    }

    public int getGroupId() {
        return groupId;
    }

    public ExpandState getExpansionState() {
        return expansionState;
    }

    public void setExpansionState(ExpandState expansionState) {
        this.expansionState = expansionState;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "Item: " + name;
    }

    @Override
    public int resolveIndex(int currentIndex, int seek) {
        // An item that is not expandable or has no children answers with a fixed code: -2 when
        // shown in the list, otherwise -1 if the manager reports an active section, else -3.
        if(!expandable || children.isEmpty()) {
            return showInList ? -2 :
                    ((manager != null && manager.isSectionActive()) ? -1 : -3);
        }

        int childCount = children.size();
        // Collapsed or expanding: a seek past this item shifts past the children, e.g. seek 5 with
        // 3 children becomes 8. At or before it, a pending offset, if one is set, is used once,
        // cleared and added to currentIndex.
        if(expansionState == ExpandState.EXPANDING || expansionState == ExpandState.COLLAPSED) {
            if(currentIndex < seek) {
                return seek + childCount;
            }else{
                //do not modify list at this time. Adjust the index we return to the delta
                if(getPendingOffset() != -1) {
                    int newSeek = getPendingOffset() + currentIndex;
                    clearPendingOffset();
                    return newSeek;
                }
            }
        } else if(expansionState == ExpandState.COLLAPSING || expansionState == ExpandState.EXPANDED) {
            // Expanded or collapsing: a seek past the last child shifts back by the child count,
            // and a seek that lands inside the children advances by the distance and yields -1.
            if(currentIndex + childCount < seek) {
                return seek - childCount;
            } else if(currentIndex < seek) {
                advance(seek - currentIndex);
                return -1;
            }
        }
        // Every other case, including the one with no pending offset, yields -3.
        return -3;
    }

    public boolean isSelected() {
        return selected;
    }
}
