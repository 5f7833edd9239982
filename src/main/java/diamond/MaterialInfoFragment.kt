package diamond

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.callbacks.ClickAction
import app.product.Product
import com.evravan.jewelflowpro.feature_fsv.model.ProductMaterialInfo
import materials.MaterialListAdapter

/**
 * The materials of the product in the "product" argument, one heading per material group. A tap
 * on a diamond goes through ClickAction kind 8, which may open the DiamondSelectionDialog.
 */
class MaterialInfoFragment : Fragment() {

    val product: Product? get() = arguments?.getParcelable("product")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rows = ArrayList<ProductMaterialInfo>()
        product?.optionGroups?.forEach { group ->
            if (group.isNotEmpty()) {
                rows.add(ProductMaterialInfo.Heading(group[0].type ?: ""))
                group.forEach { rows.add(ProductMaterialInfo.ProductMaterial(it, emptyList())) }
            }
        }
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = MaterialListAdapter(rows, ClickAction(this@MaterialInfoFragment, 8))
        }
    }
}
