package com.evravan.jewelflowpro.feature_named_wishlist.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.namedwishlist.coroutines.DeleteNamedWishlistContinuation
import app.ui.Result
import app.wishlist.NamedWishlist
import app.wishlist.repository.NamedWishlistRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user's named wishlists ("NamedWishlist") as last loaded from the server, and the product the
 * wishlist dialog was opened for.
 */
class NamedWishlistViewModel(
    @JvmField val repository: NamedWishlistRepository
) : ViewModel() {

    /** The cached wishlists; each job replaces or edits it and emits a copy. */
    @JvmField
    val wishlists = ArrayList<NamedWishlist>()

    /** The product the dialog adds to or removes from wishlists. */
    var wishlistId = ""

    /** The product's master type ("which_master"). */
    var title = ""

    private val items = MutableLiveData<List<NamedWishlist>>()

    /**
     * Loads the wishlists for a product; the returned LiveData also receives the list again after
     * a wishlist is created.
     */
    fun getNamedWishlistList(productId: String, whichMaster: String): LiveData<List<NamedWishlist>> {
        viewModelScope.launch { load(productId, whichMaster) }
        return items
    }

    /** Creates a wishlist, then reloads the list so the new one shows for the current product. */
    fun createNewNamedWishlist(newWishlistName: String, whichMaster: String) {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) { repository.createNamedWishlist(newWishlistName) }
            if (response is Result.Success) {
                load(wishlistId, whichMaster)
            }
        }
    }

    /** Deletes a wishlist; the result carries the cached list without it. */
    fun deleteNamedWishlist(id: String): LiveData<Result<List<NamedWishlist>>> = liveData {
        DeleteNamedWishlistContinuation(this@NamedWishlistViewModel, id).execute(this)
    }

    private suspend fun load(productId: String, whichMaster: String) {
        val response = withContext(Dispatchers.IO) { repository.getNamedWishlistList(productId, whichMaster) }
        if (response is Result.Success) {
            wishlists.clear()
            wishlists.addAll(response.data)
        }
        // A failed load shows the list as it was, so the dialog stops waiting either way.
        items.value = wishlists.toList()
    }
}
