package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.R;
import com.yahoo.mobile.client.share.search.data.DataRequest;
import com.yahoo.mobile.client.share.search.data.PhotoData;
import com.yahoo.mobile.client.share.search.data.source.DataSource;
import com.yahoo.mobile.client.share.search.interfaces.DataSourceResult;
import com.yahoo.mobile.client.share.search.interfaces.ShareCallback;
import com.yahoo.mobile.client.share.search.interfaces.ShareSource;
import com.yahoo.mobile.client.share.search.intents.IntentFactory;
import com.yahoo.mobile.client.share.search.ui.view.adapter.ImageAdapter;
import com.yahoo.mobile.client.share.search.ui.view.adapter.ImageAdapterBase;

import java.util.ArrayList;

public class ShareImageContentFragment extends ImageContentFragment implements ShareCallback {

    /**
     * setListener casts whatever ShareSource it receives to this type, so a source that is not a
     * ShareListener throws ClassCastException there.
     */
    private ShareListener listener;

    private boolean enablePreview = true;
    private View copyrightView;
    private boolean showCopyright = true;

    @Override
    protected ImageAdapterBase createAdapter(DataRequest request, ArrayList<PhotoData> results) {
        // Returns null when the fragment has no activity. When attached, the adapter gets the
        // application context rather than the activity.
        ImageAdapter adapter = null;
        Activity activity = getActivity();
        if (activity != null) {
            adapter = new ImageAdapter(
                    activity.getApplicationContext(),
                    request,
                    this,
                    results,
                    enablePreview);
            // Only the listener present at creation time is copied, so a listener set later does
            // not reach this adapter.
            if (listener != null) {
                adapter.setShareListener(listener);
            }
        }

        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        readArguments();

        if (showCopyright) {
            // Inflated without a parent; addCopyrightHeader later adds it to the list as a header.
            copyrightView = inflater.inflate(R.layout.yssdk_copyright_message, null);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addCopyrightHeader(copyrightView);
    }

    public void addCopyrightHeader(View view) {
        if (view != null) {
            listView.addHeaderView(view);
        }
    }

    protected void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both flags stay true when a key is missing, and keep their true defaults when there
            // are no arguments at all.
            showCopyright = bundle.getBoolean("should_show_copyright", true);
            enablePreview=bundle.getBoolean("should_enable_image_preview", true);
        }
    }

    @Override
    public void setListener(ShareSource listener) {
        this.listener = (ShareListener) listener;
    }

    @Override
    protected int getMode() {
        return 5;
    }

    @Override
    public String getScreenName() {
        return "sch_shr_image_screen";
    }

    @Override
    protected void launchPreview(int position, ArrayList<PhotoData> photoList,
                                 int offset, String query) {
        // Falls back to an empty source name when the data source has no result yet.
        String srcName = "";
        DataSourceResult result = ((DataSource) getDataSource()).getResult();
        if (result != null) {
            srcName = result.getSourceName();
        }

        // The start index is shifted by the offset, so position 5 with offset 1 opens the preview
        // on photo 4.
        Intent intent = IntentFactory.createPhotoPreviewIntent(getActivity().getApplicationContext(), srcName, photoList, position - offset, showCopyright);
        startActivityForResult(intent, 1);
        IntentFactory.applyTransition(getActivity());
    }

    @Override
    protected void onPhotoClick(PhotoData photoData, String sourceUrl, int position) {
        // Passes the photo and its position straight to the listener; without a listener the click
        // does nothing.
        if (listener != null) {
            listener.onPhotoSelected(photoData, position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        PhotoData photoData = data.getParcelableExtra("photo_data");
                        // The position is -1 when the preview returns none.
                        int currentPos = data.getIntExtra("current_pos", -1);
                        if (listener != null) {
                            listener.onPhotoSelected(photoData, currentPos);
                        }
                        break;
                }
        }
    }
}
