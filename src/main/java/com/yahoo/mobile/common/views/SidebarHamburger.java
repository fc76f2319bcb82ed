/*
 * An ImageView that switches between a normal menu icon and an unread variant. loadIcons loads
 * both drawables from every constructor, and the unread flag lets clearUnread skip swapping when
 * the normal icon is already shown.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.yahoo.R;

public class SidebarHamburger extends ImageView
{
    private boolean unread;
    private Drawable unreadIcon;
    private Drawable normalIcon;
    
    public SidebarHamburger(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        loadIcons();
    }
    
    public SidebarHamburger(Context context)
    {
        super(context);
        loadIcons();
    }
    
    /**
     * This is public, so calling it again reloads both drawables and resets the view to the normal
     * icon.
     */
    public void loadIcons()
    {
        unread=false;
        Resources res=getResources();
        normalIcon=res.getDrawable(R.drawable.icon_sidebar_menu);
        unreadIcon=res.getDrawable(R.drawable.icon_sidebar_menu_unread);
        setImageDrawable(normalIcon);
    }
    
    public void showUnreadIcon()
    {
        // Unlike clearUnread, this swaps the drawable on every call, even when it is already
        // unread.
        setImageDrawable(unreadIcon);
        unread=true;
    }
    
    public void clearUnread()
    {
        if(unread)
        {
            setImageDrawable(normalIcon);
            unread=false;
        }
    }
}
