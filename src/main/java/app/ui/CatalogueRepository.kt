/*
 * Builds the request for one catalogue page, sends it to the server's Fullscreen endpoint, and
 * turns the JSON array it returns into Product objects for a ProductCallback. loadCatalogue
 * normalises the caller's mode and table choice using app settings, adds filter and search
 * parameters, and hands the map to ApiClient. On success, each array entry without an "error" key
 * goes through parseProduct and the finished list reaches onProductsLoaded; network errors and
 * unreadable bodies end in onFailure. parseProduct copies one product object field by field into a
 * Product and calls itself for nested subproducts. It also writes the shared image URL fields in
 * AppConfig, so after a load those fields hold the values of the last top-level product parsed.
 */
package app.ui

import android.content.Context
import app.callbacks2.ProductCallback
import server.config.ApiConfig
import app.ui.AppConfig
import app.lifecycle.CompanyCodeProvider
import app.network.ApiClient
import prefs.AppPreferences
import app.product.Product
import app.ui.CatalogueHelper
import app.util.KeyUtils
import app.work.Logger
import app.format.NumberFormatter
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.OrderSummary
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Has no fields of its own. Each loadCatalogue call builds its own parameter map and result list,
 * so separate calls share data only through AppConfig, the preferences and the companion's
 * instance.
 */
