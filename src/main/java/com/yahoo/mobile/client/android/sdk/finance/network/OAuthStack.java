package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.toolbox.HurlStack;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * OAuthStack - Stack for performing OAuth HTTP Requests
 */
public class OAuthStack extends HurlStack {
	/**
	 * Signs every connection with this consumer before Volley uses it.
	 */
	private final OAuthConsumer consumer;
	private final boolean isPostStack;

	/**
	 * Constructor
	 * @param consumer {@link OAuthConsumer} the oauth consumer
	 * @param isPostStack whether the request is a POST
	 */
	public OAuthStack(OAuthConsumer consumer, boolean isPostStack) {
		super();
		this.consumer = consumer;
		this.isPostStack = isPostStack;
	}

	@Override
	protected HttpURLConnection createConnection(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();

		// use POST for post stacks, otherwise keep GET
		if (isPostStack) {
			connection.setRequestMethod("POST");
		}

		// sign request
		try {
			// Signing failures are logged and reported as an IOException.
			consumer.sign(connection);
		} catch (OAuthMessageSignerException e) {
			DebugLog.e(e.getMessage());
			throw new IOException(e);
		} catch (OAuthExpectationFailedException e) {
			DebugLog.e(e.getMessage());
			throw new IOException(e);
		} catch (OAuthCommunicationException e) {
			DebugLog.e(e.getMessage());
			throw new IOException(e);
		}
		return connection;
	}

}
