package com.yahoo.android.cards.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yahoo.mobile.client.share.imagecache.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The cards library's manager, one for the app: it opens the addresses of a card's items and
 * loads the cards' pictures through Glide. Its loaded cards stay empty: no file loads cards.
 */
public final class CardManager {
    private static CardManager instance;

    private final Map<String, Object> cards = new HashMap<String, Object>();
    /** The app whose views the cards load images into; prefetches fetch through its Glide. */
    private Context context;
    /** The views that the cards loaded an image into, with its address and cache key. */
    private final Map<ImageView, String> targets = new WeakHashMap<ImageView, String>();

    private CardManager() {
    }

    public static synchronized CardManager getInstance() {
        if (instance == null) {
            instance = new CardManager();
        }
        return instance;
    }

    /**
     * The loaded cards by their ids.
     */
    public Map<String, Object> getCards() {
        return cards;
    }

    /**
     * A tap on a card's item: opens the primary address, or the secondary one when no app opens
     * the primary or it is missing. No file says what the card and the last flag change.
     */
    public void onCardClick(Context context, Object card, Uri primaryUri, Uri secondaryUri, boolean flag) {
        for (Uri uri : new Uri[] {primaryUri, secondaryUri}) {
            if (uri == null) {
                continue;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                // try the next address
            }
        }
    }

    /** Loads the image at the address into the view, through Glide's cache. */
    public void loadImage(ImageView view, Uri uri) {
        load(view, uri, new RequestOptions(), "");
    }

    /** Loads the image at the address into the view with the request's options. */
    public void loadImage(ImageView view, Uri uri, ImageRequest request) {
        load(view, uri, request.getPrefetchOptions(), request.getCacheKey());
    }

    public void loadImageWithRequest(ImageView view, Uri uri, ImageRequest request) {
        loadImage(view, uri, request);
    }

    private void load(ImageView view, Uri uri, RequestOptions options, String cacheKey) {
        context = view.getContext().getApplicationContext();
        targets.put(view, uri + " " + cacheKey);
        Glide.with(view).load(uri).apply(options).into(view);
    }

    /** Fetches the image at the address into Glide's cache; before the cards load any image, none. */
    public void prefetchImage(Uri uri) {
        prefetchImageWithOptions(uri, new RequestOptions());
    }

    public void prefetchImageWithOptions(Uri uri, RequestOptions options) {
        if (context != null) {
            Glide.with(context).load(uri).apply(options).preload();
        }
    }

    /** Lets Glide release the image at the address from the views that it was loaded into. */
    public void releaseImage(Uri uri) {
        releaseImage(uri, "");
    }

    /** Lets Glide release the image at the address, loaded with the options of the cache key. */
    public void releaseImage(Uri uri, String cacheKey) {
        String target = uri + " " + cacheKey;
        for (ImageView view : new ArrayList<ImageView>(targets.keySet())) {
            if (target.equals(targets.get(view))) {
                targets.remove(view);
                Glide.with(context).clear(view);
            }
        }
    }
}
