/*
 * Builds and sends the finance, watchlist, portfolio and news requests through Volley queues.
 * Responses are handed to DataReceiver callbacks, and some results are also read from or written
 * to the local database through DbHelper tasks. Requests whose RequestType needs a cookie header
 * or crumb first pass through a shared cookie step: the first waiting listener triggers at most
 * one bcookie and crumb fetch, and every listener queued meanwhile is released with the same
 * header map. Sign-in state is held in currentAccount and isLoggedIn, and it chooses which query
 * form, cookies and stored crumb key each request uses. Stored crumbs and bcookies are cleared on
 * construction and whenever that state changes.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.yahoo.mobile.client.android.sdk.finance.Constants;
import com.yahoo.mobile.client.android.sdk.finance.R;
import com.yahoo.mobile.client.android.sdk.finance.database.DbHelper;
import com.yahoo.mobile.client.android.sdk.finance.database.DbRecord;
import com.yahoo.mobile.client.android.sdk.finance.database.FetchFromDbTask;
import com.yahoo.mobile.client.android.sdk.finance.database.SaveToDbTask;
import com.yahoo.mobile.client.android.sdk.finance.model.AutocompleteItem;
import com.yahoo.mobile.client.android.sdk.finance.model.Equity;
import com.yahoo.mobile.client.android.sdk.finance.model.Feed;
import com.yahoo.mobile.client.android.sdk.finance.model.MarketMover;
import com.yahoo.mobile.client.android.sdk.finance.model.News;
import com.yahoo.mobile.client.android.sdk.finance.model.NewsContent;
import com.yahoo.mobile.client.android.sdk.finance.model.Portfolio;
import com.yahoo.mobile.client.android.sdk.finance.model.PortfolioOverview;
import com.yahoo.mobile.client.android.sdk.finance.model.Quote;
import com.yahoo.mobile.client.android.sdk.finance.model.QuoteDetail;
import com.yahoo.mobile.client.android.sdk.finance.model.Watchlist;
import com.yahoo.mobile.client.android.sdk.finance.model.base.BaseModel;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectTypeAdapter;
import com.yahoo.mobile.client.android.sdk.finance.query.AutocompleteItemQuery;
import com.yahoo.mobile.client.android.sdk.finance.query.CookieQuery;
import com.yahoo.mobile.client.android.sdk.finance.query.MarketMoverQuery;
import com.yahoo.mobile.client.android.sdk.finance.query.NewsContentQuery;
import com.yahoo.mobile.client.android.sdk.finance.query.NewsQuery;
import com.yahoo.mobile.client.android.sdk.finance.query.PortfolioOverviewQuery;
import com.yahoo.mobile.client.android.sdk.finance.query.PortfolioQuery;
import com.yahoo.mobile.client.android.sdk.finance.query.QueryExtractor;
import com.yahoo.mobile.client.android.sdk.finance.query.QueryHelper;
import com.yahoo.mobile.client.android.sdk.finance.query.QuoteDetailQuery;
import com.yahoo.mobile.client.android.sdk.finance.query.QuoteQuery;
import com.yahoo.mobile.client.android.sdk.finance.util.AppPreferences;
import com.yahoo.mobile.client.android.sdk.finance.util.DeviceUtils;
import com.yahoo.mobile.client.android.sdk.finance.util.EventBus;
import com.yahoo.mobile.client.share.account.Account2;
import com.yahoo.mobile.client.share.account.IAccountManager;
import com.yahoo.mobile.client.share.account.AccountManager;

import oauth.signpost.basic.DefaultOAuthConsumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each public fetch method turns its arguments into a UrlQueryBuilder plus a parameter map and
 * calls one of the fetchQuery overloads. Those overloads finish in fetchQueryWithUrl, which puts
 * the request on the queue chosen by the caller.
 */
public class FinanceClient {

    /* Path of the crumb endpoint */
    private static final String CRUMB_URL = "v1/test/getcrumb";

    /* Scheme and path of the cookie endpoint */
    private static final String COOKIE_SCHEME = "https";
    /**
     * The bcookie request sent by fetchBCookie uses this path on the cookie authority.
     */
    private static final String COOKIE_URL = "v1/public/yql";

    /** Alias prefix to use for data */
    private static String CLIENT_ALIAS_PATH_PREFIX(Context context) {
        // Read from string resources on each call, so every new RequestType picks up the current
        // resource value.
        return context.getString(R.string.FINANCE_SDK_CLIENT_ALIAS_PATH_PREFIX);
    }

    /** News base url scheme and authority */
    private static final String BASE_URL_NEWS_SCHEME = "https";
    /**
     * News requests use this authority with the "/v1/" base path and an empty alias prefix, as
     * REQUEST_NEWS shows.
     */
    private static String BASE_URL_NEWS_AUTHORITY(Context context) {
        return context.getString(R.string.FINANCE_SDK_BASE_URL_NEWS_AUTHORITY);
    }
    private static final String BASE_URL_NEWS = "/v1/";

    /* Defines the scheme for https */
    private static final String BASE_URL_CLIENT_SCHEME = "https";

    /* Defines the authority of a url */
    private static String BASE_URL_CLIENT_AUTHORITY(Context context) {
        // Shared by the crumb request and all three client request types. Only news requests and
        // the bcookie request use other authorities.
        return context.getString(R.string.FINANCE_SDK_BASE_URL_CLIENT_AUTHORITY);
    }

    /* Defines the authority of the cookie server */
    private static String COOKIE_AUTHORITY(Context context) {
        // Read only by fetchBCookie, which builds its URL from this authority and COOKIE_URL.
        return context.getString(R.string.FINANCE_SDK_COOKIE_AUTHORITY);
    }

    /* Path for OAuth requests */
    private static final String BASE_URL_CLIENT_WITH_OAUTH = "v1/yql/yfinance_mobile";

    /* Path when the user is not signed in */
    private static final String BASE_URL_CLIENT_WITH_COOKIES = "v1/yql/yfinance_mobile";

    /* Path when the user is signed in and also passes in BCookie and Crumb */
    private static final String BASE_URL_CLIENT_WITH_OAUTH_COOKIES = "v1/app/yql";

    /* OAuth consumer and secret key */
    private static final String OAUTH_CONSUMER_KEY = "YOUR_OAUTH_CONSUMER_KEY";
    /**
     * Both OAuth queues built in the constructor share one consumer made from this key and secret.
     */
    private static final String OAUTH_CONSUMER_SECRET = "YOUR_OAUTH_CONSUMER_SECRET";

    /* Alias and query */
    public static final String ALIAS_QUOTE = "quotesprice-v2";
    /**
     * The insert, update and delete aliases serve signed-out users. Signed-in users get the
     * statement formats below filled with the account guid.
     */
    private static final String ALIAS_WATCHLIST_UPDATE = "watchlist_update-v1";
    private static final String ALIAS_WATCHLIST_INSERT = "watchlist_insert-v1";
    private static final String ALIAS_WATCHLIST_DELETE = "watchlist_delete-v1";
    private static final String ALIAS_WATCHLIST_SELECT = "watchlist-v1";
    public static final String ALIAS_QUOTE_DETAIL = "quotesdetail-v1";
    private static final String ALIAS_AUTOCOMPLETE = "autocomplete-v1";
    private static final String ALIAS_EQUITIES = "equities-v1";
    private static final String ALIAS_MARKET_MOVER_US = "market_movers_us-v1";
    private static final String ALIAS_MARKET_MOVER_AS = "market_movers_as-v1";
    private static final String ALIAS_MARKET_MOVER_EU = "market_movers_eu-v1";

    /**
     * ALIAS_NEWS serves feed pages, ALIAS_NEWS_INFLATE serves items by comma-joined uuid, and the
     * content alias is formatted with one uuid.
     */
    private static final String ALIAS_NEWS = "newsfeed";
    private static final String ALIAS_NEWS_INFLATE = "newsitems";
    /**
     * Formatted with a single uuid. For example, "abc" gives "newsitems/abc/content".
     */
    private static final String ALIAS_NEWS_INFLATE_CONTENT = "newsitems/%s/content";


