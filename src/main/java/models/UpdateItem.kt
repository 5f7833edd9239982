package models

/**
 * One entry of a news item's updates ("News_updates"): text, date and the image or video it
 * carries.
 */
class UpdateItem : java.io.Serializable {
    var id: String = ""
    /** "image" or "video". */
    var mediaType: String = ""
    var imageName: String = ""
    var videoName: String = ""
    /** The image shown in the list, under the cdn address: the server's image_name. */
    val imagePath: String get() = imageName
    var title: String = ""
    var date: String = ""
    var description: String = ""
    var detail: String = ""
    var type: String = ""
}
