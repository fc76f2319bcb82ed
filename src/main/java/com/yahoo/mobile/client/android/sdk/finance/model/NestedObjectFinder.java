/*
 * Moves a streaming JsonReader into a nested object named by a path of Identifiers, and later
 * moves it back out. Both methods call nextName, so the reader must already be inside the
 * enclosing object. end takes the same path after the caller has read the target value.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.stream.JsonReader;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;
import java.io.IOException;

public class NestedObjectFinder {

	/**
	 * A matching name opens the next object unless it is the last step, which leaves the reader
	 * just before the target value; any other value is skipped. When a level runs out of members,
	 * its object is closed and the search continues in the parent. Example: with path
	 * query.results it opens query and stops before the value of results. If the path is not
	 * found, the method logs it and returns false.
	 */
	public static boolean begin(JsonReader reader, Identifier[] path) throws IOException {

		int matched = 0;
		boolean pathIsComplete = false;

		while (true) {
			if (!reader.hasNext()) {
				if (matched <= 0) {
					break;
				}

				--matched;
				reader.endObject();
				continue;
			}

			String name = reader.nextName();

			if (name.equals(path[matched].identifierName)) {

				++matched;

				if (matched < path.length) {
					reader.beginObject();
					continue;
				}

				pathIsComplete = true;
				break;
			}

			reader.skipValue();
		}

		if (!pathIsComplete) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("Nested object not found: ");
			for (int i=0; i<path.length; ++i) {
				if (i != 0) {
					stringBuilder.append(".");
				}
				stringBuilder.append(path[i]);
			}
			DebugLog.w(stringBuilder.toString());
		}

		return pathIsComplete;
	}

	/**
	 * Closes path.length - 1 objects, skipping whatever members remain at each level, and stops
	 * inside the object where begin started.
	 */
	public static void end(JsonReader reader, Identifier[] path) throws IOException {

        int matched = path.length-1;

        while (true) {

        	if (!reader.hasNext()) {
        		if (matched <= 0) {
        			break;
        		}

                --matched;
                reader.endObject();
                continue;
            }

            reader.nextName();
            reader.skipValue();

        }
    }
}
