package app.ui.click

/** What a share sheet offers: a subject line and the text body. */
class SharableMetaData {
    var title: String = ""
    var text: String = ""
}
