package media

import android.os.Parcel
import android.os.Parcelable
import com.evravan.jewelflowpro.common.models.ImageItem2

/**
 * One item of a multi-item KAM order: its title, the values of its form fields keyed by short
 * code, and its images keyed by the unique file name they are uploaded under. Travels between the
 * multi-order screen and the single-order form as a Parcelable.
 */
class MediaBucket(
    @JvmField var title: String = "",
    @JvmField val details: HashMap<String, String> = HashMap(),
    @JvmField val images: LinkedHashMap<String, ImageItem2> = LinkedHashMap()
) : Parcelable {

    /** The field values under the name flag lookups use, e.g. "oms_app_add_by_design_no". */
    @JvmField
    val tags: HashMap<String, String> = details

    /** The item as sent with the order: its field values plus the names of its images. */
    val payload: Map<String, Any>
        get() = HashMap<String, Any>(details).apply { put("images", ArrayList(images.keys)) }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(details.size)
        for ((k, v) in details) {
            dest.writeString(k)
            dest.writeString(v)
        }
        dest.writeInt(images.size)
        for ((k, v) in images) {
            dest.writeString(k)
            dest.writeParcelable(v, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaBucket> = object : Parcelable.Creator<MediaBucket> {
            override fun createFromParcel(source: Parcel): MediaBucket {
                val bucket = MediaBucket(source.readString() ?: "")
                repeat(source.readInt()) {
                    bucket.details[source.readString() ?: ""] = source.readString() ?: ""
                }
                repeat(source.readInt()) {
                    val key = source.readString() ?: ""
                    @Suppress("DEPRECATION")
                    val image = source.readParcelable<ImageItem2>(ImageItem2::class.java.classLoader)
                    if (image != null) bucket.images[key] = image
                }
                return bucket
            }

            override fun newArray(size: Int): Array<MediaBucket?> = arrayOfNulls(size)
        }
    }
}
