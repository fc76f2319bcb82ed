/*
 * Pages fragments over a MergeCursor, and subclasses supply each page through getItem. getCount
 * gives the cursor's row count while dataValid is set, and zero otherwise. swapCursor puts in the
 * new cursor, sets dataValid by whether that cursor is null, and notifies the pager. changeCursor
 * does the same and then closes the cursor it replaced. Because getItemPosition always returns
 * POSITION_NONE, every notification makes the pager rebuild all its pages.
 */
package android.support.v4.app;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.view.ViewGroup;

public abstract class CursorFragmentPagerAdapter extends FragmentStatePagerAdapter
{
    protected Context context;
    /**
     * True exactly when cursor is non-null, as set by init and swapCursor.
     */
    protected boolean dataValid;
    protected MergeCursor cursor;

    public CursorFragmentPagerAdapter(Context context, FragmentManager fm, MergeCursor cursor)
    {
        super(fm);
        init(context, cursor);
    }

    void init(Context context, MergeCursor c)
    {
        boolean cursorPresent = c != null;
        cursor = c;
        dataValid = cursorPresent;
        this.context = context;
    }

    public Cursor getCursor()
    {
        return cursor;
    }

    public int getItemPosition(Object object)
    {
        // Marks each existing fragment as gone, so after notifyDataSetChanged every page is
        // re-created from the current cursor instead of being reused.
        return POSITION_NONE;
    }

    public void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
    }

    public Object instantiateItem(ViewGroup container, int position)
    {
        if (!dataValid)
        {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        Fragment f = (Fragment)super.instantiateItem(container, position);
        // The saved state is unmarshalled with the fragment class's own loader, so custom
        // Parcelable types in it can be found.
        if(f.mSavedFragmentState != null)
        {
            f.mSavedFragmentState.setClassLoader(f.getClass().getClassLoader());
        }
        return f;
    }

    public abstract Fragment getItem(int position);

    public int getCount()
    {
        if (dataValid)
        {
            return cursor.getCount();
        } else
        {
            return 0;
        }
    }

    public void changeCursor(MergeCursor cursor)
    {
        Cursor old = null;
        try
        {
            old = swapCursor(cursor);
        }
        finally
        {
            // old is null when the same cursor is passed again, so the cursor still in use is not
            // closed.
            if (old != null)
            {
                old.close();
            }
        }
    }

    public Cursor swapCursor(MergeCursor newCursor)
    {
        MergeCursor oldCursor;
        // Passing the current cursor again returns null and skips the notification.
        if (newCursor == cursor)
        {
            oldCursor = null;
        } else
        {
            oldCursor = cursor;
            cursor = newCursor;
            if (newCursor != null)
            {
                dataValid = true;
                notifyDataSetChanged();
            } else
            {
                // The pager is told at once that the data is now empty.
                dataValid = false;
                notifyDataSetChanged();
            }
        }
        return oldCursor;
    }
}
