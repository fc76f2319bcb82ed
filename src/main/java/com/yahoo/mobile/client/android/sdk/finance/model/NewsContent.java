/*
 * Holds a title and content text keyed by uuid, as a DbRecord marked with a seven-day DbExpire;
 * like News, its constructor stamps lastUpdate with DbInfo.getCurrentDate().
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.database.DbExpire;
import com.yahoo.mobile.client.android.sdk.finance.database.DbInfo;
import com.yahoo.mobile.client.android.sdk.finance.database.DbPrimaryKey;
import com.yahoo.mobile.client.android.sdk.finance.database.DbRecord;

@DbExpire(days = 7)
public class NewsContent extends DbRecord {

    @Expose
    @DbPrimaryKey
    public String uuid;

    @Expose
    public long lastUpdate;

    @Expose
    public String title;

    @Expose
    public String content;

    public NewsContent() {
        lastUpdate = DbInfo.getCurrentDate();
    }

}
