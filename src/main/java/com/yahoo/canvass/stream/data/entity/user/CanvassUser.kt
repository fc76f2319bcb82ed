/*
 * Holds the signed-in user's author id, name and image, builds an Author from them, and carries
 * them across a Parcel. Each non-null id assigned, including by the parcel constructor and by
 * clearing, is pushed to authorIdChanges subscribers. Parcel reads must follow the write order:
 * id, name, then image.
 */
package com.yahoo.canvass.stream.data.entity.user

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.Image
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class CanvassUser() : Parcelable {

    /**
     * A PublishSubject delivers only to current subscribers, so a late subscriber misses ids set
     * before it subscribed.
     */
    private val authorIdSubject: PublishSubject<String> = PublishSubject.create<String>()

    val authorIdChanges: Observable<String> = authorIdSubject

    var authorId: String? = null
        set(value) {
            field = value
            if (value != null) authorIdSubject.onNext(value)
        }

    var authorName: String? = null
    var authorImage: Image? = null

    /**
     * Field order here must match writeToParcel, or values land in the wrong properties.
     */
    private constructor(parcel: Parcel) : this() {
        authorId = parcel.readString()
        authorName = parcel.readString()
        authorImage = parcel.readValue(Image::class.java.classLoader) as Image?
    }

    fun clearCanvassUserDetails() {
        authorId = ""
        authorName = ""
        authorImage = null
    }

    /**
     * Builds a fresh Author on each call, so later changes to this user do not reach earlier
     * results.
     */
    fun getAuthor(): Author {
        val author = Author()

        author.apply {
            id = authorId
            nickname = authorName
            profileImage = authorImage
        }

        return author
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(authorId)
        parcel.writeString(authorName)
        parcel.writeValue(authorImage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CanvassUser> = object : Parcelable.Creator<CanvassUser> {
            override fun createFromParcel(parcel: Parcel): CanvassUser {
                return CanvassUser(parcel)
            }

            override fun newArray(size: Int): Array<CanvassUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
