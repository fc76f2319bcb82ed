package com.quatador.mobile.ads.sponsoredmoments.deals;

import java.util.ArrayList;
import java.util.List;

/**
 * The deals that an ad carries (used in {@code SMAdPlacement}, which shows the
 * first one of a supported type that is running).
 */
public class AdDealSet {
    public final List<SMAdDeal> dealList = new ArrayList<>();
}
