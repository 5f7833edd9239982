/*
 * Serves two kinds of owner, and each method casts the owner to the kind it expects. For a
 * CreateKamMultiOrderActivity, onUploadComplete collects the values of visible form fields and the
 * order items into one JSON object and posts it to multiple_order. For a KamOrderFragment, onNext
 * and onError refresh the fragment's images, rebuild its form and dismiss the loading dialog.
 * Calling a method with the other kind of owner throws ClassCastException.
 */
package app.kam.handlers

import android.text.TextUtils
import app.feature.listeners.KamOrderFragment
import app.network.ApiClient
import app.network.RequestObserver
import io.reactivex.rxjava3.disposables.Disposable
import transfer.UploadCallback
import app.theme.LoadingDialogManager
import app.ui.UserSession
import app.work.Logger
import com.google.gson.Gson
import com.evravan.jewelflowpro.common.models.ImageItem2
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity
import java.util.ArrayList
import java.util.HashMap

class MultipleOrderCallback(private val owner: Any) : UploadCallback, RequestObserver<ArrayList<ImageItem2>> {
    override fun onUploadStart() {}

    override fun onSubscribe(d: Disposable) {}

    override fun onProgress(uploaded: Int, total: Int) {
        Logger.log("kam_file_upload", "$uploaded / $total Images Uploaded")
    }

    override fun onComplete() {}

