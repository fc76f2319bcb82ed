/*
 * Holds one entry of an availability result read from the API: a name and its isAvailable flag.
 */
package com.yahoo.doubleplay.vibecreation.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class VibeAvailabilityEntity {

    private String name;

    public boolean isAvailable;
}