    /**
     * The single placeholder takes the account guid, which fetchWatchlist inserts as given.
     */
    private static final String URL_FORMAT_WATCHLIST_SELECT = "select * from ymedia.finance.v1.watchlist where guid = '%s'";

    /**
     * The placeholders are the symbols first and the guid second. updateWatchlist escapes the
     * symbols with quoteLiteralValue because they sit inside single quotes.
     */
    private static final String URL_FORMAT_WATCHLIST_UPDATE = "update ymedia.finance.v1.watchlist set symbols = '%s' where guid = '%s'";

    /**
     * The placeholders are the guid first and the symbols second, which is the reverse of the
     * update format.
     */
    private static final String URL_FORMAT_WATCHLIST_INSERT = "insert into ymedia.finance.v1.watchlist (guid,symbols) values ('%s','%s')";

    /**
     * The placeholders are the guid, then the escaped comma-joined symbols.
     */
    private static final String URL_FORMAT_WATCHLIST_DELETE = "delete from ymedia.finance.v1.watchlist where guid = '%s' and symbols = '%s'";

    /**
     * The placeholders are the guid, region and language, filled from getQueryRegion and
     * getQueryLanguage by fetchPortfolioList.
     */
    private static final String URL_FORMAT_PORTFOLIO_LIST = "select response.finance.portfolios_service.portfolios.portfolio.id, " +
            "response.finance.portfolios_service.portfolios.portfolio.name, " +
            "response.finance.portfolios_service.portfolios.portfolio.currency, " +
            "response.finance.portfolios_service.portfolios.portfolio.count, " +
            "response.finance.portfolios_service.portfolios_sources.total.day_value_change.raw, " +
            "response.finance.portfolios_service.portfolios_sources.total.day_value_percent_change.raw, " +
            "response.finance.portfolios_service.portfolios_sources.total.holdings_gain.raw, " +
            "response.finance.portfolios_service.portfolios_sources.total.holdings_percent_gain.raw, " +
            "response.finance.portfolios_service.portfolios_sources.total.holdings_value.raw, " +
            "response.finance.portfolios_service.portfolios_sources.sources.source.portfolios.portfolio.id, " +
            "response.finance.portfolios_service.portfolios_sources.sources.source.portfolios.portfolio.total.day_value_change.raw, " +
            "response.finance.portfolios_service.portfolios_sources.sources.source.portfolios.portfolio.total.day_value_percent_change.raw, " +
            "response.finance.portfolios_service.portfolios_sources.sources.source.portfolios.portfolio.total.holdings_value.raw, " +
            "response.finance.portfolios_service.portfolios_sources.sources.source.portfolios.portfolio.total.holdings_gain.raw, " +
            "response.finance.portfolios_service.portfolios_sources.sources.source.portfolios.portfolio.total.holdings_percent_gain.raw " +
            "from ymedia.finance.v1.portfolio where guid = '%s' and view = 'sources' and count = 250 and region = '%s' and lang = '%s'";

    /**
     * This takes the same three placeholders as the list format, but it selects only the portfolio
     * totals.
     */
    private static final String URL_FORMAT_PORTFOLIO_OVERVIEW = "select response.finance.portfolios_service.portfolios_sources.total.day_value_change.raw, " +
            "response.finance.portfolios_service.portfolios_sources.total.day_value_percent_change.raw, " +
            "response.finance.portfolios_service.portfolios_sources.total.holdings_gain.raw, " +
            "response.finance.portfolios_service.portfolios_sources.total.holdings_percent_gain.raw, " +
            "response.finance.portfolios_service.portfolios_sources.total.holdings_value.raw " +
            "from ymedia.finance.v1.portfolio where guid = '%s' and view = 'sources' and region = '%s' and lang = '%s'";

    /**
     * The bcookie is stored under one key. Crumbs use this base key with a "-SIGNED" or
     * "-NOTSIGNED" suffix, added by getCrumbKey.
     */
    private static final String PREF_KEY_BCOOKIE = "PREF_KEY_BCOOKIE";
    private static final String PREF_KEY_CRUMB = "PREF_KEY_CRUMB";
    /**
     * Tag on the bcookie request, so cancelRequests("bcookie") can stop a pending fetch.
     */
    private static final String BCOOKIE_REQUEST_TAG = "bcookie";

    /**
     * Plain queue for requests without OAuth. It also carries the bcookie request.
     */
    private final RequestQueue requestQueue;
    /**
     * OAuth queue for every method except POST. getRequestQueue picks between the two OAuth
     * queues.
     */
    private final RequestQueue oAuthRequestQueue;
    private final RequestQueue oAuthPostRequestQueue;

    /**
     * Images use their own queue, and cancelRequests never touches it.
     */
    private final RequestQueue imageRequestQueue;
    /**
     * Backed by a BitmapCache sized to one eighth of the heap limit in kilobytes.
     */
    public final ImageLoader imageLoader;

    private final Context mAppContext;
    private ConnectivityManager connectivityManager;

    private final String deviceId;
    private final AppPreferences appPreferences;
    /**
     * Listeners waiting for cookie headers, guarded by their own monitor. A non-empty list means a
     * cookie fetch is already in progress.
     */
    private final List<Response.Listener<Map<String, String>>> crumbListeners = new ArrayList<Response.Listener<Map<String, String>>>();

    /**
     * Null while signed out. Set by initCurrentAccount and the sign-in callbacks, and read for the
     * guid and Y/T cookies.
     */
    private Account2 currentAccount;
    public boolean isLoggedIn = false;
    /**
     * Flipped only by the two broadcast methods, so each message is published once per change of
     * state.
     */
    private boolean serverReachable = true;

    /**
     * The static helpers and one fetchQuery overload dereference this, so it must be assigned
     * before they run.
     */
    public static FinanceClient sharedInstance;

    private final IAccountManager accountManager;

    /**
     * Watchlist requests are added here with their receiver as the key, and cancelRequests removes
     * them by tag.
     */
    protected final WatchlistRequestQueue watchlistRequestQueue = new WatchlistRequestQueue();

    /**
     * Held only while the sign-in callbacks change currentAccount and isLoggedIn together.
     */
    private final Object currentAccountLock = new Object();

    /**
     * The constructor creates four separate Volley queues: plain, OAuth for GET, OAuth for POST,
     * and images. The two OAuth queues differ only in the flag passed to OAuthStack.
     */
    public FinanceClient(Context context)
    {
        this.mAppContext = context;
        DefaultOAuthConsumer consumer = new DefaultOAuthConsumer(OAUTH_CONSUMER_KEY, OAUTH_CONSUMER_SECRET);
        this.requestQueue = Volley.newRequestQueue(this.mAppContext);
        this.oAuthRequestQueue = Volley.newRequestQueue(this.mAppContext, new OAuthStack(consumer, false));
        this.oAuthPostRequestQueue = Volley.newRequestQueue(this.mAppContext, new OAuthStack(consumer, true));
        this.imageRequestQueue = Volley.newRequestQueue(this.mAppContext);
        // "connectivity" is the platform's connectivity service name. isOnline relies on this
        // manager.
        this.connectivityManager = ((ConnectivityManager)context.getApplicationContext().getSystemService("connectivity"));

        // The heap limit is converted to kilobytes and an eighth goes to the image cache. For
        // example, a 256 MB limit gives 262144 KB and a 32768 KB cache.
        int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        this.imageLoader = new ImageLoader(this.imageRequestQueue, new BitmapCache(this, cacheSize));

        this.deviceId = DeviceUtils.getDeviceID(this.mAppContext);
        this.appPreferences = new AppPreferences(this.mAppContext);
        this.accountManager = AccountManager.getInstance(this.mAppContext);

        // The account is read first so that clearCookies, whose crumb key depends on isLoggedIn,
        // removes the crumb for the state just found.
        initCurrentAccount();
        clearCookies();
    }

    /**
     * Fixed value used as the language placeholder in both portfolio statements.
     */
    public static String getQueryLanguage() {
        return "en-US";
    }

    /**
     * Fixed value used as the region placeholder in both portfolio statements.
     */
    public static String getQueryRegion() {
        return "US";
    }

