/*
 * Shows the updates of a single news item in a list. onCreate inflates the layout and checks that
 * the required views exist. It then reads the "news_id" extra, sets up the toolbar and list, and
 * sends a "News_updates" request carrying that id, with NewsResponseListener receiving the
 * response. The companion's showUpdates reads the activity's shared `updates` list and `binding`:
 * it shows the list when there are items and falls back to showEmptyState when there are none.
 * start builds the launching Intent under the same extra key that onCreate reads.
 */
package com.evravan.jewelflowpro.feature_news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import com.evravan.jewelflowpro.R
import server.config.ApiConfig
import app.ui.extensions.hide
import app.ui.extensions.show
import models.UpdateItem
import app.network.ApiClient
import feature.news.NewsResponseListener
import app.fullscreen.DependencyProvider
import app.theme.ToolbarHelper
import app.ui.CallbackInvoker
import app.update.ui.UpdateListAdapter
import app.text.StringHelper

class NewsUpdatesActivity : BaseActivity() {

    private lateinit var binding: Binding
    /**
     * Nothing in this class adds to the list; showUpdates reads it exactly as it stands at the
     * moment of the call.
     */
    val updates = ArrayList<UpdateItem>()
    /**
     * Stays "" when the launching intent lacks the extra or holds null for it, and that value is
     * then sent as the request's news_id.
     */
    var newsId = ""
    /**
     * Resolved lazily on first read, which happens while onCreate builds the request URL; the cast
     * throws ClassCastException if the provider returns another type.
     */
    private val serverConfig by lazy { DependencyProvider(this, 1).invoke() as ApiConfig }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_news_updates, null)
        // Each lookup throws NullPointerException naming the missing resource ID, so a layout
        // without these views fails at creation rather than on first use.
        val updatesList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view_updates)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view_updates))
        val noUpdatesText = ViewBindings.findChildViewById<TextView>(view, R.id.no_updates_text)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.no_updates_text))
        // The root must be a LinearLayout; any other root type makes this cast throw.
        binding = Binding(
            view as LinearLayout,
            updatesList,
            noUpdatesText
        )
        setContentView(view)

        intent?.let { i ->
            if (i.hasExtra("news_id")) newsId = i.getStringExtra("news_id") ?: ""
        }

        ToolbarHelper().setup(this, null, getString(R.string.news_updates))

        binding.updatesList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@NewsUpdatesActivity)
        }

        val url = StringHelper.buildUrl(
            serverConfig.baseUrl, serverConfig.companyCode, "News_updates"
        )
        val p = HashMap<String, String>()
        p["news_id"] = newsId
        // The request is sent only after binding, toolbar and list are set up, so the listener
        // finds them ready; the `true` flag and both tags pass straight through to ApiClient.
        ApiClient.request(this, url, p, true, "CompanyUpdates", "News_updates",
            NewsResponseListener(this))
    }

    /**
     * Shows the empty-state text and hides the list, then returns the same binding so callers can
     * keep using it.
     */
    fun showEmptyState(): Binding {
        val result = binding
        result.noUpdatesText.show()
        result.updatesList.hide()
        return result
    }

    /**
     * MultiTaskHandler kind 22: the view binding of activity_news_updates: the updates
     * list and the empty-state text.
     */
    class Binding(val root: LinearLayout, val updatesList: RecyclerView, val noUpdatesText: TextView)

    companion object {
        /**
         * With three items, an adapter over those three is attached, the text is hidden and the
         * list shown; with zero items, showEmptyState runs instead.
         */
        fun showUpdates(activity: NewsUpdatesActivity) {
            val result = activity.binding
            val updates = activity.updates
            if (updates.isNotEmpty()) {
                // A new adapter is built on every call with items, replacing any adapter attached
                // before.
                result.updatesList.adapter =
                    UpdateListAdapter(updates, CallbackInvoker(activity, 6))
                val current = activity.binding
                current.noUpdatesText.hide()
                current.updatesList.show()
            } else {
                activity.showEmptyState()
            }
        }

        /**
         * The extra key must stay "news_id" to match the key onCreate reads.
         */
        fun start(context: Context, newsId: String) {
            context.startActivity(
                Intent(context, NewsUpdatesActivity::class.java).apply {
                    putExtra("news_id", newsId)
                })
        }
    }
}
