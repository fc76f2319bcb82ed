/*
 * Builds an OAuth authorization-code request with AppAuth and finishes sign-in by exchanging the
 * returned code for tokens. Static methods post token-exchange, refresh and revoke requests to the
 * token server. Every request picks its client id the same way. When the remote-config DCR flag is
 * on and the stored DCR client id yields client assertion parameters, that id is sent with those
 * parameters; otherwise the configured client id is used. Token results reach a TokenCallback, and
 * handleTokenError maps HTTP failures to negative codes. An instance needs mAuthService, set by
 * initAuthService, before handleAuthResponse, and dispose releases it afterwards.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.util.Strings;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.connectivity.DefaultConnectionBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AuthHelper performs OAuth 2.0 token network requests and validates the responses
 **/

public final class AuthHelper {
    /**
     * Built once in either constructor. handleAuthResponse checks the returned state against it
     * and builds the AuthorizationResponse from it, which supplies the configuration, redirect URI
     * and code verifier for the code exchange.
     */
    public final AuthorizationRequest mAuthRequest;
    /**
     * Assigned only by initAuthService and cleared by dispose. handleAuthResponse calls it without
     * a null check, so initAuthService must run first.
     */
    public AuthorizationService mAuthService;
    /**
     * Kept after build() so callers can reach it through getAuthRequestBuilder. The Bundle
     * constructor never assigns it, so it stays null for a restored helper.
     */
    public AuthorizationRequest.Builder mAuthRequestBuilder;

    /**
     * The caller's customParams map is changed: "prompt" and "login_hint" are removed so they go
     * out through the builder's own setters instead of as extra parameters. For example,
     * {prompt=none, lang=x} gives prompt "none" and leaves only lang as an extra parameter.
     * Without a "prompt" entry the prompt stays "login".
     */
    public AuthHelper(@NonNull Context context, @NonNull HashMap<String, String> customParams) {
        String loginHint = null;
        String prompt = "login";

        if (customParams.containsKey("prompt")) {
            prompt = customParams.get("prompt");
            // we do not want to include the prompt value as set up by the client code twice or more in the request
            customParams.remove("prompt");
        }

        if (customParams.containsKey("login_hint")) {
            loginHint = customParams.get("login_hint");
            // we do not want to include the login hint value as set up by the client code twice or more in the request
            customParams.remove("login_hint");
        }

        final AuthConfig appConfig = new AuthConfig(context);
        final Uri authorizationUri = new AppVersionUtils(new Uri.Builder().scheme("https").authority(appConfig.host).path(appConfig.authorizePath)).appendVersion(context)
                .build();
        final AuthorizationServiceConfiguration serviceConfig = new AuthorizationServiceConfiguration(
                authorizationUri,
                appConfig.getTokenUri(),
                null // registration endpoint is not used for this flow
        );

        Map<String, String> clientAssertionQueryParamsMap = new HashMap<>();
        boolean isDcrClientAssertionParamPresent = isDcrEnabled(context);
        String clientId = appConfig.clientId;

        // The DCR id is used only when it also produced assertion parameters. An empty map, from a
        // missing id or a failed ClientAssertion lookup, falls back to the configured client id,
        // so an id is never sent without its assertion.
        if (isDcrClientAssertionParamPresent) {
            clientId = getDcrClientId(context);
            clientAssertionQueryParamsMap = getClientAssertionParams(context, appConfig, clientId);

            if (clientAssertionQueryParamsMap.isEmpty()) {
                clientId = appConfig.clientId;
            }
        }

        final Uri mRedirectUri = Uri.parse(appConfig.redirectUri);
        AuthorizationRequest.Builder mAuthRequestBuilder = new AuthorizationRequest.Builder(
                serviceConfig, // the authorization service configuration
                clientId, // the appAuth_client_id for this app.
                ResponseTypeValues.CODE, // the response_type value: we want a code
                mRedirectUri); // the redirect URI to which the auth response is sent

        // Copied so that adding "openid" and "device_sso" does not change the list AuthConfig
        // holds.
        List<String> scopes = new ArrayList<>(appConfig.scopes);
        // "openid" is added even if the configured scopes already contain it, because the copy is
        // a plain list.
        scopes.add("openid");
        scopes.add("device_sso");
        mAuthRequestBuilder.setScopes(scopes);

        // The nonce is generated by the AuthManager singleton and goes into the extra parameters
        // rather than through a builder setter.
        final AuthManager accountManager2 = (AuthManager) AuthManager.getInstance(context);
        HashMap<String, String> params = new HashMap<>();
        String nonce = accountManager2.generateNonce();
        // The nonce comes from AuthManager, which is expected to check it later against the
        // returned ID token.
        params.put("nonce", nonce);

        // Add client assertion query parameters to the request
        params.putAll(clientAssertionQueryParamsMap);

        // Custom entries are copied after the nonce and assertion parameters, so a custom key with
        // the same name overrides them. An entry with an empty key or value is dropped and
        // reported. When both are empty, both errors are tracked.
        if (!customParams.isEmpty()) {
            for (Map.Entry<String, String> pair : customParams.entrySet()) {
                if (!Strings.isEmpty(pair.getKey()) && !Strings.isEmpty(pair.getValue())) {
                    params.put(pair.getKey(), pair.getValue());
                } else {
                    if (Strings.isEmpty(pair.getKey())) {
                        Analytics.getInstance().trackError("phnx_sign_in_empty_custom_param_key_error", "Empty key in key value pair");
                    }
                    if (Strings.isEmpty(pair.getValue())) {
                        Analytics.getInstance().trackError(
                            "phnx_sign_in_empty_custom_param_value_error",
                            "Empty value for key: " + pair.getKey());
                    }
                }
            }
        }

        mAuthRequestBuilder.setAdditionalParameters(params);
        this.mAuthRequestBuilder = mAuthRequestBuilder;

        // Empty or null hints are skipped, so no login_hint parameter is sent.
        if (!TextUtils.isEmpty(loginHint)) {
            this.mAuthRequestBuilder.setLoginHint(loginHint);
        }

        this.mAuthRequestBuilder.setPrompt(prompt);

        // The state and code verifier held by this built request are what handleAuthResponse later
        // compares and sends in the code exchange.
        this.mAuthRequest = this.mAuthRequestBuilder.build();
    }