class CatalogueRepository {
    /**
     * Sends one catalogue request and reports the result only through productCallback.
     * onProductsLoaded follows a parsed response; onFailure follows a network error, a body that
     * is not a JSON array, or an exception while building the request. Nullable filter arguments
     * go into the map as they are, so the map holds null values for missing filters. productId and
     * collectionId are the exceptions: they are left out when null or empty.
     */
    fun loadCatalogue(
        ctx: Context,
        userId: String?,
        productId: String?,
        modeInput: String,
        catId: String?,
        sort: String?,
        page: String?,
        whichMaster: String,
        collectionId: String?,
        lvGrossWt: String?,
        lvNetWt: String?,
        recallShortCode: String?,
        customCatalogueList: ArrayList<Product.Shipping>,
        multipleGrossWt: String?,
        karatCatalogue: String?,
        sizeCatalogue: String?,
        toneCatalogue: String?,
        searchText: String?,
        featuredId: String?,
        namedWishlistId: String,
        productCallback: ProductCallback
    ) {
        try {
            // A HashMap accepts null values. This matters because most filters below are put
            // without null checks.
            val map: MutableMap<String, Any?> = HashMap<String, Any?>()
            // The session id is read from the preferences named "valvaro" on every call, so a
            // session stored after a new login is used by the next request.
            map.put("session_id", AppPreferences(ctx, "valvaro").getSessionId())
            map.put("user_id", userId)
            map.put("sort", sort)
            map.put("company_code", CompanyCodeProvider.getCompanyCode())
            // productId is sent only when it has at least one character, so an empty string is
            // treated the same as null.
            if (productId != null && productId.length != 0) {
                map.put("product_id", productId)
            }
            // table is first chosen from whichMaster, ignoring case. "DESIGN_MASTER" gives
            // design_master, and any other value, including an unknown name, gives
            // inventory_master. The branches below may overwrite this choice.
            if (whichMaster.equals("design_master", ignoreCase = true)) {
                map.put("table", "design_master")
            } else {
                map.put("table", "inventory_master")
            }
            // mode is a working copy that the branches below rewrite. The value put here is
            // replaced by the final put after the branches, so only the normalised mode reaches
            // the server.
            var mode = modeInput
            map.put("mode", mode)
            // UpdateCart is sent to the server as homescreen, and the table is chosen again with
            // the same design/inventory rule.
            if (mode == "UpdateCart") {
                mode = "homescreen"
                if (whichMaster.equals("design_master", ignoreCase = true)) {
                    map.put("table", "design_master")
                } else {
                    map.put("table", "inventory_master")
                }
            }
            // The mode table below applies only when the selected design status setting is
            // something other than "0". With "0", mode keeps the caller's value (apart from the
            // UpdateCart rewrite) and only the table is set.
            if (!AppConfig.getInstance().settings["selected_design_status_master"]
                    .equals("0", ignoreCase = true)
            ) {
                // Most list modes are mapped to their filter form here: my_catalogue becomes
                // catalogue_filter, all becomes all_filter and order becomes order_filter.
                // homescreen, filter, featuredBased and the past-order modes keep their names.
                if (mode == "UpdateCart" || mode == "homescreen") {
                    mode = "homescreen"
                    if (whichMaster == "design_master") {
                        map.put("table", "design_master")
                    } else {
                        map.put("table", "inventory_master")
                    }
                } else if (mode.equals("scanMode", ignoreCase = true)) {
                    mode = "scanMode"
                    if (whichMaster == "design_master") {
                        map.put("table", "design_master")
                    } else {
                        map.put("table", "inventory_master")
                    }
                } else if (mode == "filter") {
                    if (whichMaster.equals("design_master", ignoreCase = true)) {
                        map.put("table", "design_master")
                    } else {
                        map.put("table", "inventory_master")
                    }
                    mode = "filter"
                } else if (mode == "my_catalogue" || mode == "catalogue_filter") {
                    if (whichMaster.equals("design_master", ignoreCase = true)) {
                        map.put("table", "design_master")
                    } else {
                        map.put("table", "inventory_master")
                    }
                    mode = "catalogue_filter"
                } else if (mode == "order" || mode.equals("order_filter", ignoreCase = true)) {
                    map.put("table", "design_master")
                    mode = "order_filter"
                } else if (mode == "all" || mode == "all_filter") {
                    if (whichMaster.equals("design_master", ignoreCase = true)) {
                        map.put("table", "design_master")
                    } else {
                        map.put("table", "inventory_master")
                    }
                    mode = "all_filter"
                } else if (mode == "all_past_orders" || mode == "past_orders" || mode == "all_past_orders_filter") {
                    map.put("table", "design_master")
                } else if (mode.equals("featuredBased", ignoreCase = true) || mode.equals(
                        "featuredBased_filter",
                        ignoreCase = true
                    )
                ) {
                    // featured_id is sent only for featured modes, and it may be null if the
                    // caller passed none. The mode name is matched ignoring case and sent as
                    // given.
                    if (whichMaster.equals("design_master", ignoreCase = true)) {
                        map.put("table", "design_master")
                    } else {
                        map.put("table", "inventory_master")
                    }
                    map.put("featured_id", featuredId)
                } else {
                    // The remaining modes keep their own name when they appear in the list below.
                    // Any mode not listed falls back to filter at the end of this chain, with the
                    // table chosen from whichMaster.
                    if (whichMaster.equals("design_master", ignoreCase = true)) {
                        map.put("table", "design_master")
                    } else {
                        map.put("table", "inventory_master")
                    }
                    if (mode == "product_search_online") {
                        map.put("mode", mode)
                        // The request key that carries the search text depends on the
                        // product_search_based_on setting. item_code or search_item_code uses the
                        // key search_item_code, and keyword uses keyword. Any other value is used
                        // as the key itself, so a setting of mfg_code sends mfg_code with the
                        // text.
                        if (AppConfig.getInstance().settings["product_search_based_on"]
                                .equals("item_code", ignoreCase = true) || AppConfig.getInstance().settings["product_search_based_on"]
                                .equals("search_item_code", ignoreCase = true)
                        ) {
                            map.put("search_item_code", searchText)
                        } else if (AppConfig.getInstance().settings["product_search_based_on"].equals("keyword", ignoreCase = true)) {
                            map.put("keyword", searchText)
                        } else {
                            map.put(
                                AppConfig.getInstance().settings["product_search_based_on"].toString(),
                                searchText
                            )
                        }
                    } else if (mode == "newest" || mode == "newest_filter") {
                        map.put("mode", mode)
                    } else if (mode == "client_past_order" || mode.equals(
                            "client_past_order_filter",
                            ignoreCase = true
                        )
                    ) {
                        map.put("mode", mode)
                    } else if (mode == "advance_filter") {
                        map.put("mode", mode)
                    } else if (Logger.isWishlistMode(mode)) {
                        map.put("mode", mode)
                        map.put("table", whichMaster)
                        map.put("wishlist_id", namedWishlistId)
                    } else if (mode == "single_design_inventory") {
                        map.put("mode", mode)
                    } else if (mode == "product_search_via_qrcode") {
                        map.put("mode", mode)
                    } else mode = "filter"
                }
            } else {
                // With the status setting at "0", only the table is normalised here and mode stays
                // as the caller gave it.
                if (whichMaster.equals("design_master", ignoreCase = true)) {
                    map.put("table", "design_master")
                } else {
                    map.put("table", "inventory_master")
                }
            }
            // This put fixes the mode that is sent and the mode later given to parseProduct.
            // Worked case: modeInput "all" with a status setting of "1" becomes all_filter in both
            // places.
            map.put("mode", mode)
            // Status filters work as follows. A design-master request outside catalogue_filter
            // sends design_status. Any other master outside catalogue_filter sends
            // inventory_status. catalogue_filter sends neither. Each value comes from the matching
            // selected-status setting.
            if (whichMaster.equals("design_master", ignoreCase = true)) {
                if (mode != "catalogue_filter") if (whichMaster.equals("design_master", ignoreCase = true)) map.put("design_status", AppConfig.getInstance().settings["selected_design_status_master"])
                else map.put(
                    "inventory_status", AppConfig.getInstance().settings["selected_inventory_status_master"]
                )
            } else if (mode != "catalogue_filter") {
                map.put("inventory_status", AppConfig.getInstance().settings["selected_inventory_status_master"])
            }
            // This search block runs whichever status branch was taken, so it is the only place
            // the search text is added when the status setting is "0". Here, any setting other
            // than exactly item_code or keyword sends the text under mfg_code.
            if (mode == "product_search_online") {
                if (AppConfig.getInstance().settings["product_search_based_on"] == "item_code") {
                    map.put("search_item_code", searchText)
                } else if (AppConfig.getInstance().settings["product_search_based_on"].equals("keyword", ignoreCase = true)) {
                    map.put("keyword", searchText)
                } else {
                    map.put("mfg_code", searchText)
                }
            }
            // cat_id is always in the map, even when null. collection_id, by contrast, is added
            // only when it has at least one character.
            map.put("cat_id", catId)
            if (collectionId != null && collectionId.length > 0) {
                map.put("collection_id", collectionId)
            }
            map.put("page", page)
            // data and recall_api_on_change are fixed flags sent with every request. The weight,
            // karat, size and tone selections follow as given, nulls included.
            map.put("data", "1")
            map.put("recall_api_on_change", "1")
            map.put("lv_net_wt", lvNetWt)
            map.put("lv_gross_wt", lvGrossWt)
            map.put("selection_multiple_grosswt", multipleGrossWt)
            map.put("selection_karat_catalogue", karatCatalogue)
            map.put("selection_size_catalogue", sizeCatalogue)
            map.put("selection_tone_catalogue", toneCatalogue)
            map.put("recall_api_on_change_short_code", recallShortCode)
            // Each custom catalogue entry adds one extra parameter, with its shippingSubtitle as
            // the key and its note as the value. Map keys are unique, so a later entry with the
            // same subtitle replaces an earlier one. A subtitle equal to a fixed key such as page
            // replaces that value too, because this loop runs after the fixed keys are set.
            val sz = customCatalogueList.size
            for (i in 0 until sz) {
                map[customCatalogueList.get(i).shippingSubtitle] =
                    customCatalogueList.get(i).note
            }
            // CatalogueHelper.instance is created here if it is still null. parseProduct repeats
            // the same check for non-diamond materials.
            if (CatalogueHelper.instance == null) {
                CatalogueHelper.instance = CatalogueHelper()
            }
            // The endpoint is plain string concatenation of baseUrl, path and Fullscreen with no
            // separators added, so any slash must already be part of baseUrl or path.
            val apiConfig = ApiConfig(ctx)
            val baseUrl: String = apiConfig.baseUrl
            val loc = baseUrl + apiConfig.path + "Fullscreen"
            // the session id is kept out of the logged parameters
            Logger.log(CatalogueRepository::class.java.getName(), (map - "session_id").toString())
            // The URL, the parameter map and the two fixed tag strings go to ApiClient. Results
            // come back only through the callback object below, which reads mode and whichMaster
            // as they were when the request was built.
            ApiClient.request(ctx, loc, map, "FsvUtil", "Fullscreen", object : ApiClient.ApiCallback {
                // A network error, with or without a VolleyError, ends in onFailure. When e is
                // null, the logged text is "network communication" followed directly by null.
                override fun onError(e: VolleyError?) {
                    if (e != null) {
                        e.printStackTrace()
                    }
                    Logger.log(
                        "Exception",
                        "network communication" + if (e != null) e.message else null
                    )
                    productCallback.onFailure()
                }

                // onStart belongs to ApiCallback but does nothing here.
                override fun onStart() {
                }

                // A null body is parsed as an empty array, so the callback receives an empty list
                // rather than a failure.
                override fun onSuccess(result: String?) {
                    try {
                        var catalogueItem: Product
                        val productList: ArrayList<Product> = ArrayList<Product>()
                        val jobjmaster: JSONArray

                        if (result == null) jobjmaster = JSONArray("[]")
                        else jobjmaster = JSONArray(result)

                        val lengthmaster = jobjmaster.length()

                        // Entries that contain an error key are dropped without notice. For a
                        // response of three objects where the second has error, the list holds the
                        // first and third products in their original order.
                        for (cm in 0 until lengthmaster) {
                            val jobjcmaster = jobjmaster.getJSONObject(cm)

                            if (!jobjcmaster.has("error")) {
                                // The normalised mode and the raw whichMaster are passed on, so
                                // parseProduct picks its id field using the same mode string that
                                // was sent to the server.
                                catalogueItem = parseProduct(
                                    jobjcmaster,
                                    mode,
                                    whichMaster,
                                    /* isSubproduct */
                                    false
                                )

                                productList.add(catalogueItem)
                            }
                        }

                        // parseProduct catches its own exceptions, so a product with a bad field
                        // still arrives here partly filled. Only a body that is not a JSON array,
                        // or an entry that is not an object, reaches the catch below, and then no
                        // list is delivered at all.
                        productCallback.onProductsLoaded(productList)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        productCallback.onFailure()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            productCallback.onFailure()
        }
    }

    /**
     * instance is a public JVM field, so code that assigns it directly changes what getInstance
     * returns.
     */
    companion object {
        @JvmField
        var instance: CatalogueRepository? = null

        @JvmStatic
        fun getInstance(): CatalogueRepository {
            if (instance == null) {
                instance =
                    CatalogueRepository()
            }
            return instance!!
        }

        @JvmStatic
        fun parseProduct(
            j: JSONObject,
            mode: String,
            table: String,
            isSubproduct: Boolean
        ): Product {
            val p: Product
            p = Product()

            // Update Metadata to Product Object
            p.metadata = j

            try {
                // In filter mode the table name is also stored in material, which the other modes
                // leave unset. Order and past-order modes always take design_master_id. Every
                // other mode takes design_master_id when table equals design_master ignoring case,
                // and inventory_master_id otherwise. A missing id key stops parsing right here.
                if (mode == "filter") {
                    p.material = table
                    if (table.equals("design_master", true)) p.name = j.getString("design_master_id")
                    else p.name = j.getString("inventory_master_id")
                } else if (mode == "my_catalogue" || mode == "catalogue_filter") {
                    if (table.equals("design_master", true)) p.name = j.getString("design_master_id")
                    else p.name = j.getString("inventory_master_id")
                } else if (mode == "all" || mode == "all_filter") {
                    if (table.equals("design_master", true)) p.name = j.getString("design_master_id")
                    else p.name = j.getString("inventory_master_id")
                } else if (mode == "order" || mode == "order_filter" || mode == "past_orders" || mode == "all_past_orders" || mode == "all_past_orders_filter") {
                    p.name = j.getString("design_master_id")
                } else if (mode.equals("featuredBased", true) || mode.equals(
                        "featuredBased_filter",
                        true
                    )
                ) {
                    if (table.equals("design_master", true)) p.name = j.getString("design_master_id")
                    else p.name = j.getString("inventory_master_id")
                } else {
                    if (table.equals("design_master", true)) p.name = j.getString("design_master_id")
                    else p.name = j.getString("inventory_master_id")
                }

                // search_item_code is required. Without it, the Product holds only metadata, name
                // and, in filter mode, material.
                p.clarity = j.getString("search_item_code")

                // From here, optional flags fall back to fixed strings: "0" for switches such as
                // labour details, and "" for texts such as mfg_code, moq_type and the two units.
                p.pricingNote = if (j.has("show_labour_details")) j.getString("show_labour_details") else "0"

                p.color = if (j.has("mfg_code")) j.getString("mfg_code") else ""
                p.packaging = if (j.has("moq_type")) j.getString("moq_type") else ""
                p.batchNumber = if (j.has("unit_for_pcs")) j.getString("unit_for_pcs") else ""
                p.supplierCode =
                    if (j.has("unit_for_weight")) j.getString("unit_for_weight") else ""

                // optString returns "0" when the key is absent, the same fallback the
                // has/getString pairs above use for switches.
                p.polish = j.optString("enable_set_and_pcs_logic", "0")
                p.symmetry = j.optString("enable_qty_equal_pcs", "0")

                // moq code start here
                if (j.has("moq_data")) {
                    val moqArray = j.getJSONArray("moq_data")
                    val moqArrayList: ArrayList<Product.WeightOption> = ArrayList<Product.WeightOption>()
                    val len = moqArray.length()
                    for (i in 0 until len) {
                        val jsonObject = moqArray.getJSONObject(i)
                        val moqObject = Product.WeightOption()
                        moqObject.weightVariant = jsonObject.getString("weight_variant")
                        moqObject.minimumOrderQty = jsonObject.getString("moq_value")
                        moqArrayList.add(moqObject)
                    }
                    p.weightOptions = moqArrayList
                }
                // code end here
                p.defaultQuantity =
                    if (j.has("min_order_quantity")) if (j.getString("min_order_quantity").length > 0) j.getString(
                        "min_order_quantity"
                    ) else "1" else "1"
                p.fitNotes =
                    if (j.has("min_order_quantity")) if (j.getString("min_order_quantity").length > 0) j.getString(
                        "min_order_quantity"
                    ) else "1" else "1"
                // category_name and cat_alias are required, so a product missing either stops
                // after the quantity fields.
                p.productLine = j.getString("category_name")
                p.collection = j.getString("cat_alias")

                if (j.has("product_name")) p.styleCode = j.getString("product_name")
                if (j.has("show_atc_matrix")) p.metalPurity = j.getString("show_atc_matrix")

                // sizeLabel defaults to "Yes" when show_add_to_cart_button is absent. The ATC
                // matrix flags, product_name and product_foot_note are copied only when present,
                // and the foot note gets "" otherwise.
                p.sizeLabel = j.optString("show_add_to_cart_button", "Yes")
                if (j.has("show_atc_matrix_for_allproducts")) p.colorLabel =
                    j.getString("show_atc_matrix_for_allproducts")

                p.ringType = if (j.has("product_foot_note")) j.getString("product_foot_note") else ""
                // Only top-level products write the shared image URLs in AppConfig. The cdn
                // setting, trimmed, is prefixed to each image path, and a missing path stores "".
                // If the cdn setting is missing, !! throws, which ends parsing of this product.
                if (!isSubproduct) {
                    if (j.has("large_image_path")) {
                        AppConfig.getInstance().largeImageUrl =
                            AppConfig.getInstance().settings["cdn"]!!.trim() + j.getString("large_image_path")
                    } else {
                        AppConfig.getInstance().largeImageUrl = ""
                    }
                    // compareAtPrice and salePrice receive the large and small image URLs. For
                    // subproducts these two fields stay unset.
                    p.compareAtPrice = AppConfig.getInstance().largeImageUrl
                    if (j.has("small_image_path")) {
                        AppConfig.getInstance().smallImageUrl =
                            AppConfig.getInstance().settings["cdn"]!!.trim() + j.getString("small_image_path")
                    } else {
                        AppConfig.getInstance().smallImageUrl = ""
                    }
                    p.salePrice = AppConfig.getInstance().smallImageUrl
                    if (j.has("zoom_image_path")) {
                        AppConfig.getInstance().zoomImageUrl =
                            AppConfig.getInstance().settings["cdn"]!!.trim() + j.getString("zoom_image_path")
                    } else {
                        AppConfig.getInstance().zoomImageUrl = ""
                    }
                }
                // priceNote is set outside the top-level check. For a subproduct, it therefore
                // takes the zoom URL most recently written to AppConfig, which is the one its
                // parent wrote.
                p.priceNote = AppConfig.getInstance().zoomImageUrl

                // video_url and user_expired are required, so a product without them keeps none of
                // the cart or status fields below.
                p.originCountry = j.getString("video_url")

                p.shippingNote = j.getString("user_expired")

                p.leadTime = if (j.has("status_popup_text")) j.getString("status_popup_text") else ""

                // in_cart and in_wishlist default to "0". cart_quantity is the only value here
                // that stays null when absent.
                p.dimensionsText = if (j.has("in_cart")) j.getString("in_cart") else "0"
                p.sourceUrl = if (j.has("in_wishlist")) j.getString("in_wishlist") else "0"
                p.modelYear =
                    if (j.has("cart_quantity")) j.getString("cart_quantity") else null
                p.metalWeight =
                    if (j.has("mirrar_status")) j.getString("mirrar_status") else "0"

                p.metalColor =
                    if (j.has("mirrar_type")) j.getString("mirrar_type") else ""

                p.bulkPrice = if (j.has("image_height_type")) j.getString("image_height_type") else ""

                p.minQuantity =
                    if (j.has("design_master_new_arrival")) j.getString("design_master_new_arrival") else "0"
                p.maxQuantity =
                    if (j.has("is_pinned")) j.getString("is_pinned") else "0"
                p.karatValue =
                    if (j.has("show_vendor_mfgcode")) j.getString("show_vendor_mfgcode") else "0"
                p.plating =
                    if (j.has("vendor_mfg_code")) j.getString("vendor_mfg_code") else ""
                // inStock is set only when the key exists. "1" in any case gives true, and any
                // other text gives false.
                if (j.has("show_info_icon_gwt")) p.inStock =
                    j.getString("show_info_icon_gwt").equals("1", true)
                // A cart quantity replaces fitNotes only when in_cart is "1". For example, in_cart
                // "1" with in_cart_qty "3" gives fitNotes "3", while in_cart_qty "0" or "" keeps
                // the minimum order quantity. dateAdded always keeps the raw value.
                if (j.has("in_cart_qty")) {
                    p.dateAdded = j.getString("in_cart_qty")
                    if (p.dimensionsText.equals("1", true)) {
                        if (p.dateAdded != null && !p.dateAdded.equals(
                                "",
                                true
                            ) && !p.dateAdded.equals("0", true)
                        ) p.fitNotes = p.dateAdded
                    }
                }

                //  Parse ArrayLists begins here
                val design_files = j.getJSONArray("design_files")
                // design_files is required. Each entry is read as a string, so mediaIds keeps the
                // server's order.
                p.mediaIds = ArrayList()
                val designFileCount = design_files.length()
                for (designFileIndex in 0 until designFileCount) {
                    val designFile = design_files.getString(designFileIndex)
                    p.mediaIds.add(designFile)
                }

                // Tone images are optional. Each tone needs id, value, tone_image, is_selected and
                // its own design_files array. Its image URL is the trimmed cdn setting followed by
                // tone_image, so a missing cdn setting throws here as well.
                if (j.has("image_based_on_tone")) {
                    p.variantGroups = ArrayList()
                    val images_based_on_tone = j.getJSONArray("image_based_on_tone")
                    val toneCount = images_based_on_tone.length()
                    for (toneIndex in 0 until toneCount) {
                        val toneOBJ = images_based_on_tone.getJSONObject(toneIndex)
                        val bs = Product.Note()
                        bs.title = (toneOBJ.getString("id"))
                        bs.value = (toneOBJ.getString("value"))
                        bs.unit =
                            AppConfig.getInstance().settings["cdn"]!!.trim { it <= ' ' } +
                                    toneOBJ.getString("tone_image")

                        bs.code = (toneOBJ.getString("is_selected"))

                        val tone_images = toneOBJ.getJSONArray("design_files")
                        bs.options = ArrayList()
                        val dotValue = tone_images.length()
                        for (dot in 0 until dotValue) {
                            val colorImages = tone_images.getString(dot)
                            bs.options.add(colorImages)
                        }
                        p.variantGroups.add(bs)
                    }
                }
                val label = j.getJSONArray("label")
                // label, values and short_code are required arrays. Each is copied as strings into
                // a fresh list that replaces any earlier one.
                p.metalOptions = ArrayList()
                val labelCount = label.length()
                for (labelIndex in 0 until labelCount) {
                    val subLbl = label.getString(labelIndex)
                    p.metalOptions.add(subLbl)
                }

                val values =
                    j.getJSONArray("values")
                p.stoneOptions = ArrayList()
                val valueCount = values.length()
                for (valueIndex in 0 until valueCount) {
                    val subValue = values.getString(valueIndex)
                    p.stoneOptions.add(subValue)
                }

                val short_code =
                    j.getJSONArray("short_code")
                p.colorOptions = ArrayList()
                val shortCodeCount = short_code.length()
                for (shortCodeIndex in 0 until shortCodeCount) {
                    val shortColor = short_code.getString(shortCodeIndex)
                    p.colorOptions.add(shortColor)
                }

                val selection_multiple_grosswt =
                    j.getJSONArray("selection_multiple_grosswt")
                // The gross-weight and karat selection arrays are required. videoUrls, filled from
                // selection_karat_catalogue, is read again by the karat_rate_change step, so this
                // step has to stay before that one.
                p.imageUrls = ArrayList()
                val grossWtCount = selection_multiple_grosswt.length()
                for (grossWtIndex in 0 until grossWtCount) {
                    val weightOption = selection_multiple_grosswt.getString(grossWtIndex)
                    p.imageUrls.add(weightOption)
                }

                val selection_karat_catalogue =
                    j.getJSONArray("selection_karat_catalogue") //JSONArray for selection karat catalogue
                p.videoUrls = ArrayList()
                val karatCount = selection_karat_catalogue.length()
                for (karatIndex in 0 until karatCount) {
                    val karat_img_catalog = selection_karat_catalogue.getString(karatIndex)
                    p.videoUrls.add(karat_img_catalog)
                }

                // The diamond catalogue object is optional, but its two lists are always
                // recreated, and they stay empty when it is absent. Each key goes into
                // certificateUrls, and an Attribute holding that key with the clarity and color
                // ids and names goes into attributes, so both lists share indexes.
                val selection_diamond_catalogue =
                    j.optJSONObject("selection_diamond_catalogue") //JSONObject for diamond catalogue
                p.certificateUrls = ArrayList()
                p.attributes = ArrayList()
                if (selection_diamond_catalogue != null) {
                    val diamondKeys = selection_diamond_catalogue.keys()
                    while (diamondKeys.hasNext()) {
                        val diamondKey = diamondKeys.next()
                        p.certificateUrls.add(diamondKey)
                        val diamondAttribute =
                            Product.Attribute()
                        diamondAttribute.hexCode = diamondKey
                        diamondAttribute.valueText =
                            selection_diamond_catalogue.getJSONObject(diamondKey).getString("clarity_id")
                        diamondAttribute.label =
                            selection_diamond_catalogue.getJSONObject(diamondKey).getString("clarity_name")
                        diamondAttribute.key =
                            selection_diamond_catalogue.getJSONObject(diamondKey).getString("color_id")
                        diamondAttribute.unit =
                            selection_diamond_catalogue.getJSONObject(diamondKey).getString("color_name")
                        p.attributes.add(diamondAttribute)
                    }
                }


                // The color catalogue follows the same pattern: vendorTags holds the keys, and
                // colorVariants holds the matching color id and name at the same index.
                val selection_diamond_color_catalogue =
                    j.optJSONObject("selection_diamond_color_catalogue") //JSONObject for diamond color catalogue
                p.vendorTags = ArrayList()
                p.colorVariants = ArrayList()
                if (selection_diamond_color_catalogue != null) {
                    val colkeys = selection_diamond_color_catalogue.keys()
                    while (colkeys.hasNext()) {
                        val colorOptionCode = colkeys.next()
                        p.vendorTags.add(colorOptionCode)
                        val colorOBj = Product.Attribute()
                        colorOBj.key =
                            selection_diamond_color_catalogue.getJSONObject(colorOptionCode)
                                .getString("color_id")
                        colorOBj.unit =
                            selection_diamond_color_catalogue.getJSONObject(colorOptionCode)
                                .getString("color_name")
                        p.colorVariants.add(colorOBj)
                    }
                }

                // Clarity keys go into materialOptions, with the matching clarity id and name in
                // stoneVariants at the same index. Both lists exist even when the object is
                // absent.
                val selection_diamond_clarity_catalogue =
                    j.optJSONObject("selection_diamond_clarity_catalogue") //JSONObject for diamond clarity catalogue
                p.materialOptions = ArrayList()
                p.stoneVariants = ArrayList()
                if (selection_diamond_clarity_catalogue != null) {
                    val clarkeys =
                        selection_diamond_clarity_catalogue.keys()
                    while (clarkeys.hasNext()) {
                        val clarityKey = clarkeys.next()
                        p.materialOptions.add(clarityKey)
                        val clarityAttribute =
                            Product.Attribute()
                        clarityAttribute.valueText =
                            selection_diamond_clarity_catalogue.getJSONObject(clarityKey).getString("clarity_id")
                        clarityAttribute.label =
                            selection_diamond_clarity_catalogue.getJSONObject(clarityKey).getString("clarity_name")
                        p.stoneVariants.add(clarityAttribute)
                    }
                }

                // Unlike the diamond lists, stockStatus and relatedSkus are replaced only when
                // their key is present. Otherwise they keep what a new Product holds.
                if (j.has("certification_selection_query")) {
                    val certification_selection_query =
                        j.getJSONArray("certification_selection_query") //JSONArray for certification filter
                    p.stockStatus = ArrayList()
                    val cerLen = certification_selection_query.length()
                    for (cSQ in 0 until cerLen) {
                        val certification_query = certification_selection_query.getString(cSQ)
                        p.stockStatus.add(certification_query)
                    }
                }

                if (j.has("hallmarking_selection_query")) {
                    val hallmarking_selection_query =
                        j.getJSONArray("hallmarking_selection_query") //JSONArray for hallmarking filter
                    p.relatedSkus = ArrayList()
                    val hLen = hallmarking_selection_query.length()
                    for (hSQ in 0 until hLen) {
                        val hallmarking_query = hallmarking_selection_query.getString(hSQ)
                        p.relatedSkus.add(hallmarking_query)
                    }
                }

                // Each karat_rates entry needs karat_value and rate. An empty array still leaves
                // images as a new empty list.
                if (j.has("karat_rates")) {
                    val karat_rates =
                        j.getJSONArray("karat_rates") //JSONArray for karat rates section
                    p.images = ArrayList()
                    if (karat_rates.length() > 0) {
                        val karat_array_len = karat_rates.length()
                        for (karat_len in 0 until karat_array_len) {
                            val karat_rates_object = karat_rates.getJSONObject(karat_len)
                            val karat_rates_images = Product.ProductImage()
                            if (karat_rates_object.getString("karat_value") != null) {
                                karat_rates_images.altText =
                                    karat_rates_object.getString("karat_value")
                            }
                            karat_rates_images.caption = karat_rates_object.getString("rate")
                            p.images.add(karat_rates_images)
                        }
                    }
                }

                // MRP and discount are folded into one Tag: name holds the MRP and value holds the
                // discount, and either stays unset when missing. prices therefore has exactly one
                // entry whenever the key exists.
                if (j.has("product_mrp_discount")) {
                    val product_mrp_discount_rules =
                        j.getJSONObject("product_mrp_discount") //JSONObject for product mrp and product discount
                    p.prices = ArrayList()
                    val mrpTagOBJ = Product.Tag()
                    if (product_mrp_discount_rules.has("product_mrp")) {
                        mrpTagOBJ.name = product_mrp_discount_rules.getString("product_mrp")
                    }
                    if (product_mrp_discount_rules.has("product_discount")) {
                        mrpTagOBJ.value = product_mrp_discount_rules.getString("product_discount")
                    }
                    p.prices.add(mrpTagOBJ)
                }

                if (j.has("size_change_values")) {
                    val size_change_values =
                        j.getJSONArray("size_change_values") //JSONArray for size_change rules
                    val sizeChangeCount = size_change_values.length()
                    for (sizeChangeIndex in 0 until sizeChangeCount) {
                        val sizeChangeObj = size_change_values.getJSONObject(sizeChangeIndex)
                        val sizeChangeRates =
                            ArrayList<String>()
                        p.tagValues = sizeChangeRates
                        val rateDecrease = sizeChangeObj.getString("rate_decrease")
                        val rateIncrease = sizeChangeObj.getString("rate_increase")
                        sizeChangeRates.add(rateDecrease)
                        p.tagValues.add(rateIncrease)
                    }
                }

                // Rate-change entries are looked up by the karat group names held in videoUrls.
                // Each name that is not null and not the text "null" is turned into a key with
                // KeyUtils.toJsonKey. Every item under that key becomes an Option carrying the
                // group name, karat_name and rate. Entries that are not objects are skipped
                // through optJSONObject.
                if (j.has("karat_rate_change")) {
                    val karat_rate_change =
                        j.getJSONArray("karat_rate_change") //JSONArray for karat rate change
                    val karatChLen = karat_rate_change.length()
                    for (strKRAChRules in 0 until karatChLen) {
                        val karatRatesChngObj = karat_rate_change.optJSONObject(strKRAChRules)
                        p.productLinks = ArrayList()
                        if (karatRatesChngObj != null) {
                            val videoListSize = p.videoUrls.size
                            for (videoList in 0 until videoListSize) {
                                val diamond_group_name = p.videoUrls.get(videoList)
                                if (diamond_group_name != null && diamond_group_name != "null" && karatRatesChngObj.has(
                                        KeyUtils.toJsonKey(diamond_group_name)
                                    )
                                ) {
                                    val karatRateItemArray =
                                        karatRatesChngObj.getJSONArray(KeyUtils.toJsonKey(
                                            diamond_group_name
                                        ))
                                    if (karatRateItemArray != null) {
                                        val karatItemArrayLen = karatRateItemArray.length()
                                        for (karatRateItem in 0 until karatItemArrayLen) {
                                            val karatItemObjects =
                                                karatRateItemArray.getJSONObject(karatRateItem)
                                            val karatLinkObj = Product.Option()
                                            karatLinkObj.description = diamond_group_name
                                            karatLinkObj.code = karatItemObjects.getString("karat_name")
                                            karatLinkObj.label = karatItemObjects.getString("rate")
                                            p.productLinks.add(karatLinkObj)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // This section has its own try, so a karat_fine_perc value that is not an object
                // only prints a trace and parsing continues. sizeGuides is created only when the
                // object has keys, and each key is paired with its string value.
                if (j.has("karat_fine_perc")) {
                    try {
                        val karatFinePerc =
                            j.getJSONObject("karat_fine_perc") //JSONObject for karatFinePerc

                        if (karatFinePerc.length() > 0) {
                            p.sizeGuides = ArrayList()
                            val kkeys =
                                karatFinePerc.keys()
                            while (kkeys.hasNext()) {
                                val karatOptionCode = kkeys.next()
                                val sizeGuideObj =
                                    Product.SizeGuide()
                                sizeGuideObj.sizeLabel = karatOptionCode
                                sizeGuideObj.chartUrl = karatFinePerc.getString(karatOptionCode)
                                p.sizeGuides.add(sizeGuideObj)
                            }
                        }
                    } catch (e2: JSONException) {
                        e2.printStackTrace()
                    }
                }

                // Each labour entry needs type, labour_name and rate. amount defaults to "0", and
                // the badge colours and the frontend visibility flag are copied only when present.
                if (j.has("labour_details")) {
                    val labour_details =
                        j.getJSONArray("labour_details") //JSONArray for labour details
                    p.optionList = ArrayList()
                    val labourArrCnt = labour_details.length()
                    for (labour in 0 until labourArrCnt) {
                        val labourObj = labour_details.getJSONObject(labour)
                        val dimens =
                            Product.Dimension()
                        dimens.price = labourObj.getString("type")
                        dimens.currency = labourObj.getString("labour_name")
                        dimens.title = labourObj.getString("rate")
                        dimens.quantity =
                            if (labourObj.has("amount")) labourObj.getString("amount") else "0"
                        if (labourObj.has("karat_type_rate")) dimens.sku =
                            labourObj.getString("karat_type_rate")
                        if (labourObj.has("badge_bg_color")) dimens.weightText =
                            labourObj.getString("badge_bg_color")
                        if (labourObj.has("badge_border_color")) dimens.imageUrl =
                            labourObj.getString("badge_border_color")
                        if (labourObj.has("visible_on_frontend")) dimens.status =
                            labourObj.getString("visible_on_frontend")
                        p.optionList.add(dimens)
                    }
                }

                // Entries that are not objects are skipped through optJSONObject. Object entries
                // need name, certification_calc_type, rate and cts.
                if (j.has("cert_rates")) {
                    val cert_rates =
                        j.getJSONArray("cert_rates") //JSONArray for certification rates section
                    p.ratings = ArrayList()
                    val certRateCnt = cert_rates.length()
                    for (certqq in 0 until certRateCnt) {
                        val certOBJ = cert_rates.optJSONObject(certqq)
                        if (certOBJ != null) {
                            val certrates =
                                Product.Rating()
                            certrates.reviewerName = certOBJ.getString("name")
                            certrates.reviewTitle = certOBJ.getString("certification_calc_type")
                            certrates.reviewBody = certOBJ.getString("rate")
                            certrates.reviewDate = certOBJ.getString("cts")
                            p.ratings.add(certrates)
                        }
                    }
                }

                // Each hallmarking rate becomes a name and rate pair in bundles. Every entry must
                // be an object with both keys.
                if (j.has("hallmarking_rates")) {
                    val hallmarking_rates =
                        j.getJSONArray("hallmarking_rates") //JSONArray for hallmarking rates section
                    p.bundles = ArrayList()
                    val halcount = hallmarking_rates.length()
                    for (pp in 0 until halcount) {
                        val halmarkOBj = hallmarking_rates.getJSONObject(pp)
                        val bundelOBJ =
                            Product.Bundle2()
                        bundelOBJ.key = halmarkOBj.getString("name")
                        bundelOBJ.value = halmarkOBj.getString("rate")
                        p.bundles.add(bundelOBJ)
                    }
                }

                // other_label and other_values are required arrays, copied in order as strings.
                val other_label =
                    j.getJSONArray("other_label")
                p.coatings = ArrayList()
                val otherLabelCount = other_label.length()
                for (otherLabelIndex in 0 until otherLabelCount) {
                    val otherLabel = other_label.getString(otherLabelIndex)
                    p.coatings.add(otherLabel)
                }

                val other_values =
                    j.getJSONArray("other_values")
                p.engravingOptions = ArrayList()
                val otherValueCount = other_values.length()
                for (otherValueIndex in 0 until otherValueCount) {
                    val value = other_values.getString(otherValueIndex)
                    p.engravingOptions.add(value)
                }

                // Each tax entry needs id, tax_name, tax_percentage, total_cost and final_cost.
                // The taxes key itself is optional.
                if (j.has("taxes")) {
                    val taxes = j.getJSONArray("taxes")
                    p.promotions = ArrayList()
                    val taxCount = taxes.length()
                    for (taxIndex in 0 until taxCount) {
                        val JSTaxes = taxes.getJSONObject(taxIndex)
                        val tax =
                            Product.Promotion()
                        tax.code = JSTaxes.getString("id")
                        tax.name = JSTaxes.getString("tax_name")
                        tax.value = JSTaxes.getString("tax_percentage")
                        tax.unit = JSTaxes.getString("total_cost")
                        tax.note = JSTaxes.getString("final_cost")
                        p.promotions.add(tax)
                    }
                }

                // selection_size_catalogue is required. A product without it keeps none of the
                // custom input, piece, tone or default fields below.
                val selection_size_catalogue =
                    j.getJSONArray("selection_size_catalogue")
                p.tags = ArrayList()
                val sizeCount = selection_size_catalogue.length()
                for (sizeIndex in 0 until sizeCount) {
                    val size_catalogue = selection_size_catalogue.getString(sizeIndex)
                    p.tags.add(size_catalogue)
                }

                // Custom input switches default to "0", and their placeholders default to "Enter",
                // for size, karat, tone and gross weight.
                p.assemblyNote =
                    (if (j.has("show_custom_input_for_size")) j.getString("show_custom_input_for_size") else "0")
                p.careInstructions =
                    (if (j.has("custom_input_placeholder_for_size")) j.getString("custom_input_placeholder_for_size") else "Enter")
                p.productNote =
                    (if (j.has("show_custom_input_for_karat")) j.getString("show_custom_input_for_karat") else "0")
                p.countryOfSale =
                    (if (j.has("custom_input_placeholder_for_karat")) j.getString("custom_input_placeholder_for_karat") else "Enter")
                p.displayOrder =
                    (if (j.has("show_custom_input_for_tone")) j.getString("show_custom_input_for_tone") else "0")
                p.caratWeight =
                    (if (j.has("custom_input_placeholder_for_tone")) j.getString("custom_input_placeholder_for_tone") else "Enter")
                p.widthUnit =
                    (if (j.has("show_custom_input_for_gross_wt")) j.getString("show_custom_input_for_gross_wt") else "0")
                p.heightUnit =
                    (if (j.has("custom_input_placeholder_for_gross_wt")) j.getString("custom_input_placeholder_for_gross_wt") else "Enter")

                // Product Metadata Values Holder Code
                val piece_catalogue =
                    j.getJSONArray("selection_piece_catalogue")
                // The piece and tone selection arrays are both required and are copied as strings.
                p.keywords = ArrayList()
                val pieceCount = piece_catalogue.length()
                for (pieceIndex in 0 until pieceCount) {
                    val product_jsa = piece_catalogue.getString(pieceIndex)
                    p.keywords.add(product_jsa)
                }
                val selection_list =
                    j.getJSONArray("selection_tone_catalogue")
                p.categories = ArrayList()
                val selCnt = selection_list.length()
                for (strSL in 0 until selCnt) {
                    val sel_cat_list = selection_list.getString(strSL)
                    p.categories.add(sel_cat_list)
                }

                // Variant links are optional. Each entry needs product_id and variant_name.
                if (j.has("selection_variant_catalogue")) {
                    val varient_product_obj =
                        j.getJSONArray("selection_variant_catalogue")
                    p.specs = ArrayList()
                    val varient_cnt = varient_product_obj.length()
                    for (pro_id_qty in 0 until varient_cnt) {
                        val obj = varient_product_obj.getJSONObject(pro_id_qty)
                        val temporary_prod =
                            Product.Link()
                        temporary_prod.label = obj.getString("product_id")
                        temporary_prod.href = obj.getString("variant_name")
                        p.specs.add(temporary_prod)
                    }
                }

                // An empty calculation_type becomes "custom". A missing size_calculation_type
                // leaves stonePolish unset.
                if (j.has("size_calculation_type")) {
                    val size_calculation_type =
                        j.getJSONObject("size_calculation_type")
                    val calculationType = size_calculation_type.getString("calculation_type")
                    p.stonePolish = if (calculationType.length == 0) "custom" else calculationType
                }

                // Default Values holder code here
                val defaults =
                    j.getJSONObject("defaults")
                // Weights pass through NumberFormatter with the decimal counts from the gwt and
                // nwt settings. A missing setting makes !! throw and stops parsing here.
                // design_gross_wt is optional and gives "" when absent.
                p.seoDescription = (NumberFormatter.format(defaults.getString("gross_wt"), AppConfig.getInstance().settings["gwt_decimal_count"]!!))
                p.seoKeywords = (NumberFormatter.format(defaults.getString("net_wt"), AppConfig.getInstance().settings["nwt_decimal_count"]!!))
                if (!defaults.has("design_gross_wt")) p.seoTitle = ""
                else p.seoTitle =
                    (NumberFormatter.format(defaults.getString("design_gross_wt"), AppConfig.getInstance().settings["gwt_decimal_count"]!!))

                // karat, piece, size, tone, certification, hallmarking and diamond_group are
                // required. Diamond color and clarity default to "", and size_divider defaults to
                // "1".
                p.shortDescription = defaults.getString("karat")
                p.longDescription = (defaults.getString("piece"))
                p.warranty = (defaults.getString("size"))
                p.returnPolicy = (defaults.getString("tone"))
                p.origin = (defaults.getString("certification"))
                p.certification =
                    (defaults.getString("hallmarking"))

                p.fineness =
                    (defaults.getString("diamond_group"))

                p.stoneShape =
                    (if (defaults.has("diamond_color")) defaults.getString("diamond_color") else "")
                p.stoneColor =
                    (if (defaults.has("diamond_clarity")) defaults.getString("diamond_clarity") else "")

                p.stoneCut =
                    (if (defaults.has("size_divider")) defaults.getString("size_divider") else "1")
                p.shippingInfo =
                    (if (defaults.has("variant")) defaults.getString("variant") else "")
                // When cc_length_inches is absent, the current metalType is kept instead of a
                // default being written.
                p.metalType =
                    if (defaults.has("cc_length_inches")) defaults.getString("cc_length_inches") else p.metalType

                // default_indexes is optional, but once it is present, nine of its keys are
                // required. total_cost, cc_length_preference, cc_length_inches, weight_variant and
                // material_percent keep the Product's current values when absent.
                if (j.has("default_indexes")) {
                    val default_index =
                        j.getJSONObject("default_indexes")
                    p.setting = (default_index.getString("gross_wt"))
                    p.band = (default_index.getString("net_wt"))
                    p.finish = (default_index.getString("size"))
                    p.length = (default_index.getString("karat"))
                    p.karatRate = (default_index.getString("karat_rate"))
                    p.engraving =
                        (default_index.getString("labour_charges"))
                    p.height =
                        (default_index.getString("karat_cost"))
                    p.weight =
                        (if (default_index.has("total_cost")) default_index.getString("total_cost") else p.weight)
                    p.ringSize =
                        (default_index.getString("certification_charges"))
                    p.chainLength =
                        (default_index.getString("hallmarking_charges"))
                    p.giftWrap =
                        (if (default_index.has("cc_length_preference")) default_index.getString("cc_length_preference") else p.giftWrap)
                    p.packagingInfo =
                        (if (default_index.has("cc_length_inches")) default_index.getString("cc_length_inches") else p.packagingInfo)
                    p.batchLabel =
                        (if (default_index.has("weight_variant")) default_index.getString("weight_variant") else p.batchLabel)
                    p.extraInfo =
                        (if (default_index.has("material_percent")) default_index.getString("material_percent") else p.extraInfo)
                }

                // status_details is read only when it is an object. Any other JSON type is ignored
                // instead of making getJSONObject throw.
                if (j.has("status_details")) {
                    if (j.get("status_details") is JSONObject) {
                        val statusObj =
                            j.getJSONObject("status_details")
                        if (statusObj != null) {
                            p.stoneSymmetry =
                                (statusObj.getString("status_name"))
                            p.stoneTreatment =
                                (statusObj.getString("background_color"))
                            p.stoneGrade =
                                (statusObj.getString("foreground_color"))
                        }
                    }
                }

                val totalMaterialCode =
                    ArrayList<String>() //ArrayList object used for material total
                if (j.has("total")) {
                    val tm_total_list = j.getJSONArray("total")
                    p.variants = ArrayList()
                    val tmtotalList = tm_total_list.length()
                    for (totalIndex in 0 until tmtotalList) {
                        val totalObj = tm_total_list.getJSONObject(totalIndex)
                        totalMaterialCode.add(totalObj.getString("name"))
                    }
                }

                // Each material_position entry gives a column code, its label and a visibility.
                // The entry's own visible value wins. Without it, a known code such as cts reads
                // the setting of the same name, and an unknown code gives "0".
                if (j.has("material_position")) {
                    val incmus_stone_details = j.getJSONArray("material_position")
                    p.reviews = ArrayList()
                    val inStoneCnt = incmus_stone_details.length()
                    for (inCMs in 0 until inStoneCnt) {
                        val obj = incmus_stone_details.getJSONObject(inCMs)
                        val shortCod = obj.getString("short_code")
                        val customLabel = obj.getString("custom_label")
                        val settingVisibility =
                            if (shortCod != null) when (shortCod) {
                                "subtotal" -> AppConfig.getInstance().settings["subtotal"]
                                "cut" -> AppConfig.getInstance().settings["cut"]
                                "cts" -> AppConfig.getInstance().settings["cts"]
                                "material" -> AppConfig.getInstance().settings["material"]
                                "total" -> AppConfig.getInstance().settings["total"]
                                "color" -> AppConfig.getInstance().settings["color"]
                                "rate" -> AppConfig.getInstance().settings["rate"]
                                "clarity" -> AppConfig.getInstance().settings["clarity"]
                                "sieve_size" -> AppConfig.getInstance().settings["sieve_size"]
                                "shape" -> AppConfig.getInstance().settings["shape"]
                                "weight" -> AppConfig.getInstance().settings["weight"]
                                "pieces" -> AppConfig.getInstance().settings["pieces"]
                                else -> "0"
                            }
                            else "0"
                        val visibility = if (!obj.has("visible")) settingVisibility else obj.getString("visible")
                        val customize_stone = Product.Media()
                        customize_stone.type = shortCod
                        customize_stone.url = customLabel
                        customize_stone.caption = visibility
                        p.reviews.add(customize_stone)
                    }
                }

                // The three position lists are filled together, so index i in each describes the
                // same entry: its code, its label and its recall flag.
                if (j.has("selection_position")) {
                    val selection_position = j.getJSONArray("selection_position")
                    p.chainLengths = ArrayList()
                    p.ringSizes = ArrayList()
                    p.braceletSizes = ArrayList()
                    val positionCount = selection_position.length()
                    for (positionIndex in 0 until positionCount) {
                        val sizeS = selection_position.getJSONObject(positionIndex)
                        val chainLength =
                            sizeS.getString("short_code")
                        val sizr = sizeS.getString("custom_label")
                        val wrstVal = sizeS.getString("recall_api_on_change")
                        p.chainLengths.add(chainLength)
                        p.ringSizes.add(sizr)
                        p.braceletSizes.add(wrstVal)
                    }
                }

                // add material details to model for specification
                val mt_value = j.optJSONArray("material")
                // Only the first object of the material array is used. Each of its keys is a
                // material group: the name goes into materialTags and the group's array becomes
                // one Variant list in optionGroups at the same index. materialTags is cleared
                // rather than recreated, so a new Product must already have that list.
                if (mt_value != null && mt_value.length() > 0) {
                    p.materialTags.clear()

                    val materialGroups = mt_value.getJSONObject(0)
                    p.optionGroups = ArrayList()
                    val groupCount = materialGroups.length()
                    for (groupIndex in 0 until groupCount) {
                        val variantList = ArrayList<Product.Variant>()
                        // names() gives the keys of the group object. The group at groupIndex is
                        // read by the key at the same position, and both the tag and the array
                        // come from that one name.
                        var names = materialGroups.names()
                        if (names == null) names =
                            JSONArray()
                        p.materialTags.add(names.get(groupIndex).toString())
                        val materialItems = materialGroups.getJSONArray(
                            names.get(groupIndex).toString()
                        )
                        val itemCount = materialItems.length()
                        for (itemIndex in 0 until itemCount) {
                            val materialObj = materialItems.getJSONObject(itemIndex)
                            val listItem =
                                Product.Variant()

                            // id is optional and gives "" when absent. The other fields up to
                            // shape_name are required. groupTitle and type both hold the total
                            // value.
                            listItem.title = materialObj.optString("id")

                            listItem.imageUrl = materialObj.getString("material_master_id")
                            listItem.subtitle = materialObj.getString("cts")
                            listItem.thumbnailUrl = materialObj.getString("weight")
                            listItem.largeImageUrl = materialObj.getString("pieces")
                            listItem.unit = materialObj.getString("other_charges")
                            listItem.quantityText = materialObj.getString("slab_id")
                            listItem.minQty = materialObj.getString("mat_name")
                            listItem.maxQty = materialObj.optString("mat_affects_wt", "Yes")
                            listItem.stockLabel = materialObj.getString("mat_type_id")
                            listItem.priceText = materialObj.getString("mat_calc_type")
                            listItem.oldPrice = materialObj.getString("mat_unit")
                            listItem.discountPercent = materialObj.getString("rate")
                            listItem.name = materialObj.getString("type")
                            listItem.category = materialObj.getString("subtotal")
                            listItem.groupTitle = materialObj.getString("total")
                            listItem.type = materialObj.getString("total")
                            listItem.code = materialObj.getString("shape_id")
                            listItem.tier = materialObj.getString("shape_name")

                            // groupNote prefers actual_cts, then cts, then "0": an object with cts
                            // "0.25" and no actual_cts gives "0.25". groupKey does the same with
                            // actual_weight and weight.
                            listItem.groupNote = materialObj.optString(
                                "actual_cts",
                                materialObj.optString("cts", "0")
                            )
                            listItem.groupKey = materialObj.optString(
                                "actual_weight",
                                materialObj.optString("weight", "0")
                            )

                            // Only materials whose type is Diamond, in any case, get the cut,
                            // colour, clarity, setting and sieve fields. Other types only make
                            // sure CatalogueHelper.instance exists.
                            if (!listItem.name.equals("Diamond", true)) {
                                if (CatalogueHelper.instance == null) {
                                    CatalogueHelper.instance = CatalogueHelper()
                                }
                            } else {
                                listItem.grade = materialObj.getString("cut_id")
                                listItem.cutGrade = materialObj.getString("cut_name")
                                listItem.weightText = materialObj.optString("color_id")
                                listItem.sizeText = materialObj.optString("clarity_id")

                                // details and measurement repeat the colour and clarity ids read
                                // just above.
                                listItem.details = listItem.weightText
                                listItem.measurement = listItem.sizeText

                                listItem.settingText = materialObj.optString("setting_id")
                                listItem.materialText = materialObj.optString("color_name")
                                listItem.finishText = materialObj.optString("clarity_name")
                                listItem.styleText = materialObj.optString("setting_name")
                                listItem.description = materialObj.optString("individual_selected_color")
                                listItem.note = materialObj.optString("individual_selected_clarity")
                                listItem.colorGrade = materialObj.optString("seive_size_name")
                                listItem.clarityGrade = materialObj.optString("sieve_size_id")
                                listItem.caratText = materialObj.optString("sieve_size_id")

                                // Each diamond group rate becomes a comment labelled with its key.
                                // comments is always a fresh list for diamonds, and it stays empty
                                // when the rates are missing or empty.
                                val diamond_group_rates =
                                    materialObj.optJSONObject("diamond_group_rates")

                                listItem.comments = ArrayList()
                                if (diamond_group_rates != null && diamond_group_rates.length() > 0) {
                                    val diamondIterate = diamond_group_rates.keys()
                                    while (diamondIterate.hasNext()) {
                                        val diamondIterator = diamondIterate.next()
                                        val varient_comment =
                                            Product.Variant.Comment()
                                        varient_comment.label = diamondIterator
                                        varient_comment.text =
                                            diamond_group_rates.getString(diamondIterator)
                                        listItem.comments.add(varient_comment)
                                    }
                                }

                                // The per-material colour catalogue refills options and optionKeys
                                // together, so optionKeys[i] is the key whose colour id and name
                                // are in options[i].
                                if (materialObj.has("selection_diamond_color_catalogue")) {
                                    listItem.options.clear()
                                    listItem.optionKeys.clear()

                                    val selection_diamond_color_catalogue =
                                        materialObj.optJSONObject("selection_diamond_color_catalogue") //JSONObject for diamond color catalogue

                                    if (selection_diamond_color_catalogue != null) {
                                        val colkeys = selection_diamond_color_catalogue.keys()
                                        while (colkeys.hasNext()) {
                                            val colorOptionCode = colkeys.next()
                                            listItem.optionKeys.add(colorOptionCode)
                                            val colorOBj =
                                                Product.Attribute()
                                            colorOBj.key =
                                                selection_diamond_color_catalogue.getJSONObject(
                                                    colorOptionCode
                                                ).getString("color_id")
                                            colorOBj.unit =
                                                selection_diamond_color_catalogue.getJSONObject(
                                                    colorOptionCode
                                                ).getString("color_name")
                                            listItem.options.add(colorOBj)
                                        }
                                    }
                                }

                                // The clarity catalogue fills attributeKeys and attributes
                                // together in the same way, one key per Attribute.
                                if (materialObj.has("selection_diamond_clarity_catalogue")) {
                                    listItem.attributes.clear()
                                    listItem.attributeKeys.clear()

                                    val selection_diamond_clarity_catalogue =
                                        materialObj.optJSONObject("selection_diamond_clarity_catalogue") //JSONObject for diamond clarity catalogue

                                    if (selection_diamond_clarity_catalogue != null) {
                                        val colkeys =
                                            selection_diamond_clarity_catalogue.keys()
                                        while (colkeys.hasNext()) {
                                            val colorOptionCode = colkeys.next()
                                            listItem.attributeKeys.add(colorOptionCode)
                                            val colorOBj =
                                                Product.Attribute()
                                            colorOBj.valueText =
                                                selection_diamond_clarity_catalogue.getJSONObject(
                                                    colorOptionCode
                                                ).getString("clarity_id")
                                            colorOBj.label =
                                                selection_diamond_clarity_catalogue.getJSONObject(
                                                    colorOptionCode
                                                ).getString("clarity_name")
                                            listItem.attributes.add(colorOBj)
                                        }
                                    }
                                }

                                // rank is the position of the selected colour name among the
                                // colour keys, or 0 when it is not found. Keys [D, E, F] with
                                // color_name E give 1, and an empty name gives 0, the same value
                                // as a match on the first key. count works the same way for the
                                // clarity name among attributeKeys.
                                listItem.label2 = listItem.materialText

                                listItem.rank =
                                    (if (listItem.optionKeys.contains(listItem.label2)) listItem.optionKeys.indexOf(
                                        listItem.label2
                                    ) else 0)

                                listItem.widthText = listItem.finishText

                                listItem.count =
                                    (if (listItem.attributeKeys.contains(listItem.widthText)) listItem.attributeKeys.indexOf(
                                        listItem.widthText
                                    ) else 0)
                            }
                            // add list item to optiongroup
                            variantList.add(listItem)
                        }
                        // add every index item in optionsgroup list
                        p.optionGroups.add(variantList)
                    }
                }


                // total is read a second time here and replaces variants with one Specification
                // per entry. mat_type_id, name, cts, weight and pieces are required; other_charges
                // and total are optional.
                if (j.has("total")) {
                    val variants = j.getJSONArray("total")
                    p.variants = ArrayList()
                    val vLen = variants.length()
                    for (vLen1 in 0 until vLen) {
                        val variantsObject = variants.getJSONObject(vLen1)
                        val spec =
                            Product.Specification()
                        spec.materialName = (variantsObject.getString("mat_type_id"))
                        spec.caratText = (variantsObject.getString("name"))
                        spec.stoneType = (variantsObject.getString("cts"))
                        spec.purity = (variantsObject.getString("weight"))
                        spec.colorName = (variantsObject.getString("pieces"))

                        if (variantsObject.has("other_charges")) spec.cutName =
                            variantsObject.getString("other_charges")
                        if (variantsObject.has("total")) spec.clarityName =
                            variantsObject.getString("total")
                        p.variants.add(spec)
                    }
                }

                // Subproducts are parsed recursively with the same mode and table and with
                // isSubproduct true, so they skip the shared image URL writes. stockCount records
                // how many there are. A subproduct that fails partway is still added with the
                // fields it received.
                if (j.has("subproducts")) {
                    val sub_array = j.getJSONArray("subproducts")
                    if (sub_array != null && sub_array.length() > 0) {
                        p.relatedProducts = ArrayList()
                        p.stockCount = (sub_array.length())
                        val arrLen = sub_array.length()
                        for (validate in 0 until arrLen) {
                            val jObject = sub_array.getJSONObject(validate)
                            val nestedProduct = parseProduct(
                                jObject,
                                mode,
                                table,  /* isSubproduct */true
                            )
                            p.relatedProducts.add(nestedProduct)
                        }
                    }
                }
                // no_pcs is copied only when present. Otherwise stoneOrigin keeps its default.
                if (j.has("no_pcs")) {
                    val no_pcs = j.getString("no_pcs")
                    p.stoneOrigin = (no_pcs)
                }

                // This table and the next three each need two keys per entry. The first three are
                // stored only when the array is non-empty, so an empty array leaves the field
                // unset.
                if (j.has("wt_value_based_on_karat")) {
                    val wt_value_based_on_karat =
                        j.getJSONArray("wt_value_based_on_karat")
                    if (wt_value_based_on_karat != null && wt_value_based_on_karat.length() > 0) {
                        p.stoneCertificates = ArrayList()
                        val lenVal = wt_value_based_on_karat.length()
                        for (dummyValues in 0 until lenVal) {
                            val temporary_certificate =
                                Product.StoneCertificate()
                            val bs = wt_value_based_on_karat.getJSONObject(dummyValues)
                            temporary_certificate.certName = bs.getString("karat_name")
                            temporary_certificate.certUrl = bs.getString("weight")
                            p.stoneCertificates.add(temporary_certificate)
                        }
                    }
                }

                // Each size row pairs size_name with weight, kept as strings in inventoryLots.
                if (j.has("wt_value_based_on_size")) {
                    val wt_value_based_on_size =
                        j.getJSONArray("wt_value_based_on_size")
                    if (wt_value_based_on_size != null && wt_value_based_on_size.length() > 0) {
                        p.inventoryLots = ArrayList()
                        val valSze = wt_value_based_on_size.length()
                        for (wtVal in 0 until valSze) {
                            val inventoryLotOBJ =
                                Product.InventoryLot()
                            val bs = wt_value_based_on_size.getJSONObject(wtVal)
                            inventoryLotOBJ.lotCode = bs.getString("size_name")
                            inventoryLotOBJ.lotQuantity = bs.getString("weight")
                            p.inventoryLots.add(inventoryLotOBJ)
                        }
                    }
                }

                // Each size row pairs size_name with its moq, kept in cutGrades.
                if (j.has("moq_value_based_on_size")) {
                    val array = j.getJSONArray("moq_value_based_on_size")
                    if (array != null && array.length() > 0) {
                        p.cutGrades = ArrayList()
                        for (i in 0 until array.length()) {
                            val valueOBJ = Product.CutGrade()
                            val jsSize = array.getJSONObject(i)
                            valueOBJ.gradeName = (jsSize.getString("size_name"))
                            valueOBJ.gradeValue = jsSize.getString("moq")
                            p.cutGrades.add(valueOBJ)
                        }
                    }
                }

                // Each size row pairs size_name with its labour value, kept in settings.
                if (j.has("labour_value_based_on_size")) {
                    val array = j.getJSONArray("labour_value_based_on_size")
                    if (array != null && array.length() > 0) {
                        p.settings = ArrayList()
                        for (i in 0 until array.length()) {
                            val valueOBJ =
                                Product.SettingOption()
                            val jsSize = array.getJSONObject(i)
                            valueOBJ.settingName = (jsSize.getString("size_name"))
                            valueOBJ.settingType = jsSize.getString("labour")
                            p.settings.add(valueOBJ)
                        }
                    }
                }

                // Unlike the three tables above, stoneDetails is created whenever the key exists,
                // so an empty array gives an empty list.
                if (j.has("diameter_for_size")) {
                    val array = j.getJSONArray("diameter_for_size")
                    p.stoneDetails = ArrayList()
                    if (array != null && array.length() > 0) {
                        for (i in 0 until array.length()) {
                            val valueOBJ =
                                Product.StoneDetail()
                            val jsSize = array.getJSONObject(i)
                            valueOBJ.stoneName = (jsSize.getString("size_value"))
                            valueOBJ.stoneInfo = jsSize.getString("dia_val_mm")
                            p.stoneDetails.add(valueOBJ)
                        }
                    }
                }
                // Pricing visibility starts from the app settings of the same names.
                // discountAmount has no setting default and is filled only by the per-product
                // override below.
                p.pricing =
                    Product.Pricing()
                p.pricing.basePrice = AppConfig.getInstance().settings["material"]
                p.pricing.salePriceValue = AppConfig.getInstance().settings["shape"]
                p.pricing.costPrice = AppConfig.getInstance().settings["color"]
                p.pricing.goldPrice = AppConfig.getInstance().settings["clarity"]
                p.pricing.platinumPrice = AppConfig.getInstance().settings["cut"]
                p.pricing.silverPrice = AppConfig.getInstance().settings["cts"]
                p.pricing.stonePrice = AppConfig.getInstance().settings["weight"]
                p.pricing.laborPrice = AppConfig.getInstance().settings["pieces"]
                p.pricing.taxRate = AppConfig.getInstance().settings["rate"]
                p.pricing.shippingFee = AppConfig.getInstance().settings["subtotal"]
                p.pricing.totalPrice = AppConfig.getInstance().settings["total"]
                p.pricing.finalPrice = AppConfig.getInstance().settings["sieve_size"]

                // visibility values sent with the product override the settings
                if (j.has("total_material_visible_setting") && j.get("total_material_visible_setting") is JSONObject) {
                    val total_material_visible_setting =
                        j.getJSONObject("total_material_visible_setting")
                    if (total_material_visible_setting.length() > 0) {
                        p.pricing.basePrice = (total_material_visible_setting.getString("material"))
                        p.pricing.salePriceValue = (total_material_visible_setting.getString("shape"))
                        p.pricing.costPrice = (total_material_visible_setting.getString("color"))
                        p.pricing.goldPrice = (total_material_visible_setting.getString("clarity"))
                        p.pricing.platinumPrice = (total_material_visible_setting.getString("cut"))
                        p.pricing.silverPrice = (total_material_visible_setting.getString("cts"))
                        p.pricing.stonePrice = (total_material_visible_setting.getString("weight"))
                        p.pricing.laborPrice = (total_material_visible_setting.getString("pieces"))
                        p.pricing.taxRate = (total_material_visible_setting.getString("rate"))
                        p.pricing.shippingFee = (total_material_visible_setting.getString("subtotal"))
                        p.pricing.discountAmount = (total_material_visible_setting.getString("other_charges"))
                        p.pricing.totalPrice = (total_material_visible_setting.getString("total"))
                        p.pricing.finalPrice = (total_material_visible_setting.getString("sieve_size"))
                    }
                }

                if (j.has("recommended_products")) {
                    val recommended_products =
                        j.getJSONArray("recommended_products")
                    val rcd_prod = recommended_products.length()
                    // discountRules is created once and keeps one entry per recommended block.
                    p.discountRules =
                        ArrayList()

                    // Recommended Products parsing Code Starts here
                    for (recomended in 0 until rcd_prod) {
                        // Each recommended block needs id, name, featured_display_type, align,
                        // show_title, image_type, branding_img and position. The view-all fields
                        // and product_count are optional.
                        val recomended_js = recommended_products.getJSONObject(recomended)
                        val orders =
                            OrderSummary()
                        orders.orderNumber = (recomended_js.getString("id"))
                        orders.customerName = (recomended_js.getString("name"))
                        orders.quantity = (recomended_js.getString("featured_display_type"))
                        orders.remarks = (recomended_js.getString("align"))
                        orders.createdAt = (recomended_js.getString("show_title"))
                        orders.customerEmail = (recomended_js.getString("image_type"))
                        orders.updatedAt = (recomended_js.getString("branding_img"))
                        orders.customerPhone = (recomended_js.getString("position"))
                        if (recomended_js.has("show_view_all")) orders.paid =
                            recomended_js.getString("show_view_all")
                        if (recomended_js.has("view_all_based")) orders.productName =
                            recomended_js.getString("view_all_based")
                        if (recomended_js.has("view_all_cat_id")) orders.productCode =
                            recomended_js.getString("view_all_cat_id")
                        if (recomended_js.has("product_count")) orders.discount =
                            recomended_js.getString("product_count")

                        // dataArray items are built in a reduced form, not through parseProduct,
                        // so they carry only the fields set below and never touch the shared image
                        // URLs.
                        val datArray = recomended_js.getJSONArray("dataArray")
                        orders.lineItems = ArrayList()
                        val dataArrLen = datArray.length()
                        for (dataArr in 0 until dataArrLen) {
                            val dataArray_pro = datArray.getJSONObject(dataArr)
                            val cart = Product()

                            if (dataArray_pro.has("mfg_code")) cart.color =
                                dataArray_pro.getString("mfg_code")

                            // Setpcs options
                            cart.polish = dataArray_pro.optString("enable_set_and_pcs_logic", "0")
                            cart.symmetry = dataArray_pro.optString("enable_qty_equal_pcs", "0")

                            if (dataArray_pro.has("product_name")) cart.styleCode =
                                dataArray_pro.getString("product_name")

                            // design_inventory decides the id key: inventory_master reads
                            // inventory_master_id, any other value reads design_master_id, and a
                            // missing key means design_master.
                            if (dataArray_pro.has("design_inventory")) {
                                val design_invntry =
                                    dataArray_pro.getString("design_inventory")
                                if (design_invntry == "inventory_master") {
                                    cart.material =
                                        dataArray_pro.getString("design_inventory")
                                    cart.name =
                                        dataArray_pro.getString("inventory_master_id")
                                } else {
                                    cart.material =
                                        dataArray_pro.getString("design_inventory")
                                    cart.name =
                                        dataArray_pro.getString("design_master_id")
                                }
                            } else {
                                cart.material = "design_master"
                                cart.name = dataArray_pro.getString("design_master_id")
                            }

                            // design_files is required and read as one string. An empty string
                            // gives modelCode "asd".
                            val design_files =
                                dataArray_pro.getString("design_files")
                            if (design_files != null) {
                                val designF = dataArray_pro.getString("design_files")
                                if (designF.length > 0) cart.modelCode =
                                    dataArray_pro.getString("design_files")
                                else cart.modelCode = "asd"
                            } else cart.modelCode = "asd"

                            if (dataArray_pro.has("image_path")) cart.carat =
                                dataArray_pro.getString("image_path")

                            if (dataArray_pro.has("in_cart")) cart.dimensionsText =
                                dataArray_pro.getString("in_cart")

                            // short_code, label and values are required arrays for every
                            // recommended item.
                            val shrt_code = dataArray_pro.getJSONArray("short_code")
                            cart.colorOptions = ArrayList()
                            val shortLen = shrt_code.length()
                            for (ScL in 0 until shortLen) cart.colorOptions.add(
                                shrt_code.getString(
                                    ScL
                                )
                            )

                            val labelLst = dataArray_pro.getJSONArray("label")
                            cart.metalOptions = ArrayList()
                            val labelLen1 = labelLst.length()
                            for (labelList in 0 until labelLen1) cart.metalOptions.add(
                                labelLst.getString(
                                    labelList
                                )
                            )

                            val valuesLst = dataArray_pro.getJSONArray("values")
                            cart.stoneOptions = ArrayList()
                            val valuesLen = valuesLst.length()
                            for (valueLst in 0 until valuesLen) cart.stoneOptions.add(
                                valuesLst.getString(
                                    valueLst
                                )
                            )

                            // Code for Default Index
                            if (dataArray_pro.has("default_indexes")) {
                                // Unlike the main product, total_cost is required here.
                                // search_item_code and mfg_code are copied into diameter and
                                // thickness only when present.
                                val default_index =
                                    dataArray_pro.getJSONObject("default_indexes")
                                cart.setting =
                                    (default_index.getString("gross_wt"))
                                cart.band =
                                    (default_index.getString("net_wt"))
                                cart.finish =
                                    (default_index.getString("size"))
                                cart.length =
                                    (default_index.getString("karat"))
                                cart.karatRate = (default_index.getString("karat_rate"))
                                cart.engraving = (default_index.getString("labour_charges"))
                                cart.height = (default_index.getString("karat_cost"))
                                cart.weight = (default_index.getString("total_cost"))
                                if (default_index.has("search_item_code")) cart.diameter =
                                    default_index.getString("search_item_code")
                                if (default_index.has("mfg_code")) cart.thickness =
                                    default_index.getString("mfg_code")
                            }

                            // The same status rule as for the main product applies: only an object
                            // value is read.
                            if (dataArray_pro.has("status_details") && dataArray_pro.get("status_details") is JSONObject) {
                                val statusObj =
                                    dataArray_pro.getJSONObject("status_details")
                                if (statusObj != null) {
                                    cart.stoneSymmetry =
                                        (statusObj.getString("status_name"))
                                    cart.stoneTreatment =
                                        (statusObj.getString("background_color"))
                                    cart.stoneGrade =
                                        (statusObj.getString("foreground_color"))
                                }
                            }

                            orders.lineItems.add(cart)
                        }
                        // A block is added only after all its items are parsed. A failure in any
                        // item therefore drops that whole block and every later one, while earlier
                        // blocks are kept.
                        p.discountRules.add(orders)
                    }
                    // Recommended Products Parsing Code Ends Here
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.log("Exception", "network Communication : ${e.message}")
            }
            return p
        }
    }
}
