/*
 * Shows a list of stores, or a single distributor view, fetched from the store-locator list
 * endpoint. onCreate reads a mode and request parameters from the launching intent, sets the
 * toolbar title and an optional helpline row from app settings, and then sends the request. The
 * success callback parses each JSON entry with Gson, drops contacts whose name and number are both
 * empty, and passes the result to showStores. The mode field is shared state: it picks the title,
 * adds the retailer user id to the request and chooses the empty-state wording in
 * updateEmptyState.
 */
package com.evravan.jewelflowpro.feature_store

import app.ui.contacts.StoreListingAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import server.config.ApiConfig
import app.base.BaseActivity
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.ModelStoreListing
import app.ui.AppConfig
import app.ui.UserSession
import app.ui.binding.StoreListingBinding
import app.text.StringHelper
import app.network.ApiClient
import org.json.JSONException
import org.json.JSONObject
import app.compat.ContextCompatHelper
import app.theme.ToolbarHelper
import app.theme.ThemeColors.showToast

class StoreListing : BaseActivity() {
    /**
     * Defaults to "STORE_BY_LOCATION"; only a case-insensitive match of "MY_DISTRIBUTOR" changes
     * behaviour anywhere in this class.
     */
    private var mode: String = "STORE_BY_LOCATION"
    /**
     * Request parameters for the list call; replaced by the intent's "params" extra when present,
     * so a caller-supplied map is sent as given.
     */
    private var params: HashMap<String, String?> = HashMap()

    private lateinit var binding: StoreListingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StoreListingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent?.let {
            // A missing extra falls back to the default mode rather than leaving the field null.
            mode = it.getStringExtra("mode") ?: "STORE_BY_LOCATION"
            // A missing "params" extra casts to null, and an empty map is used in its place.
            @Suppress("UNCHECKED_CAST")
            params = it.getSerializableExtra("params") as HashMap<String, String?>? ?: HashMap()
        }

        ToolbarHelper()
            .setup(this, null, if (mode.equals("MY_DISTRIBUTOR", ignoreCase = true)) {
                // Distributor mode takes its title from the "distributor_title_in_menu" setting
                // and falls back to "My Distributor" when that key is absent.
                AppConfig.getInstance().settings["distributor_title_in_menu"] ?: "My Distributor"
            } else {
                "Store List"
            })
            .setNavigationIcon(ContextCompatHelper.getDrawable(this, R.drawable.ic_navigation_back))

        val settings = AppConfig.getInstance().settings

        // Only a value equal to "Yes", ignoring case, shows the row; a missing key gives null,
        // which compares as false.
        val showHelpline = settings["store_locator_show_helpline_number"]
            .equals("Yes", ignoreCase = true)

        binding.let { b ->
            if (showHelpline) {
                val helplineText = settings["store_locator_helpline_number"]
                val helplineLabelText = settings["store_locator_helpline_number_label"]

                b.helplineLayout.visibility = VISIBLE
                b.helplineLabel.text = helplineLabelText
                b.helplineNumber.text = helplineText

                b.helplineLayout.setOnClickListener {
                    // Opens the dialer with the number filled in rather than placing the call, so
                    // the user still confirms it.
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$helplineText")))
                }
            } else {
                b.helplineLayout.visibility = View.GONE
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        val apiConfig = ApiConfig(this)
        val url: String = StringHelper.buildUrl(apiConfig.host, apiConfig.prefix, "Store_locator/store_locator_list")

        if (mode.equals("MY_DISTRIBUTOR", ignoreCase = true)) {
            // This runs after params are read from the intent, so the session's user_id overwrites
            // any retailer_user_id the caller passed.
            this.params["retailer_user_id"] = UserSession.getValue("user_id")
        }

        ApiClient.request(this, url, params, true, "Store_locator", "store_locator_list", object :
            ApiClient.ApiCallback {

            override fun onStart() {
            }

            override fun onSuccess(response: String) {
                try {
                    val jsonObject = JSONObject(response)

                    // A response without the "store_locator_list" key leaves the screen unchanged:
                    // neither the list nor the empty message is shown.
                    if (jsonObject.has("store_locator_list")) {
                        val array = jsonObject.getJSONArray("store_locator_list")
                        val storeList = ArrayList<ModelStoreListing>()
                        val gson = Gson()
                        if (array.length() > 0) {
                            for (i in 0 until array.length()) {
                                // Each array element is serialised back to a string and parsed on
                                // its own, so one JSON entry maps to one ModelStoreListing.
                                val listing = gson.fromJson(
                                    array.get(i).toString(),
                                    object : TypeToken<ModelStoreListing?>() {}.type
                                ) as ModelStoreListing

                                // Matches are collected first and removed afterwards, because
                                // removing from contact_person while iterating it would throw. For
                                // example, contacts ("A","1"), (null,"") and ("","2") keep the
                                // first and third; only a contact with both fields null or empty
                                // is dropped.
                                val emptyContacts = ArrayList<ModelStoreListing.Contact_person>()
                                for (contact in listing.contact_person) {
                                    if (contact.contact_person_name.isNullOrEmpty() &&
                                        contact.contact_person_number.isNullOrEmpty()
                                    ) {
                                        emptyContacts.add(contact)
                                    }
                                }
                                listing.contact_person.removeAll(emptyContacts)

                                storeList.add(listing)
                            }
                        }
                        // An empty array still reaches showStores, which then shows the empty
                        // message.
                        showStores(this@StoreListing, storeList)
                    }
                } catch (e: JSONException) {
                    // Malformed JSON shows a toast and the empty message instead of the list.
                    e.printStackTrace()
                    showToast(this@StoreListing, Toast.LENGTH_LONG, getString(R.string.json_error))
                    updateEmptyState(View.VISIBLE, View.GONE)
                }
            }

            override fun onError(error: VolleyError) {
                // A network failure shows only the empty message, with no toast.
                updateEmptyState(View.VISIBLE, View.GONE)
            }

        } )
    }

    /**
     * Sets the empty-state text and the list visibility together and rewrites the text for the
     * current mode; none of the callers here use the returned binding.
     */
    private fun updateEmptyState(emptyState: Int, listState: Int): StoreListingBinding {
        binding.emptyView.visibility = emptyState
        binding.emptyView.text = if (mode.equals("MY_DISTRIBUTOR", ignoreCase = true)) "No Distributor Found" else "No Store Found"
        binding.recyclerView.visibility = listState
        return binding
    }

    companion object {
        private const val VISIBLE = View.VISIBLE

        /**
         * Takes the activity explicitly so it can be called from the anonymous callback; a
         * non-empty list gets a fresh adapter on each call.
         */
        fun showStores(activity: StoreListing, storeList: ArrayList<ModelStoreListing>) {
            if (storeList.isEmpty()) {
                activity.updateEmptyState(VISIBLE, View.GONE)
            } else {
                activity.updateEmptyState(View.GONE, VISIBLE)
                activity.binding.recyclerView.adapter = StoreListingAdapter(activity, storeList)
            }
        }
    }
}
