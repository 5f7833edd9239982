/*
 * Read-only pair of an action id and a URL.
 */
package app.notification

interface ActionResult {
    val actionId: String
    val url: String
}
