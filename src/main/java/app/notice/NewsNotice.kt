/*
 * Holds a news notice's title, body and news id, and makes it a Parcelable so Android can pass it
 * between components. writeToParcel and the creator must use the same field order.
 */
package app.notice

import android.os.Parcel
import android.os.Parcelable

class NewsNotice(
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val newsId: String
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.body)
        dest.writeString(this.newsId)
    }

    class NewsNoticeCreator: Parcelable.Creator<NewsNotice> {
        override fun createFromParcel(parcel: Parcel): NewsNotice {
            // Reads title, body and newsId in the order writeToParcel wrote them; a null string
            // here throws.
            return NewsNotice(parcel.readString()!!,parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NewsNotice?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<NewsNotice> = NewsNoticeCreator()
    }
}
