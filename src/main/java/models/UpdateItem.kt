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
    /** Full address of the image shown in the list. */
    var imagePath: String = ""
    var title: String = ""
    var date: String = ""
    var description: String = ""
    var detail: String = ""
    var type: String = ""
}
