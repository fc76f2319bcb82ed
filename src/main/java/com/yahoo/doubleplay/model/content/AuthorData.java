package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * An author of the feed's stories, with the url of the author's signature image.
 */
@JsonObject
public class AuthorData {

    @JsonField(name = "signature_url")
    String signatureUrl;

    public AuthorData() {
    }


    public String getSignatureUrl() {
        return signatureUrl;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }

}
