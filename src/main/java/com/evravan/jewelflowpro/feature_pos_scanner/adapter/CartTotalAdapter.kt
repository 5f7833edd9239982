package com.evravan.jewelflowpro.feature_pos_scanner.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.Catalog

/**
 * Cart summary grid of the POS scanner: one cell per label of each [Catalog] in [items], showing
 * the label ("tags") above its value ("labels", same index; blank when missing).
 */
class CartTotalAdapter : RecyclerView.Adapter<CartTotalAdapter.CellHolder>() {

    var items: ArrayList<Catalog> = ArrayList()

    class CellHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.requireViewById(R.id.cart_total_label)
        val value: TextView = view.requireViewById(R.id.cart_total_value)
    }

    private fun cells(): List<Pair<String, String>> = items.flatMap { catalog ->
        val tags = catalog.tags ?: arrayListOf()
        tags.mapIndexed { i, tag -> tag to (catalog.labels?.getOrNull(i) ?: "") }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder =
        CellHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cart_total, parent, false))

    override fun onBindViewHolder(holder: CellHolder, position: Int) {
        val (label, value) = cells()[position]
        holder.label.text = label
        holder.value.text = value
    }

    override fun getItemCount(): Int = cells().size
}
