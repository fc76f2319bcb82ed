package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;
import com.yahoo.mobile.client.android.sdk.finance.database.DbExpire;
import com.yahoo.mobile.client.android.sdk.finance.database.DbInfo;
import com.yahoo.mobile.client.android.sdk.finance.database.DbPrimaryKey;
import com.yahoo.mobile.client.android.sdk.finance.database.DbRecord;

/**
 * Stored records expire after seven days, the same period as News.
 */
@DbExpire(days = 7)
public class NewsContent extends DbRecord {

    @a_2
    @DbPrimaryKey
    public String uuid;

    @a_2
    public long lastUpdate;

    @a_2
    public String title;

    @a_2
    public String content;

    /**
     * Stamps the creation time so the seven-day expiry has a starting point.
     */
    public NewsContent() {
        lastUpdate = DbInfo.getCurrentDate();
    }

}
