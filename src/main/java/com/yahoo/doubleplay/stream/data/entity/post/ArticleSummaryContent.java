/*
 * One piece of an article summary, holding a value and a type string. SummaryContentType pairs
 * each known kind with its API string, and only TEXT exists, as "text".
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class ArticleSummaryContent {

    public String value;
    public String type;

    public enum SummaryContentType {
        TEXT("text");

        private final String mType;

        SummaryContentType(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }
}
