/*
 * Root Gson binding for the portfolio overview response, whose "query" field opens a chain of
 * one-field wrapper objects ending at a PortfolioOverview. getPortfolioOverview walks that chain
 * with null checks and wraps the total in a one-element list. extract turns a missing result into
 * a new empty list, and extractDbParams copies that list into an array.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.PortfolioOverview;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *
 *  {
 *      "query":{
 *          "results":{
 *              "item":{
 *                  "response":{
 *                      "finance":{
 *                          "portfolios_service":{
 *                              "portfolios_sources":{
 *                                  "total":{
 *                                      "portfolio_id":"tskp##-300",
 *                                      ... ...
 *                                  }
 *
 *                              }
 *                          }
 *                      }
 *                  }
 *              }
 *          }
 *      }
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class PortfolioOverviewQuery implements QueryExtractor<PortfolioOverview> {

    // Entry point of the wrapper chain; stays null when the body has no "query" key.
    @Expose
    public PortfolioOverviewQuery$Query query;

    // Returns a list holding exactly one overview when every link from query down to total is
    // present, otherwise null.
    public List<PortfolioOverview> getPortfolioOverview() {

        List<PortfolioOverview> portfolioOverviews = null;

        if (query != null && query.results != null && query.results.item != null && query.results.item.response != null
                && query.results.item.response.finance != null && query.results.item.response.finance.portfolios_service != null
                && query.results.item.response.finance.portfolios_service.portfolios_sources != null
                && query.results.item.response.finance.portfolios_service.portfolios_sources.total != null) {

            // A new ArrayList is built on each call, so callers may change it without touching the
            // parsed objects' structure.
            portfolioOverviews = new ArrayList<PortfolioOverview>();
            portfolioOverviews.add(query.results.item.response.finance.portfolios_service.portfolios_sources.total);
        }
        return portfolioOverviews;
    }

    @Override
    public List<PortfolioOverview> extract() {
        List<PortfolioOverview> result = getPortfolioOverview();
        // A mutable ArrayList replaces null here, unlike the immutable empty lists used by the
        // other queries.
        if (result == null) {
            result = new ArrayList<PortfolioOverview>();
        }
        return result;
    }

    @Override
    public PortfolioOverview[] extractDbParams() {
        List<PortfolioOverview> objects = extract();
        // With no overview the result is a zero-length array; otherwise an array of length one.
        return objects.toArray(new PortfolioOverview[objects.size()]);
    }
}
