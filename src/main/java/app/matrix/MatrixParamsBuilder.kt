package app.matrix

import android.content.Context
import app.lifecycle.CompanyCodeProvider
import app.product.MatrixParams
import app.ui.AppConfig
import app.ui.UserSession

/**
 * Turns the matrix screen's [MatrixParams] into the form fields of the product requests
 * (Matrix, Product_Matrix_Count, all product ids): who asks, which table and mode, the category,
 * catalogue, search or featured section, the sort, the page window and every filter entry.
 */
object MatrixParamsBuilder {

    @JvmStatic
    fun build(context: Context, params: MatrixParams, from: Int, limit: Int): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["company_code"] = CompanyCodeProvider.getCompanyCode()
        map["user_id"] = UserSession.UserPrefs.getSetting("user_id", "")
        map["type_of_user"] = "normal_user"

        val whichMaster = params.whichMaster.ifEmpty { AppConfig.getInstance().whichMaster }
        map["which_master"] = whichMaster
        // Past orders and order lists always read designs; the other modes read the chosen master.
        val mode = params.mode
        map["table"] = if (mode.contains("past_orders") || mode.startsWith("order")) "design_master" else whichMaster
        map["mode"] = if (mode == "my_catalogue") "catalogue_filter" else mode

        putIfNotEmpty(map, "cat_id", params.categoryId)
        putIfNotEmpty(map, "featured_id", params.featuredId)
        putIfNotEmpty(map, "catalogue_id", params.myCatalogueId)
        putIfNotEmpty(map, "order_id", params.orderId)
        putIfNotEmpty(map, "design_master_id", params.designMasterId)
        putIfNotEmpty(map, "wishlist_id", params.namedWishlistId)
        if (params.collectionId.isNotEmpty() && params.collectionId != "0") {
            map["collection_id"] = params.collectionId
        }
        if (params.searchQuery.isNotEmpty()) {
            // The setting names the field the search text is matched against.
            val searchField = when {
                AppConfig.getInstance().settings["product_search_based_on"].equals("keyword", ignoreCase = true) -> "keyword"
                AppConfig.getInstance().settings["product_search_based_on"].equals("item_code", ignoreCase = true) -> "search_item_code"
                else -> "mfg_code"
            }
            map[searchField] = params.searchQuery
        }
        putIfNotEmpty(map, "sort_by", params.sortPosition)
        if (params.isManagePinProduct) {
            map["manage_pin"] = "1"
        }

        // Design lists are narrowed to the configured design status, inventory lists to theirs.
        if (map["mode"] != "catalogue_filter") {
            if (whichMaster.equals("design_master", ignoreCase = true)) {
                putIfNotEmpty(map, "design_status", AppConfig.getInstance().settings["selected_design_status_master"])
            } else {
                putIfNotEmpty(map, "inventory_status", AppConfig.getInstance().settings["selected_inventory_status_master"])
            }
        }

        map["from"] = from.toString()
        map["limit"] = limit.toString()

        // Search, filter and advanced filter entries go out as they are, later maps winning.
        map.putAll(params.searchMap)
        map.putAll(params.filterMap)
        map.putAll(params.advanceFilterMap)
        return map
    }

    private fun putIfNotEmpty(map: HashMap<String, String>, key: String, value: String?) {
        if (!value.isNullOrEmpty()) {
            map[key] = value
        }
    }
}
