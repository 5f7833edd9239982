package app.products

/** Keys and values of the fragment results the matrix grid's bottom sheets send back. */
object Constants {
    /** Result key of the named-wishlist sheet ("NamedWishlistBs"). */
    const val NWLBSRBK = "named_wishlist_bs_result"

    /** The wishlist sheet asks to be opened again after a new wishlist was created. */
    const val RETRY_CREATE = "retry_create"

    /** Result keys of the selection sheet ("selectionBsResult"). */
    const val SBS_ACTION = "selection_bs_action"
    const val SBS_TITLE = "selection_bs_title"
    const val SBS_OK = "selection_bs_ok"
}
