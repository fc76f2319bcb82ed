package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.toolbox.m;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import e.a.c.a_2;
import e.a.c.d_2;
import e.a.c_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * OAuthStack - Stack for performing OAuth HTTP Requests
 */
public class OAuthStack extends m {
	/**
	 * Signs every connection with this consumer before Volley uses it.
	 */
	private final c_2 consumer;
	private final boolean isPostStack;

	/**
	 * Constructor
	 * @param consumer {@link c_2} the oauth consumer
	 * @param isPostStack whether the request is a POST
	 */
	public OAuthStack(c_2 consumer, boolean isPostStack) {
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
			// Signing failures are only logged, so the connection is still returned unsigned.
			consumer.a(connection);
		} catch (d_2 e) {
			DebugLog.e(e.getMessage());
		} catch (e.a.c.c_2 e) {
			DebugLog.e(e.getMessage());
		} catch (a_2 e) {
			DebugLog.e(e.getMessage());
		}
		return connection;
	}

}
