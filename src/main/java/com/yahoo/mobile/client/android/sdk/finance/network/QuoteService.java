/*
 * Keeps the latest quote for each symbol and fans it out to subscribed receivers on the Android
 * main thread. Query results arrive through quoteReceiver, which finds or creates a Subscription
 * and lets it keep a quote only if its timestamp is newer; kept quotes are also written to the
 * quote cache. Changed subscriptions are gathered in updateSubscriptions and drained by a single
 * main-looper post of updater. Symbols with no receivers are kept in a bounded insertion-ordered
 * map of leftovers, so a later subscribe can reuse a quote already received. Every access to these
 * collections happens under the service's own lock.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import android.os.Handler;
import android.os.Looper;

import com.yahoo.mobile.client.android.sdk.finance.cache.Cache;
import com.yahoo.mobile.client.android.sdk.finance.cache.QuoteCache;
import com.yahoo.mobile.client.android.sdk.finance.model.NewQuote;
import com.yahoo.mobile.client.android.sdk.finance.model.NewQuoteDetail;
import com.yahoo.mobile.client.android.sdk.finance.model.Symbol;
import com.yahoo.mobile.client.android.sdk.finance.query.QuotesQuery;
import com.yahoo.mobile.client.android.sdk.finance.query.YQLItemReceiver;
import com.yahoo.mobile.client.android.sdk.finance.query.YQLQuery;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class QuoteService {
    /**
     * Bound to the main looper, so updater and every receiver callback run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Symbols queued for a plain quote query; refreshDetail holds symbols queued for a detail
     * query.
     */
    private final Set<Symbol> refresh = new HashSet<>();
    private final Set<Symbol> refreshDetail = new HashSet<>();

    /**
     * Called with query results; only quotes newer than the stored one reach the cache, so stale
     * or duplicate results cause no write.
     */
    private final YQLItemReceiver<NewQuote> quoteReceiver = new YQLItemReceiver<NewQuote>() {
        @Override
        public void onReceive(YQLQuery<NewQuote> query, Collection<NewQuote> results,
                              long queryTimeMS, long parseTimeMS) {
            synchronized (QuoteService.this) {
                for (NewQuote q : results) {
                    if (find(q.symbol).got(q)) {
                        quoteCache.writeBehind(q);
                    }
                }
            }
        }

        @Override
        public void onError(YQLQuery<NewQuote> query, Exception exception) {
            DebugLog.e(exception.toString());
        }
    };

    private void sendQueries() {
        // Drops symbols also queued for detail, since a detail result updates both the plain quote
        // and the detail through got, so each symbol is queried once.
        refresh.removeAll(refreshDetail);

        if (!refresh.isEmpty()) {
            // Each non-empty set becomes one batched query, then is cleared so the next round
            // starts empty.
            client.enqueueOAuthGet(new QuotesQuery(quoteReceiver, this, refresh, false));
            refresh.clear();
        }

        if (!refreshDetail.isEmpty()) {
            client.enqueueOAuthGet(new QuotesQuery(quoteReceiver, this, refreshDetail, true));
            refreshDetail.clear();
        }
    }

    final QuoteCache quoteCache;
    private final FinanceClient client;

    /**
     * Drains every changed subscription, handing each pending receiver the subscription's current
     * quote or detail, then clears the batch so the next update posts again.
     */
    final Runnable updater = new Runnable() {
        @Override
        public final void run() {
            synchronized (QuoteService.this) {
                for (Subscription s : updateSubscriptions) {
                    for (Receiver<NewQuote> receiver : s.pendingReceivers) {
                        receiver.receive(s.quote);
                    }
                    s.pendingReceivers.clear();

                    for (Receiver<NewQuoteDetail> receiver : s.pendingDetailReceivers) {
                        receiver.receive(s.quoteDetail);
                    }
                    s.pendingDetailReceivers.clear();
                }
                updateSubscriptions.clear();
            }
        }
    };

    /**
     * Subscriptions that have at least one receiver registered through subscribe.
     */
    private final Map<Symbol, Subscription> subscriptions = new HashMap<>();
    final Set<Subscription> updateSubscriptions = new HashSet<>();

    private static final int MAX_LEFTOVER = 100;
    /**
     * Insertion order makes the first entry the oldest, which addLeftover evicts.
     */
    private final LinkedHashMap<Symbol, Subscription> leftoverSubscriptions = new LinkedHashMap<>();

    /**
     * Caps leftovers at MAX_LEFTOVER: inserting the 101st symbol evicts the earliest inserted one;
     * a lookup in find does not refresh an entry's position.
     */
    private void addLeftover(Subscription subscription) {
        leftoverSubscriptions.put(subscription.symbol, subscription);

        if (leftoverSubscriptions.size() > MAX_LEFTOVER) {
            Iterator<Map.Entry<Symbol, Subscription>> it =
                    leftoverSubscriptions.entrySet().iterator();
            it.next();
            it.remove();
        }
    }

    /**
     * Looks in active subscriptions, then leftovers, and otherwise creates a leftover, so a result
     * for an unsubscribed symbol still gets stored; callers hold the service lock.
     */
    final Subscription find(Symbol symbol) {
        Subscription subscription = subscriptions.get(symbol);
        if (subscription == null) {
            subscription = leftoverSubscriptions.get(symbol);
        }
        if (subscription == null) {
            subscription = new Subscription(this, symbol);
            addLeftover(subscription);
        }
        return subscription;
    }

    /**
     * Promotes a leftover to active, keeping any quote it already holds, or creates a fresh active
     * subscription.
     */
    private Subscription activate(Symbol symbol) {
        Subscription s = subscriptions.get(symbol);

        if (s == null) {
            s = leftoverSubscriptions.get(symbol);

            if (s == null) {
                s = new Subscription(this, symbol);
                subscriptions.put(symbol, s);
            } else {
                leftoverSubscriptions.remove(symbol);
                subscriptions.put(symbol, s);
            }
        }

        return s;
    }

    /**
     * Reverse index from each receiver to all subscriptions it joined.
     */
    private final Map<Receiver, Set<Subscription>> receivers = new HashMap<>();

    public final synchronized void subscribe(Symbol symbol, Receiver receiver) {
        Subscription s = activate(symbol);

        // A receiver added twice to the same symbol is recorded once in both indexes.
        if (!s.receivers.contains(receiver)) {
            s.receivers.add(receiver);

            Set<Subscription> ss = receivers.get(receiver);
            if (ss == null) {
                ss = new HashSet<>();
                receivers.put(receiver, ss);
            }
            ss.add(s);
        }
    }

    public interface Receiver<T extends NewQuote> {
        void receive(T quote);
    }

    /**
     * Per-symbol state: the newest quote and detail, the registered receivers, and those still
     * awaiting delivery of the latest value.
     */
    static class Subscription {
        final QuoteService service;
        public final Set<Receiver<NewQuote>> receivers;
        public final Set<Receiver<NewQuote>> pendingReceivers;
        public final Set<Receiver<NewQuoteDetail>> detailReceivers;
        public final Set<Receiver<NewQuoteDetail>> pendingDetailReceivers;
        public final Symbol symbol;

        public Subscription(QuoteService service, Symbol symbol) {
            this.service = service;
            this.receivers = new HashSet<>();
            this.pendingReceivers = new HashSet<>();
            this.detailReceivers = new HashSet<>();
            this.pendingDetailReceivers = new HashSet<>();
            this.symbol = symbol;
        }

        public NewQuote quote;
        public NewQuoteDetail quoteDetail;

        /**
         * Posts updater only when the batch is empty; if updater is already queued, joining the
         * set is enough. A got that updates both quote and detail therefore posts once.
         */
        private void update() {
            if (service.updateSubscriptions.isEmpty()) {
                service.handler.post(service.updater);
            }

            service.updateSubscriptions.add(this);
        }

        /**
         * Returns true if the quote, the detail or both were replaced; the cache write in
         * quoteReceiver depends on it.
         */
        public final boolean got(NewQuote quote) {
            boolean got = false;

            // Strictly newer only: stored ts 100 with incoming ts 120 replaces it, but an incoming
            // ts 100 is ignored.
            if (this.quote == null || this.quote.ts < quote.ts) {
                this.quote = quote;
                got = true;

                if (!receivers.isEmpty()) {
                    pendingReceivers.addAll(receivers);
                    update();
                }
            }

            // A detail result replaces the plain quote and the detail separately, each by its own
            // timestamp.
            if (quote instanceof NewQuoteDetail && (quoteDetail == null || quoteDetail.ts < quote.ts)) {
                quoteDetail = (NewQuoteDetail) quote;
                got = true;

                if (!detailReceivers.isEmpty()) {
                    pendingDetailReceivers.addAll(detailReceivers);
                    update();
                }
            }

            return got;
        }
    }

    /**
     * Wraps the given cache in a QuoteCache that stores received quotes.
     */
    public QuoteService(Cache cache, FinanceClient client) {
        this.quoteCache = new QuoteCache(cache);
        this.client = client;
    }
}
