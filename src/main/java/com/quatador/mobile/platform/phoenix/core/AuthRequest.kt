package com.quatador.mobile.platform.phoenix.core

/**
 * What a third-party account (Google) hands to the sign-in server's registration: the request
 * headers (its id token) and parameters (auth code, user name hint).
 */
internal class AuthRequest(val headers: Map<String, String?>, val params: Map<String, String?>)
