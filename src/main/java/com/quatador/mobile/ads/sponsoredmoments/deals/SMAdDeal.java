package com.quatador.mobile.ads.sponsoredmoments.deals;

import java.util.Currency;

/**
 * A deal that a large card ad shows (used in {@code SMAdPlacement}): its type,
 * value, the time it runs (epoch milliseconds, start inclusive, end exclusive), the currency of a
 * money-off value and, for a strike price, the "original|deal" price pair.
 */
public class SMAdDeal {

    /** The kinds of deal that a card can show. */
    public enum SMAdDealType {
        AD_DEAL_MONEY_OFF("money_off"),
        AD_DEAL_PERCENT_OFF("percent_off"),
        AD_DEAL_STRIKE_PRICE("strike_price"),
        AD_DEAL_CUSTOM("custom");

        private final String adDealType;

        SMAdDealType(String adDealType) {
            this.adDealType = adDealType;
        }

        public String getAdDealType() {
            return adDealType;
        }
    }

    public SMAdDealType dealType;
    public String value;
    public long startTime;
    public long endTime;
    public String currencyCode;
    public boolean hasStrikePrice;
    public String strikePrice;

    public SMAdDeal(SMAdDealType dealType, String value, long startTime, long endTime) {
        this.dealType = dealType;
        this.value = value;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** The symbol of the deal's currency ("$" for USD), or an empty string when it has none. */
    public String currencySymbol() {
        if (currencyCode == null || currencyCode.isEmpty()) {
            return "";
        }
        try {
            return Currency.getInstance(currencyCode).getSymbol();
        } catch (IllegalArgumentException e) {
            return currencyCode;
        }
    }
}
