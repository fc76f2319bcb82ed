package com.yahoo.mobile.client.android.sdk.finance.network;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Polls data for subscribed items on a timer. The subscriber maps are only touched on the single
 * executor thread, which serialises them without locks, and callbacks are posted to the main
 * thread.
 */
public abstract class PollService<T extends PollServiceKey> implements DataReceiver<T> {

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	// itemToSubs and subToItems should be accessed using the executor
	protected final Map<String, Set<DataReceiver<T>>> itemToSubs = new HashMap<>();
	protected final Map<DataReceiver<T>, Set<String>> subToItems = new HashMap<>();

	protected final TimerWrapper timer = new TimerWrapper(new Runnable() {
		@Override
		public void run() {
			preFetch();
		}
	});

	protected final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Remove a subscriber.
	 *
	 * @param subscriber the subscriber
	 */
	public void removeSubscriber(final DataReceiver<T> subscriber) {
		if (subscriber != null) {
			// Cancel any pending pollRequest
			FinanceClient.sharedInstance.cancelRequests(subscriber);
			executor.execute(new Runnable() {
				@Override
				public void run() {
					Set<String> empty = new HashSet<>();
					Set<String> items = subToItems.get(subscriber);
					if (items != null) {
						for (String item : items) {
							Set<DataReceiver<T>> subs = itemToSubs.get(item);
							if (subs != null) {
								subs.remove(subscriber);
								if (subs.isEmpty()) {
									empty.add(item);
								}
							}
						}
						// Empty entries are removed after the loop so that itemToSubs is not
						// changed while subs are still being looked up.
						for (String item : empty) {
							itemToSubs.remove(item);
						}
						subToItems.remove(subscriber);
					}
				}
			});
		}
	}

	public void removeSubscriberForItems(final DataReceiver<T> subscriber, final String item) {
		if (subscriber != null && item != null) {
			removeSubscriberForItems(subscriber, Collections.singletonList(item));
		}
	}