    /**
     * Each call builds a new RequestType with authorities read from resources. The boolean
     * arguments set the flags that the fetch path reads, such as useOAuth, useCookieHeader and
     * useCrumbParameter.
     */
    public RequestType CRUMB_REQUEST(Context context) {
        return new RequestType(this, "https", BASE_URL_CLIENT_AUTHORITY(context), CRUMB_URL, CLIENT_ALIAS_PATH_PREFIX(context), false, true,
                true, false, false);
    }

    /**
     * OAuth request type on the client authority, used for quotes, quote details, autocomplete,
     * equities and market movers.
     */
    public RequestType REQUEST_WITH_OAUTH(Context context) {
        return new RequestType(this, "https", BASE_URL_CLIENT_AUTHORITY(context), BASE_URL_CLIENT_WITH_OAUTH, CLIENT_ALIAS_PATH_PREFIX(context), true,
                true, false, false, false);
    }

    /**
     * Request type for signed-out watchlist calls. It passes true for every flag.
     */
    public RequestType REQUEST_WITH_COOKIES(Context context) {
        return new RequestType(this, "https", BASE_URL_CLIENT_AUTHORITY(context), BASE_URL_CLIENT_WITH_COOKIES, CLIENT_ALIAS_PATH_PREFIX(context),
                true, true, true, true, true);
    }

    /**
     * Request type for signed-in watchlist and portfolio calls. It differs from REQUEST_WITH_OAUTH
     * in its path and in its later flags being true.
     */
    public RequestType REQUEST_WITH_OAUTH_COOKIES(Context context) {
        return new RequestType(this, "https", BASE_URL_CLIENT_AUTHORITY(context), BASE_URL_CLIENT_WITH_OAUTH_COOKIES, CLIENT_ALIAS_PATH_PREFIX(context), true,
                true, true, true, true);
    }

    /**
     * All flags are false, so fetchQuery takes its direct branch with an empty header map and
     * never waits for a crumb.
     */
    public RequestType REQUEST_NEWS(Context context) {
        return new RequestType(this, "https", BASE_URL_NEWS_AUTHORITY(context), BASE_URL_NEWS, "", false,
                false, false, false, false);
    }

    /**
     * POST requests that need OAuth go to the POST OAuth queue. Every other OAuth method goes to
     * the GET OAuth queue, and a request without OAuth always uses the plain queue whatever its
     * method.
     */
    final RequestQueue getRequestQueue(int method, boolean oauth)
    {
        if (oauth) {
            switch (method) {
                case Request.Method.POST:
                    return this.oAuthPostRequestQueue;
            }
            return this.oAuthRequestQueue;
        }
        return this.requestQueue;
    }

    /**
     * Builds the cookie value from the device id. For example, id "X" gives "v=1&fv=X".
     */
    public String getMfinCookie()
    {
        return "v=1&fv=" + deviceId;
    }

    /**
     * Asks the cookie server for the device's bcookie. The statement carries the device id, and
     * the parsed CookieQuery goes to CookieQueryListener together with the caller's listeners.
     */
    protected void fetchBCookie(final Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
        Uri.Builder uriBuilder = new Uri.Builder();

        uriBuilder.scheme(COOKIE_SCHEME);
        uriBuilder.authority(COOKIE_AUTHORITY(mAppContext));
        uriBuilder.appendEncodedPath(COOKIE_URL);

        uriBuilder.appendQueryParameter("format","json");
        uriBuilder.appendQueryParameter("q", String.format("select bid from data.utilities where _di='%s'", deviceId));

        // This sends no headers or type adapters. The "bcookie" tag makes it cancellable through
        // cancelRequests.
        fetchQueryWithUrl(this.requestQueue, Request.Method.GET, uriBuilder.build().toString(), null, CookieQuery.class, null,
                new CookieQueryListener(this, responseListener, errorListener), new ErrorForwardListener(this, errorListener), BCOOKIE_REQUEST_TAG);
    }

