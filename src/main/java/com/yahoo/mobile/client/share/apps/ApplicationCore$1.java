/*
 * Anonymous Gson TypeToken subclass that keeps the full ArrayList<Object> generic type available
 * at runtime.
 */
package com.yahoo.mobile.client.share.apps;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class ApplicationCore$1 extends TypeToken<ArrayList<Object>> {
    public ApplicationCore$1() {
    }
}
