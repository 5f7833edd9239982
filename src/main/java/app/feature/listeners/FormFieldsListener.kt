/*
 * Turns the order form response into FilterParams entries and then either builds the form at once
 * or first processes its images. The default, category and general field arrays use the same
 * key-to-property mapping and are appended to fragment.formFields in that order. Size chart keys
 * go into fragment.extraParams, and image entries are gathered either as design records or as
 * plain paths. The loader shown in onStart is dismissed here only when there are no images or
 * parsing fails. When there are images, the flow is handed to ActionHandler with
 * MultipleOrderCallback, or to uploadImages.
 */
package app.feature.listeners

import app.totals.CartTotals
import app.callbacks.ActionHandler
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import com.evravan.jewelflowpro.common.models.ImageItem2
import app.kam.handlers.MultipleOrderCallback
import app.network.ApiClient
import app.theme.LoadingDialogManager
import app.ui.extensions.show
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.FilterParams
import com.evravan.jewelflowpro.common.models.TitleDescription
import org.json.JSONObject

class FormFieldsListener(val fragment: KamOrderFragment) : ApiClient.ApiCallback {

    /**
     * The loader stays visible until onSuccess or onError dismisses it, or until the image paths
     * started from onSuccess take over.
     */
    override fun onStart() {
        LoadingDialogManager.getInstance().showLoader(fragment.requireActivity())
    }

