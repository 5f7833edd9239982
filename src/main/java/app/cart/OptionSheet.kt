/*
 * Bottom-sheet fragment that shows a themed title and a tappable list of LocationModel names.
 * onCreateDialog forces the sheet fully expanded once it is shown. onCreateView inflates the
 * binding, which onViewCreated then uses. onViewCreated reads title, option_list and result_code
 * from the arguments, or from saved state when there are no arguments. It then widens the card on
 * tablets, applies theme colours and fills the RecyclerView. The public fields can be set
 * directly, but whenever a bundle exists, onViewCreated overwrites title, options and resultCode.
 */
package app.cart

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.DialogSheetBinding
import app.ui.UiHelper
import app.ui.extensions.getScreenSize
import app.ui.list.SortOptionAdapter
import app.theme.ThemeColors
import app.util.BundleHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.evravan.jewelflowpro.common.models.LocationModel

class OptionSheet : BottomSheetDialogFragment() {

    lateinit var binding: DialogSheetBinding
    var title: String? = ""
    var options: List<LocationModel>? = listOf()
    /**
     * -1 stands for "not supplied". It is also the fallback read from the bundle's result_code.
     */
    var resultCode = -1
    /**
     * Defaults to a no-op, so a selection without an assigned handler does nothing here.
     */
    var onSelected: (LocationModel) -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(
        savedInstanceState,
    ).also { dialog ->
        (dialog as BottomSheetDialog).setOnShowListener {
            val d = it as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(
                com.evravan.jewelflowpro.R.id.design_bottom_sheet,
            )
            (bottomSheet as? FrameLayout)?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With skipCollapsed set, dragging down hides the sheet instead of stopping at the
                // collapsed peek height.
                behavior.skipCollapsed = true
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (arguments ?: savedInstanceState)?.let { bundle ->
            title = bundle.getString("title", "")
            options =
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    BundleHelper.getOptionList(bundle)
                } else {
                    bundle.getParcelableArrayList<LocationModel>("option_list")
                }) ?: listOf()
            resultCode = bundle.getInt("result_code", -1)
        }
        // Makes sure cachedInstance exists before UiHelper.isTablet is called on the next line.
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = UiHelper()
        }
        val isTablet = UiHelper.isTablet(requireActivity())
        if (isTablet) {
            val layoutParams = binding.cardView.layoutParams
            // Card width is 60% of the first value from getScreenSize. For example, 1600 gives
            // (1600.0 * 0.6).toInt() = 960.
            layoutParams.width =
                (requireActivity().getScreenSize().first.toDouble() * .6).toInt()
            binding.cardView.layoutParams = layoutParams
            // Reassigning layoutParams and invalidating applies the new width to a view that is
            // already laid out.
            binding.cardView.invalidate()
        }

        with(binding.title) {
            text = title
            setTextColor(
                ThemeColors.getColor(
                    "highlight_color",
                ),
            )
        }
        binding.container.setBackgroundColor(
            ThemeColors.getColor(
                "sort_popup_bg_color",
            ),
        )

        val color = ThemeColors.getColor("sort_fg_color")
        with(binding.sortIcon) {
            setColorFilter(color)
            visibility = View.VISIBLE
        }
        with(binding.recyclerView) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false,
            )
            // Only the names reach the adapter, as a fresh ArrayList. A null options leaves the
            // adapter null, and an empty list gives no rows.
            adapter = options?.map {
                it.name
            }?.toTypedArray()?.toList()?.let {
                // No row starts selected (-1); a tap hands the matching model to onSelected, posts
                // it with resultCode as "selectionBsResult" and closes the sheet (ActivityTask).
                SortOptionAdapter(ArrayList(it), -1, false, app.callbacks.ActivityTask(this@OptionSheet, 0))
            }
        }
        // The tinted icon made visible above also works as the close button.
        binding.sortIcon.setOnClickListener {
            dismiss()
        }
    }

}
