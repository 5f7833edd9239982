/*
 * Shows the notification list. onCreate inflates the layout and checks that the header, title and
 * list views exist. It sets up the list with a spacing decoration and an adapter over
 * `notifications`, then sends an "nList" request with no parameters, with NotificationCallback
 * built on this activity receiving the response. The adapter is attached before the request goes
 * out, so any response handling finds the list already set up.
 */
package com.evravan.jewelflowpro.feature_notification

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import callbacks.NotificationCallback
import com.evravan.jewelflowpro.R
import server.config.ApiConfig
import core.NotificationListBinding
import app.diamond.GridSpacingDecoration
import di.ValueProvider
import app.network.ApiClient
import notifications.NotificationAdapter
import app.theme.ToolbarHelper
import app.text.StringHelper

class NotificationList : BaseActivity() {

    private lateinit var binding: NotificationListBinding
    /**
     * Holds untyped items and is still empty when onCreate passes it to the adapter.
     */
    val notifications = ArrayList<Any>()
    /**
     * Resolved lazily on the first read, during the URL build; the cast throws if the provider
     * returns anything other than ApiConfig.
     */
    private val serverConfig by lazy { ValueProvider(this, 3).invoke() as ApiConfig }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_notification_list, null)
        // The header and title are only checked for presence; the binding keeps no reference to
        // either.
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.notification_header_layout)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.notification_header_layout))
        ViewBindings.findChildViewById<TextView>(view, R.id.notification_title)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.notification_title))
        val notificationsList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view_notifications)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view_notifications))
        // The root must be a RelativeLayout for this cast to succeed.
        binding = NotificationListBinding(
            view as RelativeLayout,
            notificationsList
        )
        setContentView(view)

        ToolbarHelper().setup(this, null, getString(R.string.notifications))

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@NotificationList)
            addItemDecoration(GridSpacingDecoration(12, 1))
            adapter = NotificationAdapter(notifications)
        }

        val url = StringHelper.buildUrl(
            serverConfig.baseUrl, serverConfig.companyCode, "nList"
        )
        // Sends an empty parameter map; the `true` flag and both tags go to ApiClient unchanged.
        ApiClient.request(
            this, url, hashMapOf<String, String>(), true,
            "NotificationListActivity", "nList", NotificationCallback(this)
        )
    }

    companion object {
        /** Stability marker of the class, read by DeferredAction before it builds the screen's ApiConfig; always 0. */
        const val STABILITY = 0
    }
}
