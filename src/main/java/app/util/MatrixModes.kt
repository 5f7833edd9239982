@file:JvmName("MatrixModes")

package app.util

/**
 * Matrix modes whose lists are read page by page (order and past-order lists): their grid keeps
 * the requested page and loads the next one on demand instead of on scroll.
 */
fun String.isPagedMode(): Boolean {
    val mode = lowercase()
    return mode == "order" || mode == "order_filter" || mode == "past_orders" ||
        mode == "all_past_orders" || mode == "all_past_orders_filter" ||
        mode == "client_past_order" || mode == "client_past_order_filter"
}
