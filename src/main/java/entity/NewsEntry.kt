package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of the debug database's notification log: when a notification came, its text, whether it was shown. */
@Entity(tableName = "NotificationLogs")
class NewsEntry(
    @PrimaryKey @ColumnInfo(name = "timestamp") val time: Long,
    @ColumnInfo(name = "message") val title: String?,
    @ColumnInfo(name = "status") val successful: Boolean
)
