/*
 * Turns a category JSON object and its nested "subcategory" arrays into a tree of DesignCategory
 * objects. At each level the required keys are read with getString, which throws JSONException
 * when a key is missing. Optional keys are copied only when present, and two colors fall back to
 * black and white. When a level has subcategories, a synthetic "All" entry goes first, and then
 * each child is parsed through parseCategoryInto. parseCategory returns the root, while
 * parseCategoryInto appends to a list the caller owns, which is how children land in their
 * parent's list. Both methods also write any "is_cat_allocated" value into the shared AppConfig
 * login data.
 */
package app.ui

import android.graphics.Color
import app.theme.ThemeColors
import com.evravan.jewelflowpro.common.models.DesignCategory
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

object CategoryParser {

        // Parses a category with its subcategories and appends it to ret.
        @JvmStatic
        @Throws(JSONException::class)
        fun parseCategoryInto(job: JSONObject, ret: ArrayList<DesignCategory>) {
            // The parent is added to ret only at the very end. A JSONException anywhere in this
            // object or its descendants therefore leaves ret without it, and any children already
            // parsed are dropped with it.
            val parent = DesignCategory()

            // These six keys are mandatory at every nesting level, and any missing one throws
            // JSONException.
            parent.code = job.getString("id")
            parent.name = job.getString("cat_name")
            parent.description = job.getString("short_code")
            parent.imageUrl = job.getString("position")
            parent.note = job.getString("product_count")
            parent.price = job.getString("img_type")
            if (job.has("story_android_img")) parent.groupName =
                job.getString("story_android_img")
            if (job.has("category_desc")) parent.subtitle =
                job.getString("category_desc")
            if (job.has("category_img")) parent.title =
                job.getString("category_img")
            if (job.has("show_atc_matrix")) parent.material =
                job.getString("show_atc_matrix")
            if (job.has("subcategory_view_style")) parent.size =
                job.getString("subcategory_view_style")
            if (job.has("display_style_for_imagebutton")) parent.length =
                job.getString("display_style_for_imagebutton")
            if (job.has("subcategory_height_ratio")) parent.width =
                job.getString("subcategory_height_ratio")
            if (job.has("show_subcat")) parent.visibleFlag =
                job.getString("show_subcat")

            // The value goes into app-wide login data for every object that carries the key. A
            // parent writes before its children, so when several objects have it, the last one
            // reached in that order wins.
            if (job.has("is_cat_allocated")) {
                val isCatAllocated = job.getString("is_cat_allocated")
                val loginData = AppConfig.getInstance().loginData
                loginData.put("is_cat_allocated", isCatAllocated)

            }

            // A "branding_text_fg_color" of "  " trims to empty and gives Color.BLACK, the same as
            // an absent key; only a non-blank value reaches ThemeColors.parseColor. The fg key
            // sets backgroundColor and the bg key below sets textColor.
            if (job.has("branding_text_fg_color")) {
                if (job.getString("branding_text_fg_color").trim().isNotEmpty()) {
                    parent.backgroundColor =
                        ThemeColors.parseColor(job.getString("branding_text_fg_color").trim())
                } else {
                    parent.backgroundColor = Color.BLACK
                }
            } else {
                parent.backgroundColor = Color.BLACK
            }
            if (job.has("branding_text_bg_color")) {
                if (job.getString("branding_text_bg_color").trim().isNotEmpty()) {
                    parent.textColor =
                        ThemeColors.parseColor(job.getString("branding_text_bg_color").trim())
                } else {
                    parent.textColor = Color.WHITE
                }
            } else {
                parent.textColor = Color.WHITE
            }

            // Here default_sort and show_homescreen are read after the login-data write, so an
            // object missing either one throws after already changing the login data.
            parent.unit = job.getString("default_sort")
            parent.parentCode =
                job.getString("show_homescreen") // whether to show this category on home screen in app
            // Parse subcategory
            val categoryArray = job.getJSONArray("subcategory")
            // "subcategory" is required at every level and getJSONArray throws when it is absent.
            // An empty array gives an empty children list and no "All" entry.
            parent.children = ArrayList()
            // The "All" entry is added only when there is at least one subcategory, and always as
            // the first child. It copies the parent's code and display fields except subtitle,
            // takes the fixed values imageUrl "-1" and parentCode "0", and never has children.
            if (categoryArray.length() > 0) {
                val category = DesignCategory()
                category.code = parent.code
                category.name = "All"
                // The label becomes "ALL" (Locale.ROOT) only when the "category_text_case" setting
                // equals "upper_case" in any case. description stays "All" either way.
                if (AppConfig.getInstance().settings["category_text_case"].equals(
                        "upper_case", ignoreCase = true
                    )
                ) {
                    category.name = category.name.uppercase(Locale.ROOT) //all
                }
                category.description = "All"
                category.imageUrl = "-1"
                category.note = parent.note
                category.title = parent.title
                category.price = parent.price
                category.unit = parent.unit
                category.groupName = parent.groupName
                category.parentCode = "0"
                category.material = parent.material
                category.size = parent.size
                category.length = parent.length
                category.width = parent.width
                category.backgroundColor = parent.backgroundColor
                category.textColor = parent.textColor
                category.visibleFlag = parent.visibleFlag

                category.children = ArrayList()

                parent.children.add(category)
            }
            // The recursion target is parent.children, so the nesting depth follows the JSON, and
            // every child level with subcategories gets its own "All" entry.
            for (i in 0 until categoryArray.length()) {
                val jsonObject = categoryArray.getJSONObject(i)
                // Each child is appended straight into parent.children, after the "All"
                // entry.
                parent.children.also { parseCategoryInto(jsonObject, it) }
            }
            ret.add(parent)
        }


