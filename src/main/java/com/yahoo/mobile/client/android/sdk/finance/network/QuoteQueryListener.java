/*
 * Merges quote batches from several query responses through a shared MultipleRequestHandler. Once
 * the last expected response arrives, it saves all the quotes to the database, broadcasts that the
 * server is reachable and hands the combined list to the receiver.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.Response;
import com.yahoo.mobile.client.android.sdk.finance.database.DbHelper;
import com.yahoo.mobile.client.android.sdk.finance.database.SaveToDbTask;
import com.yahoo.mobile.client.android.sdk.finance.model.Quote;
import com.yahoo.mobile.client.android.sdk.finance.query.QuoteQuery;

import java.util.Collections;
import java.util.List;

class QuoteQueryListener implements Response.Listener<QuoteQuery> {
	final FinanceClient financeClient;
	/**
	 * One handler is shared by every listener of a batch, so the list is released once in total.
	 * For example, with three requests only the third response yields the merged list.
	 */
	final MultipleRequestHandler requestHandler;
	final DataReceiver receiver;

	QuoteQueryListener(FinanceClient client, MultipleRequestHandler handler, DataReceiver receiver) {
		this.financeClient = client;
		this.requestHandler = handler;
		this.receiver = receiver;
	}

	@Override
	public void onResponse(QuoteQuery query) {
		// didReceiveResult returns null until the last expected request arrives, so earlier
		// responses do nothing further here. An empty response counts as a batch without quotes.
		List<Quote> result = requestHandler.didReceiveResult(query == null ? Collections.<Quote>emptyList() : query.extract());

		if (result != null) {
			// store quotes
			SaveToDbTask task = new SaveToDbTask<Quote>(null, Quote.class, result.toArray(new Quote[result.size()]));
			DbHelper.sharedInstance.runDbTask(task, null);

			FinanceClient.broadcastServerReachableMessage();

			if (receiver != null) {
				// fromCache is false here, so a PollService receiver resets its timer and
				// dispatches the data to its subscribers.
				receiver.didReceiveData(result, false);
			}
		}
	}
}
