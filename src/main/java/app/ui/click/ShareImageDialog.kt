/*
 * Shows a list of image strings as a horizontal row in a bottom sheet and shares them as text.
 * newInstance puts the list and a fixed title into the fragment arguments. onCreateDialog attaches
 * SheetShowListener, which on show clears the sheet background, turns off dragging and sets a peek
 * height of 600 on tablets. onViewCreated reads the arguments, marks every entry as selected and
 * fills the recycler. The share button builds one newline-separated text from the selected
 * entries, hands it to ShareHelper and closes the sheet.
 */
package app.ui.click

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ShareImageSheetBinding
import app.diamond.GridSpacingDecoration
import app.menu.ImageAdapter
import app.theme.ThemeColors
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ShareImageDialog : BottomSheetDialogFragment() {

    lateinit var binding: ShareImageSheetBinding
    var title: String = ""
    var images: ArrayList<Pair<String, Boolean>> = ArrayList()

    companion object {
        fun newInstance(image: ArrayList<String>): ShareImageDialog {
            val f = ShareImageDialog()
            val args = Bundle()
            args.putStringArrayList("image_list", image)
            args.putString("title", "Select Image To Share")
            f.arguments = args

            return f
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(SheetShowListener(dialog,this))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ShareImageSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When arguments are present they replace the saved state, so a recreated dialog reads its
        // title and list from the arguments rather than from savedInstanceState.
        @Suppress("NAME_SHADOWING") var savedInstanceState = savedInstanceState
        if (arguments != null) {
            savedInstanceState = arguments
        }
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title", "") ?: ""
            // Every entry starts paired with true, meaning selected, and a missing list gives an
            // empty one.
            images = savedInstanceState.getStringArrayList("image_list")?.map {
                Pair(it, true)
            }?.toCollection(ArrayList()) ?: ArrayList()
        }

        binding.titleText.text = title
        binding.titleText.setTextColor(ThemeColors.getColor("highlight_color"))
        binding.contentLayout.setBackgroundColor(ThemeColors.getColor("sort_popup_bg_color"))
        binding.closeIcon.setColorFilter(ThemeColors.getColor("sort_fg_color"))

        binding.imageRecycler.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
            addItemDecoration(GridSpacingDecoration(10, 0))
            // The adapter receives this same images list instance.
            adapter = ImageAdapter(images)
        }

        binding.closeIcon.setOnClickListener { dismiss() }
        binding.shareButton.setOnClickListener {
            // Takes the entries still flagged true, or all entries if none are. For example,
            // [("a", true), ("b", false)] gives "a", and with both flags false it gives "a\nb".
            val string = images.filter { it.second }.map { it.first }
                .ifEmpty { images.map { it.first } }
                .joinToString("\n")
            val meta = SharableMetaData().apply {
                this@apply.title = this@ShareImageDialog.title
                text = string
            }
            ShareHelper(requireActivity()).openShareSheet(meta)
            dismiss()

        }


    }
}
