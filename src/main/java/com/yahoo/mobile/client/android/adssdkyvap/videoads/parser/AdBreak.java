package com.yahoo.mobile.client.android.adssdkyvap.videoads.parser;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad break of the VRM response ("preroll", "midroll") with its ad sources in the order they
 * are tried; each source added takes the break's current sequence number, starting at 1.
 */
public class AdBreak {

    private final String breakId;
    private final List<AdSource> adSourceList = new ArrayList<>();
    private int sequence = 1;
    // The VRM response chooses among a break's sources on the client.
    private final String mediation = Constants.MediationType.CLIENT_SIDE;

    public AdBreak(String breakId) {
        this.breakId = breakId;
    }

    public String getBreakId() {
        return breakId;
    }

    public int getSequence() {
        return sequence;
    }

    public void incrSequence() {
        sequence++;
    }

    public void addAdSource(AdSource adSource) {
        adSourceList.add(adSource);
    }

    public List<AdSource> getAdSourceList() {
        return adSourceList;
    }

    public String getMediation() {
        return mediation;
    }
}
