/*
 * Screen that lists order categories and opens KamOrderFragment for the chosen one. onCreateView
 * themes the views and requests the category list. CategoryListCallback fills categories and calls
 * showCategories, which builds either a CategoryAdapter list in "tableview" style or an
 * OptionPicker list otherwise. openCategoryDetails reads the picked index and adds
 * KamOrderFragment to the host activity with the mode, the category and the image paths.
 */
package app.feature.listeners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentKamCategoryBinding
import app.catalogue3.CategoryAdapter
import server.config.ApiConfig
import app.network.ApiClient
import app.picker.OptionPicker
import app.theme.ThemeColors
import app.ui.AppConfig
import app.ui.DrawableUtils
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.Category
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity
import java.util.HashMap

class KamCategoryFragment : Fragment() {
    /**
     * Set in onCreateView. showCategories uses it, so the list response must arrive after the view
     * exists.
     */
    lateinit var binding: FragmentKamCategoryBinding
    /**
     * Lazy because requireContext works only once the fragment is attached. It is first read in
     * onCreateView.
     */
    val apiConfig: ApiConfig by lazy { ApiConfig(requireContext()) }
    /**
     * Set only in the picker style. openCategoryDetails checks isInitialized, so choosing before
     * the list arrives gives -1 and a prompt.
     */
    lateinit var tbgCatList: OptionPicker
    val categories = ArrayList<Category>()
    /**
     * Starts at 0, so in tableview style the choose button opens the first category if nothing was
     * tapped.
     */
    var selectedIndex = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentKamCategoryBinding.inflate(inflater, container, false)
        binding.categoryWrapper.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"))
        binding.proceedText.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"))
        binding.chooseCategory.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"))
        val bg = DrawableUtils.createStrokedBox(requireContext(), ThemeColors.getColor("nav_bar_foreground_color"), 0, 20, 2)
        binding.chooseCategory.background = bg
        // The choose button opens the picked category (in tableview mode the list only records it).
        binding.chooseCategory.setOnClickListener { openCategoryDetails() }
        binding.categoryParent.setBackgroundColor(ThemeColors.getColor("kam_form_bg_color"))
        binding.listMainLayout.setBackgroundColor(ThemeColors.getColor("kam_form_bg_color"))
        binding.recyclerView.setBackgroundColor(ThemeColors.getColor("kam_form_bg_color"))

        // The callback clears this list on start and passes it to showCategories once it is
        // filled.
        val catList = ArrayList<String>()
        val stringUrl = apiConfig.baseUrl + apiConfig.path + AppConfig.getInstance().settings["append_kam_path_folder"] + "/fetch_cat_list"
        ApiClient.request(activity, stringUrl, HashMap<String, String>(), true, "customOrder", "Kam/fetch_cat_list", CategoryListCallback(this, catList))

        return binding.root
    }

    fun openCategoryDetails() {
        // A missing setting compares as not equal, so it falls back to the picker style.
        if (!AppConfig.getInstance().settings["kam_category_style"].equals("tableview", true)) {
            selectedIndex = if (::tbgCatList.isInitialized) tbgCatList.selectedIndex else -1
        }
        // A negative or out-of-range index shows a prompt instead of opening details.
        if (selectedIndex >= 0 && selectedIndex < categories.size) {
            // The host must be CreateKamOrderActivity, or this cast throws.
            val activity = requireActivity() as CreateKamOrderActivity
            val mode = activity.mode
            val selectedImage = activity.imagePaths
            val selectedCategory = categories[selectedIndex]
            // add rather than replace keeps this screen underneath. Going back pops to it through
            // the "detailsFrag" entry.
            activity.supportFragmentManager.beginTransaction()
                .add(R.id.flKamOrderContainer, KamOrderFragment().apply {
                    arguments = Bundle().apply {
                        putString("frag_mode", mode)
                        putParcelable("cat_selected_name", selectedCategory)
                        putStringArrayList("selected_image", selectedImage)
                    }
                })
                .addToBackStack("detailsFrag")
                .commit()
        } else {
            ThemeColors.showToast(requireActivity(), Toast.LENGTH_SHORT, getString(R.string.please_select_category))
        }
    }

    companion object {
        /**
         * Picks the style from the kam_category_style setting and builds the matching list from
         * the fragment's filled categories or names.
         */
        fun showCategories(fragment: KamCategoryFragment, categoryNames: ArrayList<String>) {
            if (AppConfig.getInstance().settings["kam_category_style"].equals("tableview", true)) {
                fragment.binding.listMainLayout.setVisibility(View.GONE)
                fragment.binding.recyclerView.setVisibility(View.VISIBLE)
                val categories = fragment.categories
                fragment.binding.recyclerView.apply {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(fragment.requireContext())
                    // A tap only records the position, and the choose button then opens it.
                    adapter = CategoryAdapter(categories) { position -> fragment.selectedIndex = position }
                }
            } else {
                fragment.binding.listMainLayout.setVisibility(View.VISIBLE)
                fragment.binding.recyclerView.setVisibility(View.GONE)
                fragment.tbgCatList = OptionPicker.create(fragment.getActivity())
                fragment.tbgCatList.apply {
                    itemHeight = -100
                    layoutType = 36664
                    layoutStyle = 36663
                    fragment.tbgCatList.setItems(categoryNames)
                    multiSelect = false
                    fragment.tbgCatList.itemSpacing = 12
                    fragment.tbgCatList.textSize = 16
                    // Starts with no item picked, so openCategoryDetails shows the prompt until
                    // the user taps one.
                    fragment.tbgCatList.selectedIndex = -1
                    fragment.tbgCatList.setColors(0, ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("highlight_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("highlight_color"), ThemeColors.getColor("btn_primary_color"))
                    // A tap opens details at once, using the picker's own selectedIndex.
                    fragment.tbgCatList.itemClickListener = OptionPicker.ItemClickListener { _, _ ->
                        fragment.openCategoryDetails()
                    }
                    val recyclerView: RecyclerView = fragment.tbgCatList.buildRecyclerView()
                    // The built list is added to listMainLayout, which is the container made
                    // visible in this style.
                    fragment.binding.listMainLayout.addView(recyclerView)
                }
            }
        }
    }
}
