/*
 * Captures List<String> as a Gson TypeToken so JSON arrays deserialize as string lists.
 */
package com.yahoo.doubleplay.common.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken
        extends TypeToken<List<String>> {
}
