package com.yahoo.rn.video;

import java.util.ArrayList;

/**
 * Decoder config NAL units: one SPS, one PPS and a list of extra NALs, plus
 * the Annex-B [START_CODE].
 */
public final class NalConfig {

    /**
     * The four-byte Annex-B prefix 0x00 0x00 0x00 0x01 that goes before each NAL unit.
     */
    public static final byte[] START_CODE = {0, 0, 0, 1};

    public final byte[] sps;
    public final byte[] pps;
    /**
     * Raw list, so nothing here checks what type its elements have.
     */
    public final ArrayList extraNals;

    public NalConfig(byte[] sps, byte[] pps, ArrayList extraNals) {
        this.sps = sps;
        this.pps = pps;
        this.extraNals = extraNals;
    }
}
