package com.yahoo.mobile.client.android.yvideosdk;

/**
 * The device and site values that the video requests carry: device type, site, region, account
 * id, device id, do-not-track and the property's space id.
 */
public class AdDeviceInfo {

    private final String devType;
    private final String site;
    private final String region;
    private final long accountId;
    private final String deviceId;
    private final boolean doNotTrack;
    private final String pspid;

    public AdDeviceInfo(String devType, String site, String region, long accountId, String deviceId,
                        boolean doNotTrack, String pspid) {
        this.devType = devType;
        this.site = site;
        this.region = region;
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.doNotTrack = doNotTrack;
        this.pspid = pspid;
    }

    public String getDevType() {
        return devType;
    }

    public String getSite() {
        return site;
    }

    public String getRegion() {
        return region;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean getDoNotTrack() {
        return doNotTrack;
    }

    public String getPspid() {
        return pspid;
    }
}
