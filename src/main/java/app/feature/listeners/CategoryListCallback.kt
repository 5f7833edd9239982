/*
 * Fills KamCategoryFragment.categories and the caller's list of category names from a JSON array
 * response, then hands both to KamCategoryFragment.showCategories. onStart clears both lists
 * first, so a repeated request does not append duplicates. onError does nothing.
 */
package app.feature.listeners

import app.network.ApiClient
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.Category
import org.json.JSONArray

/** Callback for category list API response */
class CategoryListCallback(
    val fragment: KamCategoryFragment,
    val categoryNames: ArrayList<String>
) : ApiClient.ApiCallback {

    override fun onStart() {
        fragment.categories.clear()
        categoryNames.clear()
    }

    override fun onSuccess(response: String) {
        try {
            val json = JSONArray(response)
            for (i in 0 until json.length()) {
                val obj = json.getJSONObject(i)
                // Names and Category objects are appended in the same order, so categoryNames[i]
                // describes categories[i]. openCategoryDetails relies on that.
                categoryNames.add(obj.getString("name"))
                
                val category = Category().apply {
                    id = obj.getString("id")
                    name = obj.getString("name")
                    shortCode = obj.getString("short_code")
                    additionalDays = obj.getString("additional_days")
                    minimumDays = obj.getString("minimum_days")
                    unitOfMeasurement = obj.getString("unit_of_measurement")
                }
                fragment.categories.add(category)
            }
            KamCategoryFragment.showCategories(fragment, categoryNames)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) {
    }
}