    /**
     * Restores the request from the JSON string saved under "SAVED_AUTH_REQUEST_KEY". A missing or
     * malformed string throws JSONException. initAuthService is still needed before
     * handleAuthResponse.
     */
    public AuthHelper(@NonNull Bundle savedInstanceState) throws JSONException {
        this.mAuthRequest = AuthorizationRequest.jsonDeserialize(savedInstanceState.getString("SAVED_AUTH_REQUEST_KEY"));
    }

    /**
     * Has three failure paths, all reported with request code 9001 and a null Intent: a null URI
     * (SignInException code 12), an "error" query parameter, and a state mismatch. Only when none
     * applies is the code exchanged for tokens, and the result then arrives through
     * TokenExchangeCallback instead of here.
     */
    public final void handleAuthResponse(
            @NonNull Context context,
            Uri authResponseUri,
            @NonNull final AuthResultListener authResultListener) {
        if (authResponseUri == null) {
            authResultListener.onResult(
                    9001,
                    null,
                    new SignInException(
                        12,
                        "AuthHelper handleAuthResponse error: Uri is null",
                        false
                    )
            );
        } else if (authResponseUri.getQueryParameterNames().contains("error")) {
            String errorKey = authResponseUri.getQueryParameter("error");
            // Maps the OAuth error string to AppAuth's matching template, and fromOAuthTemplate
            // fills in the description and URI from the query. The listener receives the resulting
            // code and description.
            AuthorizationException errorTemplate = AuthorizationException.AuthorizationRequestErrors.byString(errorKey);
            String errorUri = authResponseUri.getQueryParameter("error_uri");
            AuthorizationException error = AuthorizationException.fromOAuthTemplate(errorTemplate,
                    errorKey,
                    authResponseUri.getQueryParameter("error_description"),
                    errorUri == null ? null : Uri.parse(errorUri));
            authResultListener.onResult(
                    9001, null,
                    new SignInException(error.code, error.errorDescription, true));
        } else {
            // TextUtils.equals treats two nulls as equal, so a response without a state passes
            // only when the stored request also has no state.
            if (!TextUtils.equals(authResponseUri.getQueryParameter("state"), mAuthRequest.state)) {
                AuthorizationException stateError = AuthorizationException.AuthorizationRequestErrors.STATE_MISMATCH;
                authResultListener.onResult(
                        9001, null,
                        new SignInException(stateError.code, stateError.errorDescription, true));
                return;
            }

            final AuthorizationResponse authResponse = new AuthorizationResponse.Builder(mAuthRequest).fromUri(authResponseUri).build();
            final String auth_code = authResponse.authorizationCode;
            // This case is thrown to the caller rather than reported through the listener.
            if (auth_code == null) {
                throw new IllegalStateException("authorizationCode not available for exchange request");
            }

            // authorization code exchange is required
            AuthManager accountManager2 = (AuthManager) AuthManager.getInstance(context);
            HashMap<String, String> params = new HashMap<>();
            boolean isDcrClientAssertionParamPresent = isDcrEnabled(context);
            AuthorizationRequest authRequest = authResponse.request;

            // The assertion is attached only if the original request carried the DCR id. A request
            // that fell back to the configured id is exchanged without one, even when DCR is now
            // enabled.
            if (isDcrClientAssertionParamPresent) {
                String clientId = getDcrClientId(context);
                // client assertion is only added when the request was made with the DCR client id
                if (authRequest.clientId.equals(clientId)) {
                    params.putAll(getClientAssertionParams(context, new AuthConfig(context), clientId));
                }
            }

            // The device secret comes from AuthManager, and the version and device fields are
            // added to the form body beside the standard code-exchange fields.
            params.put("requested_token_type", "urn:ietf:params:oauth:token-type:oath-tokens");
            params.put("device_secret", accountManager2.getDeviceSecret());
            AppVersionUtils.addVersionInfo(context, params);
            addDeviceInfo(context, params);

            // The configuration, client id, redirect URI and PKCE code verifier all come from the
            // request behind this response, so they match what the authorize step sent.
            TokenRequest tokenRequest = new TokenRequest.Builder(authRequest.configuration, authRequest.clientId)
                    .setGrantType("authorization_code")
                    .setRedirectUri(authRequest.redirectUri)
                    .setCodeVerifier(authRequest.codeVerifier)
                    .setAuthorizationCode(auth_code)
                    .setAdditionalParameters(params)
                    .build();

            // Device headers are supplied through the ClientAuthentication hook, so AppAuth adds
            // them to the token request's HTTP headers.
            HeadersClientAuthentication clientAuthentication = new HeadersClientAuthentication(context);
            AuthorizationService.TokenResponseCallback secondAuthCb = new TokenExchangeCallback(this, authResultListener, context);
            // The callback receives this helper and the listener, so the outcome of the exchange
            // is delivered to the same AuthResultListener.
            mAuthService.performTokenRequest(tokenRequest, clientAuthentication, secondAuthCb);
        }
    }

