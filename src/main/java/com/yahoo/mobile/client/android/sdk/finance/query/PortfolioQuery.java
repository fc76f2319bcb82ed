/*
 * Root Gson binding for the portfolio list response and the logic that merges its two halves.
 * getPortfolioList first builds an id-to-total map from portfolios_sources and, if an aggregate
 * total exists, adds a synthetic entry under PORTFOLIO_TOTAL_ID. It then walks
 * portfolios.portfolio, attaching a mapped total to each portfolio with a matching id. extract and
 * extractDbParams replace a null result with an empty list and copy it into an array.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.Portfolio;
import com.yahoo.mobile.client.android.sdk.finance.model.Portfolio;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectListTypeAdapter;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 *                                      "day_gain":{
 *                                          ...
 *                                      }
 *                                  },
 *                                  "sources":{
 *                                      ...
 *                                  }
 *                              },
 *                              "portfolios":{
 *                                  "portfolio":[
 *                                      {
 *                                          "id":"tskp##-12345",
 *                                          ...
 *                                      }
 *                                  ]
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
public class PortfolioQuery implements QueryExtractor<Portfolio> {

    // Arrays.asList gives a fixed-size list, so adding adapters to it throws; it holds the
    // Portfolio list adapter for a Gson builder such as QueryHelper.getGson.
    public static final List<ObjectTypeAdapter> TYPE_ADAPTERS =
            Arrays.asList(new ObjectTypeAdapter[]{new ObjectListTypeAdapter(Portfolio.ARRAY_TYPE, Portfolio.SINGLE_TYPE)});

    @Expose
    public PortfolioQuery$Query query;

    // Returns null only when a wrapper from query down to portfolios_service is missing; otherwise
    // a list, possibly empty, with the synthetic total first and then portfolios in response
    // order.
    public List<Portfolio> getPortfolioList() {

        List<Portfolio> result = null;

        if (query != null
                && query.results != null && query.results.item != null && query.results.item.response != null
                && query.results.item.response.finance != null && query.results.item.response.finance.portfolios_service != null) {

            result = new ArrayList<Portfolio>();

            // A duplicate id in the sources list keeps the last total seen.
            Map<String, Portfolio.PortfolioTotal> portfolioIdToTotalMap = new HashMap<String, Portfolio.PortfolioTotal>();

            // portfolios_sources: map each portfolio id to its total
            PortfolioQuery$PortfolioSources portfoliosSources = query.results.item.response.finance.portfolios_service.portfolios_sources;
            if (portfoliosSources != null) {

                List<Portfolio> alist = portfoliosSources.getPortfolioList();
                if (alist != null) {

                    for (Portfolio portfolioSource : alist) {
                        // Sources without an id or total are skipped, so a null lookup below
                        // always means no usable total.
                        if (portfolioSource.id != null && portfolioSource.total != null) {
                            portfolioIdToTotalMap.put(portfolioSource.id, portfolioSource.total);
                        }
                    }
                }

                if (portfoliosSources.total != null) {
                    // Built from the sentinel constants so consumers can tell the aggregate apart
                    // from real portfolios by comparing with PORTFOLIO_TOTAL_ID.
                    result.add(Portfolio.portfolioWithPortfolioTotal(PORTFOLIO_TOTAL_ID, PORTFOLIO_TOTAL_NAME, portfoliosSources.total));
                }
            }

            // portfolios.portfolio
            PortfolioQuery$PortfolioList portfolios = query.results.item.response.finance.portfolios_service.portfolios;
            // A missing portfolios object is treated like an empty list.
            List<Portfolio> alist = portfolios != null ? portfolios.portfolio : null;
            if (alist != null) {
                for (Portfolio portfolio : alist) {
                    // Null entries and entries without an id are left out of the result.
                    if (portfolio != null && portfolio.id != null) {
                        Portfolio.PortfolioTotal total = portfolioIdToTotalMap.get(portfolio.id);
                        // Only overwrites when the sources supplied a total; e.g. sources {A: t1}
                        // and portfolios [A, B] give A total t1, while B keeps the total it was
                        // parsed with. The parsed Portfolio objects are changed in place.
                        if (total != null) {
                            portfolio.total = total;
                        }
                        result.add(portfolio);
                    }
                }
            }
        }

        return result;
    }

    // Sentinel id and name given to the synthetic aggregate entry built from
    // portfolios_sources.total.
    public static final String PORTFOLIO_TOTAL_ID = "$$PORTFOLIO_TOTAL_ID$$";
    public static final String PORTFOLIO_TOTAL_NAME = "$$PORTFOLIO_TOTAL_NAME$$";

    @Override
    public List<Portfolio> extract() {
        List<Portfolio> result = getPortfolioList();
        if (result == null) {
            // Collections.emptyList is immutable, so callers must not add to the list returned for
            // an incomplete response; a non-null getPortfolioList result is a mutable ArrayList.
            result = Collections.emptyList();
        }
        return result;
    }

    @Override
    public Portfolio[] extractDbParams() {
        List<Portfolio> portfolios = extract();
        // An empty result gives a zero-length array.
        return portfolios.toArray(new Portfolio[portfolios.size()]);
    }
}
