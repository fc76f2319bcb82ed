/*
 * Reads every row of the NotificationLogs table into NewsEntry objects. The query sits inside a
 * Single, so it runs only when someone subscribes. It then runs on the database's query executor,
 * not on the caller's thread.
 */
package dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import entity.NewsEntry;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

/** The notification log's queries, run on the database's query executor. */
public final class NotificationLogDao_Impl implements NewsDao {
    private final RoomDatabase database;

    public NotificationLogDao_Impl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public Single<List<NewsEntry>> getAll() {
        return Single.fromCallable(() -> {
            List<NewsEntry> entries = new ArrayList<>();
            // try-with-resources closes the cursor even when a column lookup or a read throws.
            try (Cursor cursor = database.query("SELECT * FROM NotificationLogs", null)) {
                // Column indexes are looked up once, before the loop. A missing column throws, and
                // the Single reports that as an error.
                int time = cursor.getColumnIndexOrThrow("timestamp");
                int message = cursor.getColumnIndexOrThrow("message");
                int status = cursor.getColumnIndexOrThrow("status");
                while (cursor.moveToNext()) {
                    // A null message stays null. Status is stored as an integer, and any non-zero
                    // value becomes true.
                    entries.add(new NewsEntry(cursor.getLong(time), cursor.isNull(message) ? null : cursor.getString(message), cursor.getInt(status) != 0));
                }
            }
            // An empty table gives an empty list, not an error.
            return entries;
        }).subscribeOn(Schedulers.from(database.getQueryExecutor()));
    }
}
