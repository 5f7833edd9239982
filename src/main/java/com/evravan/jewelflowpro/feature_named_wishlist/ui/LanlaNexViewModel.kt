package com.evravan.jewelflowpro.feature_named_wishlist.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.lanlanex.coroutines.DeleteLanlaNexContinuation
import app.ui.Result
import app.wishlist.LanlaNex
import app.wishlist.repository.LanlaNexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user's named wishlists ("LanlaNex") as last loaded from the server, and the product the
 * wishlist dialog was opened for.
 */
class LanlaNexViewModel(
    @JvmField val repository: LanlaNexRepository
) : ViewModel() {

    /** The cached wishlists; each job replaces or edits it and emits a copy. */
    @JvmField
    val wishlists = ArrayList<LanlaNex>()

    /** The product the dialog adds to or removes from wishlists. */
    var wishlistId = ""

    /** The product's master type ("which_master"). */
    var title = ""

    private val items = MutableLiveData<List<LanlaNex>>()

    /**
     * Loads the wishlists for a product; the returned LiveData also receives the list again after
     * a wishlist is created.
     */
    fun getLanlaNexList(productId: String, whichMaster: String): LiveData<List<LanlaNex>> {
        viewModelScope.launch { load(productId, whichMaster) }
        return items
    }

    /** Creates a wishlist, then reloads the list so the new one shows for the current product. */
    fun createNewLanlaNex(newWishlistName: String, whichMaster: String) {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) { repository.createLanlaNex(newWishlistName) }
            if (response is Result.Success) {
                load(wishlistId, whichMaster)
            }
        }
    }

    /** Deletes a wishlist; the result carries the cached list without it. */
    fun deleteLanlaNex(id: String): LiveData<Result<List<LanlaNex>>> = liveData {
        DeleteLanlaNexContinuation(this@LanlaNexViewModel, id).execute(this)
    }

    private suspend fun load(productId: String, whichMaster: String) {
        val response = withContext(Dispatchers.IO) { repository.getLanlaNexList(productId, whichMaster) }
        if (response is Result.Success) {
            wishlists.clear()
            wishlists.addAll(response.data)
        }
        // A failed load shows the list as it was, so the dialog stops waiting either way.
        items.value = wishlists.toList()
    }
}
