/*
 * Squidb table model for rows of the "vibe" table, keyed by an autoincrement _id. Each row holds a
 * user id, a topic's id, title and description, a member count and a creation time. The static
 * property fields define the columns, and COLUMNS lists them in table order. The constructors fill
 * a model from a cursor or from ContentValues.
 */
package com.yahoo.doubleplay.vibe.data.repository.spec;

import android.content.ContentValues;
import android.os.Parcelable;

import com.yahoo.squidb.data.AbstractModel;
import com.yahoo.squidb.data.SquidCursor;
import com.yahoo.squidb.data.TableModel;
import com.yahoo.squidb.sql.Property;
import com.yahoo.squidb.sql.Table;

public class VibeTable extends TableModel {
    /**
     * Sized for exactly the seven properties below and filled in the second static block, once
     * every property exists; TABLE_INFO holds this same array.
     */
    public static final Property<?>[] COLUMNS = new Property[7];
    public static final Table TABLE_INFO = new Table(VibeTable.class, COLUMNS, "vibe", null);

    public static final Property.LongProperty ID = new Property.LongProperty(TABLE_INFO, "_id", "PRIMARY KEY AUTOINCREMENT");

    static {
        TABLE_INFO.a(ID);
    }

    public static final Property.StringProperty USER_ID = new Property.StringProperty(TABLE_INFO, "userId");
    public static final Property.StringProperty TOPIC_ID = new Property.StringProperty(TABLE_INFO, "topicId");
    public static final Property.StringProperty TOPIC_TITLE = new Property.StringProperty(TABLE_INFO, "topicTitle");
    public static final Property.StringProperty TOPIC_DESCRIPTION = new Property.StringProperty(TABLE_INFO, "topicDescription");
    public static final Property.IntegerProperty MEMBERS_COUNT = new Property.IntegerProperty(TABLE_INFO, "membersCount");
    public static final Property.LongProperty CREATED_AT = new Property.LongProperty(TABLE_INFO, "createdAt");

    static {
        // Static blocks run in source order, so these slots are set only after all seven
        // properties are built; the index order here is the column order.
        COLUMNS[0] = ID;
        COLUMNS[1] = USER_ID;
        COLUMNS[2] = TOPIC_ID;
        COLUMNS[3] = TOPIC_TITLE;
        COLUMNS[4] = TOPIC_DESCRIPTION;
        COLUMNS[5] = MEMBERS_COUNT;
        COLUMNS[6] = CREATED_AT;
    }

    protected static final ContentValues DEFAULT_VALUES = new ContentValues();
    public static final Parcelable.Creator<VibeTable> CREATOR = new AbstractModel.ModelCreator<VibeTable>(VibeTable.class);

    @Override
    public AbstractModel c() {
        return copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public ContentValues a() {
        return DEFAULT_VALUES;
    }

    public VibeTable(SquidCursor<VibeTable> other) {
        this();
        a(other);
    }

    public VibeTable(ContentValues values) {
        this(values, COLUMNS);
    }

    public VibeTable(ContentValues values, Property<?>... columnsWritten) {
        this();
        a(values, columnsWritten);
    }

    public VibeTable() {
    }

    /**
     * super.c() runs the inherited c(), not the override above, which itself calls this method;
     * the result is then cast to VibeTable.
     */
    public VibeTable copy() {
        return (VibeTable)super.c();
    }
}
