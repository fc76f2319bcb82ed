package androidx.media3.session

import androidx.media3.common.MediaMetadata
import androidx.media3.session.legacy.MediaDescriptionCompat

/**
 * The legacy queue's folder type (used by the queue build of
 * `androidx.media3.session.f` kind 1): a media item's folder type as the Bluetooth folder type
 * that the legacy description's extras carry.
 */
object LegacyFolderTypes {
    @JvmStatic
    fun a(folderType: Int?): Long = when (folderType) {
        MediaMetadata.FOLDER_TYPE_MIXED -> MediaDescriptionCompat.BT_FOLDER_TYPE_MIXED
        MediaMetadata.FOLDER_TYPE_TITLES -> MediaDescriptionCompat.BT_FOLDER_TYPE_TITLES
        MediaMetadata.FOLDER_TYPE_ALBUMS -> MediaDescriptionCompat.BT_FOLDER_TYPE_ALBUMS
        MediaMetadata.FOLDER_TYPE_ARTISTS -> MediaDescriptionCompat.BT_FOLDER_TYPE_ARTISTS
        MediaMetadata.FOLDER_TYPE_GENRES -> MediaDescriptionCompat.BT_FOLDER_TYPE_GENRES
        MediaMetadata.FOLDER_TYPE_PLAYLISTS -> MediaDescriptionCompat.BT_FOLDER_TYPE_PLAYLISTS
        MediaMetadata.FOLDER_TYPE_YEARS -> MediaDescriptionCompat.BT_FOLDER_TYPE_YEARS
        else -> throw IllegalArgumentException("Unrecognized FolderType: $folderType")
    }
}