    /**
     * Requests a crumb from the crumb endpoint and sends the current Cookie header if that request
     * type uses one. Success and failure are wrapped in listeners that receive this client and the
     * caller's listeners.
     */
    protected void fetchCrumb(final Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {

        final RequestType requestTpye = CRUMB_REQUEST(mAppContext);
        Uri.Builder builder = new Uri.Builder();
        builder.authority(requestTpye.AUTHORITY);
        builder.scheme(requestTpye.SCHEME);
        builder.appendEncodedPath(requestTpye.PATH);

        CrumbRequest crumbRequest = new CrumbRequest (
                builder.build().toString(),
                getCookieHeaders(requestTpye),
                new CrumbFetchListener(this, responseListener, errorListener),
                new ErrorForwardingListener(this, errorListener)
        );

        // The tag is the RequestType built just above, a new object on every call, so only that
        // instance can cancel this request.
        crumbRequest.setTag(requestTpye);
        setRequestRetryPolicy(crumbRequest);
        setRequestCachePolicy(crumbRequest);
        // The queue follows the request's own method and the crumb type's useOAuth flag, as
        // decided by getRequestQueue.
        this.getRequestQueue(crumbRequest.getMethod(), requestTpye.useOAuth).add(crumbRequest);
    }

    /**
     * Gathers concurrent callers so that at most one crumb fetch runs at a time. When a crumb is
     * already stored, waiting listeners get the headers without any network call.
     */
    private void fetchCookieHeaders(final RequestType requestType, final Response.Listener<Map<String, String>> responseListener, final Response.ErrorListener errorListener) {

        // Registration happens before the crumb check, so a listener added while a fetch is
        // running is notified when that fetch finishes.
        int checkArrayTotal = addCrumbListener(responseListener);

        /* Only the first waiting listener starts a fetch; the others are notified with it */
        if (checkArrayTotal > 1) {
            // The second and later listeners return here. The fetch started by the first listener
            // is responsible for notifying them.
            return;
        }

        /* If there is no crumb, we fetch it. We fetch bcookie first if the user is not logged in. */
        if (getCrumb() == null) {
            // Both crumb listeners are created once and reused on either path below, so signed-in
            // and signed-out flows end in the same handlers.
            final CrumbClearingErrorListener fetchCrumbErrorListener = new CrumbClearingErrorListener(this, errorListener);

            final CrumbNotifyListener fetchCrumbResponseListener = new CrumbNotifyListener(this, requestType, errorListener);

            /* Fetch crumb */
            if (isLoggedIn) {
                // A signed-in user's cookies come from the account, so the bcookie step is
                // skipped.
                fetchCrumb(fetchCrumbResponseListener, fetchCrumbErrorListener);
                return;
            }

            /* If user is not logged in, we also need to fetch bcookie */
            CrumbRetryListener fetchBCookieResponseListener = new CrumbRetryListener(this, fetchCrumbResponseListener, fetchCrumbErrorListener, errorListener);

            // The bcookie response listener is given the crumb listeners, so its result can lead
            // into the crumb step. Its error listener forwards to the caller's listener.
            CrumbClearingErrorForwarder fetchBCookieErrorListener = new CrumbClearingErrorForwarder(this, errorListener);

            fetchBCookie(fetchBCookieResponseListener, fetchBCookieErrorListener);

            return;
        }

        /* A crumb is already stored, so the cookie headers can be delivered right away */
        notifyCrumbListeners(getCookieHeaders(requestType));

    }

    /* Adds a listener waiting for cookie headers and returns how many are waiting */
    protected int addCrumbListener(Response.Listener<Map<String, String>> responseListener) {
        // The size is read under the same lock as the add, so exactly one of several concurrent
        // callers sees 1 and starts the fetch.
        synchronized (this.crumbListeners) {
            this.crumbListeners.add(responseListener);
            return this.crumbListeners.size();
        }
    }

    /* Notifies all waiting listeners with the map of cookie headers */
    protected void notifyCrumbListeners(Map<String, String> cookieHeaders) {
        // Each listener receives the same map instance. The list is then emptied, so the next
        // caller that sees size 1 starts a new cycle.
        synchronized (this.crumbListeners) {
            for (Response.Listener<Map<String, String>> crumbListener : this.crumbListeners) {
                crumbListener.onResponse(cookieHeaders);
            }
            /* Remove the notified listeners */
            clearCrumbListeners();
        }
    }

    /* Removes all waiting listeners */
    protected void clearCrumbListeners() {
        synchronized (this.crumbListeners) {
            this.crumbListeners.clear();
        }
    }

    /**
     * Returns a new mutable map on each call. It is empty when the request type has no cookie
     * header, which is the case for news requests.
     */
    protected Map<String, String> getCookieHeaders(RequestType requestType) {
        Map<String, String> cookieHeaders = new HashMap<String, String>();

        if (requestType.useCookieHeader) {
            // The header is added whenever the flag is set, even if buildCookieString returns an
            // empty string.
            cookieHeaders.put("Cookie", buildCookieString());
        }

        return cookieHeaders;
    }

    /**
     * Joins the available cookies with "; " in a fixed order: account Y cookie, account T cookie,
     * then the bcookie. For example, signed in with a bcookie it gives "Y; T; B". Signed out with
     * no stored bcookie it gives "".
     */
    private String buildCookieString() {
        StringBuilder sbCookie = new StringBuilder();

        if (isLoggedIn) {
            if (sbCookie.length() > 0) {
                sbCookie.append("; ");
            }
            // This branch requires currentAccount to be non-null whenever isLoggedIn is true.
            sbCookie.append(this.currentAccount.getYCookie());

            if (sbCookie.length() > 0) {
                sbCookie.append("; ");
            }
            sbCookie.append(this.currentAccount.getTCookie());
        }

        // While signed in this comes from the account manager. Otherwise it is the stored "B=..."
        // string, or null if nothing is stored.
        String bCookieVal = getBCookie();
        if (bCookieVal != null) {
            if (sbCookie.length() > 0) {
                sbCookie.append("; ");
            }
            sbCookie.append(bCookieVal);
        }

        return sbCookie.toString();
    }

    private static String quoteLiteralValue(String value) {
        // Backslashes are doubled before quotes are escaped. Reversing the order would double the
        // backslash added for each quote. For example, a'b becomes a\'b and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Sets the sign-in state from the account manager's current account id. A non-null id counts
     * as signed in even though the account object comes from a separate getAccount call.
     */
    private void initCurrentAccount() {
        String accountId = this.accountManager.getCurrentAccountId();
        if (accountId != null) {
            this.currentAccount = this.accountManager.getAccount(accountId);
            isLoggedIn = true;
        } else {
            this.currentAccount = null;
            isLoggedIn = false;
        }
    }

    /**
     * The state is updated before clearCookies, so the crumb removed is the one under the
     * signed-in key. The watchlist-changed message follows because signed-in watchlist calls use
     * the account guid.
     */
    public void onSignedIn(Account2 account2) {
        synchronized (currentAccountLock) {
            this.currentAccount = account2;
            isLoggedIn = true;
        }

        clearCookies();

        EventBus.getInstance().publish(Constants.MESSAGE_USER_SIGN_IN, null);
        EventBus.getInstance().publish(Constants.MESSAGE_WATCHLIST_CHANGED, null);
    }

    /**
     * This mirrors onSignedIn. The new account replaces the old one, and the crumb for the
     * signed-in key is cleared because it belonged to the previous account.
     */
    public void onSwitchedAccount(Account2 account, String previousAccountId) {
        synchronized (currentAccountLock) {
            this.currentAccount = account;
            isLoggedIn = true;
        }

        clearCookies();

        EventBus.getInstance().publish(Constants.MESSAGE_USER_SWITCHED_ACCOUNT, null);
        EventBus.getInstance().publish(Constants.MESSAGE_WATCHLIST_CHANGED, null);
    }

    /**
     * isLoggedIn becomes false before clearCookies, so the "-NOTSIGNED" crumb and the stored
     * bcookie are removed and later requests fetch fresh ones.
     */
    public void onSignedOut(String signedOutAccountId) {
        synchronized (currentAccountLock) {
            this.currentAccount = null;
            isLoggedIn = false;
        }

        clearCookies();

        EventBus.getInstance().publish(Constants.MESSAGE_USER_SIGN_OUT, null);
        EventBus.getInstance().publish(Constants.MESSAGE_WATCHLIST_CHANGED, null);
    }

    /**
     * Removes only the crumb for the current sign-in state, because getCrumbKey depends on
     * isLoggedIn, and also removes the stored bcookie.
     */
    public void clearCookies() {
        removeCrumb();
        removeBCookie();
    }

    /**
     * Ignored while signed in, because getBCookie then reads from the account manager. The value
     * is stored already prefixed, so buildCookieString can append it as is.
     */
    protected synchronized void setBCookie(String bCookieVal) {
        if (bCookieVal == null || isLoggedIn) {
            return;
        }

        // For example, a raw value "abc" is stored as "B=abc".
        String bCookie = String.format("B=%s", bCookieVal);

        appPreferences.setUserPrefString(PREF_KEY_BCOOKIE, bCookie);
    }

    /**
     * The source follows isLoggedIn at the time of the call. This is the account manager when
     * signed in and preferences otherwise, where it may be null.
     */
    public synchronized String getBCookie() {
        if (isLoggedIn) {
            return this.accountManager.getBCookie();
        }
        return appPreferences.getUserPrefString(PREF_KEY_BCOOKIE);
    }

    public synchronized void removeBCookie()
    {
        appPreferences.removeUserPref(PREF_KEY_BCOOKIE);
    }

    /**
     * A null crumb is ignored, leaving any stored crumb in place. The key chosen depends on the
     * current sign-in state.
     */
    protected synchronized void setCrumb(String crumb) {
        if (crumb != null) {
            appPreferences.setUserPrefString(getCrumbKey(), crumb);
        }
    }

    /**
     * fetchCookieHeaders treats a null result as "no crumb", which triggers a fetch.
     */
    public synchronized String getCrumb() {
        return appPreferences.getUserPrefString(getCrumbKey());
    }

    /**
     * Keeps separate crumbs for the signed-in and signed-out states, so changing state never
     * reuses a crumb issued for the other state.
     */
    private String getCrumbKey() {
        if (isLoggedIn) {
            return String.format("%s-SIGNED", PREF_KEY_CRUMB);
        }
        else
        {
            return String.format("%s-NOTSIGNED", PREF_KEY_CRUMB);
        }
    }

    public synchronized void removeCrumb()
    {
        appPreferences.removeUserPref(getCrumbKey());
    }

    /**
     * Volley's response cache is turned off for every request sent by this client.
     */
    private static void setRequestCachePolicy(Request<?> request)
    {
        request.setShouldCache(false);
    }

    private static void setRequestRetryPolicy(Request<?> requestType)
    {
        // Volley uses a 2500 ms first timeout and one retry. With a multiplier of 1.0 the timeout
        // doubles on that retry, so the retry waits 5000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1.0F);
        requestType.setRetryPolicy(retryPolicy);
    }

    /**
     * Static shortcut that requires sharedInstance to be set.
     */
    public static void cancelAllRequests(Object tag)
    {
        sharedInstance.cancelRequests(tag);
    }

    /**
     * A null tag cancels nothing. A non-null tag is removed from the watchlist queue, the two
     * OAuth queues, the plain queue and pending database tasks, but image requests are left alone.
     */
    public void cancelRequests(Object tag) {
        if (tag != null) {
            this.watchlistRequestQueue.remove(tag);
            this.oAuthRequestQueue.cancelAll(tag);
            this.oAuthPostRequestQueue.cancelAll(tag);
            this.requestQueue.cancelAll(tag);

            DbHelper.sharedInstance.cancelDbTask(tag);
        }
    }

    /**
     * Wraps the receiver in ExtractorResponseListener. This is the overload for plain BaseModel
     * results with no database class.
     */
    protected static <T extends QueryExtractor<U>, U extends BaseModel> Response.Listener<T> responseListener(final DataReceiver<U> receiver)  {
        return new ExtractorResponseListener<T>(receiver);
    }

    /**
     * Instance overload for DbRecord results. It passes this client and the record class to
     * SaveAndReceiveListener along with the receiver.
     */
    protected <T extends QueryExtractor<U>, U extends DbRecord> Response.Listener<T> responseListener(final DataReceiver<U> receiver, final Class<U> dbClass) {
        return new SaveAndReceiveListener<T>(this, receiver, dbClass);
    }

    /**
     * Wraps the receiver in ReceiverErrorListener.
     */
    protected static <U> Response.ErrorListener errorListener(final DataReceiver<U> receiver)
    {
        return new ReceiverErrorListener(receiver);
    }

    /**
     * Returns the Uri.Builder of an OAuth query, so the caller can add parameters before sending.
     */
    public final Uri.Builder buildOAuthQuery(int method, String query) {
        UrlQueryBuilder builder = UrlQueryBuilder.BuilderWithYqlQuery(query, REQUEST_WITH_OAUTH(mAppContext), method, mAppContext);
        return builder.getBuilder();
    }

    /**
     * Same as buildOAuthQuery, but starts from a named alias instead of a query string.
     */
    public final Uri.Builder buildOAuthAlias(int method, String alias) {
        UrlQueryBuilder builder = UrlQueryBuilder.BuilderWithYqlAlias(alias, REQUEST_WITH_OAUTH(mAppContext), method, mAppContext);
        return builder.getBuilder();
    }

    /**
     * Always uses the GET OAuth queue, whatever the request's method is.
     */
    public final void enqueueOAuthGet(Request<?> request)
    {
        this.oAuthRequestQueue.add(request);
    }

    /**
     * Uses the receiver as the request tag, so cancelRequests(receiver) cancels the call.
     */
    protected <T extends QueryExtractor<U>, U extends BaseModel> void fetchQuery(UrlQueryBuilder urlBuilder, Map<String, String> headers, final Class<T> extractorModel, List<ObjectTypeAdapter> typeAdapters, final DataReceiver<U> receiver)
    {
        fetchQuery(urlBuilder, headers, extractorModel, typeAdapters, receiver, receiver);
    }

    /**
     * Turns the receiver into response and error listeners and passes control to the overload that
     * handles cookies.
     */
    protected <T extends QueryExtractor<U>, U extends BaseModel> void fetchQuery(UrlQueryBuilder urlBuilder, Map<String, String> headers, final Class<T> extractorModel, List<ObjectTypeAdapter> typeAdapters, final DataReceiver<U> receiver, Object tag)
    {
        fetchQuery(urlBuilder, headers, extractorModel, typeAdapters, responseListener(receiver), errorListener(receiver), tag);
    }

    /**
     * Database variant that also uses the receiver as the tag. The keys select which stored
     * records are read.
     */
    protected <T extends QueryExtractor<U>, U extends DbRecord> void fetchQuery(UrlQueryBuilder urlBuilder, Map<String, String> headers, final Class<U> dbClass, final Class<T> extractorModel, List<ObjectTypeAdapter> typeAdapters, final DataReceiver<U> receiver, boolean fetchFromDb, final String... keys)
    {
        fetchQuery(urlBuilder, headers, dbClass, extractorModel, typeAdapters, receiver, receiver, fetchFromDb, keys);
    }

    protected <T extends QueryExtractor<U>, U extends DbRecord> void fetchQuery(UrlQueryBuilder urlBuilder, Map<String, String> headers, final Class<U> dbClass, final Class<T> extractorModel, List<ObjectTypeAdapter> typeAdapters, final DataReceiver<U> dataReceiver, Object tag, boolean fetchFromDb, final String... keys)
    {
        // The stored read is queued before the network request and shares its tag, so one
        // cancelRequests call stops both. It is skipped when dbClass is null.
        if((fetchFromDb) && (dbClass != null))
        {
            FetchFromDbTask<U> fetchDbTask = new FetchFromDbTask(dataReceiver, dbClass, keys);
            DbHelper.sharedInstance.runDbTask(fetchDbTask, tag);
        }
        // This runs whether or not the database read was started. The response listener is built
        // on sharedInstance, not on this instance.
        fetchQuery(urlBuilder, headers, extractorModel, typeAdapters, sharedInstance.responseListener(dataReceiver, dbClass), errorListener(dataReceiver), tag);
    }

    /**
     * Every fetch ends here. A QueryAfterCookieListener waits for the header map and then sends
     * the request with the saved builder, headers, adapters, listeners and tag.
     */
    protected <T extends QueryExtractor<U>, U extends BaseModel> void fetchQuery(final UrlQueryBuilder urlBuilder, final Map<String, String> headers, final Class<T> extractorModel, final List<ObjectTypeAdapter> typeAdapters, Response.Listener<T> responseListener, final Response.ErrorListener errorListener, final Object tag)
    {
        Response.Listener<Map<String, String>> crumbListener = new QueryAfterCookieListener(this, urlBuilder, headers, extractorModel, typeAdapters, responseListener, errorListener, tag);

        /* Fetch cookie then perform request.
         * If neither the cookie header nor the crumb is needed, skip cookie flow.
         */
        if (!urlBuilder.requestType.useCookieHeader && !urlBuilder.requestType.useCrumbParameter) {
            // Called synchronously on the caller's thread with an empty map, since useCookieHeader
            // is false on this branch.
            crumbListener.onResponse(getCookieHeaders(urlBuilder.requestType));
        } else {
            // The error listener is wrapped so that failures in the cookie step reach the
            // request's own error listener.
            fetchCookieHeaders(urlBuilder.requestType, crumbListener, new OptionalErrorForwardingListener(this, errorListener));
        }
    }

    /**
     * Builds and sends one JSON request that parses the body into extractorModel with a Gson setup
     * from the given adapters. The headers may be null, as in fetchBCookie.
     */
    protected static <T extends QueryExtractor<U>, U> void fetchQueryWithUrl(RequestQueue requestQueue, int httpMethod, String urlString, Map<String, String> headers, Class<T> extractorModel, List<ObjectTypeAdapter> typeAdapters, Response.Listener<T> responseListener, Response.ErrorListener errorListener, Object tag)
    {
        // The second type argument of QueryJsonRequest is left open here and is not fixed by this
        // call.
        QueryJsonRequest<T, ?> request = new QueryJsonRequest(httpMethod, urlString, extractorModel, QueryHelper.getGsonBuilder(typeAdapters), responseListener, errorListener);
        request.setHeaders(headers);
        if (tag != null) {
            request.setTag(tag);
        }
        // Any cached response for the same key is fully expired before sending. This pairs with
        // setShouldCache(false), so no earlier body can be served.
        requestQueue.getCache().invalidate(request.getCacheKey(), true);
        setRequestCachePolicy(request);
        setRequestRetryPolicy(request);
        requestQueue.add(request);
    }

    /**
     * A null uuid sends nothing and never calls the receiver. The uuid is placed in the alias path
     * and also serves as the database key.
     */
    public void fetchNewsContentById(String uuid, DataReceiver<NewsContent> receiver, boolean fetchFromDb) {
        if (uuid != null) {
            UrlQueryBuilder queryBuilder = UrlQueryBuilder.BuilderWithYqlAlias(String.format(ALIAS_NEWS_INFLATE_CONTENT, uuid), REQUEST_NEWS(mAppContext), Request.Method.GET, mAppContext);
            fetchQuery(queryBuilder, null, NewsContent.class, NewsContentQuery.class, NewsContentQuery.TYPE_ADAPTERS, receiver, fetchFromDb, uuid);
        }
    }

    /**
     * The uuids are sent comma-joined, for example ["a","b"] gives "a,b". They are used as
     * database keys only when fetchFromDb is set. Otherwise the keys array stays null.
     */
    public void fetchNewsById(List<String> uuids, DataReceiver<News> receiver, boolean fetchFromDb) {
        if (uuids != null) {
            String uuid = TextUtils.join(",", uuids);

            UrlQueryBuilder queryBuilder = UrlQueryBuilder.BuilderWithYqlAlias(ALIAS_NEWS_INFLATE, REQUEST_NEWS(mAppContext), Request.Method.GET, mAppContext);
            HashMap<String, String> requestparams = new HashMap<String, String>();
            requestparams.put("uuid", uuid);

            String[] dbKeys = null;
            if (fetchFromDb)
            {
                dbKeys = uuids.toArray(new String[uuids.size()]);
            }

            fetchQuery(queryBuilder, requestparams, News.class, NewsQuery.class, NewsQuery.TYPE_ADAPTERS, receiver, fetchFromDb, dbKeys);
        }
    }

    /**
     * Delivers news for the given ids, fetching only those missing from companies or lacking a
     * title. For example, with a titled item a, an untitled item b, and ids a, b and c, only b and
     * c are requested. The ids list must be non-null, and companies must be non-null whenever ids
     * is non-empty.
     */
    public void fetchNewsById(final List<News> companies, List<String> ids, final DataReceiver<News> receiver, boolean fetchFromDb)
    {
        // No ids means an empty list is delivered at once, with no request.
        if (ids.isEmpty()) {
            if (receiver != null) {
                receiver.didReceiveData(new ArrayList<News>(), fetchFromDb);
            }
        } else {
            Map<String, News> newsById = new HashMap<String, News>();
            if (!companies.isEmpty()) {
                Iterator<News> newsIterator = companies.iterator();
                while (newsIterator.hasNext()) {
                    News news = newsIterator.next();
                    if (news.id != null) {
                        newsById.put(news.id, news);
                    }
                }
            }
            /* Only ids without a known item with a title are fetched again */
            ArrayList<String> uuids = new ArrayList<String>();
            // Ids are checked in the order given. An id whose item has a null id never matches,
            // because such items are left out of the map.
            Iterator<String> idIterator = ids.iterator();
            while (idIterator.hasNext()) {
                String id = idIterator.next();
                News category = newsById.get(id);
                if (category == null || category.title == null) {
                    uuids.add(id);
                }
            }
            if (uuids.isEmpty()) {
                if (receiver != null) {
                    receiver.didReceiveData(companies, fetchFromDb);
                }
            } else {
                // The database is skipped here. NewsIdsReceiver gets the known items and the full
                // id list, so it can combine them with the fetched ones.
                fetchNewsById(uuids, new NewsIdsReceiver(this, newsById, ids, receiver), false);
            }
        }
    }

    /**
     * Wraps one value in a list, so the filter becomes "<prefix name>:<val>".
     */
    public void fetchNewsWithPrefix(NewsPrefix prefix, String val, DataReceiver<News> receiver, String tag, boolean fetchFromDb) {
        List<String> values = new ArrayList<String>();
        values.add(val);

        fetchNewsWithPrefix(prefix, values, receiver, tag, fetchFromDb);
    }

    /**
     * Each value becomes "<prefix name>:<value>" built from the enum constant's name, and the
     * pieces are appended in order.
     */
    private void fetchNewsWithPrefix(NewsPrefix prefix, List<String> values, DataReceiver<News> receiver, String tag, boolean fetchFromDb) {
        StringBuilder categoryBuilder = new StringBuilder();
        for (String val : values) {
            categoryBuilder.append(String.format("%s:%s",prefix.name(), val));
        }

        // Append to category string to provide filter
        String filter = categoryBuilder.toString();
        // The tag and fetchFromDb flag pass through to fetchNews unchanged.
        fetchNews(filter, receiver, tag, fetchFromDb);
    }

    /**
     * Fetches a news feed page for a category. A null category sends no category parameter and
     * files the result under the "$$HOME$$" filter.
     */
    public void fetchNews(final String category, final DataReceiver<News> receiver, String tag, boolean fetchFromDb) {
        HashMap<String, String> requestparams = new HashMap<String, String>();

        /**
         * If category is present, use that as the filter. Otherwise defaults to home page
         * */
        String categoryFilter = "$$HOME$$";

        // The category text is used both as the request parameter and as the stored feed filter.
        if (category != null) {
            requestparams.put("category", category);
            categoryFilter = category;
        }

        // One PagedItems instance is shared by NewsPageReceiver and, on the database path,
        // FeedReceiver.
        PagedItems pagedItems = new PagedItems<>(20);
        NewsPageReceiver newsReceiver = new NewsPageReceiver(this, tag, categoryFilter, receiver, pagedItems, fetchFromDb, category);
        UrlQueryBuilder queryBuilder = UrlQueryBuilder.BuilderWithYqlAlias(ALIAS_NEWS, REQUEST_NEWS(mAppContext), Request.Method.GET, mAppContext);

        // When fetchFromDb is true, the network query is sent at once with fetchFromDb false and
        // no keys, so this path reads nothing from the database. The receiver is the tag.
        if (fetchFromDb) {
            fetchQuery(queryBuilder, requestparams, News.class, NewsQuery.class, NewsQuery.TYPE_ADAPTERS, newsReceiver, receiver, false, new String[0]);
        } else {
            /* Otherwise the stored feed of this category is read from the database first */
            FeedReceiver feedReceiver = new FeedReceiver(this, pagedItems, tag, receiver, newsReceiver, queryBuilder, requestparams);
            // Looks up stored Feed rows whose "category" matches the filter. FeedReceiver is given
            // the query builder and parameters it needs to continue the request, and the task is
            // tagged with the receiver.
            FetchFromDbTask feedTask = new FetchFromDbTask<>(feedReceiver, Feed.class, "category", new String[] { categoryFilter });
            DbHelper.sharedInstance.runDbTask(feedTask, receiver);
        }
    }

    /**
     * Wraps the query in a WatchlistFetchListener and adds it to watchlistRequestQueue keyed by
     * the receiver, instead of sending it straight to Volley.
     */
    protected void createWatchlistRequest(UrlQueryBuilder urlBuilder, Map<String, String> headers, DataReceiver<Watchlist> receiver, boolean isUpdate) {
        WatchlistQueueReceiver responseListener = new WatchlistQueueReceiver(this, receiver);
        WatchlistFetchListener request = new WatchlistFetchListener(this, urlBuilder, headers, responseListener, receiver, isUpdate);

        this.watchlistRequestQueue.add(request, receiver);
    }

    /**
     * Signed-in users query by account guid with OAuth and cookies. Signed-out users call the
     * select alias with cookies. Both branches pass isUpdate through and send no parameters.
     */
    public void fetchWatchlist(DataReceiver<Watchlist> receiver, boolean isUpdate) {
        UrlQueryBuilder queryBuilder;
        // The signed-in branch needs currentAccount to be non-null.
        if (this.isLoggedIn) {
            queryBuilder = UrlQueryBuilder.BuilderWithYqlQuery(String.format(URL_FORMAT_WATCHLIST_SELECT, new Object[]{this.currentAccount.getGuid()}), REQUEST_WITH_OAUTH_COOKIES(mAppContext), Request.Method.GET, mAppContext);
            createWatchlistRequest(queryBuilder, null, receiver, isUpdate);
        } else {
            queryBuilder = UrlQueryBuilder.BuilderWithYqlAlias(ALIAS_WATCHLIST_SELECT, REQUEST_WITH_COOKIES(mAppContext), Request.Method.GET, mAppContext);

            createWatchlistRequest(queryBuilder, null, receiver, isUpdate);
        }
    }

    /**
     * Saves the new symbol list locally and then queues the network update. Null tickers does
     * nothing. Tickers are joined with commas, for example [A, B] gives "A,B".
     */
    public void updateWatchlist(Collection<String> tickers, final DataReceiver<Watchlist> receiver, boolean useCache) {
        if (tickers != null) {
            String symbolString = TextUtils.join(",", tickers);
            UrlQueryBuilder queryBuilder;
            Map<String, String> headers;
            if (this.isLoggedIn) {
                queryBuilder = UrlQueryBuilder.BuilderWithYqlQuery(String.format(URL_FORMAT_WATCHLIST_UPDATE, new Object[]{quoteLiteralValue(symbolString), this.currentAccount.getGuid()}), REQUEST_WITH_OAUTH_COOKIES(mAppContext), Request.Method.POST, mAppContext);
                headers = null;
            } else {
                headers = new HashMap<String, String>();
                headers.put("symbols", symbolString);
                queryBuilder = UrlQueryBuilder.BuilderWithYqlAlias(ALIAS_WATCHLIST_UPDATE, REQUEST_WITH_COOKIES(mAppContext), Request.Method.POST, mAppContext);
            }

            // The full ticker list is written to the database as one Watchlist record before the
            // network request is queued.
            WatchlistRefreshReceiver dbResponseListener = new WatchlistRefreshReceiver(this, receiver);
            Watchlist watchlist = new Watchlist();
            watchlist.symbols = new ArrayList<String>(tickers);
            // This database task has a null tag, and cancelRequests ignores null, so it cannot be
            // cancelled by tag.
            DbHelper.sharedInstance.runDbTask(new SaveToDbTask<>(dbResponseListener, Watchlist.class, new Watchlist[] { watchlist }), null);

            // The update is sent with isUpdate false. The signed-out "symbols" map travels in the
            // headers argument.
            createWatchlistRequest(queryBuilder, headers, receiver, false);
        }
    }

    /**
     * Wraps one ticker in a list, so it follows the same offline check and flows as the collection
     * form.
     */
    public void deleteFromWatchlist(String ticker, DataReceiver<Watchlist> receiver) {
        List<String> tickers = new ArrayList<String>();
        tickers.add(ticker);
        deleteFromWatchlist(tickers, receiver);
    }

    /**
     * Removes tickers both from the stored watchlist, through WatchlistRemoveReceiver, and on the
     * server. Null tickers does nothing.
     */
    public void deleteFromWatchlist(Collection<String> tickers, DataReceiver<Watchlist> receiver) {
        if (tickers != null) {
            // With no connected network the receiver gets a failure at once, and neither the
            // database nor the server is touched.
            if (!this.isOnline()) {
                if (receiver != null) {
                    receiver.didFailToReceiveData();
                }
                return;
            }

            // The tickers are copied, so the joined string and WatchlistRemoveReceiver both use
            // the contents as they were at call time.
            List<String> tickersCopy = new ArrayList<String>();
            tickersCopy.addAll(tickers);

            String symbols = TextUtils.join(",", tickersCopy);
            UrlQueryBuilder queryBuilder;
            Map<String, String> headers;

            // Signed in, the delete statement takes the guid and the escaped symbols. Signed out,
            // the symbols go in the alias's "symbols" entry without escaping.
            if (isLoggedIn) {
                queryBuilder = UrlQueryBuilder.BuilderWithYqlQuery(String.format(URL_FORMAT_WATCHLIST_DELETE, new Object[]{currentAccount.getGuid(), quoteLiteralValue(symbols)}), REQUEST_WITH_OAUTH_COOKIES(mAppContext), Request.Method.POST, mAppContext);
                headers = null;
            } else {
                headers = new HashMap<String, String>();
                headers.put("symbols", symbols);
                queryBuilder = UrlQueryBuilder.BuilderWithYqlAlias(ALIAS_WATCHLIST_DELETE, REQUEST_WITH_COOKIES(mAppContext), Request.Method.POST, mAppContext);
            }

            // One holder is shared by the fallback receiver and the remove receiver, so both work
            // on the same result.
            WatchlistResultsHolder resultsHolder = new WatchlistResultsHolder();
            WatchlistFallbackReceiver dbResponseListener = new WatchlistFallbackReceiver(this, receiver, resultsHolder);

            WatchlistRemoveReceiver watchlistCacheCollector = new WatchlistRemoveReceiver(this, resultsHolder, tickersCopy, dbResponseListener, receiver);

            // Reads the stored watchlist with the parameters Watchlist.queryDbParams provides.
            FetchFromDbTask<Watchlist> fetchDbTask = new FetchFromDbTask(watchlistCacheCollector, Watchlist.class, Watchlist.queryDbParams());

            // The database read is tagged with its collector, not with the caller's receiver.
            // Cancelling by receiver therefore does not stop it.
            DbHelper.sharedInstance.runDbTask(fetchDbTask,watchlistCacheCollector);

            // The server request is queued right after the database task and uses the caller's
            // receiver as its key.
            createWatchlistRequest(queryBuilder, headers, receiver, false);
        }
    }

    /**
     * Wraps one ticker in a list, so it follows the same offline check and flows as the collection
     * form.
     */
    public void addToWatchlist(String ticker, DataReceiver<Watchlist> receiver) {
        List<String> tickers = new ArrayList<String>();
        tickers.add(ticker);

        addToWatchlist(tickers, receiver);
    }

    /**
     * Adds tickers to the stored watchlist through WatchlistAddReceiver and on the server. Apart
     * from the statement and receiver types, it matches deleteFromWatchlist.
     */
    public void addToWatchlist(Collection<String> tickers, DataReceiver<Watchlist> receiver) {
        if (tickers != null) {
            // With no connected network the receiver gets a failure at once, and nothing is read
            // or sent.
            if (!this.isOnline()) {
                if (receiver != null) {
                    receiver.didFailToReceiveData();
                }
                return;
            }

            // The tickers are copied, so later changes by the caller do not affect the symbols
            // sent or the stored update.
            List<String> tickersCopy = new ArrayList<String>();
            tickersCopy.addAll(tickers);

            String symbols = TextUtils.join(",", tickersCopy);
            UrlQueryBuilder queryBuilder;
            Map<String, String> headers;

            // The insert statement takes the guid first and then the escaped symbols. Signed-out
            // users send the raw joined symbols under "symbols".
            if (isLoggedIn) {
                queryBuilder = UrlQueryBuilder.BuilderWithYqlQuery(String.format(URL_FORMAT_WATCHLIST_INSERT, new Object[]{currentAccount.getGuid(), quoteLiteralValue(symbols)}), REQUEST_WITH_OAUTH_COOKIES(mAppContext), Request.Method.POST, mAppContext);
                headers = null;
            } else {
                headers = new HashMap<String, String>();
                headers.put("symbols", symbols);
                queryBuilder = UrlQueryBuilder.BuilderWithYqlAlias(ALIAS_WATCHLIST_INSERT, REQUEST_WITH_COOKIES(mAppContext), Request.Method.POST, mAppContext);
            }

            // One holder is shared by the cached fallback receiver and the add receiver.
            WatchlistResultsHolder resultsHolder = new WatchlistResultsHolder();
            WatchlistCachedFallbackReceiver dbResponseListener = new WatchlistCachedFallbackReceiver(this, receiver, resultsHolder);

            WatchlistAddReceiver watchlistCacheCollector = new WatchlistAddReceiver(this, resultsHolder, tickersCopy, dbResponseListener, receiver);

            // Reads the stored watchlist before the add receiver combines it with the new tickers.
            FetchFromDbTask<Watchlist> fetchDbTask = new FetchFromDbTask(watchlistCacheCollector, Watchlist.class, Watchlist.queryDbParams());

            DbHelper.sharedInstance.runDbTask(fetchDbTask,watchlistCacheCollector);

            // The server request is queued after the database task, keyed by the caller's
            // receiver.
            createWatchlistRequest(queryBuilder, headers, receiver, false);
        }
    }

    /**
     * A null ticker does nothing and never calls the receiver.
     */
    public void fetchQuoteDetailsForTicker(String ticker, DataReceiver<QuoteDetail> receiver, boolean fetchFromDb) {
        if (ticker != null) {
            List<String> tickers = new ArrayList<String>();
            tickers.add(ticker);
            fetchQuoteDetailsForTickers(tickers, receiver, fetchFromDb);
        }
    }

    /**
     * All tickers go into one request as a comma-joined "symbols" value, and the same tickers
     * serve as database keys when fetchFromDb is set.
     */
    public void fetchQuoteDetailsForTickers(Collection<String> tickers, DataReceiver<QuoteDetail> receiver, boolean fetchFromDb) {
        if (tickers != null) {
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("symbols", TextUtils.join(",", tickers));

            // The array keeps the collection's iteration order, the same order TextUtils.join used
            // above.
            String[] tickerArray = tickers.toArray(new String[tickers.size()]);

            fetchQuery(UrlQueryBuilder.BuilderWithYqlAlias(ALIAS_QUOTE_DETAIL, REQUEST_WITH_OAUTH(mAppContext), Request.Method.GET, mAppContext), requestParams, QuoteDetail.class, QuoteDetailQuery.class, QuoteDetailQuery.TYPE_ADAPTERS, receiver, fetchFromDb, tickerArray);
        }
    }

    /**
     * Reads only from the database, tagged with the receiver. The tickers must be non-null.
     */
    public void fetchCachedQuoteDetailsForTickers(Collection<String> tickers, DataReceiver<QuoteDetail> receiver) {
        FetchFromDbTask<QuoteDetail> fetchDbTask = new FetchFromDbTask(receiver, QuoteDetail.class, tickers.toArray(new String[tickers.size()]));
        DbHelper.sharedInstance.runDbTask(fetchDbTask, receiver);
    }

    /**
     * Splits the tickers into batches of at most 30 and sends one OAuth request per batch. All
     * batches share one MultipleRequestHandler sized to the batch count. The tickers must be
     * non-null.
     */
    public void fetchQuotesForTickers(Collection<String> tickers, final DataReceiver<Quote> receiver, boolean useCache) {
        // The stored quotes are requested first. That read runs as a separate database task, and
        // the network batches below are sent regardless.
        if (useCache) fetchCachedQuotesForTickers(tickers, receiver);

        // remaining counts the tickers not yet batched. It drops by 30 after each batch and can go
        // negative after the last one.
        int remaining = tickers.size();
        // Ceiling division by 30. For example, 65 tickers give (65 + 29) / 30 = 3 requests, and 0
        // tickers give 0, so no request is sent.
        int requestCount = (remaining + 30 - 1) / 30;
        // The handler is told the total number of requests, so every QueryQueryListener below
        // reports to the same instance.
        final MultipleRequestHandler multipleRequestHandler = new MultipleRequestHandler<Quote>(requestCount);
        List<String> tickersList = new ArrayList<String>(tickers);

        for (int i = 0; i < requestCount; i++) {
            // Split the tickers into batches of at most 30
            String thirtyTickers = TextUtils.join(",", tickersList.subList(i * 30, i * 30 + Math.min(remaining, 30)));
            // Tracing 65 tickers: batch 0 covers 0–30 and leaves 35, batch 1 covers 30–60 and
            // leaves 5, batch 2 covers 60–65.
            remaining -= 30;

            //Quote Request
            QuoteQueryListener multipleRequestHandlerListener = new QuoteQueryListener(this, multipleRequestHandler, receiver);

            //Quote Request Params
            Map<String, String> requestParams = new HashMap<String, String>();
            // Each batch gets its own parameter map and QuoteQueryListener. The handler is the
            // only state the batches share.
            requestParams.put("symbols", thirtyTickers);

            // Every batch is tagged with the receiver, so cancelRequests(receiver) cancels all
            // batches. The error listener wraps the same receiver.
            fetchQuery(UrlQueryBuilder.BuilderWithYqlAlias(ALIAS_QUOTE, REQUEST_WITH_OAUTH(mAppContext), Request.Method.GET, mAppContext), requestParams, QuoteQuery.class, QuoteQuery.TYPE_ADAPTERS, multipleRequestHandlerListener, errorListener(receiver), receiver);
        }
    }

    /**
     * Reads stored quotes for the tickers, tagged with the receiver. The tickers must be non-null.
     */
    public void fetchCachedQuotesForTickers(Collection<String> tickers, DataReceiver<Quote> receiver) {
        FetchFromDbTask<Quote> fetchDbTask = new FetchFromDbTask(receiver, Quote.class, tickers.toArray(new String[tickers.size()]));
        DbHelper.sharedInstance.runDbTask(fetchDbTask, receiver);
    }

    /**
     * Signed-out callers get no request and no callback. Otherwise the statement is filled with
     * the guid, region and language, and the results are handled as Portfolio database records
     * with no keys.
     */
    public void fetchPortfolioList(DataReceiver<Portfolio> receiver, boolean fetchFromDb) {
        if (!this.isLoggedIn) {
            return;
        }

        // The last database argument is fetchFromDb with no keys, so the database read, if
        // requested, runs with an empty key list.
        fetchQuery(UrlQueryBuilder.BuilderWithYqlQuery(String.format(URL_FORMAT_PORTFOLIO_LIST, this.currentAccount.getGuid(), getQueryRegion(), getQueryLanguage()), REQUEST_WITH_OAUTH_COOKIES(mAppContext), Request.Method.GET, mAppContext), null, Portfolio.class, PortfolioQuery.class, PortfolioQuery.TYPE_ADAPTERS, receiver, fetchFromDb);
    }

    /**
     * Also returns silently when signed out. The totals are fetched through the plain BaseModel
     * path with no type adapters and no database.
     */
    public void fetchPortfolioOverview(DataReceiver<PortfolioOverview> receiver) {
        if (!this.isLoggedIn) {
            return;
        }

        // The receiver doubles as the tag, as in every call to the five-argument overload.
        fetchQuery(UrlQueryBuilder.BuilderWithYqlQuery(String.format(URL_FORMAT_PORTFOLIO_OVERVIEW, this.currentAccount.getGuid(), getQueryRegion(), getQueryLanguage()), REQUEST_WITH_OAUTH_COOKIES(mAppContext), Request.Method.GET, mAppContext), null, PortfolioOverviewQuery.class, null, receiver);
    }

    /**
     * A null ticker does nothing. Otherwise the text goes to the autocomplete alias as the
     * "ticker" parameter.
     */
    public void fetchAutocompleteDetailsForTicker(String ticker, DataReceiver<AutocompleteItem> receiver) {
        if (ticker != null) {
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("ticker", ticker);
            fetchQuery(UrlQueryBuilder.BuilderWithYqlAlias(ALIAS_AUTOCOMPLETE, REQUEST_WITH_OAUTH(mAppContext), Request.Method.GET, mAppContext), requestParams, AutocompleteItemQuery.class, AutocompleteItemQuery.TYPE_ADAPTERS, receiver);
        }
    }

    /**
     * This sends no parameters, so the alias alone selects the result.
     */
    public void fetchEquities(DataReceiver<Equity> receiver) {
        fetchQuery(UrlQueryBuilder.BuilderWithYqlAlias(ALIAS_EQUITIES, REQUEST_WITH_OAUTH(mAppContext), Request.Method.GET, mAppContext), null, EquityQuery.class, EquityQuery.TYPE_ADAPTERS, receiver);
    }

    /**
     * The alias comes from the marketMoverType constant, so the enum decides which market is
     * queried.
     */
    public void fetchMarketMovers(DataReceiver<MarketMover> receiver, MarketMoverType marketMoverType) {
        fetchQuery(UrlQueryBuilder.BuilderWithYqlAlias(marketMoverType.alias, REQUEST_WITH_OAUTH(mAppContext), Request.Method.GET, mAppContext), null, MarketMoverQuery.class, MarketMoverQuery.TYPE_ADAPTERS, receiver);
    }

    /**
     * With maxWidth and maxHeight of 0, Volley decodes the image at full size. The error listener
     * is null, so failures get no callback here.
     */
    public void addImageRequest(String url, Response.Listener<Bitmap> responseListener)
    {
        // The listener itself is the tag, so passing the same listener to cancelImageRequests
        // stops this request.
        ImageRequest request = new ImageRequest(url, responseListener, 0, 0, null, null);
        request.setTag(responseListener);
        this.imageRequestQueue.add(request);
    }

    private void cancelImageRequests(Object tag)
    {
        this.imageRequestQueue.cancelAll(tag);
    }

    /**
     * Starts true and changes only through the two broadcast methods.
     */
    public boolean isServerReachable() {
        return this.serverReachable;
    }

    /**
     * Publishes only on a change from unreachable to reachable, so repeated successes send one
     * message. It needs sharedInstance.
     */
    static void broadcastServerReachableMessage()
    {
        if (!sharedInstance.serverReachable)
        {
            EventBus.getInstance().publish(Constants.MESSAGE_SERVER_REACHABLE);
            sharedInstance.serverReachable = true;
        }
    }

    /**
     * Publishes only on a change from reachable to unreachable. Repeated failures leave the flag
     * false and send no further messages.
     */
    static void broadcastServerUnreachableMessage()
    {
        if (sharedInstance.serverReachable)
        {
            EventBus.getInstance().publish(Constants.MESSAGE_SERVER_UNREACHABLE);
            sharedInstance.serverReachable = false;
        }
    }

    /**
     * Checks only that an active network exists and is connected. The watchlist add and delete
     * methods use it to fail fast.
     */
    public boolean isOnline()
    {
        NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && (activeNetworkInfo.isConnected());
    }
}
