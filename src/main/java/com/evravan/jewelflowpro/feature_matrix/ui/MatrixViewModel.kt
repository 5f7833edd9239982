package com.evravan.jewelflowpro.feature_matrix.ui

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.products.MatrixFragment
import app.product.Product
import app.wishlist.repository.NamedWishlistRepository
import com.evravan.jewelflowpro.common.models.MetaPair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import matrix.repository.MatrixRepository
import prefs.AppPreferences

/**
 * State of the product matrix screen, shared by its activity and fragments: the repositories the
 * matrix jobs call, the products loaded so far and the user's selection among them.
 */
class MatrixViewModel(
    @JvmField val matrixRepository: MatrixRepository,
    @JvmField val namedWishlistRepository: NamedWishlistRepository,
    /** Remembers the chosen view style between visits (key_view_style). */
    @JvmField val preferenceStore: AppPreferences
) : ViewModel() {

    /** The grid rows loaded page after page; the first page replaces them. */
    @JvmField
    val rows = ArrayList<Product>()

    /** The order's status steps shown above the grid (label and value pairs). */
    @JvmField
    val columns = ArrayList<MetaPair>()

    /** The products of the ticked rows (selectedCells' ids), whose images Share sends. */
    @JvmField
    val matrixCells = ArrayList<Product>()

    /** Ids of the products the user ticked; joined with commas for the server. */
    @JvmField
    val selectedCells = ArrayList<String>()

    /** Ids of the products the user unticked after they had been selected. */
    @JvmField
    val unselectedCells = ArrayList<String>()

    /**
     * Applies the area (stock status) chosen in the selection sheet to the ticked products and
     * shows the server's answer in [fragment] (MatrixFragment.showMessage).
     */
    fun selectArea(fragment: MatrixFragment, area: String) {
        val productIds = TextUtils.join(",", selectedCells)
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { matrixRepository.markProduct(productIds, area) }
            if (fragment.isAdded) {
                fragment.showMessage(result)
            }
        }
    }
}
