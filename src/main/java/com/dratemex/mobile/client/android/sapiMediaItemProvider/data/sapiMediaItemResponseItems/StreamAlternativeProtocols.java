/*
 * Gson-mapped entry giving a protocol, its server and a list of parameter objects; the list is
 * null when absent.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StreamAlternativeProtocols {

    @SerializedName("protocol")
    public String protocol;
    @SerializedName("server")
    public String server;
    @SerializedName("parameters")
    public List<AlternativeProtocolsParameter> parameters;
}