    /** Releases the AppAuth service (its custom-tab connection). */
    public final void dispose() {
        // Safe to call repeatedly: after the first call the field is null and later calls do
        // nothing.
        if (mAuthService != null) {
            mAuthService.dispose();
            mAuthService = null;
        }
    }

    /**
     * Limits the browser used for the authorization tab to one matching the given signature set.
     * Network calls go through AppAuth's default connection builder. A second call replaces
     * mAuthService without disposing the previous one.
     */
    public final void initAuthService(@NonNull Context context) {
        final AppAuthConfiguration.Builder appAuthConfigurationBuilder = new AppAuthConfiguration.Builder();
        // browser matcher built from a single signature hash
        appAuthConfigurationBuilder.setBrowserMatcher(new net.openid.appauth.browser.BrowserAllowList(new net.openid.appauth.browser.SignatureBrowserMatcher(
                Collections.singleton("qKZyscMGGsrgs9NlOC9kvsNrYysxJc0i1qIiYZ76uORW67l3sJmKzidQD_fR3VUDhPqMc9pbgDsZEw6lLNdJiA=="))));
        appAuthConfigurationBuilder.setConnectionBuilder(DefaultConnectionBuilder.INSTANCE);

        final AppAuthConfiguration appAuthConfiguration = appAuthConfigurationBuilder.build();
        mAuthService = new AuthorizationService(context, appAuthConfiguration);
    }

