/*
 * Lists the photos of a photo set or gallery in a vertical RecyclerView. onFinishInflate must run
 * first: it creates the adapter while photoSet is still null, and both bindContent and
 * setActionHandler use that adapter. bindContent hands the adapter the item's photo set and
 * refreshes the whole list.
 */
package com.yahoo.doubleplay.consumption.presentation.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.core.stream.data.items.ContentItem;
import app.shared.core.stream.data.items.GalleryItem;
import app.shared.core.stream.data.items.PhotoSet;
import app.shared.core.stream.data.items.PhotoSetItem;
import app.shared.core.stream.data.posts.PostActions;
import app.shared.core.ui.view.AdEventListener;
import app.shared.core.ui.view.widget.photos.PhotoSetAdapter;

public class PhotoSetConsumptionView extends BasePostConsumptionContentView {
    public RecyclerView recyclerView;
    public PhotoSetAdapter photoAdapter;
    public PhotoSet photoSet;

    public PhotoSetConsumptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoSetConsumptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindContent(ContentItem content) {
        super.bindContent(content);

        // Only photo-set and gallery items change photoSet; for any other item the previous set
        // stays and the adapter is refreshed with it.
        if (content instanceof PhotoSetItem) {
            photoSet = ((PhotoSetItem) content).photoSet;
        } else if (content instanceof GalleryItem) {
            photoSet = ((GalleryItem) content).photoSet;
        }
        photoAdapter.photoSet = photoSet;
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = (RecyclerView) findViewById(com.yahoo.mobile.client.android.yahoo.R.id.photo_set_recycler_view);
        photoAdapter = new PhotoSetAdapter(photoSet);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(photoAdapter);
        // Nested scrolling is off, so the list does not scroll by itself and moves with its
        // enclosing container.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void setActionHandler(final AdEventListener actionHandler) {
        super.setActionHandler(actionHandler);
        // Fall back to the no-op handler when none is given.
        photoAdapter.actionHandler = actionHandler == null ? PostActions.Handler.NONE : actionHandler;
    }
}
