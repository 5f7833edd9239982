/*
 * Collects stateless helpers driven by settings in the AppConfig singleton's cacheByKey map and by
 * UserSession preferences: product labels, an order summary line, random numbers, image URLs, a
 * screenshot rule, a vibration and the catalogue tab lists. The URL helpers share one bucket rule:
 * the configured bucket name, followed by "/demo" when the unified bucket flag is "1". Most
 * helpers only read state and return a value. updateMasterTabs is the exception: it rewrites
 * AppConfig's tagNames and colorNames as a parallel pair and sets defaultProjectType and isEditing
 * from them.
 */
package app.ui

import android.content.Context
import android.os.Build
import android.os.Vibrator
import app.pos.JewelPosMode
import app.product.Product
import app.totals.CartTotals
import com.evravan.jewelflowpro.common.models.DesignCategory
import com.evravan.jewelflowpro.common.models.JewelSharePayload
import java.util.Locale
import java.util.Random

class CatalogueHelper {
    companion object {
        object ProductLabels {
            /**
             * The configured navigation title picks which product field is shown, and a null field
             * gives an empty label. Any other setting, including none, falls through to the
             * category name, or to productLine when the name is empty.
             */
            fun getProductLabel(product: Product, categoryName: String): String {
                when (AppConfig.getInstance().cacheByKey["fsv_navigation_title"]) {
                    "mfg_code" -> return product.color ?: ""
                    "product_name" -> return product.styleCode ?: ""
                    "search_item_code" -> return product.clarity ?: ""
                }

                return if (categoryName.isNotEmpty())
                    categoryName
                else
                    product.productLine ?: ""
            }

            fun isRetailerSelfEnabled(): Boolean {
                // Both checks must pass. The setting is compared to "Yes" ignoring case, so "yes"
                // also enables it, and only client types "3" and "4" qualify.
                return if (AppConfig.getInstance().cacheByKey["show_retailer_self_option"].equals("Yes", true)) {
                    val clientType = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "client_type")
                    clientType == "4" || clientType == "3"
                } else
                    false
            }
        }
        @JvmField
        var instance: CatalogueHelper? = null

        /**
         * Builds one pipe-separated line. For example, description "A12", an empty location,
         * weight 2, clarity "Pcs", polish 10 and symmetry 12 start it as "Order No: A12 |
         * Quantity: 2 Pcs | Weight: 10 to 12 Gms | ". After that comes "note: phone" for each item
         * whose phone is non-empty.
         */
        fun formatOrder(order: JewelSharePayload): String {
            var details = "Order No: ${order.description} | "

            if (order.location.isNotEmpty()) {
                details += "Category Name: ${order.location} | "
            }

            val weight = order.weight
            val clarity = order.clarity
            val polishing = order.polish
            val symmetry = order.symmetry

            details += "Quantity: $weight $clarity | Weight: $polishing to $symmetry Gms | "

            // Only filled-in fields are listed; the last item gets no trailing separator
            for (i in order.items.indices) {
                val item = order.items[i]
                if (item.phone.isNotEmpty()) {
                    details += if (i == order.items.size - 1)
                        "${item.note}: ${item.phone}"
                    else
                        "${item.note}: ${item.phone} | "
                }
            }
            return details
        }


        /**
         * Uses a fresh Random on each call. nextInt(999999) excludes its bound, so results run
         * from 0 to 999998 with no fixed digit count.
         */
        fun randomNumber(): Int {
            val rnd = Random()
            return rnd.nextInt(999999)
        }

        // Eight digits, the first one never zero
        fun randomEightDigitNumber(): Long {
            val rnd = Random()
            // nextInt(9) gives 0 to 8, so '1' plus it is a digit from '1' to '9'. The seven digits
            // that follow are 0 to 9, which keeps the result between 10000000 and 99999999.
            val firstDigit = rnd.nextInt(9)
            var number = ('1' + firstDigit).toString()

            for (i in 1..7) {
                val nextDigit = rnd.nextInt(10)
                number += ('0' + nextDigit).toString()
            }

            return number.toLong()
        }

