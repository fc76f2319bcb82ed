/*
 * Describes one kind of request: the scheme, authority and path of its URL, and the prefix put
 * before aliases. Its flags cover OAuth, YQL parameters, cookie headers, and the mfin and crumb
 * query parameters.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

class RequestType {
	final FinanceClient financeClient;

	public final String SCHEME;
	public final String AUTHORITY;
	public final String PATH;
	/**
	 * UrlQueryBuilder puts this directly in front of the alias with no separator, so any slash
	 * must be part of the prefix.
	 */
	public final String ALIAS_PREFIX;
	public final boolean useOAuth;
	public final boolean isYQL;
	public final boolean useCookieHeader;
	public final boolean useMfinParameter;
	public final boolean useCrumbParameter;

	/**
	 * Constructor
	 * @param client {@link FinanceClient} instance
	 */
	RequestType(FinanceClient client, String SCHEME, String AUTHORITY, String PATH, String ALIAS_PREFIX, boolean useOAuth, boolean isYQL, boolean useCookieHeader, boolean useMfin, boolean useCrumb) {
		this.financeClient = client;
		this.SCHEME = SCHEME;
		this.AUTHORITY = AUTHORITY;
		this.PATH = PATH;
		this.ALIAS_PREFIX = ALIAS_PREFIX;
		this.useOAuth = useOAuth;
		this.isYQL = isYQL;
		this.useCookieHeader = useCookieHeader;
		this.useMfinParameter = useMfin;
		this.useCrumbParameter = useCrumb;
	}
}
