package com.yahoo.android.cards.cards.sports.data;

import android.content.Context;

import com.yahoo.android.cards.cards.sports.model.SportsEntry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The sports cards' data, one for the app: the teams and leagues that the user follows, in the
 * order that the sports settings show them.
 */
public final class SportsDataManager {
    private static SportsDataManager instance;

    private final List<SportsEntry> favorites = new ArrayList<SportsEntry>();

    private SportsDataManager() {
    }

    public static synchronized SportsDataManager getInstance() {
        if (instance == null) {
            instance = new SportsDataManager();
        }
        return instance;
    }

    /** A copy of the followed entries, which the caller may sort. */
    public synchronized List<SportsEntry> getFavorites() {
        return new ArrayList<SportsEntry>(favorites);
    }

    /** Orders entries by their names, ignoring case. */
    public Comparator<SportsEntry> getComparator() {
        return new Comparator<SportsEntry>() {
            @Override
            public int compare(SportsEntry a, SportsEntry b) {
                return String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name);
            }
        };
    }

    /** Stores the followed entries in the sports cards' preferences. */
    public synchronized void saveFavorites(Context context) {
        JSONArray stored = new JSONArray();
        try {
            for (SportsEntry entry : favorites) {
                stored.put(new JSONObject().put("id", entry.id).put("name", entry.name));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        context.getSharedPreferences("sports_card", Context.MODE_PRIVATE).edit()
                .putString("favorites", stored.toString()).apply();
    }
}
