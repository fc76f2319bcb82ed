package com.yahoo.mobile.client.android.sdk.finance.network;

import android.content.Context;
import android.net.Uri;

import com.yahoo.mobile.client.android.sdk.finance.R;

import java.util.Map;

/**
 * Builds a request URL from a RequestType plus either a YQL alias (added to the path) or a YQL
 * query (sent as "q").
 */
class UrlQueryBuilder {
	public final String yqlAlias;
	public final String yqlQuery;
	public final RequestType requestType;
	public final int method;

	private final Context context;

	/**
	 * Creates a builder for a YQL alias
	 * @param yqlAlias YQL alias
	 * @param requestType The type of request to be built
	 * @return Constructed object which is fed into Volley
	 */
	public static UrlQueryBuilder BuilderWithYqlAlias(String yqlAlias, RequestType requestType, int method, Context context) {
		return new UrlQueryBuilder(yqlAlias, null, requestType, method, context);
	}

	public static UrlQueryBuilder BuilderWithYqlQuery(String yqlQuery, RequestType requestType, int method, Context context) {
		return new UrlQueryBuilder(null, yqlQuery, requestType, method, context);
	}

	/**
	 * Constructor
	 * @param yqlAlias YQL alias
	 * @param yqlQuery YQL query string
	 * @param requestType The type of request to be built
	 * @param method HTTP Method
	 */
	private UrlQueryBuilder(String yqlAlias, String yqlQuery, RequestType requestType, int method, Context context) {
		this.yqlAlias = yqlAlias;
		this.yqlQuery = yqlQuery;
		this.requestType = requestType;
		this.method = method;
		this.context = context;
	}

	/**
	 * Returns a Uri builder holding the request's scheme, authority, path and query parameters
	 * @return uri builder
	 */
	public final Uri.Builder getBuilder() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme(this.requestType.SCHEME);
		builder.authority(this.requestType.AUTHORITY);
		builder.path(this.requestType.PATH);

		// mfin parameter
		if (this.requestType.useMfinParameter) {
			builder.appendQueryParameter("mfin", FinanceClient.sharedInstance.getMfinCookie());
		}

		// is there a crumb
		if (this.requestType.useCrumbParameter) {
			// get crumb from app, add to URL
			String crumbId = FinanceClient.sharedInstance.getCrumb();

			// add to GET parameters if it exists
			if (crumbId != null) {
				builder.appendQueryParameter("crumb", crumbId);
			}
		}

		// YQL string
		if (this.requestType.isYQL) {
			builder.appendQueryParameter("format", "json");
			builder.appendQueryParameter("crossProduct", "optimized");
			builder.appendQueryParameter("region", FinanceClient.getQueryRegion());
			builder.appendQueryParameter("lang", FinanceClient.getQueryLanguage());

			// check sdk env
			final String env = this.context.getResources().getString(R.string.FINANCE_SDK_ENVIRONMENT);
			// The dev environment resource adds diagnostics and targets the stage environment.
			if (env.equals("dev")) {
				builder.appendQueryParameter("diagnostics", "true");
				builder.appendQueryParameter("env", "stage");
			}
		}

		// build URL with alias or YQL statement
		if (this.yqlQuery != null) {
			builder.appendQueryParameter("q", this.yqlQuery);
		}
		if (this.yqlAlias != null) {
			// appendEncodedPath does not escape, so the prefix and alias must already be URL-safe.
			builder.appendEncodedPath(this.requestType.ALIAS_PREFIX + this.yqlAlias);
		}

		return builder;
	}

	/**
	 * Extra parameters are appended after the built ones. A duplicate key adds a second value
	 * rather than replacing the first.
	 */
	public final String getUrl(Map<String, String> additionalQueryParameters) {
		Uri.Builder builder = getBuilder();
		if (additionalQueryParameters != null) {
			// add get parameters if we have any
			for (Map.Entry<String, String> kv : additionalQueryParameters.entrySet()) {
				builder.appendQueryParameter(kv.getKey(), kv.getValue());
			}
		}
		return builder.build().toString();
	}
}
