package com.dratemex.mobile.client.android.player.cue;

import android.util.Log;

import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;
import com.dratemex.mobile.client.android.player.listeners.CueListener;
import com.dratemex.mobile.client.android.player.listeners.SeekListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.collections.EmptyList;

public final class CueSeekTracker extends SeekListener {

    public final CueManager cueManager;
    public long seekFrom = -1, seekTo = -1;
    public CueSeekTracker(final CueManager cueManager) {
        this.cueManager = cueManager;
    }

    @Override
    public final void onSeekStart(long from, long to) {
        Log.d("CueManagerQOS", "onSeekStart Listener: " + from + " : "+ to);
        this.seekFrom = from;
        this.seekTo = to;
    }

    @Override
    public final void onSeekComplete(long toPos) {
        Log.d("CueManagerQOS", "XXXonSeekComplete Listener " + toPos);

        final long from = this.seekFrom;
        final long to = this.seekTo;
        final HashSet<CueEntry> entries = cueManager.getEntryManager().getEntries();
        final List skippedCues;
        if (entries.isEmpty()) {
            skippedCues = EmptyList.INSTANCE;
        } else {
            final long min = Math.min(from, to);
            final long max = Math.max(from, to);
            final ArrayList<Cue> cues = new ArrayList<>();
            // Collect the cues lying within the range the seek jumped over
            for (CueEntry entry : entries) {
                Cue cue;
                if (entry.getStart() > min && entry.getEnd() < max) {
                    cue = entry.getCue();
                } else {
                    cue = null;
                }
                if (cue != null) {
                    cues.add(cue);
                }
            }
            skippedCues = cues;
        }
        if (!skippedCues.isEmpty()) {
            Log.d("CueManager", "onCueSkipped:" + skippedCues);
            ((CueListener) cueManager.b_4).onCueSkipped(skippedCues, from, to);
        }
    }
}
