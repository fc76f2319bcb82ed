package com.yahoo.mobile.client.android.sdk.finance.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers results from a known number of requests and hands back the combined list once all have
 * arrived.
 */
public class MultipleRequestHandler<T> {

	private int numberOfRequests;
	private List<T> allResults;

	/**
	 * Mutli-request handler constructor.
	 * @param numberOfRequests Number of outgoing requests. Results will be stored until this number of requests have data.
	 */
	public MultipleRequestHandler(int numberOfRequests) {
		this.numberOfRequests = numberOfRequests;
		this.allResults = new ArrayList<>();
	}

	/**
	 * Method for appending data a final consolidated list.
	 * @param currentResults The result from the current query
	 * @return Concatenated list (or null if not all results are back yet)
	 */
	public synchronized List<T> didReceiveResult(List<T> currentResults) {
		// currentResults must be non-null. Calls after the count reaches zero keep adding and
		// return the same growing list again.
		allResults.addAll(currentResults);
		numberOfRequests--;

		// are we done
		if (numberOfRequests <= 0) {
			return allResults;
		}
		return null;
	}
}