        /**
         * Parse a JSON object into a DesignCategory object
         *
         * @param job JSONObject containing category data
         * @return DesignCategory object
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseCategory(job: JSONObject): DesignCategory {
            // This uses the same field mapping as parseCategoryInto, but the root is returned
            // instead of appended. Here default_sort is read before the login-data write, so an
            // object missing it throws without touching the login data.
            val parent = DesignCategory()

            parent.code = job.getString("id")
            parent.name = job.getString("cat_name")
            parent.description = job.getString("short_code")
            parent.imageUrl = job.getString("position")
            parent.note = job.getString("product_count")
            parent.price = job.getString("img_type")
            if (job.has("story_android_img")) parent.groupName =
                job.getString("story_android_img")
            if (job.has("category_desc")) parent.subtitle =
                job.getString("category_desc")
            if (job.has("category_img")) parent.title =
                job.getString("category_img")
            parent.unit = job.getString("default_sort")
            if (job.has("show_atc_matrix")) parent.material =
                job.getString("show_atc_matrix")
            if (job.has("subcategory_view_style")) parent.size =
                job.getString("subcategory_view_style")
            if (job.has("display_style_for_imagebutton")) parent.length =
                job.getString("display_style_for_imagebutton")
            if (job.has("subcategory_height_ratio")) parent.width =
                job.getString("subcategory_height_ratio")
            parent.parentCode =
                job.getString("show_homescreen") // whether to show this category on home screen in app

            if (job.has("show_subcat")) parent.visibleFlag =
                job.getString("show_subcat")

            if (job.has("is_cat_allocated")) {
                val isCatAllocated = job.getString("is_cat_allocated")
                val loginData = AppConfig.getInstance().loginData
                loginData.put("is_cat_allocated", isCatAllocated)

            }

            if (job.has("branding_text_fg_color")) {
                if (job.getString("branding_text_fg_color").trim().isNotEmpty()) {
                    parent.backgroundColor =
                        ThemeColors.parseColor(job.getString("branding_text_fg_color").trim())
                } else {
                    parent.backgroundColor = Color.BLACK
                }
            } else {
                parent.backgroundColor = Color.BLACK
            }
            if (job.has("branding_text_bg_color")) {
                if (job.getString("branding_text_bg_color").trim().isNotEmpty()) {
                    parent.textColor =
                        ThemeColors.parseColor(job.getString("branding_text_bg_color").trim())
                } else {
                    parent.textColor = Color.WHITE
                }
            } else {
                parent.textColor = Color.WHITE
            }

            // Parse subcategory
            val categoryArray = job.getJSONArray("subcategory")
            parent.children = ArrayList()
            // This builds the same "All" entry as parseCategoryInto, so keep both copies in step
            // when a field is added.
            if (categoryArray.length() > 0) {
                val category = DesignCategory()
                category.code = parent.code
                category.name = "All"
                if (AppConfig.getInstance().settings["category_text_case"].equals(
                        "upper_case", ignoreCase = true
                    )
                ) {
                    category.name = category.name.uppercase(Locale.ROOT) //all
                }
                category.description = "All"
                category.imageUrl = "-1"
                category.note = parent.note
                category.price = parent.price
                category.title = parent.title
                category.unit = parent.unit
                category.groupName = parent.groupName
                category.parentCode = "0"
                category.children = ArrayList()
                category.material = parent.material
                category.size = parent.size
                category.length = parent.length
                category.width = parent.width
                category.visibleFlag = parent.visibleFlag
                category.backgroundColor = parent.backgroundColor
                category.textColor = parent.textColor
                parent.children.add(category)
            }
            // Only the root comes from this method; every descendant is built by
            // parseCategoryInto.
            for (i in 0 until categoryArray.length()) {
                val jsonObject = categoryArray.getJSONObject(i)
                parent.children.also { parseCategoryInto(jsonObject, it) }
            }
            return parent
        }

}
