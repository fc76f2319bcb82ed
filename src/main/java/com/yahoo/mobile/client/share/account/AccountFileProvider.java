/*
 * An empty subclass whose behavior all comes from the support library's FileProvider.
 */
package com.yahoo.mobile.client.share.account;

public class AccountFileProvider extends android.support.v4.content.FileProvider {}
