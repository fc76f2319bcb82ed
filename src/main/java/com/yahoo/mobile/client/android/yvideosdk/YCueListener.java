/*
 * Rewrites ID3 segment cues before they are broadcast. For each entering cue that carries segment
 * metadata, it pulls a payload key from the raw bytes and, when the titles map holds that key,
 * sets the mapped title on a copy of the cue's parsed JSON. Other cues pass through unchanged, and
 * the order is kept. Until setTitlesMap supplies entries, the map is empty and no title is
 * replaced.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Id3MessageCue;
import com.dratemex.mobile.client.android.player.listeners.CueListenerBroadcaster;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cue listener that listens to ID3 data cues for updating metadata for scheduled segments.
 */
public class YCueListener extends CueListenerBroadcaster {
    private static final int ID3_PAYLOAD_START_INDEX = 20;
    private final String regex = "[^\\p{ASCII}&&[a-zA-Z: ]]";
    private final String segment = "segment:";

    private List<Cue> cues;
    private Map<String, String> titlesMap = new HashMap<>();

    @Override
    public void onCueEnter(List<Cue> cues, long startMs) {
        List<Cue> modifiedCues = new ArrayList<>();

        // Each updated cue is replaced by a copy at the same position, so the broadcast list has
        // the input's order and length.
        for (Cue c : cues) {
            if (isUpdateRequired(c)) {
                JsonObject json = c.getParsedContent();
                String payload = getId3Payload(c.getRawData());

                if (titlesMap.containsKey(payload)) {
                    String id3title = getGameTitle(payload);
                    json.addProperty("title", id3title);
                }

                Cue newRef = ((Id3MessageCue) c).copyWithParsedContent(json);

                modifiedCues.add(newRef);
                // cues refers to the list still being built, so getCues returns the list from the
                // latest call that updated a cue, including any cues added later in that call.
                this.cues = modifiedCues;
            } else {
                modifiedCues.add(c);
            }
        }
        super.onCueEnter(modifiedCues, startMs);
    }

    public void onCueModified(@NonNull List list, @NonNull List list1) {
    }

    // Retrieves the id3 title for the mapped id3 payload.
    private String getGameTitle(String id3payload) {
        return titlesMap.get(id3payload);
    }

    // Derives the id3 payload from the raw data of cue metadata
    private String getId3Payload(byte[] rawData) {
        // Drops the first 20 bytes and the last byte. For example, 30 raw bytes give indices 20 to
        // 28, which is nine bytes.
        byte[] id3Bytes = Arrays.copyOfRange(rawData, ID3_PAYLOAD_START_INDEX, rawData.length - 1);
        // The text left after regex stripping and removal of "segment:" is the key looked up in
        // titlesMap.
        return new String(id3Bytes, StandardCharsets.UTF_8).replaceAll(regex, "").replace(segment, "");
    }

    // Checks whether the cue carries scheduled segment id3 metadata whose title may need updating.
    private boolean isUpdateRequired(Cue cue) {
        if (!cue.hasValidRawData()) {
            return false;
        }

        if (cue.getType() == "metadata" && cue.getUnderlyingType() == "eventMessage") {
            if (cue instanceof Id3MessageCue) {
                String payload = new String(cue.getRawData(), StandardCharsets.UTF_8);

                if (!TextUtils.isEmpty(payload) && payload.contains(segment) && payload.length() > ID3_PAYLOAD_START_INDEX) {
                    return true;
                }
            } else {
                return false;
            }
        }

        return false;
    }

    public List<Cue> getCues() {
        return cues;
    }

    public void setTitlesMap(Map<String, String> titlesMap) {
        // Keeps the given map itself, so later changes the caller makes to it affect lookups.
        this.titlesMap = titlesMap;
    }
}
