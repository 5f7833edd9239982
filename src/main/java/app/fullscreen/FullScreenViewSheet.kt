/*
 * A bottom sheet that shows a child content fragment inside a frame sized to 65% of the screen
 * height, under a themed nav bar that holds `params.titleText` and a close button. `onCreate`
 * restores `params`, `onCreateView` sizes the frame, and `onViewCreated` sets the sheet behaviour,
 * colours and tablet width, then adds the content fragment once. The sheet closes from the close
 * button or when a child fragment posts the "onProductAddedUpdate" result. `onDismiss` then
 * forwards to `dismissListener`.
 */
package app.fullscreen

import app.fullscreen2.FullScreenActivityParams
import app.theme.AlertBuilder
import app.theme.ThemeColors
import app.ui.UiHelper
import app.ui.binding.FullScreenViewSheetBinding
import app.ui.extensions.getScreenSize
import app.ui.extensions.setOnClick

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import com.evravan.jewelflowpro.R

class FullScreenViewSheet : HiltBottomSheetFragment() {

    private lateinit var binding: FullScreenViewSheetBinding
    @JvmField var params: FullScreenActivityParams = FullScreenActivityParams()

    var dismissListener: AlertBuilder.DismissListener? = null

    /**
     * Created lazily from `DependencyProvider(this, 0)`, so nothing is built until `onViewCreated`
     * adds it. A restored fragment already in the frame means this is never evaluated.
     */
    private val contentFragment: Fragment by lazy { DependencyProvider(this, 0).invoke() as Fragment }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the saved-state bundle only when it holds "fsv_params", otherwise the fragment
        // arguments; when both are null, `params` keeps its default.
        val args = savedInstanceState?.takeIf { it.containsKey("fsv_params") } ?: arguments
        if (null != args) {
            // API 33 and later use the typed `getParcelable`; older levels fall back to the
            // deprecated untyped call.
            val restored = if (Build.VERSION.SDK_INT >= 33) {
                args.getParcelable("fsv_params", FullScreenActivityParams::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable<FullScreenActivityParams>("fsv_params")
            }
            // A bundle without a parcel under the key resets `params` to a default instance, not
            // null.
            this.params = restored ?: FullScreenActivityParams()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FullScreenViewSheetBinding.inflate(inflater, container, false)


        val screenSize = requireActivity().getScreenSize()
        val layoutParams = binding.frame.layoutParams
        // The second value of `getScreenSize` is taken as the height: a value of 2000 gives a 1300
        // px frame.
        layoutParams.height = (screenSize.second.toFloat() * 0.65f).toInt()
        binding.frame.layoutParams = layoutParams

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }

    @SuppressLint("CommitTransaction")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sheet's container is the parent of this view; it is cleared so only the layout's own
        // backgrounds show.
        val background = (view.parent) as View
        background.setBackgroundColor(Color.TRANSPARENT)

        val bottomSheetDialog = this.dialog as BottomSheetDialog
        val behavior = bottomSheetDialog.behavior
        // With dragging and hiding off, a swipe cannot collapse or remove the sheet.
        behavior.isDraggable = false
        behavior.isHideable = false
        val screenSize = requireActivity().getScreenSize()
        // The peek height is 60% of the screen, a bit under the 65% frame, but the state is forced
        // to expanded right after.
        behavior.peekHeight = (screenSize.second.toFloat() * 0.60f).toInt()
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        binding.navBar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"))
        binding.title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"))
        binding.closeButton.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"))

        binding.title.text = params.titleText

        // Creates the shared `UiHelper` instance if none is cached yet, before `isTablet` is
        // called.
        if (null == UiHelper.cachedInstance) {
            UiHelper.cachedInstance = UiHelper()
        }
        if (UiHelper.isTablet(requireActivity())) {
            val secondaryScreenSize = requireActivity().getScreenSize()
            val layoutParams: ViewGroup.LayoutParams = binding.card.layoutParams
            // On tablets the card is narrowed to 45% of the first screen value: 1600 gives 720 px.
            layoutParams.width = (secondaryScreenSize.first.toDouble() * 0.45).toInt()
            binding.card.setLayoutParams(layoutParams)
            binding.card.invalidate()
        }

        binding.closeButton.setOnClick {
            dismiss()
        }

        // Bound to this fragment's lifecycle on the child manager, so any child can close the
        // sheet by setting this result key. Exceptions from `dismiss` are swallowed.
        childFragmentManager.setFragmentResultListener("onProductAddedUpdate", this) { key, bundle ->
            try {
                dismiss()
            } catch (ignored: Exception) {
            }
        }

        // The content fragment is added into the frame that was sized in onCreateView, unless a
        // restored one is already there.
        if (null == childFragmentManager.findFragmentById(R.id.frame)) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.frame, contentFragment)
            transaction.commit()
        }

    }
}
