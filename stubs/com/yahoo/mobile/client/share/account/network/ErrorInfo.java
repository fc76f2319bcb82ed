package com.yahoo.mobile.client.share.account.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the sign-in SDK's error body (a sign-in service is not rebuilt): the message for the
 * user, the error's id and its message, read from a JSON object; null for a body that is not one.
 */
public class ErrorInfo {
    public String userMessage;
    public String errorId;
    public String errorMessage;

    public static ErrorInfo parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            ErrorInfo info = new ErrorInfo();
            info.userMessage = json.optString("userMessage", null);
            info.errorId = json.optString("errorId", null);
            info.errorMessage = json.optString("errorMessage", null);
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