	public void removeSubscriberForItems(final DataReceiver<T> subscriber, final List<String> items) {
		if (subscriber != null && items != null && !items.isEmpty()) {
			// The copy is taken now so later changes to the caller's list do not affect the queued
			// update.
			final List<String> itemsCopy = new ArrayList<>(items);
			executor.execute(new Runnable() {
				@Override
				public void run() {
					Set<String> itemsForSubscriber = subToItems.get(subscriber);
					if (itemsForSubscriber != null) {
						// This reads itemsCopy, so it sees the items as they were when the call
						// was made.
						itemsForSubscriber.removeAll(itemsCopy);
						if (itemsForSubscriber.isEmpty()) {
							subToItems.remove(subscriber);
						}
					}
					for (String item : itemsCopy) {
						Set<DataReceiver<T>> subscribers = itemToSubs.get(item);
						if (subscribers != null) {
							subscribers.remove(subscriber);
							if (subscribers.isEmpty()) {
								itemToSubs.remove(item);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Add a subscriber with items. Also fetch data for this item if needed.
	 *
	 * @param subscriber the subscriber
	 * @param item the item that the subscriber is interested in
	 * @param fetchNetworkFirst whether to fetch the network data first
	 * @param fetchCacheFirst whether to fetch the cache data first
	 */
	public void addSubscriberForItems(final DataReceiver<T> subscriber,
	                                         final String item,
	                                         final boolean fetchNetworkFirst,
	                                         final boolean fetchCacheFirst) {
		if (subscriber != null && item != null) {
			addSubscriberForItems(subscriber, Collections.singletonList(item), fetchNetworkFirst, fetchCacheFirst);
		}
	}

	/**
	 * Add a subscriber with items. Also fetch data for the items if needed.
	 *
	 * @param subscriber the subscriber
	 * @param items The items that the subscriber is interested in
	 * @param fetchNetworkFirst whether to fetch the network data first
	 * @param fetchCacheFirst whether to fetch the cache data first
	 */
	public void addSubscriberForItems(final DataReceiver<T> subscriber,
	                                 final List<String> items,
	                                 final boolean fetchNetworkFirst,
	                                 final boolean fetchCacheFirst) {
		if (subscriber != null && items != null && !items.isEmpty()) {
			final List<String> itemsCopy = new ArrayList<>(items);
			// Cache and network fetches start before the subscriber is registered, so data from
			// them goes straight to the subscriber, not through postFetch.
			if (fetchCacheFirst) {
				fetchCached(itemsCopy, subscriber);
			}
			if (fetchNetworkFirst) {
				fetch(itemsCopy, subscriber);
			}
			executor.execute(new Runnable() {
				@Override
				public void run() {
					for (String item : itemsCopy) {
						Set<DataReceiver<T>> subs = itemToSubs.get(item);
						if (subs == null) {
							subs = new HashSet<>();
							itemToSubs.put(item, subs);
						}
						subs.add(subscriber);
					}
					Set<String> itemsForSubscriber = subToItems.get(subscriber);
					if (itemsForSubscriber == null) {
						itemsForSubscriber = new HashSet<>();
						subToItems.put(subscriber, itemsForSubscriber);
					}
					itemsForSubscriber.addAll(itemsCopy);
					// Start the timer
					timer.startTimer();
				}
			});
		}
	}

	@SuppressWarnings("unchecked")
	protected final void preFetch() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// With no subscribers the timer is just rescheduled and no request is made.
				if (itemToSubs.isEmpty()) {
					// Restart the timer is we detect  that no one is listening
					timer.updateTimerAfterSuccess();
				} else {
					// This is the live key set, not a copy; fetch gets a view that changes with
					// later subscription updates.
					final Set<String> itemCopy = itemToSubs.keySet();
					fetch(itemCopy, PollService.this);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	protected void postFetch(List<T> list) {
		// Get the subscribers
		Map<String, T> dataMap = new HashMap<>();
		Set<DataReceiver<T>> subscribers = new HashSet<>();
		for (T t : list) {
			String key = t.getPollServiceKey();
			if (key != null) {
				dataMap.put(key, t);
			} else {
				continue;
			}
			Set<DataReceiver<T>> s = itemToSubs.get(key);
			if (s != null) {
				subscribers.addAll(s);
			}
		}
		for (final DataReceiver<T> subscriber : subscribers) {
			Set<String> items = subToItems.get(subscriber);
			final List<T> subscriberData = new ArrayList<>();
			// Assumes every subscriber in itemToSubs still has an entry in subToItems.
			for (String item : items) {
				if (item != null) {
					T data = dataMap.get(item);
					if (data != null) {
						subscriberData.add(data);
					}
				}
			}

			handler.post(new Runnable() {
				@Override
				public void run() {
					subscriber.didReceiveData(subscriberData, false);
				}
			});

		}
	}

	@Override
	public final void didReceiveData(final List<T> list, boolean fromCache) {
		// Cached results do not affect polling. Only network results reset the timer and go out to
		// subscribers.
		if (!fromCache) {
			timer.updateTimerAfterSuccess();
			executor.execute(new Runnable() {
				@Override
				public void run() {
					postFetch(list);
				}
			});
		}
	}

	@Override
	public final void didFailToReceiveData() {
		// Every current subscriber is told of the failure on the main thread, and the timer is
		// moved to its error schedule.
		timer.updateTimerAfterError();
		executor.execute(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				Set<DataReceiver<T>> subscribers = subToItems.keySet();
				for (final DataReceiver<T> subscriber : subscribers) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							subscriber.didFailToReceiveData();
						}
					});
				}
			}
		});
	}

	protected abstract void fetch(Collection<String> items, DataReceiver<T> receiver);
	protected abstract void fetchCached(Collection<String> items, DataReceiver<T> receiver);
}
