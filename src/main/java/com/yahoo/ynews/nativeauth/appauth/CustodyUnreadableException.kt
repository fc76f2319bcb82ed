package com.yahoo.ynews.nativeauth.appauth

/**
 * Thrown when the account-manager custody cannot be read. The condition is transient and does not
 * mean that the user signed out.
 */
internal class CustodyUnreadableException :
    Exception("AccountManager custody unreadable — transient, not a sign-out")
