/*
 * Runnable that replaces a Yi13nImpl's metadata JSON with a rebuilt copy. Actions 0, 1 and 2 copy
 * every entry and then set one key (tsrc, _pnr or _dtr) to the tag. Any other action copies the
 * entries but leaves out the one keyed by the tag. The new object is filled completely before it
 * is assigned, so the target's metadata field changes in a single write and is never edited in
 * place. Values are copied through optString, so any non-string value is stored as its string
 * form.
 */
package com.yahoo.uda.yi13n.impl;

import com.yahoo.data.bcookieprovider.BCookieUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class BpUpdateTask implements Runnable {
    /**
     * Values 0, 1 and 2 choose which key is set to the tag; every other value means the tag key is
     * removed.
     */
    public final int action;
    /**
     * For actions 0 to 2 this is the value that gets stored; for any other action it is the key
     * that gets dropped.
     */
    public final String tag;
    public final Yi13nImpl target;

    public BpUpdateTask(Yi13nImpl yi13nImpl, String tag, int action) {
        this.action = action;
        this.target = yi13nImpl;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                JSONObject updated = new JSONObject();
                Yi13nImpl yi13nImpl = this.target;
                JSONObject current = yi13nImpl.metadata;
                // When metadata is null, the result holds only the key that was just set, or
                // nothing at all in the removal case.
                if (current != null) {
                    Iterator<String> keys = current.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        // Values are re-read from the field through optString, which turns numbers
                        // or nested objects into text.
                        String optString = yi13nImpl.metadata.optString(next);
                        try {
                            updated.put(next, optString);
                        } catch (JSONException e) {
                            BCookieUtils.logException("YI13NImpl", "Error happened when iterating the old bp", e);
                        }
                    }
                }
                try {
                    // The put comes after the copy, so it overwrites any old tsrc. For example,
                    // {a:1, tsrc:"x"} with tag "y" becomes {a:"1", tsrc:"y"}.
                    updated.put("tsrc", this.tag);
                } catch (JSONException e) {
                    BCookieUtils.logException("YI13NImpl", "Error happened when setting the new bp", e);
                }
                // The finished copy is published with one assignment, and the old object is left
                // unchanged.
                yi13nImpl.metadata = updated;
                return;
            }
            case 1: {
                JSONObject updated = new JSONObject();
                Yi13nImpl yi13nImpl = this.target;
                JSONObject current = yi13nImpl.metadata;
                if (current != null) {
                    Iterator<String> keys = current.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        String optString = yi13nImpl.metadata.optString(next);
                        try {
                            updated.put(next, optString);
                        } catch (JSONException e) {
                            BCookieUtils.logException("YI13NImpl", "Error happened when iterating the old bp", e);
                        }
                    }
                }
                try {
                    // This works the same as action 0 but writes the tag under _pnr, replacing any
                    // earlier _pnr.
                    updated.put("_pnr", this.tag);
                } catch (JSONException e) {
                    BCookieUtils.logException("YI13NImpl", "Error happened when setting the new bp", e);
                }
                yi13nImpl.metadata = updated;
                return;
            }
            case 2: {
                JSONObject updated = new JSONObject();
                Yi13nImpl yi13nImpl = this.target;
                JSONObject current = yi13nImpl.metadata;
                if (current != null) {
                    Iterator<String> keys = current.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        String optString = yi13nImpl.metadata.optString(next);
                        try {
                            updated.put(next, optString);
                        } catch (JSONException e) {
                            BCookieUtils.logException("YI13NImpl", "Error happened when iterating the old bp", e);
                        }
                    }
                }
                try {
                    // This works the same as action 0 but writes the tag under _dtr, replacing any
                    // earlier _dtr.
                    updated.put("_dtr", this.tag);
                } catch (JSONException e) {
                    BCookieUtils.logException("YI13NImpl", "Error happened when setting the new bp", e);
                }
                yi13nImpl.metadata = updated;
                return;
            }
            default: {
                // Copies every entry except the one keyed by tag.
                JSONObject updated = new JSONObject();
                Yi13nImpl yi13nImpl = this.target;
                JSONObject current = yi13nImpl.metadata;
                if (current != null) {
                    Iterator<String> keys = current.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        // The match uses equals, so it is case-sensitive. A tag of "_pnr" drops
                        // only that exact key, and a tag that matches no key leaves a full copy.
                        if (next.equals(this.tag)) {
                            continue;
                        }
                        String optString = yi13nImpl.metadata.optString(next);
                        try {
                            updated.put(next, optString);
                        } catch (JSONException e) {
                            BCookieUtils.logException("YI13NImpl", "Error happened when iterating the old bp", e);
                        }
                    }
                }
                // With null metadata the result is an empty object, not null.
                yi13nImpl.metadata = updated;
                return;
            }
        }
    }
}
