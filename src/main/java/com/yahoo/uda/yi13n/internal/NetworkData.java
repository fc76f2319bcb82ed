/*
 * Holds network values as passed. Utils.addDefaultParams skips null or empty strings, and sets the
 * connection type to WIFI or MOBILE by wifi only when connected is true, else UNKNOWN.
 */
package com.yahoo.uda.yi13n.internal;

import com.yahoo.uda.yi13n.EventData;

public final class NetworkData extends EventData
{
    public final String carrier;
    public final String mobileCountryNetworkCode;
    public final String networkType;
    public final boolean connected;
    public final boolean wifi;

    public NetworkData(String carrier, String mobileCountryNetworkCode, String networkType, boolean connected, boolean wifi)
    {
        this.carrier = carrier;
        this.mobileCountryNetworkCode = mobileCountryNetworkCode;
        this.networkType = networkType;
        this.connected = connected;
        this.wifi = wifi;
    }
}
