package com.yahoo.mobile.client.android.sdk.finance.network;

import java.util.Collections;
import java.util.List;

/**
 * Container class for pagination.
 * @param <V> Type of items in the list
 */
public class PagedItems<V> {
	/**
	 * A limit of 0 makes both page methods return an empty list.
	 */
	private int limit = 0;

	public List<V> items;

	/**
	 * Constructor
	 * @param limit Pagination limit to return
	 */
	public PagedItems(int limit) {
		this.limit = limit;
	}

	/**
	 * Constructor
	 * @param items Items in the list
	 * @param limit Pagination limit to return
	 */
	public PagedItems(List<V> items, int limit) {
		this.items = items;
		this.limit = limit;
	}

	/**
	 * Setter for limit on the number of items passed back
	 * @param limit number of items
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}

	/**
	 * Setter for the items list
	 * @param items items
	 */
	public void setItems(List<V> items) {
		this.items = items;
	}

	/**
	 * Method that returns a page of items
	 * @param startItem Optional arg if you want to start from a specific item page. Defaults to the start of the list.
	 * @return List of items based on offset startItem and {@link #limit}
	 */
	public List<V> getItemsAfterItem(V startItem) {
		// Returns the page that follows startItem. If startItem is absent, indexOf gives -1, so
		// the page starts at 0. The result is a subList view backed by items.
		List<V> items = Collections.emptyList();
		if (this.items != null && !this.items.isEmpty() && limit != 0) {
			int size = this.items.size();
			int start = (startItem == null) ? 0 : (this.items.indexOf(startItem) + 1);
			// Example: size 10, start 8, limit 5 gives length 2.
			int length = Math.min(size - start, limit);

			items = this.items.subList(start, start + length);
		}
		return items;
	}

	/**
	 * Method that returns a page of items
	 * @param pageNumber The page number of items to view (i.e. the nth).
	 * @return List of items based on offset pageNumber and {@link #limit}
	 */
	public List<V> getItemsForPage(int pageNumber) {
		// Pages are zero-based. Start is clamped to size, so a page past the end is empty.
		// Example: limit 5, page 3, size 12 gives start 12 and length 0.
		List<V> items = Collections.emptyList();
		if (this.items != null && !this.items.isEmpty() && limit != 0) {
			int size = this.items.size();
			int start = Math.min(limit * pageNumber, size);
			int length = Math.min(size - start, limit);

			// The returned list is a view backed by items, not a copy.
			items = this.items.subList(start, start + length);
		}
		return items;
	}
}
