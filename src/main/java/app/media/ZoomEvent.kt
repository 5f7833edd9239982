/*
 * Holds an untyped item list and a title, both null until set.
 */
package app.media

class ZoomEvent {
    var items: ArrayList<*>? = null
    var title: String? = null
}
