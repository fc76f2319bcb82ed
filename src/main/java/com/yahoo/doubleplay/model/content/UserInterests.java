/*
 * Wraps a nested "interests" object holding a UserInterestResult and exposes its interest list
 * directly.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.List;

@JsonObject
public class UserInterests {
    @JsonField(name = "interests")
    private UserInterestResult interests;

    public UserInterestResult getInterests() {
        return interests;
    }

    public void setInterests(UserInterestResult interests) {
        this.interests = interests;
    }

    public List<UserInterest> getUserInterests() {
        // A missing wrapper and a missing list both yield an empty list, because getResults also
        // falls back to one.
        return interests != null ? interests.getResults() : Collections.<UserInterest>emptyList();
    }
}