    public static void revokeToken(
        @NonNull Context context,
        @NonNull AuthConfig appConfig,
        final @NonNull RevokeTokenResponseListener revokeTokenResponseListener,
        @NonNull Boolean reassociate,
        @NonNull Boolean reauth,
        @NonNull String refreshToken,
        @Nullable String clientSecret) {
        String authority = appConfig.host;
        String tokenPath = "/oauth2/revoke";
        Uri tokenEndpoint = new Uri.Builder().scheme("https").authority(authority).path(tokenPath).build();
        String tokenEndpointUrl = tokenEndpoint.toString();

        HashMap<String, String> data = new HashMap<>();

        Map<String, String> clientAssertionQueryParamsMap = new HashMap<>();
        boolean isDcrClientAssertionParamPresent = isDcrEnabled(context);
        String clientId = appConfig.clientId;

        if (isDcrClientAssertionParamPresent) {
            clientId = getDcrClientId(context);
            clientAssertionQueryParamsMap = getClientAssertionParams(context, appConfig, clientId);

            if (clientAssertionQueryParamsMap.isEmpty()) {
                clientId = appConfig.clientId;
            }
        }

        data.put("token", refreshToken);
        data.put("token_type_hint",  "urn:ietf:params:oauth:token-type:refresh_token");
        data.put("client_id", clientId);

        if (clientSecret != null) {
            data.put("actor_token", clientSecret);
            data.put("actor_token_type", "urn:x-oath:params:oauth:token-type:device_secret");
        }
        data.put("forceRevoke", reassociate.toString());
        data.putAll(clientAssertionQueryParamsMap);
        AppVersionUtils.addVersionInfo(context, data);

        // Every field, including the assertion and version entries, is encoded into one
        // form-encoded body.
        String postData = AppVersionUtils.toQueryString(data);

        AccountNetworkApi.getInstance(context).post(context,
                tokenEndpointUrl, null, postData,
                new RevokeTokenCallback(context, appConfig, revokeTokenResponseListener,
                        reauth, reassociate, refreshToken, clientSecret));
    }

    /**
     * Token-exchange grant with the refresh token as the subject and the device secret as the
     * actor. An empty input fails at once with -21 and makes no network call.
     * TokenResponseCallback parses the response.
     */
    @VisibleForTesting
    public static void exchangeTokenWithDeviceSecret(
            @NonNull Context context,
            @NonNull AuthConfig appConfig,
            TokenCallback tokenCb,
            Tokens tokens,
            String refreshToken,
            String deviceSecret) {
        if (TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(deviceSecret)) {
            tokenCb.onError(-21);
            return;
        }

        HashMap<String, String> headers = createBaseHeaders(context, tokens);
        Map<String, String> clientAssertionQueryParamsMap = new HashMap<>();
        boolean isDcrClientAssertionParamPresent = isDcrEnabled(context);
        String clientId = appConfig.clientId;

        if (isDcrClientAssertionParamPresent) {
            clientId = getDcrClientId(context);
            clientAssertionQueryParamsMap = getClientAssertionParams(context, appConfig, clientId);

            if (clientAssertionQueryParamsMap.isEmpty()) {
                clientId = appConfig.clientId;
            }
        }

        HashMap<String, String> data = new HashMap<>();
        data.put("client_id", clientId);
        data.put("grant_type", "urn:ietf:params:oauth:grant-type:token-exchange");
        data.put("actor_token_type", "urn:x-oath:params:oauth:token-type:device_secret");
        data.put("actor_token", deviceSecret);
        data.put("subject_token_type", "urn:ietf:params:oauth:token-type:refresh_token");
        data.put("subject_token", refreshToken);
        data.putAll(clientAssertionQueryParamsMap);

        addDeviceInfo(context, data);
        AppVersionUtils.addVersionInfo(context, data);
        String postData = AppVersionUtils.toQueryString(data);
        String tokenEndpoint = appConfig.getTokenUri().toString();

        AccountNetworkApi.getInstance(context).post(context,
                tokenEndpoint, headers, postData,
                new TokenResponseCallback(tokenCb));
    }

