/*
 * Lists thirteen menu entries; ordinals follow declaration order, so TOTAL is ordinal 7 and not
 * the last.
 */
package app.model

enum class MenuItem2 {
    HOME,
    CART,
    SHORTLIST,
    LIVE_RATE,
    SEARCH,
    LOCATE_US,
    VIDEO_CALL,
    TOTAL,
    KAM_ORDER,
    FIND_STORE,
    MY_ACCOUNT,
    CHAT,
    ALL_ORDER
}
