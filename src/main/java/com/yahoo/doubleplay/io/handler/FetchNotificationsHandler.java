/*
 * handle requires a stored sign-in token. It asks the service for that user's notification
 * history, limited to the six NEWS types, and walks the result array. Each item whose type is one
 * of those ids is read as a NewsNotificationItemEntity, and the uuid of its post becomes one row.
 * All the rows go to the breaking news URI in one bulk insert.
 */
package com.yahoo.doubleplay.io.handler;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yahoo.doubleplay.notifications.data.entity.NewsNotificationItemEntity;
import com.yahoo.doubleplay.notifications.data.entity.NotificationItemEntityType;
import com.yahoo.mobile.client.android.homerun.provider.StreamProvider;
import com.yahoo.ynews.nativeauth.appauth.AppAuthManager;
import com.yahoo.ynews.nativeauth.appauth.StoredToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fetches the signed-in user's current news notifications (breaking news, headlines, trending
 * news and storylines) from the notifications service and keeps the stories that they tell of
 * in the stream database's breaking news. Signed out, or when the fetch fails, nothing is kept.
 */
public class FetchNotificationsHandler implements ActionHandler {
    /**
     * The six types whose ids form both the tags query and the filter applied to each returned
     * item.
     */
    private static final List<NotificationItemEntityType> NEWS = Arrays.asList(
            NotificationItemEntityType.BREAKING_NEWS, NotificationItemEntityType.NEWS_APP_BREAKING_NEWS,
            NotificationItemEntityType.NEWS_APP_HEADLINES, NotificationItemEntityType.NEWS_APP_KMITK,
            NotificationItemEntityType.TRENDING_NEWS, NotificationItemEntityType.STORY_LINE);

    private final Context context;

    public FetchNotificationsHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(Context context, Intent intent) {
        // The token is read through the constructor's context, not the one passed to handle. With
        // no token, no request is made.
        StoredToken token = new AppAuthManager(this.context).getTokenStore().j();
        if (token == null) {
            return;
        }
        List<String> tags = new ArrayList<String>();
        for (NotificationItemEntityType type : NEWS) {
            tags.add(type.getId());
        }
        // The guid is encoded as a path segment and the tags are joined with commas. A null body
        // ends the call with nothing written.
        String body = InflateContentsHandler.get("api/v1/notification/history/" + Uri.encode(token.getGuid())
                + "?tags=" + TextUtils.join(",", tags) + "&lastUpdate=0");
        if (body == null) {
            return;
        }
        List<ContentValues> rows = new ArrayList<ContentValues>();
        JsonObject items = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("items");
        for (JsonElement item : items.getAsJsonArray("result")) {
            JsonElement type = item.getAsJsonObject().get("type");
            // Items with no type, or with a type outside the tags, are skipped before any Gson
            // parse.
            if (type == null || !tags.contains(type.getAsString())) {
                continue;
            }
            NewsNotificationItemEntity news = new Gson().fromJson(item, NewsNotificationItemEntity.class);
            // A news item without a post, or whose post has no uuid, adds no row.
            if (news.getPost() != null && news.getPost().getUuid() != null) {
                ContentValues row = new ContentValues();
                row.put("uuid", news.getPost().getUuid());
                rows.add(row);
            }
        }
        // This is called even when no item matched, with an empty array.
        this.context.getContentResolver().bulkInsert(StreamProvider.breakingNewsUri, rows.toArray(new ContentValues[0]));
    }
}
