/*
 * Gson holder for the url and name credited as a smart link's attribution.
 */
package com.yahoo.doubleplay.creation.data.model.smartlink;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class SmartLinkAttributionEntity {

    public String url;
    public String name;
}
