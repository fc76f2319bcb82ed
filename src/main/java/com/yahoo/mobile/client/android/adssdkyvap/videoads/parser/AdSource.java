/*
 * Holds one source's settings through plain getters and setters with no checks; each string field
 * is null and sequence is 0 until set.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.parser;

/**
 * One ad source of a break: an ad tag URL to call, or a VAST document or Gemini JSON that the
 * VRM response already carries, with the ids that are logged with it.
 */
public class AdSource {

    private String network;
    private String ibn;
    /**
     * 0 means never set, since AdBreak's numbering starts at 1; AdObject logs this value as the
     * ad's sequence.
     */
    private int sequence;
    /**
     * Three separate ids are kept, one per kind of source content; nothing here chooses among
     * them.
     */
    private String vastPbbId;
    private String adTagPbbId;
    private String geminiPbbId;
    /**
     * The source's own mediation; AdObject has separate setters for a break's and a source's
     * mediation.
     */
    private String mediation;
    private String adTagUri;
    private String vmapVast;
    private String geminiJSON;

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getIbn() {
        return ibn;
    }

    public void setIbn(String ibn) {
        this.ibn = ibn;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getVastPbbId() {
        return vastPbbId;
    }

    public void setVastPbbId(String vastPbbId) {
        this.vastPbbId = vastPbbId;
    }

    public String getAdTagPbbId() {
        return adTagPbbId;
    }

    public void setAdTagPbbId(String adTagPbbId) {
        this.adTagPbbId = adTagPbbId;
    }

    public String getGeminiPbbId() {
        return geminiPbbId;
    }

    public void setGeminiPbbId(String geminiPbbId) {
        this.geminiPbbId = geminiPbbId;
    }

    public String getMediation() {
        return mediation;
    }

    public void setMediation(String mediation) {
        this.mediation = mediation;
    }

    public String getAdTagUri() {
        return adTagUri;
    }

    public void setAdTagUri(String adTagUri) {
        this.adTagUri = adTagUri;
    }

    public String getVmapVast() {
        return vmapVast;
    }

    public void setVmapVast(String vmapVast) {
        this.vmapVast = vmapVast;
    }

    public String getGeminiJSON() {
        return geminiJSON;
    }

    public void setGeminiJSON(String geminiJSON) {
        this.geminiJSON = geminiJSON;
    }
}