        fun buildS3Url(path: String): String {
            val base = AppConfig.getInstance().cacheByKey["jewelkam_bucket_name"]
            val suffix = "DEMO".lowercase(Locale.ROOT)
            // A unified bucket keeps the files under a lower-cased sub-folder
            val bucketName =
                if (AppConfig.getInstance().cacheByKey["unified_jewelkam_bucket"] == "1") "$base/$suffix" else base
            var folder = path
            if (folder.isEmpty())
                folder = "uploads/kam_order_images/"
            return "https://s3-ap-southeast-1.amazonaws.com/$bucketName/$folder"
        }

        /**
         * Unlike buildS3Url, returns only the bucket name and folder, with no scheme, host or
         * trailing slash.
         */
        fun getOrderImagesBase(): String {
            val base = AppConfig.getInstance().cacheByKey["jewelkam_bucket_name"]
            val suffix = "DEMO".lowercase(Locale.ROOT)
            val bucketName =
                if (AppConfig.getInstance().cacheByKey["unified_jewelkam_bucket"] == "1") "$base/$suffix" else base
            return "$bucketName/uploads/kam_order_images"
        }

        fun getSocialMediaIconUrl(ctx: Context?, imageName: String): String {
            val base = AppConfig.getInstance().cacheByKey["jewelkam_bucket_name"]
            val suffix = "DEMO".lowercase(Locale.ROOT)
            val bucket =
                if (AppConfig.getInstance().cacheByKey["unified_jewelkam_bucket"] == "1") "$base/$suffix" else base
            // POS mode is checked only when a context is given. In that mode the cdn setting is
            // joined to the path with no separator, so it has to end in "/". Otherwise the URL
            // points straight at the bucket over https.
            return if (ctx != null && JewelPosMode(ctx).isEnabled()) {
                val cdn = AppConfig.getInstance().cacheByKey["cdn"]
                "${cdn}social_media_icon/$imageName"
            } else
                "https://$bucket/social_media_icon/$imageName"
        }

        /**
         * A null list counts as empty and gives 0. Each category's note, after CartTotals.trim,
         * must parse as an integer or toInt throws NumberFormatException; for example, notes "2"
         * and "3" sum to 5.
         */
        fun totalQuantity(list: ArrayList<DesignCategory>?): Int {
            val listData = list ?: arrayListOf()
            return listData.sumOf { category -> CartTotals.trim(category.note).toInt() }
        }

        /**
         * Same bucket-and-folder form as getOrderImagesBase, for visiting cards.
         */
        fun getVisitingCardBase(): String {
            val base = AppConfig.getInstance().cacheByKey["jewelkam_bucket_name"]
            val suffix = "DEMO".lowercase(Locale.ROOT)
            val bucket =
                if (AppConfig.getInstance().cacheByKey["unified_jewelkam_bucket"] == "1") "$base/$suffix" else base
            return "$bucket/uploads/visiting_card"
        }

        fun getVisitingCardUrl(ctx: Context?, imageName: String): String {
            val base = AppConfig.getInstance().cacheByKey["jewelkam_bucket_name"]
            val suffix = "DEMO".lowercase(Locale.ROOT)
            val bucket =
                if (AppConfig.getInstance().cacheByKey["unified_jewelkam_bucket"] == "1") "$base/$suffix" else base
            // Makes the same POS-mode choice as getSocialMediaIconUrl, using the
            // uploads/visiting_card folder.
            return if (ctx != null && JewelPosMode(ctx).isEnabled()) {
                val cdn = AppConfig.getInstance().cacheByKey["cdn"]
                "${cdn}uploads/visiting_card/$imageName"
            } else
                "https://$bucket/uploads/visiting_card/$imageName"
        }

        fun shouldBlockScreenshot(): Boolean {
            // Being logged in makes the inner "not logged in" branch false. The test therefore
            // reduces to: logged in, user type not "14", and the screenshot setting not "Yes" in
            // any case. A logged-out user or a type "14" user never gets blocking.
            return (UserSession.UserPrefs.isLoggedIn() && (!UserSession.UserPrefs.isLoggedIn() || UserSession.UserPrefs.getUserType() != "14")
                    && !UserSession.UserPrefs.resolveSetting(UserSession.prefs, "screenshot")
                .equals("Yes", true))
        }

