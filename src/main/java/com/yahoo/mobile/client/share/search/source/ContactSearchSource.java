/*
 * Queries the contacts provider for display names containing the query, sorted by name. Each match
 * becomes a row whose intent views that contact. Nothing is queried when the query is empty or
 * READ_CONTACTS is not granted.
 */
package com.yahoo.mobile.client.share.search.source;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** Offers the contacts whose name holds the typed text, when the app may read contacts. */
public class ContactSearchSource implements SearchSource {
    private final Context context;

    public ContactSearchSource(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public List<Item> getItems(String query) {
        List<Item> found = new ArrayList<Item>();
        // Checking the permission first avoids the provider query when access is denied; the
        // result is then an empty list.
        if (TextUtils.isEmpty(query) || ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return found;
        }
        // The typed text is passed as a bound argument, wrapped in % on both sides, so it matches
        // anywhere in the name.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?", new String[] {"%" + query + "%"},
                ContactsContract.Contacts.DISPLAY_NAME);
        // The resolver can return null, for example when the provider is unavailable; that gives
        // no rows.
        if (cursor == null) {
            return found;
        }
        try {
            while (cursor.moveToNext()) {
                // Column 0 is _ID and column 1 is DISPLAY_NAME, following the projection's order.
                // The id is appended to the contacts URI to view that one contact.
                Intent open = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(
                        ContactsContract.Contacts.CONTENT_URI, cursor.getLong(0)))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                found.add(new Item(cursor.getString(1), open));
            }
        } finally {
            // Closed in finally, so an exception while reading rows still frees the cursor.
            cursor.close();
        }
        return found;
    }
}
