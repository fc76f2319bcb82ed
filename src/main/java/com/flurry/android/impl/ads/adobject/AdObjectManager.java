package com.flurry.android.impl.ads.adobject;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.flurry.android.impl.ads.core.collections.ArrayListMultimap;
import com.flurry.android.impl.ads.core.log.Flog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

/** Keeps track of IAdObjects, both by their id and grouped by the context they belong to.
 * A single IAdObject can be looked up by id through the get() method, and the IAdObjects
 * of a context can be obtained through the getList() method.
 */
public class AdObjectManager {

    private static final String kLogTag = AdObjectManager.class.getSimpleName();

    private final SparseArray<IAdObject> fAdObjects = new SparseArray<IAdObject>();
    // Contexts are held weakly, so their entries go away once a context
    // is no longer referenced elsewhere.
    private final ArrayListMultimap<Context, IAdObject> fAdSpaceMap =
            new ArrayListMultimap<Context, IAdObject>(new WeakHashMap<Context, ArrayList<IAdObject>>());

    /** Associates an IAdObject to a context
     * @param context Used as a key to map an IAdObject.
     * @param adObject The IAdObject to associate to the context.
     */
    public synchronized void add(Context context, IAdObject adObject) {
        // Null arguments are ignored silently, so neither map ever holds a null key or value.
        if ((context == null) || (adObject == null)) {
            return;
        }

        // Ids are unique keys here: adding a second object with the same id replaces the first for
        // get(), while both stay in the context's list.
        fAdObjects.put(adObject.getId(), adObject);
        fAdSpaceMap.put(context, adObject);
    }

    public synchronized void cancelPendingNetworkRequests() {
        for (IAdObject obj : fAdSpaceMap.values()) {
            obj.cancelPendingNetworkRequests();
        }
    }

    public synchronized void checkExpiredAdObjects() {
        int expiredNum = 0;
        for (IAdObject obj : fAdSpaceMap.values()) {
            // Only NativeAdObject instances are counted; other types are skipped even when
            // expired, and nothing is removed.
            if (obj instanceof NativeAdObject && obj.isExpired()) {
                expiredNum++;
            }
        }
        Flog.p(Log.DEBUG, kLogTag, "Number of expired ads: " + expiredNum);
    }

    /** Removes all context associations of the IAdObjects. */
    public synchronized void clear() {
        // Only the context map is emptied; fAdObjects keeps every entry, so get() still finds
        // objects by id after clear().
        fAdSpaceMap.clear();
    }

    public synchronized void destroyAll(Context context) {
        if (context == null) {
            return;
        }

        // Iterates a copy from getList, so a destroy() that calls back into remove() does not
        // alter the list being walked; the lock is reentrant for that thread.
        for (IAdObject adObject : getList(context)) {
            adObject.destroy();
        }
    }

    /** Looks up an IAdObject by its id.
     * @param position The id of the IAdObject.
     * @return The IAdObject with that id or null if there is none.
     */
    public synchronized IAdObject get(int position) {
        return fAdObjects.get(position);
    }

    /** @return A copy of the IAdObjects associated to the context, or an empty list if the context is null. */
    public synchronized List<IAdObject> getList(Context context) {
        if (context == null) {
            return Collections.emptyList();
        }
        return new ArrayList<IAdObject>(fAdSpaceMap.get(context));
    }

    public synchronized void pauseAll(Context context) {
        if (context == null) {
            return;
        }

        // Walks the live list rather than a copy, so pause() must not add or remove objects for
        // this context.
        for (IAdObject adObject : fAdSpaceMap.get(context)) {
            adObject.pause();
        }
    }

    /**
     * Removes an IAdObject from a context
     * @param context Used as a key to map an IAdObject.
     * @param adObject The IAdObject to remove from the context.
     * @return true if the IAdObject was successfully removed
     */
    public synchronized boolean remove(Context context, IAdObject adObject) {
        if ((context == null) || (adObject == null)) {
            return false;
        }

        // Drops the id lookup even when the context does not hold the object, so get() returns
        // null afterwards while the return value may still be false.
        fAdObjects.remove(adObject.getId());

        return fAdSpaceMap.remove(context, adObject);
    }

    public synchronized void resumeAll(Context context) {
        if (context == null) {
            return;
        }

        for (IAdObject adObject : fAdSpaceMap.get(context)) {
            adObject.resume();
        }
    }
}
