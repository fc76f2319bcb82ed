/*
 * Comscore ad payload contract: an integer event type and string parameters.
 */
package com.dratemex.mobile.client.android.comscore.data;

import java.util.Map;

public interface ComscoreAdData {

    int getEventType();

    Map<String, String> getParams();
}