        /**
         * tagNames and colorNames are kept as parallel lists, with a tab key and its label at the
         * same index. A null context leaves everything unchanged.
         */
        fun updateMasterTabs(activity: Context?) {
            if (activity != null) {
                if (UserSession.UserPrefs.isLoggedIn()) {
                    AppConfig.getInstance().tagNames.clear()
                    AppConfig.getInstance().colorNames.clear()
                    // When logged in, the tabs start as copies of sizeNames and materialNames and
                    // are then filtered by the user's show_design and show_inventory settings.
                    AppConfig.getInstance().tagNames.addAll(AppConfig.getInstance().sizeNames)
                    AppConfig.getInstance().colorNames.addAll(AppConfig.getInstance().materialNames)
                    if (UserSession.UserPrefs.resolveSetting(UserSession.prefs, "show_design")
                            .equals("No", true)
                        && AppConfig.getInstance().tagNames.contains("design_master_online")
                    ) {
                        // The index is read before the key is removed, so the label at the same
                        // position in colorNames goes with it and the pair stays aligned.
                        val indexToRemove = AppConfig.getInstance().tagNames.indexOf("design_master_online")
                        AppConfig.getInstance().colorNames.removeAt(indexToRemove)
                        AppConfig.getInstance().tagNames.remove("design_master_online")
                    }

                    if (UserSession.UserPrefs.resolveSetting(UserSession.prefs, "show_inventory")
                            .equals("No", true)
                        && AppConfig.getInstance().tagNames.contains("inventory_master_online")
                    ) {
                        val indexToRemove = AppConfig.getInstance().tagNames.indexOf("inventory_master_online")
                        AppConfig.getInstance().colorNames.removeAt(indexToRemove)
                        AppConfig.getInstance().tagNames.remove("inventory_master_online")
                    }

                    // If both tabs were hidden the list would be empty, so the design tab is put
                    // back to keep at least one.
                    if (AppConfig.getInstance().tagNames.size == 0) {
                        AppConfig.getInstance().tagNames.add("design_master_online")
                        AppConfig.getInstance().colorNames.add("Design")
                    }
                    // The first tab sets defaultProjectType. A first key that matches neither name
                    // leaves the previous value in place.
                    if (AppConfig.getInstance().tagNames[0].equals("design_master_online", true)) {
                        AppConfig.getInstance().defaultProjectType = "design_master"
                    } else if (AppConfig.getInstance().tagNames[0].equals("inventory_master_online", true)) {
                        AppConfig.getInstance().defaultProjectType = "inventory_master"
                    }
                    // isEditing becomes true only when two or more tabs remain, for example both
                    // design and inventory.
                    AppConfig.getInstance().isEditing = (AppConfig.getInstance().tagNames.size >= 2)
                } else {
                    AppConfig.getInstance().tagNames.clear()
                    AppConfig.getInstance().colorNames.clear()
                    // When logged out, a sizeNames list of two gives the design tab alone.
                    // Otherwise its first key picks a single tab, and in both cases isEditing ends
                    // false.
                    if (AppConfig.getInstance().sizeNames.size == 2) {
                        AppConfig.getInstance().tagNames.add("design_master_online")
                        AppConfig.getInstance().colorNames.add("Design")
                        AppConfig.getInstance().defaultProjectType = "design_master"
                    } else {
                        if (AppConfig.getInstance().sizeNames[0].equals("inventory_master_online", true)) {
                            AppConfig.getInstance().tagNames.add("inventory_master_online")
                            AppConfig.getInstance().colorNames.addAll(AppConfig.getInstance().materialNames)
                            AppConfig.getInstance().defaultProjectType = "inventory_master"
                        } else {
                            AppConfig.getInstance().tagNames.add("design_master_online")
                            AppConfig.getInstance().colorNames.add("Design")
                            AppConfig.getInstance().defaultProjectType = "design_master"
                        }
                    }
                    AppConfig.getInstance().isEditing = false
                }
            }
        }

        fun vibrate(ctx: Context) {
            // Pulses once for 100 ms. VibrationEffect exists only from API 26 (O), so older
            // devices use the deprecated millisecond call.
            val v = ctx.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(android.os.VibrationEffect.createOneShot(100, android.os.VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                v.vibrate(100)
            }
        }
    }
}