    public static void exchangeIdTokenForTokens(
            @NonNull Context context,
            @NonNull Tokens tokens,
            @NonNull AuthConfig appConfig,
            String deviceSecret,
            TokenCallback tokenCb) {
        String idToken = tokens.getIdToken();
        if (TextUtils.isEmpty(deviceSecret) || TextUtils.isEmpty(idToken)) {
            tokenCb.onError(-21);
            return;
        }

        HashMap<String, String> headers = createBaseHeaders(context, tokens);
        Map<String, String> clientAssertionQueryParamsMap = new HashMap<>();
        boolean isDcrClientAssertionParamPresent = isDcrEnabled(context);
        String clientId = appConfig.clientId;

        if (isDcrClientAssertionParamPresent) {
            clientId = getDcrClientId(context);
            clientAssertionQueryParamsMap = getClientAssertionParams(context, appConfig, clientId);
            if (clientAssertionQueryParamsMap.isEmpty()) {
                clientId = appConfig.clientId;
            }
        }

        Uri.Builder builder = new Uri.Builder();
        String audience = builder.scheme("https").authority(AuthConfig.getAuthServerHost(context)).build().toString();

        HashMap<String, String> data = new HashMap<>();
        data.put("client_id", clientId);
        data.put("grant_type", "urn:ietf:params:oauth:grant-type:token-exchange");
        data.put("requested_token_type", "urn:ietf:params:oauth:token-type:oath-tokens");
        data.put("audience", audience);
        data.put("actor_token_type", "urn:x-oath:params:oauth:token-type:device_secret");
        data.put("actor_token", deviceSecret);
        data.put("subject_token_type", "urn:ietf:params:oauth:token-type:id_token");
        data.put("subject_token", idToken);
        data.putAll(clientAssertionQueryParamsMap);

        addDeviceInfo(context, data);
        AppVersionUtils.addVersionInfo(context, data);
        String postData = AppVersionUtils.toQueryString(data);
        String tokenEndpoint = appConfig.getTokenUri().toString();

        AccountNetworkApi.getInstance(context).post(context,
                tokenEndpoint, headers, postData,
                new AccountNetworkApi.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    TokenResponse tokenRes = TokenResponse.parse(response);
                    boolean isAtEmpty = TextUtils.isEmpty(tokenRes.accessToken);
                    boolean isRtEmpty = TextUtils.isEmpty(tokenRes.refreshToken);
                    boolean isDsEmpty = TextUtils.isEmpty(tokenRes.deviceSecret);
                    boolean isCkEmpty = TextUtils.isEmpty(tokenRes.cookies);

                    // assign error code and generate error msg
                    long errorCode = 0;
                    String errorMessage = "";
                    // Each missing field sets its own decimal digit. For example, a missing access
                    // token and missing cookies give 1 + 1000 = 1001 and the message "access_token
                    // & cookies".
                    if (isAtEmpty) { errorCode += 1; errorMessage += "access_token"; }
                    if (isRtEmpty) { errorCode += 10; errorMessage += " & refresh_token"; }
                    if (isDsEmpty) { errorCode += 100; errorMessage += " & device_secret"; }
                    if (isCkEmpty) { errorCode += 1000; errorMessage += " & cookies"; }

                    // A response with missing fields is only tracked. onSuccess is still called
                    // with it, so callers must check the fields themselves.
                    if ((isAtEmpty || isRtEmpty || isDsEmpty || isCkEmpty)) {
                        // Track partially retrieved tokens
                        final Map<String, String> telemetryParams = new HashMap<>();
                        telemetryParams.put("error_code", String.valueOf(errorCode));
                        telemetryParams.put("p_e_msg", errorMessage);
                        Analytics.getInstance().trackEvent(
                            "phnx_to_phnx_sso_server_response_error",
                            telemetryParams);
                    }

                    tokenCb.onSuccess(tokenRes);
                } catch (JSONException e) {
                    // A body that is not valid JSON is reported as -21, the same code used for
                    // invalid_grant.
                    final String ERROR_MESSAGE = "response_parse_failure: " + e.getMessage();
                    Analytics.getInstance().trackErrorCode(2, "phnx_to_phnx_sso_server_response_error", ERROR_MESSAGE);
                    tokenCb.onError(-21);
                }
            }

