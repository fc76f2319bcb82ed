/*
 * Hosts the stream screen. It obtains a CanvassParams from the intent, either ready-made or
 * assembled from individual extras, places a StreamFragment built from it in the container, and
 * sets the toolbar title. Nothing beyond the content view is set up when the activity has no
 * intent.
 */
package com.yahoo.canvass.stream.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;

import com.yahoo.canvass.R;
import com.yahoo.canvass.stream.external.api.CanvassConfig;
import com.yahoo.canvass.stream.external.api.CanvassParams;
import com.yahoo.canvass.stream.ui.view.enums.CanvassInputType;
import com.yahoo.canvass.stream.ui.view.fragment.StreamFragment;
import com.yahoo.canvass.stream.utils.TagUtils;

import java.util.ArrayList;

/**
 * The empty activity that holds the {@link StreamFragment}
 *
 * @see com.yahoo.canvass.R.layout#activity_canvass
 */
public class StreamActivity extends CanvassBaseActivity {

    /**
     * Holds the tag list returned by TagUtils.normalizeTags only when params were built from
     * individual extras; it stays empty when a ready CanvassParams arrives, and becomes null when
     * the extra is missing.
     */
    private ArrayList<String> containingAllTags = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before any view lookup so the fragment container and toolbar exist.
        setContentView(R.layout.activity_canvass);
        Intent receivedIntent = this.getIntent();

        if (receivedIntent != null) {
            // A ready-made CanvassParams under this key takes precedence over the separate extras.
            CanvassParams canvassParams = receivedIntent.getParcelableExtra("canvassParams");

            if (canvassParams == null) {
                // No params were passed, so build them from the individual intent extras
                ArrayList<CanvassInputType> inputTypes = receivedIntent.getParcelableArrayListExtra("EXTRA_INPUT_TYPES");
                ArrayList<String> containingAnyTags = receivedIntent.getStringArrayListExtra("EXTRA_CONTAINING_ANY_OF_THESE_TAGS");
                ArrayList<String> selectedTags = receivedIntent.getStringArrayListExtra("EXTRA_SELECTED_TAGS");
                // Assigned to the field so resolveTitle can build a hashtag title from the same
                // list that goes into the params.
                containingAllTags = receivedIntent.getStringArrayListExtra("EXTRA_CONTAINING_ALL_OF_THESE_TAGS");
                if (containingAllTags != null) {
                    containingAllTags = TagUtils.normalizeTags(containingAllTags);
                }

                // Only the listed values come from extras; allowReplies is taken from
                // CanvassConfig, and every other setting keeps the builder default.
                canvassParams = new CanvassParams.Builder()
                        .setContextId(receivedIntent.getStringExtra("EXTRA_CONTEXT_ID"))
                        .setContainingAllTags(containingAllTags)
                        .setContainingAnyTags(containingAnyTags)
                        .setSelectedTags(selectedTags)
                        .setOauthApiKey(receivedIntent.getStringExtra("EXTRA_OAUTH_API_KEY"))
                        .setOauthApiSecret(receivedIntent.getStringExtra("EXTRA_OAUTH_API_SECRET"))
                        .setContextUrl(receivedIntent.getStringExtra("EXTRA_CONTEXT_URL"))
                        .setDisplayTitle(receivedIntent.getStringExtra("EXTRA_DISPLAY_TITLE"))
                        .setMessageId(receivedIntent.getStringExtra("EXTRA_MESSAGE_ID"))
                        .setAllowReplies(CanvassConfig.getAllowReplies())
                        .setInputTypes(inputTypes)
                        .build();
            }

            // If the container already holds a StreamFragment, for instance one the fragment
            // manager restored, it is reused so a second fragment is not stacked on top.
            Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.canvass_stream_fragment_container);
            StreamFragment streamFragment;
            if (oldFragment != null && oldFragment instanceof StreamFragment) {
                streamFragment = (StreamFragment) oldFragment;
            } else {
                streamFragment = StreamFragment.newInstance(canvassParams);

                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.canvass_stream_fragment_container, streamFragment)
                        .commit();
            }
            initActivity();
            Toolbar toolbar = (Toolbar) findViewById(R.id.canvass_toolbar);
            // The title is resolved from the params' display title whichever way the params were
            // obtained.
            String title = resolveTitle(canvassParams.getDisplayTitle());
            setupToolbar(toolbar,title);
        }
    }

    /**
     * Example: an empty title with tags [news, sports] gives "#news, #sports"; an empty title with
     * no tags gives the conversation string resource; otherwise the title is returned unchanged.
     */
    private String resolveTitle(String displayTitle){
        if(TextUtils.isEmpty(displayTitle)) {
            if (containingAllTags !=null && !containingAllTags.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String tag : containingAllTags) {
                    // The builder is empty only before the first tag, so the comma separator goes
                    // between tags and never before the first one.
                    if (!stringBuilder.toString().equals("")){
                        stringBuilder.append(",").append(" ");
                    }
                    stringBuilder.append("#").append(tag);
                }
                return stringBuilder.toString();
            } else {
                return getResources().getString(R.string.conversation);
            }
        } else {
            return displayTitle;
        }
    }
}
