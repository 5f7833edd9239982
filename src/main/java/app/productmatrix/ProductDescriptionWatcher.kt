/*
 * Writes each edit of a text field into the fitNotes of the product at the holder's current
 * adapter position, so the notes are kept in the items list.
 */
package app.productmatrix

import android.text.Editable
import android.text.TextWatcher
import app.product.Product

class ProductDescriptionWatcher(
    val items: List<Product>,
    val holder: ProductMatrixAdapter.ProductHolder
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val position = holder.bindingAdapterPosition
        items[position].fitNotes = s.toString()
    }
}