            @Override
            public void onError(int error, HttpConnectionException httpError) {
                handleTokenError(error, httpError, tokenCb);
            }
        });
    }

    /**
     * Refresh-token grant. Only an empty refresh token is rejected up front with -21; deviceSecret
     * is put in the body as given.
     */
    public static void refreshTokens(
            @NonNull Context context,
            @NonNull Tokens tokens,
            @NonNull AuthConfig appConfig,
            String deviceSecret,
            TokenCallback tokenCb) {
        String refreshToken = tokens.getRefreshToken();
        if (TextUtils.isEmpty(refreshToken)) {
            tokenCb.onError(-21);
            return;
        }

        HashMap<String, String> headers = createBaseHeaders(context, tokens);
        Map<String, String> clientAssertionQueryParamsMap = new HashMap<>();
        boolean isDcrClientAssertionParamPresent = isDcrEnabled(context);
        String clientId = appConfig.clientId;

        if (isDcrClientAssertionParamPresent) {
            clientId = getDcrClientId(context);
            clientAssertionQueryParamsMap = getClientAssertionParams(context, appConfig, clientId);
        }

        // This runs whether or not DCR is on. With DCR off the map is empty and the id is already
        // the configured one, so the result is the same.
        if (clientAssertionQueryParamsMap.isEmpty()) {
            clientId = appConfig.clientId;
        }

        HashMap<String, String> data = new HashMap<>();
        data.put("client_id", clientId);
        data.put("grant_type", "refresh_token");
        data.put("requested_token_type", "urn:ietf:params:oauth:token-type:oath-tokens");
        data.put("refresh_token", refreshToken);
        data.put("device_secret", deviceSecret);
        data.putAll(clientAssertionQueryParamsMap);

        addDeviceInfo(context, data);
        AppVersionUtils.addVersionInfo(context, data);
        String postData = AppVersionUtils.toQueryString(data);
        String tokenEndpoint = appConfig.getTokenUri().toString();

        AccountNetworkApi.getInstance(context).post(context,
                tokenEndpoint, headers, postData,
                new AccountNetworkApi.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Analytics analyticsTracker = Analytics.getInstance();

                        try {
                            TokenResponse tokenRes = TokenResponse.parse(response);
                            boolean isAtEmpty = TextUtils.isEmpty(tokenRes.accessToken);
                            boolean isCkEmpty = TextUtils.isEmpty(tokenRes.cookies);

                            // Only the access token and cookies are checked here, for example 1001
                            // when both are missing. A missing refresh token or device secret is
                            // not tracked.
                            long errorCode = 0; String errorMessage = "";
                            if (isAtEmpty) { errorCode += 1; errorMessage += "access_token"; }
                            if (isCkEmpty) { errorCode += 1000; errorMessage += "cookies"; }
                            if ((isAtEmpty || isCkEmpty)) {
                                // Track partially retrieved tokens
                                final Map<String, String> telemetryParams = new HashMap<>();
                                telemetryParams.put("error_code", String.valueOf(errorCode));
                                telemetryParams.put("p_e_msg", errorMessage);
                                analyticsTracker.trackEvent("phnx_refresh_token_server_error", telemetryParams);
                            }

                            tokenCb.onSuccess(tokenRes);
                        } catch (JSONException e) {
                            final String ERROR_MESSAGE = "response_parse_failure: " + e.getMessage();
                            analyticsTracker.trackErrorCode(2, "phnx_refresh_token_server_error", ERROR_MESSAGE);
                            tokenCb.onError(-21);
                        }
                    }

                    @Override
                    public void onError(int error, HttpConnectionException httpError) {
                        handleTokenError(error, httpError, tokenCb);
                    }
                });
    }

    /**
     * Only -40, the code that carries an HTTP error, is examined. Every other code passes through
     * unchanged. For -40: no exception gives -50. A 400 body's "error" maps as follows:
     * invalid_request -20, invalid_client -50, invalid_grant -21, unauthorized_client -22,
     * unsupported_grant_type -50, invalid_scope -23, INVALID_DEVICE_SECRET -21, any other value
     * -21, and no parsable error field -50. A 5xx status gives -25, and any other status gives
     * -50.
     */
    @VisibleForTesting
    public static void handleTokenError(int code, HttpConnectionException httpException, TokenCallback tokenCb) {
        final Analytics analyticsTracker = Analytics.getInstance();

        // only -40 is examined further, every other code is passed on as is
        if (-40 != code) {
            tokenCb.onError(code);
        } else {
            if (httpException == null) {
                // No information available to properly treat this
                analyticsTracker.trackErrorCode(4, "phnx_refresh_token_client_error", "An error from the server was encountered but no exception information was captured");
                tokenCb.onError(-50);
            } else {
                // The service responded with an error. Try to make a better guess as to what's going on.
                String info = httpException.getRespBody();
                if (info != null) {
                    // The body is cut to 1000 characters for the analytics messages only. The 400
                    // branch parses the full body.
                    info = info.substring(0, Math.min(info.length(), 1000));
                }

                if (httpException.getRespCode() == 400) {
                    // http request reached the token endpoint but the server errors.
                    try {
                        // A null body is parsed as "", which throws JSONException and lands in the
                        // -50 branch.
                        JSONObject obj = new JSONObject(httpException.getRespBody() != null ? httpException.getRespBody() : "");
                        String error = obj.getString("error");
                        if ("invalid_request".equals(error)) {
                            analyticsTracker.trackErrorCode(7, "phnx_refresh_token_server_error", "Invalid request error");
                            tokenCb.onError(-20);
                        } else if ("invalid_client".equals(error)) {
                            analyticsTracker.trackErrorCode(5, "phnx_refresh_token_client_error", "Invalid client error");
                            tokenCb.onError(-50);
                        } else if ("invalid_grant".equals(error)) {
                            analyticsTracker.trackErrorCode(8, "phnx_refresh_token_server_error", "Invalid grant error");
                            tokenCb.onError(-21);
                        } else if ("unauthorized_client".equals(error)) {
                            analyticsTracker.trackErrorCode(9, "phnx_refresh_token_server_error", "Unauthorized client error");
                            tokenCb.onError(-22);
                        } else if ("unsupported_grant_type".equals(error)) {
                            analyticsTracker.trackErrorCode(6, "phnx_refresh_token_client_error", "Unsupported grant type error");
                            tokenCb.onError(-50);
                        } else if ("invalid_scope".equals(error)) {
                            analyticsTracker.trackErrorCode(10, "phnx_refresh_token_server_error", "Invalid scope error");
                            tokenCb.onError(-23);
                        } else if ("INVALID_DEVICE_SECRET".equals(error)) {
                            analyticsTracker.trackErrorCode(12, "phnx_refresh_token_server_error", "Invalid device secret");
                            tokenCb.onError(-21);

                        } else {
                            // This is a server error, but the error code isn't recognized.
                            final String ERROR_MESSAGE = "Unrecognized error. Http status: " + httpException.getRespCode() + " Response Body: " + info;
                            analyticsTracker.trackErrorCode(4, "phnx_refresh_token_server_error", ERROR_MESSAGE);
                            tokenCb.onError(-21);
                        }
                    } catch (JSONException e) {
                        // No error field was present. Just give up and tell the client about it.
                        final String ERROR_MESSAGE = "No error field. Http status: " + httpException.getRespCode() + " Response Body: " + info;
                        analyticsTracker.trackErrorCode(5, "phnx_refresh_token_server_error", ERROR_MESSAGE);
                        tokenCb.onError(-50);
                    }
                } else if (httpException.getRespCode() >= 500 && httpException.getRespCode() < 600) {
                    // A 5xx error. Tell the client to retry later.
                    final String ERROR_MESSAGE = "Http 5xx code (retry later) encountered. Http status: " + httpException.getRespCode() + " Response Body: " + info;
                    // Covers 500 through 599. -25 is the only code here that tells the caller to
                    // retry later.
                    analyticsTracker.trackErrorCode(11, "phnx_refresh_token_server_error", ERROR_MESSAGE );
                    tokenCb.onError(-25);
                } else {
                    // Everything else. Just give up.
                    final String ERROR_MESSAGE = "Unrecognized http status code. Http status: " + httpException.getRespCode() + " Response Body: " + info;
                    analyticsTracker.trackErrorCode(6, "phnx_refresh_token_server_error", ERROR_MESSAGE);
                    tokenCb.onError(-50);
                }
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public interface TokenCallback {
        void onSuccess(@NonNull TokenResponse response);
        void onError(int errorCode);
    }

    public interface AuthResultListener {
        void onResult(int requestCode, Intent result, SignInException exception);
    }

    /**
     * Supplies device headers to AppAuth's token request and no body parameters. The headers are
     * fetched once at construction without a device secret, and the same map is returned for any
     * client id.
     */
    public static final class HeadersClientAuthentication implements ClientAuthentication {
        public final HashMap<String, String> mAddtionalHeaders;

        public HeadersClientAuthentication(@NonNull Context context) {
            this.mAddtionalHeaders = DeviceUtils.DeviceHeaders.getHeaders(context, null);
        }

        @Override
        public Map<String, String> getRequestHeaders(@NonNull String clientId) {
            return mAddtionalHeaders;
        }

        @Override
        public Map<String, String> getRequestParameters(@NonNull String clientId) {
            return Collections.emptyMap();
        }
    }

    /**
     * The listener RevokeTokenCallback is given, reporting either success or one of the three
     * error kinds.
     */
    public interface RevokeTokenResponseListener {
        enum RevokeTokenError { NETWORK_ERROR, GENERAL_ERROR, PRECONDITION_REQUIRED }
        void onSuccess();
        void onError(RevokeTokenError error);
    }

    /**
     * The device headers are added last, so they replace Accept or Content-Type if they use the
     * same keys. Null tokens mean the device headers are built without a device secret.
     */
    public static HashMap<String, String> createBaseHeaders(Context context, Tokens tokens) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        String deviceSecret = null;
        if (tokens != null) {
            deviceSecret = tokens.getDeviceSecret();
        }
        headers.putAll(DeviceUtils.DeviceHeaders.getHeaders(context, deviceSecret));
        return headers;
    }

    /**
     * Every caller shown here passes the form-body map, so these three device fields go in the
     * request body, not the HTTP headers.
     */
    public static void addDeviceInfo(Context context, @NonNull HashMap<String, String> headers) {
        headers.put("device_id", DeviceUtils.DeviceIdentity.getDeviceId(context));
        headers.put("device_name", DeviceUtils.DeviceIdentity.getDeviceName(context));
        headers.put("device_type", DeviceUtils.DeviceIdentity.getDeviceType());
    }

    public static boolean isDcrEnabled(Context context) {
        return PhoenixRemoteConfigManager.getInstance(context).isFeatureEnabled(PhoenixRemoteConfigManager.Feature.DCR_CLIENT_ASSERTION);
    }

    /**
     * Returns null when no DCR client id has been stored. getClientAssertionParams then returns an
     * empty map, and callers fall back to the configured id.
     */
    public static String getDcrClientId(Context context) {
        return context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE)
                .getString("dcr_client_id", null);
    }

    /**
     * Loads ClientAssertion by reflection and asks it for query parameters tied to the token
     * endpoint. An empty id, or any of the caught reflection or state exceptions, yields an empty
     * map. Callers treat that empty map as the signal to use the configured client id.
     */
    public static Map<String, String> getClientAssertionParams(Context context, AuthConfig appConfig, String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return new HashMap<>();
        }

        try {
            Class<?> clientAssertionClass = Class.forName("com.quatador.mobile.platform.phoenix.core.ClientAssertion");
            Constructor<?> clientAssertionConstructor = clientAssertionClass.getConstructor(Context.class, String.class);
            Object clientAssertionInstance = clientAssertionConstructor.newInstance(
                    context,
                    clientId
            );
            Method getClientAssertionQueryParamsMapMethod = clientAssertionClass.getMethod("getClientAssertionQueryParamsMap", Uri.class);
            return (Map<String, String>) getClientAssertionQueryParamsMapMethod.invoke(clientAssertionInstance, appConfig.getTokenUri());

        } catch (ClassNotFoundException | IllegalStateException | NoSuchMethodException | InvocationTargetException |
                 InstantiationException | IllegalAccessException e) {
            // no client assertion available, fall back to an empty map
            e.getMessage();
        }

        return new HashMap<>();
    }

    /** The builder of this helper's authorization request, for a flow that changes the request. */
    public AuthorizationRequest.Builder getAuthRequestBuilder() {
        // Edits made through the returned builder do not change mAuthRequest, which was built in
        // the constructor; build() must be called again to get a changed request.
        return mAuthRequestBuilder;
    }
}
