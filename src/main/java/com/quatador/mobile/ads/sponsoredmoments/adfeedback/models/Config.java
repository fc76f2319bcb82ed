/*
 * Holds the negative and positive feedback option lists from the neg_options and pos_options keys;
 * each stays null when its key is absent.
 */
package com.quatador.mobile.ads.sponsoredmoments.adfeedback.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Config {

    @SerializedName("neg_options")
    public List<NegOption> negOptions = null;

    @SerializedName("pos_options")
    public List<PosOption> posOptions = null;

}