    override fun onUploadComplete() {
        val activity = owner as CreateKamMultiOrderActivity
        val url = activity.companyInfo.baseUrl + activity.companyInfo.apiPath + "JewelkamMultipleItems/multiple_order"
        val params = HashMap<String, String>()
        params["user_id"] = UserSession.getValue("user_id")
        val orderData = HashMap<String, Any?>()
        orderData["user_id"] = UserSession.getValue("user_id")
        orderData["device_type"] = "android"
        orderData["client_master_id"] = UserSession.getValue("client_id")
        orderData["client_type"] = UserSession.UserPrefs.getClientType()
        // Only fields that are currently shown are sent with the order
        val visibleFields = ArrayList<String>()
        // hasImage marks a field as currently shown. SpinnerSelectionListener sets it to true or
        // false as dependent spinners appear or disappear.
        for (field in activity.defaultFields + activity.generalFields) {
            if (field.hasImage) {
                visibleFields.add(field.areaId)
            }
        }
        // For each key, the control maps are checked in this fixed order and the first match wins.
        // A key present in two maps is read only from the earlier one, and a key in none of them
        // is left out.
        for (key in visibleFields) {
            if (activity.textFields.containsKey(key)) {
                orderData[key] = activity.textFields[key]!!.text.toString()
                continue
            }
            if (activity.quantityFields.containsKey(key)) {
                val values = activity.quantityFields[key]!!.getValuePair()
                orderData[key] = values[0]
                // All quantity fields share one "unit_of_measurement" entry, so with several
                // quantity fields the last one handled decides the unit.
                orderData["unit_of_measurement"] = values[1]
                continue
            }
            if (activity.spinnerFields.containsKey(key)) {
                // Retailer and distributor spinners send the selected id kept on the activity
                // rather than the spinner's displayed text.
                if (key.equals("retailer", true)) {
                    orderData["retailer"] = activity.selectedRetailerId
                    continue
                }
                if (key.equals("distributor", true)) {
                    orderData["distributor"] = activity.selectedDistributorId
                    continue
                }
                orderData[key] = activity.spinnerFields[key]!!.selectedItem.toString()
                continue
            }
            if (activity.buttonPickerFields.containsKey(key)) {
                if (activity.buttonPickerFields[key]!!.multiSelect) {
                    val selectedItems = activity.buttonPickerFields[key]!!.checkedItems
                    // A multi-select picker with nothing checked adds no entry for its key.
                    // Checked items are sent as one comma-joined string, for example "a,b".
                    if (selectedItems != null && selectedItems.size > 0) {
                        orderData[key] = TextUtils.join(",", selectedItems)
                    }
                    continue
                }
                orderData[key] = activity.buttonPickerFields[key]!!.getSelectedText()
                continue
            }
            if (activity.multilineFields.containsKey(key)) {
                orderData[key] = activity.multilineFields[key]!!.text.toString()
                continue
            }
            if (activity.dateFields.containsKey(key)) {
                orderData[key] = activity.dateFields[key]!!.text.toString()
                continue
            }
            if (activity.rangeFields.containsKey(key)) {
                val range = activity.rangeFields[key]!!.getValues()
                // A range field is split into two entries. For example, key "weight" becomes
                // from_weight and to_weight.
                orderData["from_" + key] = range[0]
                orderData["to_" + key] = range[1]
                continue
            }
            if (activity.extendedSpinnerFields.containsKey(key)) {
                orderData[key] = activity.extendedSpinnerFields[key]!!.getRangeText()
                continue
            }
            if (activity.labelFields.containsKey(key)) {
                orderData[key] = activity.labelFields[key]!!.text.toString()
                continue
            }
            if (activity.behalfSpinnerFields.containsKey(key)) {
                // Only behalf_client_id and behalf_user_id produce a value. Any other key in
                // behalfSpinnerFields is sent as nothing.
                if (key.equals("behalf_client_id", true)) {
                    orderData[key] = activity.selectedClientCompanyId
                    continue
                }
                if (key.equals("behalf_user_id", true)) {
                    // selectedBehalfUserId holds the chosen person's id, not the name shown.
                    orderData[key] = activity.selectedBehalfUserId
                }
            }
        }
        // Each order item contributes its payload, in the same order as orderItems.
        orderData["items"] = activity.orderItems.map { it.payload }
        val orderJson = Gson().toJson(orderData)
        // The whole order travels as one JSON string under Add_Multiple_Items, next to a plain
        // user_id parameter.
        params["Add_Multiple_Items"] = orderJson
        // A client_type of "2" adds the client id as retailer, and "3" adds it as distributor. The
        // default "1", or any other value, adds neither.
        if (UserSession.UserPrefs.getSetting("client_type", "1").equals("2", ignoreCase = true)) {
            params["retailer"] = UserSession.getValue("client_id")
        } else if (UserSession.UserPrefs.getSetting("client_type", "1").equals("3", ignoreCase = true)) {
            params["distributor"] = UserSession.getValue("client_id")
        }
        ApiClient.request(activity, url, params, false, "CreateKamMultiOrderActivity", "multiple_order", MultipleOrderResponseHandler(activity))
    }

    /**
     * The form is still rebuilt and the loading dialog dismissed on failure, so the fragment does
     * not stay blocked behind the dialog.
     */
    override fun onError(e: Throwable) {
        e.printStackTrace()
        val fragment = owner as KamOrderFragment
        val formHolder = fragment.binding.llFormHolder
        KamOrderFragment.buildFormFields(fragment, formHolder, fragment.formFields)
        LoadingDialogManager.getInstance().dismiss(fragment.requireActivity())
    }

    override fun onNext(imageList: ArrayList<ImageItem2>) {
        val fragment = owner as KamOrderFragment
        // Logger.appendAll receives the fragment's image list and the new images. The adapter is
        // then emptied and given the fragment's full list.
        Logger.appendAll(fragment.images, imageList)
        val imageAdapter = fragment.imageAdapter
        val images = fragment.images
        imageAdapter?.items?.clear()
        imageAdapter?.setItems(images)
        // The remaining slots are recomputed from the full list. For example, maxImages 5 with 3
        // images leaves 2.
        fragment.remainingImageSlots = fragment.maxImages - images.size
        val formHolder = fragment.binding.llFormHolder
        KamOrderFragment.buildFormFields(fragment, formHolder, fragment.formFields)
        LoadingDialogManager.getInstance().dismiss(fragment.requireActivity())
    }
}
