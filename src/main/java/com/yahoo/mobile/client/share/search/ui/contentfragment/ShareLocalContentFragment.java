/*
 * Shows local search results and passes a chosen item to a ShareListener, either directly or
 * through a local preview activity that answers under request code 7. Arguments read in
 * onViewCreated decide whether a tap opens that preview. They also decide whether the chosen item
 * is turned into a card by first loading an image, or is passed straight to the listener. Both the
 * direct tap path and the preview result path end in handleItem.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.yahoo.mobile.client.share.search.data.DataRequest;
import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.data.source.ItemRequestListener;
import com.yahoo.mobile.client.share.search.interfaces.ImageLoader;
import com.yahoo.mobile.client.share.search.interfaces.ShareCallback;
import com.yahoo.mobile.client.share.search.interfaces.ShareSource;
import com.yahoo.mobile.client.share.search.util.ImageLoaders;
import com.yahoo.mobile.client.share.search.intents.IntentFactory;

import java.util.ArrayList;

public class ShareLocalContentFragment extends LocalContentFragment implements ShareCallback {

    /**
     * Assigned by casting in setListener; stays null until then, and handleItem then skips the
     * callback.
     */
    ShareListener listener;

    private boolean enableLocalPreview = true;
    private boolean generateCard = false;

    @Override
    protected LocalAdapter createAdapter(DataRequest dataRequest, ItemRequestListener listener, ArrayList<LocalData> results) {
        LocalAdapter adapter = null;
        // Calls getActivity() without a null check, so this must only run while the fragment is
        // attached.
        adapter = new LocalAdapter(getActivity().getApplicationContext(), dataRequest, listener, results);
        return adapter;
    }

    /**
     * Called immediately after {@link #onCreateView} has returned, and before any saved state has been restored in to
     * the view. This gives subclasses a chance to initialize themselves once they know their view hierarchy has been
     * completely created. The fragment's view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by {@link #onCreateView}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as
     *                           given here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyPadding();

    }

    private void applyPadding() {
        // Reads the preview and card flags. Without arguments both keep their field defaults:
        // preview on, card off.
        Bundle b = getArguments();
        if (b == null) {
            return;
        }
        enableLocalPreview = b.getBoolean("should_enable_local_preview", true);
        generateCard = b.getBoolean("should_generate_card", false);
    }

    @Override
    public void setListener(ShareSource listener) {
        this.listener = (ShareListener)listener;
    }

    @Override
    public String getScreenName() {
        return "sch_shr_local_screen";
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LocalData localdata = null;
        // Index check only accepts positions inside the list.
        ArrayList<LocalData> localdatas = (ArrayList<LocalData>)adapter.getItems();
        if (localdatas != null && localdatas.size() > position && position >= 0) {
            localdata = localdatas.get(position);
            // With preview on, the item goes to the preview activity; otherwise it is handled
            // right away with the current card flag.
            if (enableLocalPreview) {
                Intent intent = IntentFactory.createLocalPreviewIntent(getActivity().getApplicationContext());
                // Extras are added only when a query exists. Without one the preview is still
                // started, but with no list, position, query or mode 5.
                if (localdata != null && adapter.getCount() >= position && query != null) {
                    intent.putParcelableArrayListExtra("localdata", (ArrayList) adapter.getItems());
                    intent.putExtra("local_position", position);
                    intent.putExtra("local_query", query);
                    intent.putExtra("SDK_MODE", 5);
                }
                // Request code 7 is the one matched in onActivityResult.
                startActivityForResult(intent, 7);
            } else {
                handleItem(localdata, generateCard);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 7:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Only RESULT_OK under request 7 is acted on. The returned item goes
                        // through the same handleItem path as a direct tap without preview.
                        LocalData localDataItem = data.getParcelableExtra("localdataitem");
                        handleItem(localDataItem, generateCard);
                }
        }
    }

    private void handleItem(LocalData localData, boolean shouldGenerateCard) {
        // With card generation on, the item is not passed to the listener here; openLocalItem
        // loads its image instead.
        if (shouldGenerateCard) {
            openLocalItem(localData);
        } else {
            if (listener != null) {
                listener.onLocalSelected(localData);
            }
        }
    }

    private void openLocalItem(LocalData localData) {
        // Does nothing when the item has no owner string or the fragment is detached. Otherwise it
        // shows the loading state and loads the image at the URI parsed from the owner, and
        // LocalLoadCallback receives this fragment and the item.
        if (localData.getOwner() != null && getActivity() != null) {
            ImageLoader loader = ImageLoaders.getInstance().getImageLoader(getActivity().getApplicationContext());
            Uri uri = Uri.parse(localData.getOwner());
            showLoading();
            loader.loadImage(uri, new LocalLoadCallback(this, localData));
        }
    }

}