    override fun onSuccess(response: String) {
        val f = fragment
        try {
            val jsonObject = JSONObject(response)

            // ✅ Default Fields
            if (jsonObject.has("default_fields") && jsonObject.getJSONArray("default_fields").length() > 0) {
                val length = jsonObject.getJSONArray("default_fields").length()
                for (i in 0 until length) {
                    val jsonObject1 = jsonObject.getJSONArray("default_fields").getJSONObject(i)
                    val field = FilterParams()

                    // The response keys are stored in FilterParams properties whose names do not
                    // match them: field_name goes to cityId, short_code to areaId, control_type to
                    // priceTo and validation_options to keyword. The three field loops rely on
                    // this same mapping.
                    field.cityId = jsonObject1.getString("field_name")

                    field.areaId = jsonObject1.getString("short_code")
                    field.priceTo = jsonObject1.getString("control_type")
                    field.keyword = jsonObject1.getString("validation_options")
                    // These four getString calls throw when their key is absent, which aborts the
                    // whole response. is_enable is optional and defaults to "1".
                    field.pageLimit = jsonObject1.optString("is_enable", "1")

                    // A missing required_field is stored as "0".
                    if (jsonObject1.has("required_field")) {
                        field.priceFrom = jsonObject1.getString("required_field")
                    } else {
                        field.priceFrom = "0"
                    }

                    // Optional keys that are absent leave the FilterParams defaults in place.
                    // show_custom_input and custom_input_placeholder instead fall back to "0" and
                    // "Enter".
                    if (jsonObject1.has("value")) field.sortCode = jsonObject1.getString("value")
                    if (jsonObject1.has("has_child_param")) field.offset = jsonObject1.getString("has_child_param")
                    if (jsonObject1.has("condition_shortcode")) field.location = jsonObject1.getString("condition_shortcode")
                    if (jsonObject1.has("condition_option")) field.state = jsonObject1.getString("condition_option")
                    if (jsonObject1.has("default_select")) field.country = jsonObject1.getString("default_select")
                    if (jsonObject1.has("show_custom_input")) field.weight = jsonObject1.getString("show_custom_input") else field.weight = "0"
                    if (jsonObject1.has("custom_input_placeholder")) field.cut = jsonObject1.getString("custom_input_placeholder") else field.cut = "Enter"
                    if (jsonObject1.has("default_unit")) field.zipCode = jsonObject1.getString("default_unit")

                    val tagsList = ArrayList<String>()
                    // control_value can be an array or a single value. For example, ["S","M"]
                    // gives a two-item tagList, while "S,M" makes getJSONArray throw and gives a
                    // one-item list ["S,M"].
                    try {
                        val valuesArray = jsonObject1.getJSONArray("control_value")
                        for (j in 0 until valuesArray.length()) {
                            tagsList.add(valuesArray.getString(j))
                        }
                        field.tagList = tagsList
                    } catch (e: Exception) {
                        tagsList.add(jsonObject1.getString("control_value"))
                        field.tagList = tagsList
                    }

                    // stoneList always starts empty, so a field without dependant_shortcodes has
                    // an empty list rather than a stale or null one.
                    field.stoneList = ArrayList<String>()
                    if (jsonObject1.has("dependant_shortcodes")) {
                        val arr = jsonObject1.getJSONArray("dependant_shortcodes")
                        for (idx in 0 until arr.length()) {
                            val dep = arr.getString(idx)
                            field.stoneList.add(dep)
                        }
                    }

                    // formFields is appended to and never cleared here, so a second response adds
                    // its fields after any earlier ones.
                    f.formFields.add(field)
                }
            }

            // ✅ Category Fields
            if (jsonObject.has("category_fields") && jsonObject.getJSONArray("category_fields").length() > 0) {
                val length2 = jsonObject.getJSONArray("category_fields").length()
                for (i in 0 until length2) {
                    val obj2 = jsonObject.getJSONArray("category_fields").getJSONObject(i)
                    val field = FilterParams()

                    field.cityId = obj2.getString("field_name")

                    field.areaId = obj2.getString("short_code")
                    field.priceTo = obj2.getString("control_type")
                    field.keyword = obj2.getString("validation_options")
                    field.pageLimit = obj2.optString("is_enable", "1")

                    if (obj2.has("required_field")) {
                        field.priceFrom = obj2.getString("required_field")
                    } else {
                        field.priceFrom = "0"
                    }

                    if (obj2.has("value")) field.sortCode = obj2.getString("value")
                    if (obj2.has("has_child_param")) field.offset = obj2.getString("has_child_param")
                    if (obj2.has("condition_shortcode")) field.location = obj2.getString("condition_shortcode")
                    if (obj2.has("condition_option")) field.state = obj2.getString("condition_option")
                    if (obj2.has("default_select")) field.country = obj2.getString("default_select")
                    if (obj2.has("show_custom_input")) field.weight = obj2.getString("show_custom_input") else field.weight = "0"
                    if (obj2.has("custom_input_placeholder")) field.cut = obj2.getString("custom_input_placeholder") else field.cut = "Enter"
                    if (obj2.has("default_unit")) field.zipCode = obj2.getString("default_unit")

                    val tags = ArrayList<String>()
                    try {
                        val vals = obj2.getJSONArray("control_value")
                        for (k in 0 until vals.length()) {
                            tags.add(vals.getString(k))
                        }
                        field.tagList = tags
                    } catch (e: Exception) {
                        tags.add(obj2.getString("control_value"))
                        field.tagList = tags
                    }

                    field.stoneList = ArrayList<String>()
                    if (obj2.has("dependant_shortcodes")) {
                        val arr2 = obj2.getJSONArray("dependant_shortcodes")
                        for (z in 0 until arr2.length()) {
                            val depVal = arr2.getString(z)
                            field.stoneList.add(depVal)
                        }
                    }

                    // The field is added before the numeric checks below. If a check throws, this
                    // field and all earlier ones stay in formFields while the rest of the response
                    // is dropped.
                    f.formFields.add(field)

                    // a non-numeric default quantity or weight fails the whole response
                    if (field.areaId.equals("quantity", ignoreCase = true)) {
                        // For quantity and single_wt, default_select (stored in country) is
                        // trimmed and parsed, and the result is discarded. A missing
                        // default_select reaches this call with whatever country held by default.
                        CartTotals.trim(field.country).toLong()
                    }
                    if (field.areaId.equals("single_wt", ignoreCase = true)) {
                        CartTotals.trim(field.country).toDouble()
                    }
                }
            }

            // ✅ General Fields
            if (jsonObject.has("general_fields") && jsonObject.getJSONArray("general_fields").length() > 0) {
                val length3 = jsonObject.getJSONArray("general_fields").length()
                for (i in 0 until length3) {
                    val obj3 = jsonObject.getJSONArray("general_fields").getJSONObject(i)
                    val field = FilterParams()

                    // Only general fields pass their field_name through CartTotals.capitalize.
                    field.cityId = CartTotals.capitalize(obj3.getString("field_name"))

                    field.areaId = obj3.getString("short_code")
                    field.priceTo = obj3.getString("control_type")
                    field.keyword = obj3.getString("validation_options")
                    field.pageLimit = obj3.optString("is_enable", "1")

                    if (obj3.has("required_field")) {
                        field.priceFrom = obj3.getString("required_field")
                    } else {
                        field.priceFrom = "0"
                    }

                    if (obj3.has("value")) field.sortCode = obj3.getString("value")
                    if (obj3.has("has_child_param")) field.offset = obj3.getString("has_child_param")
                    if (obj3.has("condition_shortcode")) field.location = obj3.getString("condition_shortcode")
                    if (obj3.has("condition_option")) field.state = obj3.getString("condition_option")
                    if (obj3.has("default_select")) field.country = obj3.getString("default_select")
                    if (obj3.has("show_custom_input")) field.weight = obj3.getString("show_custom_input") else field.weight = "0"
                    if (obj3.has("custom_input_placeholder")) field.cut = obj3.getString("custom_input_placeholder") else field.cut = "Enter"
                    if (obj3.has("default_unit")) field.zipCode = obj3.getString("default_unit")

                    val tags = ArrayList<String>()
                    try {
                        val vals = obj3.getJSONArray("control_value")
                        for (k in 0 until vals.length()) {
                            tags.add(vals.getString(k))
                        }
                        field.tagList = tags
                    } catch (e: Exception) {
                        tags.add(obj3.getString("control_value"))
                        field.tagList = tags
                    }

                    field.stoneList = ArrayList<String>()
                    if (obj3.has("dependant_shortcodes")) {
                        val arr = obj3.getJSONArray("dependant_shortcodes")
                        for (p in 0 until arr.length()) {
                            val dep = arr.getString(p)
                            field.stoneList.add(dep)
                        }
                    }

                    f.formFields.add(field)
                }
            }

            // ✅ Size Chart
            if (jsonObject.has("size_chart")) {
                val sizeObj = jsonObject.getJSONObject("size_chart")
                val keys: Iterator<String> = sizeObj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    f.extraParams[key] = sizeObj.optString(key, "0")
                }
            }

            // ✅ Image Fields
            val imageList = ArrayList<String>()
            val designList = ArrayList<TitleDescription>()

            if (jsonObject.has("image_fields") && jsonObject.getJSONArray("image_fields").length() > 0 && f.prefilledParams == null) {
                val imagesArray = jsonObject.getJSONArray("image_fields")
                for (i in 0 until imagesArray.length()) {
                    // byDesignNo sets the expected element shape. Design orders read objects with
                    // image_name and image_path, defaulting each to an empty string. Other orders
                    // read plain strings, and an object element there would throw.
                    if (f.byDesignNo) {
                        val itemObj = imagesArray.getJSONObject(i)
                        val t = TitleDescription()
                        t.title = itemObj.optString("image_name", "")
                        t.description = itemObj.optString("image_path", "")
                        designList.add(t)
                    } else {
                        imageList.add(imagesArray.getString(i))
                    }
                }
            }

            // ✅ Design number field and image section
            if (f.formFields.isNotEmpty()) {
                if (f.byDesignNo && f.designNumber.isNotEmpty()) {
                    KamOrderFragment.addDesignNoField(f)
                }
                f.binding.llImageSection.show()
            }

            // ✅ Build UI directly if no images
            if (designList.isEmpty() && imageList.isEmpty()) {
                KamOrderFragment.buildFormFields(f, f.binding.llFormHolder, f.formFields)
                LoadingDialogManager.getInstance().dismiss(f.requireActivity())
                return
            }

            // ✅ Process image fields
            if (f.byDesignNo) {
                // The design list is processed on the io scheduler, and its ArrayList<ImageItem2>
                // result is delivered on the main thread to MultipleOrderCallback. The cast
                // assumes ActionHandler implements ObservableOnSubscribe for that type.
                val designTask = ActionHandler(7, f, designList)
                @Suppress("UNCHECKED_CAST")
                Observable.create(designTask as ObservableOnSubscribe<ArrayList<ImageItem2>>).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(MultipleOrderCallback(f))
            } else {
                KamOrderFragment.uploadImages(f, imageList)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            f.activity?.let { LoadingDialogManager.getInstance().dismiss(it) }
        }
    }

    override fun onError(error: VolleyError) {
        LoadingDialogManager.getInstance().dismiss(fragment.activity)
    }
}
