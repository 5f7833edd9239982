package com.evravan.jewelflowpro.feature_named_wishlist.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.namedwishlist.coroutines.BaseWishlistActivity
import app.namedwishlist.coroutines.WishlistResultListener
import app.namedwishlist.coroutines.WishlistStateHandler
import app.namedwishlist.coroutines.getNamedWishlistListCoroutine
import app.namedwishlist.coroutines.onActionMenuClick
import app.namedwishlist.coroutines.onWishlistSelected
import app.product.MatrixParams
import app.ui.AppConfig
import app.ui.Result
import app.ui.extensions.setWakeLock
import app.ui.extensions.showSuccessMessage
import app.wishlist.DesignTypeData
import app.wishlist.NamedWishlist
import app.wishlist.repository.NamedWishlistRepository
import com.bumptech.glide.Glide
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity

/**
 * The user's named wishlists ("shortlists"). Each row opens the wishlist's products in the matrix
 * (choosing design or inventory master when both have products); the row menu renames, adds to
 * cart, empties or deletes the wishlist. Pull to refresh reloads the list from the server.
 */
class NamedWishlistActivity : BaseWishlistActivity() {

    val viewModel: NamedWishlistViewModel by lazy {
        ViewModelProvider(this, NamedWishlistViewModelFactory(applicationContext))[NamedWishlistViewModel::class.java]
    }

    /** The wishlist whose option or source sheet is open; the sheet's result acts on it. */
    @JvmField
    var optionsSheet: NamedWishlist? = null

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: TextView
    private val adapter = NamedWishlistAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_named_wishlist)

        val toolbar = requireViewById<Toolbar>(R.id.named_wishlist_toolbar)
        val label = AppConfig.getInstance().settings["shortlist_label"]
        toolbar.title = if (label.isNullOrEmpty()) getString(R.string.named_wishlist_title) else label
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { finish() }

        emptyView = requireViewById(R.id.named_wishlist_empty)
        refreshLayout = requireViewById(R.id.named_wishlist_refresh)
        val resultListener = WishlistResultListener(this)
        refreshLayout.setOnRefreshListener(resultListener)

        val list = requireViewById<RecyclerView>(R.id.named_wishlist_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.onSelected = onWishlistSelected()
        adapter.onMenu = onActionMenuClick()

        // Option sheets (action menu 9001, source picker 9002) post their choice under this key.
        supportFragmentManager.setFragmentResultListener("selectionBsResult", this, resultListener)

        refreshWishlists()
    }

    /** Loads all wishlists (not for a particular product) and shows them. */
    fun refreshWishlists() {
        setWakeLock(true)
        liveData<Result<List<NamedWishlist>>> { getNamedWishlistListCoroutine(viewModel, "", "") }
            .observe(this, CallbackObserver(WishlistStateHandler(this, 1)))
    }

    /** Shows the given wishlists; an empty list shows the empty message. */
    fun showWishlists(wishlists: List<NamedWishlist>) {
        refreshLayout.isRefreshing = false
        adapter.items = wishlists
        adapter.notifyDataSetChanged()
        emptyView.visibility = if (wishlists.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Result of deleting a wishlist: releases the wake lock and shows the list without it. */
    fun onWishlistDeleted(result: Result<List<NamedWishlist>>) {
        setWakeLock(false)
        when (result) {
            is Result.Success -> {
                showSuccessMessage(result.message)
                showWishlists(result.data)
            }
            is Result.Error -> showSuccessMessage(result.message)
        }
    }

    /** Opens the products of a wishlist from one master (design or inventory) in the matrix. */
    fun openMatrix(wishlistId: String, wishlistName: String, master: DesignTypeData) {
        val params = MatrixParams()
        params.mode = "named_wishlist"
        params.namedWishlistId = wishlistId
        params.matrixTitle = wishlistName
        params.matrixCount = master.productCount.ifEmpty { "0" }
        params.whichMaster = master.designType
        MatrixActivity.open(this, params)
    }

    /** Rows of wishlists: image, name and product count; the row and its menu icon call back. */
    private class NamedWishlistAdapter : RecyclerView.Adapter<NamedWishlistAdapter.Holder>() {
        var items: List<NamedWishlist> = emptyList()
        var onSelected: (NamedWishlist) -> Unit = {}
        var onMenu: (NamedWishlist) -> Unit = {}

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = view.requireViewById(R.id.named_wishlist_image)
            val name: TextView = view.requireViewById(R.id.named_wishlist_name)
            val count: TextView = view.requireViewById(R.id.named_wishlist_count)
            val menu: ImageView = view.requireViewById(R.id.named_wishlist_menu)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_named_wishlist, parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.name.text = item.wishlistName
            holder.count.text = holder.itemView.context.getString(R.string.named_wishlist_products, item.productCount)
            val image = item.imageFileList.firstOrNull { !it.isNullOrEmpty() }
            if (image != null) {
                Glide.with(holder.image).load(image).into(holder.image)
            } else {
                holder.image.setImageDrawable(null)
            }
            holder.itemView.setOnClickListener { onSelected(item) }
            holder.menu.setOnClickListener { onMenu(item) }
        }
    }

    /** Builds the view model with its repository when the screen first asks for it. */
    private class NamedWishlistViewModelFactory(private val context: android.content.Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            NamedWishlistViewModel(NamedWishlistRepository(context)) as T
    }

    companion object {
        /** Kept for the result handlers, which read it before acting. */
        @JvmField
        val defaultSelection = 0
    }
}
