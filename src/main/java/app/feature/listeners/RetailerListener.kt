/*
 * Fills either the retailer or the distributor spinner from the final_result array, chosen by type
 * "R" or "D". Entries are rebuilt into the shared AppConfig lists, names feed a new ArrayAdapter,
 * and the fragment's selected id is reset to the first entry. For retailers, the previously chosen
 * id sets the spinner position, and client_type "4" controls whether the spinner is enabled. A
 * JSON error for that client type on the retailer path leaves an empty, disabled spinner.
 */
package app.feature.listeners

import android.widget.ArrayAdapter
import app.network.ApiClient
import app.theme.ThemeColors
import app.ui.AccountSession
import app.ui.AppConfig
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.Credentials
import com.evravan.jewelflowpro.common.models.Retailer
import org.json.JSONException
import org.json.JSONObject

class RetailerListener(
    val fragment: KamOrderFragment,
    val type: String
) : ApiClient.ApiCallback {

    override fun onStart() {}

    override fun onSuccess(response: String) {
        val f = fragment

        try {
            val json = JSONObject(response)
            val array = json.getJSONArray("final_result")

            // A shared retailerId other than "0" replaces the fragment's value before matching.
            // This happens even when the array is empty and nothing else changes.
            if (AppConfig.getInstance().retailerId != "0") {
                f.retailerId = AppConfig.getInstance().retailerId
            }

            if (array.length() > 0) {

                /* ================= RETAILER ================= */

                if (type.equals("R", true)) {

                    AppConfig.getInstance().Retailer.clear()
                    var selectedIndex = 0

                    for (i in 0 until array.length()) {

                        val obj = array.getJSONObject(i)

                        // Only non-retailer users get a "Select" entry at position 0, which shifts
                        // every real retailer down by one.
                        if (!AccountSession.isRetailerUser() && i == 0) {
                            val defaultRetailer = Retailer()
                            defaultRetailer.id = ""
                            defaultRetailer.name = "Select"
                            AppConfig.getInstance().Retailer.add(defaultRetailer)
                        }

                        val item = Retailer()
                        item.id = obj.getString("id")
                        item.name = obj.getString("name")

                        AppConfig.getInstance().Retailer.add(item)

                        // The match is case-insensitive and uses the id held before the reset
                        // below. For example, a non-retailer whose id matches the third row (i =
                        // 2) gets position 3. A retailer user gets position 2.
                        if (f.retailerId.equals(obj.getString("id"), true)) {
                            selectedIndex = if (AccountSession.isRetailerUser()) {
                                i
                            } else {
                                i + 1
                            }
                        }
                    }

                    val names = ArrayList<String>()
                    for (r in AppConfig.getInstance().Retailer) {
                        names.add(r.name)
                    }

                    f.retailerAdapter = ArrayAdapter(f.requireContext(), android.R.layout.simple_spinner_item, names)
                    f.retailerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                    // retailerId becomes the first entry's id. That is the placeholder's empty id
                    // for non-retailer users and the first real retailer for retailer users, even
                    // when the spinner was moved to a matched row.
                    f.retailerId = AppConfig.getInstance().Retailer[0].id

                    f.retailerSpinner?.adapter = f.retailerAdapter
                    f.retailerSpinner!!.setSelection(selectedIndex)

                    // A missing or empty client_type counts as "1". Only "4" enables the spinner
                    // here, and this success path never disables it.
                    var clientType = AppConfig.getInstance().loginData["client_type"]
                    if (clientType.isNullOrEmpty()) clientType = "1"

                    if (clientType.equals("4", true)) {
                        f.retailerSpinner?.isEnabled = true
                    }

                }

                /* ================= DISTRIBUTOR ================= */

                else if (type.equals("D", true)) {

                    AppConfig.getInstance().Distributor.clear()

                    for (i in 0 until array.length()) {

                        val obj = array.getJSONObject(i)

                        // The distributor id and name are stored in the Credentials username and
                        // password properties. The spinner shows the password values, and
                        // distributorId takes the first username.
                        val item = Credentials()
                        item.username = obj.getString("id")
                        item.password = obj.getString("name")

                        AppConfig.getInstance().Distributor.add(item)
                    }

                    if (AppConfig.getInstance().Distributor.isEmpty()) {
                        val defaultDistributor = Credentials()
                        defaultDistributor.username = ""
                        defaultDistributor.password = "Select"
                        AppConfig.getInstance().Distributor.add(defaultDistributor)
                    }

                    val list = ArrayList<String>()
                    for (d in AppConfig.getInstance().Distributor) {
                        list.add(d.password)
                    }

                    f.distributorAdapter = ArrayAdapter(f.requireContext(), android.R.layout.simple_spinner_item, list)
                    f.distributorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                    f.distributorId = AppConfig.getInstance().Distributor[0].username
                    f.distributorSpinner!!.adapter = f.distributorAdapter
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()

            // Here only a missing client_type falls back to "1". An empty value stays empty and
            // does not match "4".
            val clientType = AppConfig.getInstance().loginData["client_type"] ?: "1"

            // Only JSON errors reach this block. For client_type "4" on the retailer path, the
            // spinner is given an empty adapter and disabled, so no stale retailer stays
            // selectable.
            if (clientType.equals("4", true) && type.equals("R", true)) {
                f.retailerSpinner?.adapter =
                    ArrayAdapter(
                        f.requireContext(),
                        android.R.layout.simple_spinner_item,
                        ArrayList<String>()
                    )

                f.retailerSpinner?.isEnabled = false
            }
        }
    }

    override fun onError(error: VolleyError) {
        // A network failure on either path shows a toast with a string resource, and the spinners
        // are left unchanged.
        ThemeColors.showToast(
            fragment.requireContext(),
            0,
            fragment.getString(2131952913)
        )
    }
}
