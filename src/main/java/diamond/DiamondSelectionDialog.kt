package diamond

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import app.account.callbacks.ClickAction
import app.product.Product
import lifecycle.LifecycleCallbackObserver

/**
 * Lets the user pick one of the product's diamonds. Arguments: "product", "material" (the tapped
 * diamond) and "diamond_selection_mode" ("GROUP" lists one diamond per group, "INDIVIDUAL" all).
 * The list and the index to preselect are posted as a pair and applied by ClickAction kind 7.
 */
class DiamondSelectionDialog : DialogFragment() {

    /** The views of the dialog, as a generated binding would hold them. */
    class Binding(val root: LinearLayout, val diamondSpinner: Spinner)

    val diamonds = ArrayList<Product.Variant>()
    private var _binding: Binding? = null
    val binding: Binding get() = _binding!!
    val diamondList = MutableLiveData<Pair<List<Product.Variant>, Int>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        root.addView(TextView(context).apply { text = "Select Diamond" })
        val spinner = Spinner(context)
        root.addView(spinner)
        _binding = Binding(root, spinner)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diamondList.observe(viewLifecycleOwner, LifecycleCallbackObserver(ClickAction(this, 7)))
        val args = requireArguments()
        val product = args.getParcelable<Product>("product") ?: return
        val material = args.getParcelable<Product.Variant>("material")
        var list: List<Product.Variant> = product.findDiamondVariants()
        if (args.getString("diamond_selection_mode") == "GROUP") {
            list = list.distinctBy { it.groupName }
        }
        val index = list.indexOfFirst {
            material != null && (if (args.getString("diamond_selection_mode") == "GROUP") it.groupName == material.groupName
                else it.componentId == material.componentId)
        }
        diamondList.value = Pair(list, index.coerceAtLeast(0))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
