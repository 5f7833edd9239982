/*
 * Builds an order filter form from a field list served by the backend. onCreate binds the layout,
 * copies earlier selections from the intent into filterParams, styles the bottom buttons and
 * requests the field list, passing the response to KamFilterFieldsResponseListener.
 * buildFormFields walks a FilterParams list in order. For each field it picks a widget from
 * priceTo (or from cityId or areaId for special dropdowns), prefills it from the field's defaults
 * or from filterParams, and stores it in a map keyed by field id. A field whose location names an
 * earlier control is hidden when that control's selection differs from the field's state.
 */
package com.evravan.jewelflowpro.feature_kam

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import app.base.BaseActivity
import app.base.ModuleProvider
import binding.HomeScreenOrdersCatalogueBinding
import app.callbacks.CallbackDispatcher
import app.ui.click.ActionClickListener
import app.ui.click.ButtonClickListener
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.DateRangeControl
import com.evravan.jewelflowpro.common.models.EditTextRange
import com.evravan.jewelflowpro.common.models.EditTextSpinnerPair
import com.evravan.jewelflowpro.common.models.FilterParams
import com.evravan.jewelflowpro.common.models.SelectedItem
import com.evravan.jewelflowpro.common.models.SelectionResult
import com.evravan.jewelflowpro.common.models.SpinnerRange
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText
import server.config.ApiConfig
import app.productmatrix.NavigationClickListener
import app.ui.extensions.dpToPx
import app.matrix.coroutines.ParcelableExtras
import app.kam.handlers.FilterDateSetListener
import app.kam.handlers.KamCompanyResponseListener
import app.kam.handlers.KamCompanySelectedListener
import app.kam.handlers.KamDistributorSelectedListener
import app.kam.handlers.KamFilterFieldSelectedListener
import app.kam.handlers.KamFilterFieldsResponseListener
import app.kam.handlers.KamFilterResponse
import app.kam.handlers.KamPersonSelectedListener
import app.kam.handlers.KamRetailerSelectedListener
import app.kam.handlers.MultiActionClickListener
import app.kam.handlers.SpinnerClickDelegate
import app.lifecycle.CompanyCodeProvider
import app.product.listeners.ColoredSpinnerAdapter
import app.menu.MenuClickListener
import app.network.ApiClient
import app.kam.handlers.FilterDependentClickListener
import app.picker.OptionPicker
import app.theme.ThemeColors
import app.theme.ToolbarHelper
import app.ui.AppConfig
import app.ui.ClickAction
import app.ui.DrawableUtils
import app.ui.UiHelper
import app.ui.UserSession
import app.work.Logger
import java.util.Calendar

/**
 * The widget maps below are keyed by the field's cityId, except textFields and listFields, which
 * use areaId. A lookup must use the matching id or it returns null. buildFormFields fills the maps
 * in list order, so while an earlier field is being built, controls for later fields are not yet
 * in any map.
 */
class KamFilterActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any field is built. The builders read titleView's typeface from
     * it, so calling them earlier would throw, because the lateinit property would still be unset.
     */
    lateinit var binding: HomeScreenOrdersCatalogueBinding
    val items = ArrayList<FilterParams>()
    /**
     * Floating-label size handed to every MaterialEditText. onCreate lowers it from 37 to 29 on
     * tablets, so only fields built after that check get the smaller size.
     */
    var labelTextSize = 37
    /**
     * Used with TextView.setTextSize(float), which takes sp. captionTextSize applies to captions.
     * smallSpacing is passed through UiHelper.dpToPx before it is used as a caption's top margin
     * and padding.
     */
    val fieldTextSize = 16
    val captionTextSize = 14
    val smallSpacing = 6
    /**
     * HTML fragment appended to a caption before Html.fromHtml, drawing a red asterisk. Captions
     * without it are set as plain text and are not parsed as HTML.
     */
    val requiredMarker = "<font color='#EE0000'>  *</font>"
    /**
     * Single-line text inputs keyed by areaId, unlike most of the other maps here, which use
     * cityId.
     */
    val textFields = HashMap<String, MaterialEditText>()
    /**
     * Amount input plus unit spinner for each quantity_with_unit field, keyed by cityId. The pair
     * also keeps the field's tagList.
     */
    val quantityFields = HashMap<String, EditTextSpinnerPair>()
    /**
     * From and to edit texts of each RangeTextfield field, keyed by cityId.
     */
    val rangeFields = HashMap<String, EditTextRange>()
    val extraFields = HashMap<String, SpinnerRange>()
    /**
     * Tappable date boxes of date_picker fields, keyed by cityId.
     */
    val datePickers = HashMap<String, TextView>()
    /**
     * From and to boxes of each DateRange field, keyed by cityId.
     */
    val dateRangeViews = HashMap<String, DateRangeControl>()
    /**
     * Holds the retailer, distributor and single-select spinners, keyed by cityId. Spinner-mode
     * dropdowns also look up their controlling field here by its location.
     */
    val dropdownSpinners = HashMap<String, Spinner>()
    /**
     * Holds both the behalf_client_id and the behalf_user_id searchable spinners, each under its
     * own cityId.
     */
    val behalfClientSpinners = HashMap<String, Spinner>()
    /**
     * Option pickers of button-mode dropdowns and MultiselectDropdown fields, keyed by cityId.
     * Textfield and button-mode fields look up their controlling group here by location.
     */
    val buttonGroups = HashMap<String, OptionPicker>()
    /**
     * Caption of each field, keyed by cityId. A DateRange field adds two captions under one key,
     * so only the later To caption stays stored.
     */
    val captionViews = HashMap<String, TextView>()
    val labelViews = HashMap<String, TextView>()
    /**
     * Multi-line inputs of TextArea fields, keyed by cityId.
     */
    val textAreas = HashMap<String, MaterialEditText>()
    /**
     * List boxes for vendor_id, category_id and filter_client_master_id, keyed by areaId. Each
     * entry holds the ids and names restored from filterParams.
     */
    val listFields = HashMap<String, SelectionResult>()
    /**
     * Last searchable spinner built for each kind. The same spinners are also kept in the maps
     * above under their cityId.
     */
    var retailerSpinner: CustomSearchableSpinner? = null
    var distributorSpinner: CustomSearchableSpinner? = null
    var behalfClientSpinner: CustomSearchableSpinner? = null
    var behalfUserSpinner: CustomSearchableSpinner? = null
    /**
     * Adapters attached to the spinners above. Each is filled from the matching AppConfig list as
     * that list stands when the field is built.
     */
    var retailerAdapter: ArrayAdapter<String>? = null
    var distributorAdapter: ArrayAdapter<String>? = null
    var behalfClientAdapter: ArrayAdapter<String>? = null
    var behalfUserAdapter: ArrayAdapter<String>? = null
    /**
     * Selected ids start empty. distributorClientId is sent as distributor_client_master_id with
     * every retailer or distributor request made by fetchDropdownData.
     */
    var retailerCode: String = ""
    var distributorClientId: String = ""
    var behalfClientId: String = ""
    var behalfUserId: String = ""
    /**
     * Earlier selections copied from the intent in onCreate. The builders search this list by
     * SelectedItem.name and take the first match. They look for the fixed date names, for areaId
     * and for areaId plus "_name".
     */
    val filterParams = ArrayList<SelectedItem>()
    /**
     * Resolved on the first call to getApiConfig and reused after that, because Kotlin's lazy runs
     * its initializer once.
     */
    val apiConfigDelegate: Lazy<ApiConfig> = lazy(ModuleProvider(this, 8)) as Lazy<ApiConfig>

    /**
     * Every request URL built here starts with baseUrl followed by apiPath from this config.
     */
    fun getApiConfig(): ApiConfig = apiConfigDelegate.value

    // Register the activity for the result
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CallbackDispatcher(this, 22)
    )

    /**
     * Builds the binding by hand. Each required view is looked up in turn, and the method returns
     * early once all of them are found; any lookup that comes back null falls through to the throw
     * at the end. After binding, it restores filterParams, applies theme colours and starts the
     * field-list request, so no field is built inside onCreate itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and not attached; setContentView below attaches the root.
        val view = layoutInflater.inflate(R.layout.home_screen_orders_catalogue, null, false)
        // id always holds the view currently being looked up, so the exception at the end names
        // the first missing view.
        var id = R.id.catalogDesc
        val catalogDesc = Logger.findChildViewById(view, id) as TextView?
        if (catalogDesc != null) {
            id = R.id.titleView
            val titleView = Logger.findChildViewById(view, id) as TextView?
            if (titleView != null) {
                id = R.id.bottom_bar
                val bottomBar = Logger.findChildViewById(view, id) as LinearLayout?
                if (bottomBar != null) {
                    id = R.id.bottomToolbar
                    val bottomToolbar = Logger.findChildViewById(view, id) as LinearLayout?
                    if (bottomToolbar != null) {
                        id = R.id.scrollView
                        val scrollView = Logger.findChildViewById(view, id) as NestedScrollView?
                        if (scrollView != null) {
                            id = R.id.secondaryButton
                            val secondaryButton = Logger.findChildViewById(view, id) as TextView?
                            if (secondaryButton != null) {
                                // The layout's root must be a LinearLayout, or this cast throws
                                // ClassCastException.
                                val root = view as LinearLayout
                                this.binding = HomeScreenOrdersCatalogueBinding(
                                    root,
                                    catalogDesc,
                                    titleView,
                                    bottomBar,
                                    bottomToolbar,
                                    scrollView,
                                    secondaryButton
                                )
                                setContentView(root)

                                // On API 33 and above the list is read through ParcelableExtras.
                                // Older versions use the untyped getParcelableArrayListExtra with
                                // the key filterParams, which API 33 deprecates.
                                getIntent()?.let { intent ->
                                    val received = if (Build.VERSION.SDK_INT >= 33) ParcelableExtras.getFilterParams(intent) as ArrayList<SelectedItem>? else intent.getParcelableArrayListExtra<SelectedItem>("filterParams")
                                    // A missing extra is replaced with an empty list before
                                    // Logger.copyInto receives it, so a null is never passed on.
                                    Logger.copyInto(filterParams, received ?: ArrayList<SelectedItem>())
                                }
                                // The toolbar title is the fixed text Filter.
                                ToolbarHelper().setup(this, null, "Filter")
                                // The tablet check runs before any field is built, because each
                                // edit text reads labelTextSize when it is created.
                                if (UiHelper.isTablet(this)) {
                                    this.labelTextSize = 29
                                }
                                // Form colours come from ThemeColors keys, and the same keys style
                                // the fields built later, so the form and its fields match.
                                this.binding.scrollView.setBackgroundColor(ThemeColors.getColor("kam_form_bg_color"))
                                this.binding.bottomToolbar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"))
                                this.binding.primaryButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))
                                // The primary button gets a box whose border and fill share one
                                // colour. The secondary button below uses separate border and fill
                                // colours.
                                this.binding.primaryButton.setBackground(
                                    DrawableUtils.createStrokedBox(
                                        this,
                                        ThemeColors.getColor("btn_primary_color"),
                                        ThemeColors.getColor("btn_primary_color"), 4, 2
                                    )
                                )
                                this.binding.secondaryButton.setTextColor(ThemeColors.getColor("btn_secondary_foreground_color"))
                                this.binding.secondaryButton.setBackground(
                                    DrawableUtils.createStrokedBox(
                                        this,
                                        ThemeColors.getColor("btn_secondary_border_color"),
                                        ThemeColors.getColor("btn_secondary_color"), 4, 2
                                    )
                                )
                                // Both buttons hand their clicks to listener classes, each built
                                // with this activity and an integer; the click behaviour lives
                                // there.
                                this.binding.primaryButton.setOnClickListener(ActionClickListener(this, 6))
                                this.binding.secondaryButton.setOnClickListener(ButtonClickListener(this, 7))
                                // The URL is baseUrl, then apiPath, then the
                                // append_kam_path_folder setting, then /fetch_order_filter_param.
                                // fetchDropdownData and the behalf-client request use the same
                                // prefix.
                                val fetch_order_filter_param = getApiConfig().baseUrl + getApiConfig().apiPath + AppConfig.getInstance().settings["append_kam_path_folder"].toString() + "/fetch_order_filter_param"
                                val fetch_order_filter_params = HashMap<String?, String?>()
                                // The request parameters are the client type and the user_id read
                                // from UserSession preferences.
                                fetch_order_filter_params.put("client_type", UserSession.UserPrefs.getClientType())
                                fetch_order_filter_params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"))
                                // The response goes to KamFilterFieldsResponseListener. The two
                                // strings passed before it are the tags kamFilterActivity and
                                // fetch_order_filter_param.
                                ApiClient.request(
                                    this,
                                    fetch_order_filter_param,
                                    fetch_order_filter_params,
                                    true,
                                    "kamFilterActivity",
                                    "fetch_order_filter_param",
                                    KamFilterFieldsResponseListener(this)
                                )
                                // Returning here skips the throw below, which is reached only when
                                // a lookup failed.
                                return
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing id into its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    // "R" loads retailers, "D" loads distributors
    fun fetchDropdownData(type: String) {
        // Starts from baseUrl plus apiPath. Type is compared ignoring case, so "r" also loads
        // retailers. Any type other than R or D adds no path, and the request then goes to that
        // base URL.
        var url = getApiConfig().baseUrl + getApiConfig().apiPath
        if (type.equals("R", ignoreCase = true)) {
            url = url + AppConfig.getInstance().settings["append_kam_path_folder"].toString() + "/get_retailer"
            // The shared Retailer list is emptied here, so entries from an earlier fetch are gone
            // while this request is pending.
            AppConfig.getInstance().Retailer.clear()
        } else if (type.equals("D", ignoreCase = true)) {
            url = url + AppConfig.getInstance().settings["append_kam_path_folder"].toString() + "/get_distributor"
        }
        // Both types send the same three parameters; distributor_client_master_id carries
        // distributorClientId, which stays empty until something sets it.
        val hashMap = HashMap<String?, String?>()
        hashMap.put("client_type", UserSession.UserPrefs.getClientType())
        hashMap.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"))
        hashMap.put("distributor_client_master_id", this.distributorClientId)
        // KamFilterResponse is given the type, so one listener class serves both lists.
        ApiClient.request(
            this,
            url,
            hashMap,
            false,
            "JewelKam/get_distributor",
            "JewelKam/get_distributor",
            KamFilterResponse(this, type)
        )
    }

    /**
     * Opens a date dialog whose result goes to a FilterDateSetListener for textView. A null
     * calendar falls back to today. Fields 1 and 2 are Calendar.YEAR and Calendar.MONTH, and the
     * month is zero-based, as DatePickerDialog expects.
     */
    fun showDatePicker(textView: TextView, calendar: Calendar?, setAsMinDate: Boolean) {
        var calendar = calendar
        if (calendar == null) {
            calendar = Calendar.getInstance()
        }
        val datePickerDialog =
            DatePickerDialog(this, FilterDateSetListener(textView), calendar!!.get(1), calendar.get(2), calendar.get(
                Calendar.DATE
            ))
        // With setAsMinDate, the dialog refuses days before the given calendar's instant. For a
        // null calendar that instant is now, so past days are blocked.
        if (setAsMinDate) {
            datePickerDialog.getDatePicker().minDate = calendar.getTime().getTime()
        }
        datePickerDialog.show()
    }

    /**
     * Adds a caption above a field and records it in captionViews under cityId. The parameter
     * filterParams is a single field and shadows the activity's list of saved selections. The
     * asterisk appears when cut is "1", or otherwise when location is non-empty. For example, cut
     * "0" with an empty location gives the plain cityId, while cut "0" with a location set still
     * gets the marker.
     */
    fun addCaption(filterParams: FilterParams, viewGroup: ViewGroup): TextView {
        val textView = TextView(this)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the caption spans the full width and its
        // height fits the text.
        val layoutParams = LinearLayout.LayoutParams(-1, -2)
        layoutParams.setMargins(0, UiHelper.dpToPx(this, smallSpacing), 0, 0)
        textView.setLayoutParams(layoutParams)
        // Required fields and dependent fields get a red asterisk
        val fromHtml: CharSequence? = if (!"1".equals(filterParams.cut, ignoreCase = true)) {
            // Reached only when cut is not "1"; a non-empty location alone still earns the
            // asterisk.
            if (filterParams.location == null || filterParams.location.length <= 0) {
                filterParams.cityId
            } else {
                Html.fromHtml(filterParams.cityId + this.requiredMarker)
            }
        } else {
            Html.fromHtml(filterParams.cityId + this.requiredMarker)
        }
        textView.setText(fromHtml)
        textView.textSize = this.captionTextSize.toFloat()
        textView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        // The top padding is converted to dp through dpToPx, while the bottom 10 is raw pixels.
        textView.setPadding(0, UiHelper.dpToPx(this, smallSpacing), 0, 10)
        textView.setAlpha(0.8f)
        viewGroup.addView(textView)
        // A later caption with the same cityId replaces this entry.
        captionViews.put(filterParams.cityId, textView)
        return textView
    }

    /**
     * Applies the same asterisk rule as addCaption but uses text given by the caller; the two
     * halves of a date range use it. Both halves are stored under the same cityId, so the second
     * call's caption is the one kept.
     */
    fun addRangeCaption(filterParams: FilterParams, str: String, linearLayout: LinearLayout) {
        var text: CharSequence = str
        val textView = TextView(this)
        val layoutParams = LinearLayout.LayoutParams(-1, -2)
        layoutParams.setMargins(0, UiHelper.dpToPx(this, smallSpacing), 0, 0)
        textView.setLayoutParams(layoutParams)
        // Asterisk when cut is "1", or otherwise when location is non-empty; in any other case str
        // stays plain text.
        if (!"1".equals(filterParams.cut, ignoreCase = true)) {
            if (filterParams.location != null && filterParams.location.length > 0) {
                text = Html.fromHtml(str + this.requiredMarker)
            }
        } else {
            text = Html.fromHtml(str + this.requiredMarker)
        }
        textView.setText(text)
        textView.textSize = this.captionTextSize.toFloat()
        textView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        textView.setPadding(0, UiHelper.dpToPx(this, smallSpacing), 0, 10)
        textView.setAlpha(0.8f)
        linearLayout.addView(textView)
        captionViews.put(filterParams.cityId, textView)
    }

    /**
     * Builds a caption, then one row with a from input, a dash and a to input, and stores the pair
     * in rangeFields under cityId.
     */
    fun addRangeTextField(filterParams: FilterParams, viewGroup: ViewGroup) {
        addCaption(filterParams, viewGroup)
        val linearLayout = LinearLayout(this)
        // Orientation 0 is horizontal, and gravity 16 centres the children vertically.
        linearLayout.setOrientation(0)
        val layoutParams = LinearLayout.LayoutParams(-1, -2)
        layoutParams.gravity = 16
        linearLayout.setGravity(16)
        linearLayout.setLayoutParams(layoutParams)
        val materialEditText = MaterialEditText(this)
        // Width 0 with weight 1 on both inputs splits the row evenly on either side of the dash.
        materialEditText.setLayoutParams(LinearLayout.LayoutParams(0, -2, 1.0f))
        materialEditText.setTextSize(this.fieldTextSize.toFloat())
        materialEditText.setHint(getString(R.string.from_value_range))
        materialEditText.setFloatingLabelText(getString(R.string.from_value_range))
        materialEditText.setFloatingLabelPadding(10, 0, 0)
        materialEditText.setFloatingLabel(2)
        materialEditText.setFloatingLabelTextSize(this.labelTextSize)
        materialEditText.setAccentTypeface(this.binding.titleView.getTypeface())
        materialEditText.setSingleLine()
        // Input type 8194 gives a numeric keyboard that allows a decimal point.
        materialEditText.setInputType(8194)
        // IME action 5 moves focus on to the next input. The to input uses 6, which finishes
        // entry.
        materialEditText.setImeOptions(5)
        materialEditText.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        materialEditText.setFloatingLabelTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        materialEditText.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        materialEditText.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        materialEditText.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        materialEditText.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        val materialEditText2 = materialEditText
        linearLayout.addView(materialEditText2)
        val textView = TextView(this)
        val layoutParams2 = LinearLayout.LayoutParams(-2, -2)
        layoutParams2.setMargins(UiHelper.dpToPx(this, 8), 0, UiHelper.dpToPx(this, 8), 0)
        textView.setLayoutParams(layoutParams2)
        textView.setText("-")
        textView.setTextColor(ContextCompat.getColor(this, R.color.range_dash_color))
        linearLayout.addView(textView)
        val materialEditText3 = MaterialEditText(this)
        materialEditText3.setLayoutParams(LinearLayout.LayoutParams(0, -2, 1.0f))
        materialEditText3.setTextSize(this.fieldTextSize.toFloat())
        materialEditText3.setHint(getString(R.string.to_value_range))
        materialEditText3.setFloatingLabelText(getString(R.string.to_value_range))
        materialEditText3.setFloatingLabelPadding(10, 0, 0)
        materialEditText3.setFloatingLabel(2)
        materialEditText3.setFloatingLabelTextSize(this.labelTextSize)
        materialEditText3.setAccentTypeface(this.binding.titleView.getTypeface())
        materialEditText3.setSingleLine()
        materialEditText3.setInputType(8194)
        materialEditText3.setImeOptions(6)
        materialEditText3.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        materialEditText3.setFloatingLabelTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        materialEditText3.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        materialEditText3.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        materialEditText3.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        materialEditText3.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        val materialEditText4 = materialEditText3
        linearLayout.addView(materialEditText4)
        val str = filterParams.country
        // country holds the default range. For example, "10-20" splits into ["10", "20"] and fills
        // both inputs, while "10" fills only the from input.
        if (str != null && str.length > 0) {
            // Default value has the form "from-to"
            val split: Array<String> = str.split("-".toRegex()).toTypedArray()
            if (split.size > 0) {
                materialEditText2.setText(split[0])
            }
            // Any parts after the second are ignored.
            if (split.size >= 2) {
                materialEditText4.setText(split[1])
            }
        }
        viewGroup.addView(linearLayout)
        // EditTextRange receives the from input first and the to input second.
        rangeFields.put(filterParams.cityId, EditTextRange(materialEditText2, materialEditText4))
    }

    /**
     * Builds two side-by-side columns, From and To, each with its own caption and a tappable text
     * box, and stores both boxes in dateRangeViews under cityId. addCaption is not called, so the
     * cityId text itself is never shown.
     */
    fun addDateRangeField(filterParams: FilterParams, viewGroup: ViewGroup) {
        val linearLayout = LinearLayout(this)
        linearLayout.setOrientation(0)
        val layoutParams = LinearLayout.LayoutParams(-1, -2)
        // The 12dp bottom margin separates the range from the next field.
        layoutParams.setMargins(0, 0, 0, UiHelper.dpToPx(this, 12))
        layoutParams.gravity = 16
        linearLayout.setLayoutParams(layoutParams)
        linearLayout.setGravity(16)
        val linearLayout2 = LinearLayout(this)
        linearLayout2.setOrientation(1)
        val layoutParams2 = LinearLayout.LayoutParams(0, -2, 1.0f)
        // This column's 4dp right margin plus the To column's 4dp left margin gives an 8dp gap.
        layoutParams2.setMargins(0, 0, 4.dpToPx().toInt(), 0)
        linearLayout2.setLayoutParams(layoutParams2)
        // The From caption goes through addRangeCaption, so the same cut and location rule decides
        // its asterisk.
        addRangeCaption(filterParams, "From Date Range", linearLayout2)
        val textView = TextView(this)
        textView.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
        textView.setTextSize(this.fieldTextSize.toFloat())
        // Shows SELECT until a saved value is found.
        var str = "SELECT"
        var fromItem: SelectedItem? = null
        // The saved from date is looked up under the fixed name filter_order_from_date, whatever
        // this field's ids are, and the first match is used.
        for (item in this.filterParams) {
            if (item.name == "filter_order_from_date") {
                fromItem = item
                break
            }
        }
        // A matching item whose value is null also leaves SELECT in place.
        if (!(fromItem == null || fromItem.value == null)) {
            str = fromItem.value
        }
        textView.setText(str)
        textView.setHintTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        textView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        textView.setPadding(8.dpToPx().toInt(), 0, 8.dpToPx().toInt(), 0)
        textView.setSingleLine()
        textView.setBackground(
            DrawableUtils.createImageBadge(
                textView.getContext(),
                ThemeColors.getColor("kam_form_bg_color"),
                ThemeColors.getColor("kam_cell_title_fg_color"),
                ThemeColors.getColor("kam_cell_title_fg_color")
            )
        )
        textView.setGravity(16)
        // Taps on the from box go to MenuClickListener and taps on the to box go to
        // NavigationClickListener; each receives the box it serves.
        textView.setOnClickListener(MenuClickListener(6, textView, this))
        linearLayout2.addView(textView)
        val linearLayout3 = LinearLayout(this)
        linearLayout3.setOrientation(1)
        val layoutParams3 = LinearLayout.LayoutParams(0, -2, 1.0f)
        layoutParams3.setMargins(4.dpToPx().toInt(), 0, 0, 0)
        linearLayout3.setLayoutParams(layoutParams3)
        // Repeats the From column's steps, but reads filter_order_to_date.
        addRangeCaption(filterParams, "To Date Range", linearLayout3)
        val textView2 = TextView(this)
        textView2.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
        textView2.setTextSize(this.fieldTextSize.toFloat())
        var str2 = "SELECT"
        var toItem: SelectedItem? = null
        for (item in this.filterParams) {
            if (item.name == "filter_order_to_date") {
                toItem = item
                break
            }
        }
        if (!(toItem == null || toItem.value == null)) {
            str2 = toItem.value
        }
        textView2.setText(str2)
        textView2.setHintTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        textView2.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        textView2.setPadding(8.dpToPx().toInt(), 0, 8.dpToPx().toInt(), 0)
        textView2.setSingleLine()
        textView2.setBackground(
            DrawableUtils.createImageBadge(
                textView2.getContext(),
                ThemeColors.getColor("kam_form_bg_color"),
                ThemeColors.getColor("kam_cell_title_fg_color"),
                ThemeColors.getColor("kam_cell_title_fg_color")
            )
        )
        textView2.setGravity(16)
        textView2.setOnClickListener(NavigationClickListener(3, textView2, this))
        linearLayout3.addView(textView2)
        linearLayout.addView(linearLayout2)
        linearLayout.addView(linearLayout3)
        viewGroup.addView(linearLayout)
        // fromView and toView are set after construction.
        val dateRangeControl = DateRangeControl()
        dateRangeControl.fromView = textView
        dateRangeControl.toView = textView2
        dateRangeViews.put(filterParams.cityId, dateRangeControl)
    }

    /**
     * Adds a caption, starts the behalf-client request, then builds a searchable spinner with an
     * Add button beside it. The spinner is stored in behalfClientSpinners under cityId and also in
     * behalfClientSpinner.
     */
    fun addBehalfClientField(filterParams: FilterParams, viewGroup: ViewGroup) {
        addCaption(filterParams, viewGroup)
        val customSearchableSpinner = CustomSearchableSpinner(this)
        // ClientCompany is reset before the request, so the response fills a fresh list.
        AppConfig.getInstance().ClientCompany = ArrayList()
        // The URL ends with /get_behalf_client_details under the append_kam_path_folder setting.
        val uRLAPI_KAM_BEHALF_CLIENT_DETAILS = getApiConfig().baseUrl + getApiConfig().apiPath +
            AppConfig.getInstance().settings["append_kam_path_folder"].toString() + "/get_behalf_client_details"
        val hashMap = HashMap<String?, String?>()
        hashMap.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"))
        hashMap.put("company_code", CompanyCodeProvider.getCompanyCode())
        // The parameters are the user_id preference and the company code; the reply goes to
        // KamCompanyResponseListener.
        ApiClient.request(
            this,
            uRLAPI_KAM_BEHALF_CLIENT_DETAILS,
            hashMap,
            false,
            "KamDetailsFragment",
            "Kam/get_behalf_client_details",
            KamCompanyResponseListener(this)
        )
        val linearLayout = LinearLayout(this)
        linearLayout.setOrientation(0)
        val layoutParams = LinearLayout.LayoutParams(-1, -2)
        layoutParams.setMargins(0, 10, 0, 15)
        layoutParams.gravity = 16
        linearLayout.setGravity(16)
        linearLayout.setLayoutParams(layoutParams)
        // The adapter is seeded from the current shared ClientCompany list, whatever it holds at
        // this moment, and the list is copied into a new ArrayList.
        val retailers = AppConfig.getInstance().ClientCompany
        // Each ClientCompany entry contributes its value as display text, in list order.
        val names = ArrayList<String>(retailers.size)
        for (retailer in retailers) {
            names.add(retailer.value)
        }
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ArrayList<String>(names))
        behalfClientAdapter = adapter
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        customSearchableSpinner.setLayoutParams(LinearLayout.LayoutParams(-1, -2, 1.0f))
        // The title is cityId alone, while the retailer, distributor and behalf-user spinners add
        // a prefix to theirs.
        customSearchableSpinner.setTitle(filterParams.cityId)
        customSearchableSpinner.setBackground(
            DrawableUtils.createImageBadge(
                this,
                ThemeColors.getColor("login_register_bg_color"),
                ThemeColors.getColor("login_register_fg_color"),
                ThemeColors.getColor("login_register_fg_color")
            )
        )
        customSearchableSpinner.setAdapter(behalfClientAdapter)
        customSearchableSpinner.setOnItemSelectedListener(KamCompanySelectedListener(this))
        // A button 65 by 40 dp, placed 8dp from the spinner; its click goes to ClickAction built
        // with this activity.
        val button = Button(this)
        val layoutParams2 = LinearLayout.LayoutParams(UiHelper.dpToPx(this, 65), UiHelper.dpToPx(this, 40))
        layoutParams2.setMargins(UiHelper.dpToPx(this, 8), 0, 0, 0)
        button.setLayoutParams(layoutParams2)
        button.setGravity(17)
        button.setPadding(UiHelper.dpToPx(this, 4), 0, UiHelper.dpToPx(this, 4), 0)
        button.setText("Add")
        button.setBackground(
            DrawableUtils.createStrokedBox(
            this, ThemeColors.getColor("nav_secondary_bar_button_border"),
            ThemeColors.getColor("nav_secondary_bar_button_bg"),
            UiHelper.dpToPx(this, 2), 2
            )
        )
        button.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"))
        // Unit 2 means the 14 is in sp.
        button.setTextSize(2, 14.0f)
        button.setOnClickListener(ClickAction(this, 8))
        linearLayout.addView(customSearchableSpinner)
        linearLayout.addView(button)
        // Stored in the same map as the behalf_user_id spinner.
        behalfClientSpinners.put(filterParams.cityId, customSearchableSpinner)
        viewGroup.addView(linearLayout)
        // Also kept in behalfClientSpinner; a second field of this kind would replace it there.
        this.behalfClientSpinner = customSearchableSpinner
    }

    companion object {
        const val DEFAULT_POSITION: Int = 0

        // Builds one input view per filter field, chosen by the field type or key
        @JvmStatic
        fun buildFormFields(activity: KamFilterActivity, viewGroup: ViewGroup, fields: ArrayList<FilterParams>) {
            // Each field adds its views to viewGroup in list order, so a dependent field can be
            // hidden at build time only if its controlling field came earlier. priceTo is compared
            // ignoring case. The cityId values behalf_client_id and behalf_user_id are checked
            // only after every priceTo kind fails, and a field that matches nothing adds no view.
            for (filterField in fields) {
                // Textfield: a caption plus a single-line input, stored in textFields under
                // areaId.
                if (filterField.priceTo.equals("Textfield", ignoreCase = true)) {
                    activity.addCaption(filterField, viewGroup)
                    val materialEditText = MaterialEditText(activity)
                    materialEditText.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
                    materialEditText.setTextSize(activity.fieldTextSize.toFloat())
                    materialEditText.setFloatingLabelText(filterField.cityId)
                    materialEditText.setFloatingLabelPadding(10, 0, 0)
                    materialEditText.setFloatingLabel(0)
                    materialEditText.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    materialEditText.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    materialEditText.setFloatingLabelTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    materialEditText.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    materialEditText.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    materialEditText.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    materialEditText.setFloatingLabelTextSize(activity.labelTextSize)
                    materialEditText.setAccentTypeface(activity.binding.titleView.getTypeface())
                    materialEditText.setTypeface(activity.binding.titleView.getTypeface())
                    materialEditText.setSingleLine()
                    materialEditText.setImeOptions(6)
                    // A keyword of number or mobile_number gives the numeric decimal keyboard
                    // (8194). Any other keyword, including null, gives plain text (1).
                    materialEditText.setInputType(
                        if (filterField.keyword != null && (filterField.keyword.equals("number", ignoreCase = true) || filterField.keyword.equals("mobile_number", ignoreCase = true))) 8194 else 1
                    )
                    // Prefill sources in increasing priority: sortCode, then tagList[0], then
                    // default_select, and finally the value saved in filterParams under this
                    // areaId. The last non-empty one wins.
                    if (filterField.sortCode != null && filterField.sortCode.length > 0) {
                        materialEditText.setText(filterField.sortCode)
                    }
                    // Example with an empty country: sortCode "A", tagList ["B"] and a saved item
                    // "C" end with "C" shown. Without the saved item, "B" is shown.
                    if (filterField.tagList != null && filterField.tagList.isNotEmpty()) {
                        materialEditText.setText(filterField.tagList.get(0))
                    }
                    if (filterField.country != null && filterField.country.length > 0) {
                        materialEditText.setText(filterField.country)
                    }
                    // Takes the first saved item whose name equals areaId.
                    var selectedItem: SelectedItem? = null
                    for (item in activity.filterParams) {
                        if (item.name == filterField.areaId) {
                            selectedItem = item
                            break
                        }
                    }
                    if (selectedItem != null) {
                        materialEditText.setText(selectedItem.value)
                    }
                    // Hide the field when the option group it depends on has another selection
                    if (filterField.location != null && filterField.location.length > 0 && filterField.state != null && filterField.state.length > 0 && activity.buttonGroups.containsKey(filterField.location)) {
                        // Only buttonGroups is checked here, so a spinner named by location never
                        // hides a text input.
                        val picker = activity.buttonGroups.get(filterField.location)
                        // If getSelectedText returns null, the comparison is false and the input
                        // is hidden as well. For example, a group selection of "Yes" with state
                        // "No" hides it.
                        if (!picker?.getSelectedText().equals(filterField.state, ignoreCase = true)) {
                            materialEditText.setVisibility(View.GONE)
                            filterField.hasImage = false
                            filterField.cut = "0"
                        }
                    }
                    // Stored even when hidden, so a lookup by areaId still finds it.
                    activity.textFields.put(filterField.areaId, materialEditText)
                    viewGroup.addView(materialEditText)
                } else if ("quantity_with_unit".equals(filterField.priceTo, ignoreCase = true)) {
                    // quantity_with_unit: a caption, then a row with a whole-number input and an
                    // optional unit spinner.
                    activity.addCaption(filterField, viewGroup)
                    val linearLayout = LinearLayout(activity)
                    linearLayout.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
                    linearLayout.setGravity(16)
                    val materialEditText2 = MaterialEditText(activity)
                    materialEditText2.setLayoutParams(LinearLayout.LayoutParams(0, -2, 1.0f))
                    materialEditText2.setTextSize(activity.fieldTextSize.toFloat())
                    materialEditText2.setFloatingLabelText(filterField.cityId)
                    materialEditText2.setFloatingLabelPadding(10, 0, 0)
                    materialEditText2.setFloatingLabel(0)
                    materialEditText2.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    materialEditText2.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    materialEditText2.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    materialEditText2.setFloatingLabelTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    materialEditText2.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    materialEditText2.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    materialEditText2.setFloatingLabelTextSize(activity.labelTextSize)
                    materialEditText2.setAccentTypeface(activity.binding.titleView.getTypeface())
                    materialEditText2.setTypeface(activity.binding.titleView.getTypeface())
                    materialEditText2.setSingleLine()
                    // Input type 2 is numeric without a decimal point, unlike the numeric
                    // Textfield case.
                    materialEditText2.setInputType(2)
                    materialEditText2.setImeOptions(6)
                    // Prefill takes sortCode first, then a non-empty country overrides it; tagList
                    // is not used as text here.
                    if (filterField.sortCode != null && filterField.sortCode.length > 0) {
                        materialEditText2.setText(filterField.sortCode)
                    }
                    if (filterField.country != null && filterField.country.length > 0) {
                        materialEditText2.setText(filterField.country)
                    }
                    linearLayout.addView(materialEditText2)
                    // The spinner is created even when there are no units and is stored below
                    // either way, but it is added to the row only when tagList is non-empty.
                    val spinner = Spinner(activity)
                    if (filterField.tagList != null && filterField.tagList.size > 0) {
                        val layoutParams = LinearLayout.LayoutParams(-2, UiHelper.dpToPx(activity, 40))
                        layoutParams.setMargins(UiHelper.dpToPx(activity, 6), 0, 0, 0)
                        spinner.setLayoutParams(layoutParams)
                        spinner.setAdapter(ColoredSpinnerAdapter(activity, android.R.layout.simple_spinner_dropdown_item, filterField.tagList, 2))
                        spinner.setBackgroundColor(ThemeColors.getColor("kam_form_bg_color"))
                        var index = 0
                        // zipCode picks the starting unit when it is in tagList; otherwise the
                        // first unit is used. For example, tagList ["g", "kg"] with zipCode "kg"
                        // selects index 1.
                        if (filterField.zipCode.isNotEmpty() && filterField.tagList.contains(filterField.zipCode)) {
                            index = filterField.tagList.indexOf(filterField.zipCode)
                        }
                        spinner.setSelection(index)
                        linearLayout.addView(spinner)
                        // The arrow icon appears only with two or more units; SpinnerClickDelegate
                        // receives the spinner it serves.
                        if (filterField.tagList.size > 1) {
                            val overlayImageView = ImageView(activity)
                            overlayImageView.setLayoutParams(
                                LinearLayout.LayoutParams(
                                    UiHelper.dpToPx(
                                        activity,
                                        24
                                    ), UiHelper.dpToPx(activity, 24)
                                )
                            )
                            overlayImageView.setImageResource(R.drawable.down_arrow)
                            overlayImageView.setColorFilter(ThemeColors.getColor("kam_cell_title_fg_color"))
                            overlayImageView.setOnClickListener(SpinnerClickDelegate(spinner, 0))
                            linearLayout.addView(overlayImageView)
                        }
                    }
                    // Keyed by cityId; the pair also receives tagList, which may be null here.
                    activity.quantityFields.put(filterField.cityId, EditTextSpinnerPair(materialEditText2, spinner, filterField.tagList))
                    viewGroup.addView(linearLayout)
                } else if ("Dropdown".equals(filterField.priceTo, ignoreCase = true)) {
                    // Dropdown: retailer and distributor ids get searchable spinners. vendor_id,
                    // category_id and filter_client_master_id, matched by areaId, get a list box.
                    // Every other dropdown becomes an option picker or a plain spinner, depending
                    // on a setting.
                    if ("filter_retailer_id".equals(filterField.cityId, ignoreCase = true)) {
                        val customSearchableSpinner = CustomSearchableSpinner(activity)
                        // Retailer is replaced with a new empty list before the fetch, and
                        // fetchDropdownData empties it again for type R.
                        AppConfig.getInstance().Retailer = ArrayList()
                        // A missing or empty client_type counts as "1". Type "4" skips the
                        // retailer request, so the list stays empty.
                        var clientType: String = AppConfig.getInstance().loginData["client_type"] ?: ""
                        if (clientType.isEmpty()) {
                            clientType = "1"
                        }
                        if (!clientType.equals("4", ignoreCase = true)) {
                            activity.fetchDropdownData("R")
                        }
                        // The caption is added after the request starts, yet the view order is
                        // still caption first, then the spinner row.
                        activity.addCaption(filterField, viewGroup)
                        // The adapter items are the names in Retailer at this moment, copied into
                        // new lists, so the adapter does not share Retailer's storage.
                        val retailers = AppConfig.getInstance().Retailer
                        val retailerNames = ArrayList<String>(retailers.size)
                        for (retailer in retailers) {
                            retailerNames.add(retailer.name)
                        }
                        val adapterItems = ArrayList<String>(retailerNames)
                        val linearLayout2 = LinearLayout(activity)
                        linearLayout2.setOrientation(0)
                        val layoutParams2 = LinearLayout.LayoutParams(-1, -2)
                        layoutParams2.setMargins(0, 10, 0, 15)
                        layoutParams2.gravity = 16
                        linearLayout2.setGravity(16)
                        linearLayout2.setLayoutParams(layoutParams2)
                        val adapter = ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, adapterItems)
                        activity.retailerAdapter = adapter
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        customSearchableSpinner.setLayoutParams(LinearLayout.LayoutParams(-1, -2, 1.0f))
                        // The title is the select_empty string followed by cityId.
                        customSearchableSpinner.setTitle(activity.getString(R.string.select_empty) + filterField.cityId)
                        customSearchableSpinner.setBackground(
                            DrawableUtils.createImageBadge(
                                activity,
                                ThemeColors.getColor("login_register_bg_color"),
                                ThemeColors.getColor("login_register_fg_color"),
                                ThemeColors.getColor("login_register_fg_color")
                            )
                        )
                        // Selection changes go to KamRetailerSelectedListener.
                        customSearchableSpinner.setAdapter(activity.retailerAdapter)
                        customSearchableSpinner.setOnItemSelectedListener(KamRetailerSelectedListener(activity))
                        linearLayout2.addView(customSearchableSpinner)
                        activity.dropdownSpinners.put(filterField.cityId, customSearchableSpinner)
                        viewGroup.addView(linearLayout2)
                        // Stored both in dropdownSpinners and in retailerSpinner.
                        activity.retailerSpinner = customSearchableSpinner
                    } else if ("filter_distributor_id".equals(filterField.cityId, ignoreCase = true)) {
                        // Distributor is reset before fetchDropdownData("D"). Unlike the retailer
                        // path, there is no client-type check here.
                        AppConfig.getInstance().Distributor = ArrayList()
                        activity.fetchDropdownData("D")
                        activity.addCaption(filterField, viewGroup)
                        val customSearchableSpinner2 = CustomSearchableSpinner(activity)
                        val distributors = AppConfig.getInstance().Distributor
                        val distributorNames = ArrayList<String>(distributors.size)
                        for (credentials in distributors) {
                            // Each entry's password field is used as its display text.
                            distributorNames.add(credentials.password)
                        }
                        val adapterItems = ArrayList<String>(distributorNames)
                        val adapter = ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, adapterItems)
                        activity.distributorAdapter = adapter
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        val layoutParams3 = LinearLayout.LayoutParams(-1, -2)
                        layoutParams3.setMargins(0, 10, 0, 15)
                        // Unlike the retailer spinner, this one goes straight into viewGroup
                        // without a row, with pixel margins of 10 above and 15 below.
                        customSearchableSpinner2.setLayoutParams(layoutParams3)
                        customSearchableSpinner2.setTitle("Select " + filterField.cityId)
                        customSearchableSpinner2.setBackground(
                            DrawableUtils.createImageBadge(
                                activity,
                                ThemeColors.getColor("login_register_bg_color"),
                                ThemeColors.getColor("login_register_fg_color"),
                                ThemeColors.getColor("login_register_fg_color")
                            )
                        )
                        customSearchableSpinner2.setAdapter(activity.distributorAdapter)
                        customSearchableSpinner2.setOnItemSelectedListener(KamDistributorSelectedListener(activity))
                        activity.dropdownSpinners.put(filterField.cityId, customSearchableSpinner2)
                        viewGroup.addView(customSearchableSpinner2)
                        activity.distributorSpinner = customSearchableSpinner2
                    } else {
                        // These three ids are matched against areaId rather than cityId, and they
                        // get a tappable box instead of a spinner.
                        if ("vendor_id".equals(filterField.areaId, ignoreCase = true) || "category_id".equals(filterField.areaId, ignoreCase = true) || "filter_client_master_id".equals(filterField.areaId, ignoreCase = true)) {
                            activity.addCaption(filterField, viewGroup)
                            val textView = TextView(activity)
                            val layoutParams4 = LinearLayout.LayoutParams(-1, 40.dpToPx().toInt())
                            layoutParams4.setMargins(0, 10, 0, 0)
                            textView.setLayoutParams(layoutParams4)
                            // The box text defaults to Select.
                            var str = "Select"
                            var nameItem: SelectedItem? = null
                            for (item in activity.filterParams) {
                                // A restored display text is read from the "<areaId>_name" entry;
                                // without one the box shows "Select".
                                if (item.name == filterField.areaId + "_name") {
                                    nameItem = item
                                    break
                                }
                            }
                            if (!(nameItem == null || nameItem.value == null)) {
                                str = nameItem.value
                            }
                            textView.setText(str)
                            textView.setHintTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                            textView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                            textView.setGravity(16)
                            textView.setTextSize(activity.fieldTextSize.toFloat())
                            textView.setPadding(8.dpToPx().toInt(), 0, 8.dpToPx().toInt(), 0)
                            textView.setSingleLine()
                            textView.setBackground(
                                DrawableUtils.createImageBadge(
                                    textView.getContext(),
                                    ThemeColors.getColor("kam_form_bg_color"),
                                    ThemeColors.getColor("kam_cell_title_fg_color"),
                                    ThemeColors.getColor("kam_cell_title_fg_color")
                                )
                            )
                            // Taps go to NavigationClickListener, which receives the activity and
                            // this field.
                            textView.setOnClickListener(NavigationClickListener(4, activity, filterField))
                            var idItem: SelectedItem? = null
                            for (item in activity.filterParams) {
                                if (item.name == filterField.areaId) {
                                    idItem = item
                                    break
                                }
                            }
                            var namesItem: SelectedItem? = null
                            for (item in activity.filterParams) {
                                if (item.name == filterField.areaId + "_name") {
                                    namesItem = item
                                    break
                                }
                            }
                            // Previously chosen ids and their display names
                            val selectedIds: List<String> = idItem?.value?.split(",") ?: emptyList()
                            // Ids split on a bare comma and names on comma plus space. For
                            // example, ids "3,7" give ["3", "7"] and names "Ring, Chain" give
                            // ["Ring", "Chain"], but "Ring,Chain" stays a single name. With no
                            // saved item, the list is empty.
                            val selectedNames: List<String> = namesItem?.value?.split(", ") ?: emptyList()
                            // Stored under areaId together with the box and both lists.
                            activity.listFields.put(filterField.areaId, SelectionResult(textView, selectedIds, selectedNames))
                            viewGroup.addView(textView)
                        } else {
                            // The setting oms_app_catalogue_selection_based_on chooses the widget.
                            // button or buttonflow, ignoring case, builds an OptionPicker; any
                            // other value, or none, builds a Spinner.
                            val fetchString = AppConfig.getInstance().settings["oms_app_catalogue_selection_based_on"]
                            if ("button".equals(fetchString, ignoreCase = true) || "buttonflow".equals(fetchString, ignoreCase = true)) {
                                val title: TextView = activity.addCaption(filterField, viewGroup)
                                // The starting selection uses sortCode, then tagList[0], then
                                // country, in rising priority, and is empty text when none
                                // applies. For example, tagList ["A", "B"] with no country selects
                                // "A" even when sortCode is "B".
                                var selected: String? = if (filterField.sortCode != null && filterField.sortCode.length > 0) filterField.sortCode else ""
                                if (filterField.tagList != null && filterField.tagList.isNotEmpty()) {
                                    selected = filterField.tagList.get(0)
                                }
                                if (filterField.country != null && filterField.country.length > 0) {
                                    selected = filterField.country
                                }
                                val build = OptionPicker.create(activity)
                                build.itemHeight = -200
                                build.layoutType = 36665
                                build.layoutStyle = 36662
                                build.items = (filterField.tagList)
                                build.textMatchMode = true
                                build.selectedText = selected
                                build.allowDeselect = false
                                // buttonFlow is true only for the value buttonflow; plain button
                                // leaves it false.
                                build.buttonFlow =
                                    "buttonflow".equals(AppConfig.getInstance().settings["oms_app_catalogue_selection_based_on"], ignoreCase = true)
                                build.setColors(
                                    ThemeColors.getColor("button_unselected_bg_color"),
                                    ThemeColors.getColor("btn_primary_color"),
                                    ThemeColors.getColor("button_unselected_fg_color"),
                                    ThemeColors.getColor("btn_primary_foreground_color"),
                                    ThemeColors.getColor("button_unselected_border_color"),
                                    ThemeColors.getColor("btn_primary_color")
                                )
                                // FilterDependentClickListener gets the full field list so a click can show
                                // or hide the fields that depend on this group.
                                build.itemClickListener = FilterDependentClickListener(filterField, fields, activity)
                                // Stored before the dependency check below, so this picker can
                                // control later fields even when it is itself hidden.
                                activity.buttonGroups.put(filterField.cityId, build)
                                // When weight is "1", cut is passed to setInput.
                                if (filterField.weight != null && filterField.weight.equals("1", ignoreCase = true)) {
                                    build.setInput(filterField.cut, 1, true)
                                }
                                viewGroup.addView(build.buildRecyclerView())
                                // Applies the same rule as the text input: hide when the group
                                // named by location has a selection other than state, ignoring
                                // case. containsKey is checked first, so the !! lookup finds an
                                // entry.
                                if (filterField.location != null && filterField.location.length > 0 && filterField.state != null && filterField.state.length > 0 && activity.buttonGroups.containsKey(filterField.location) && !activity.buttonGroups.get(filterField.location)!!
                                        .getSelectedText()
                                        .equals(filterField.state, ignoreCase = true)
                                ) {
                                    // Both the caption and the picker are hidden, and the field
                                    // object is marked with hasImage false and cut "0".
                                    title.setVisibility(View.GONE)
                                    build.recyclerView.setVisibility(View.GONE)
                                    filterField.hasImage = false
                                    filterField.cut = "0"
                                }
                            } else {
                                // Spinner mode: a caption plus a plain Spinner over tagList.
                                val title2: TextView = activity.addCaption(filterField, viewGroup)
                                // The starting index comes from country, then sortCode overrides
                                // it, which is the reverse of button mode's priority. A value not
                                // in tagList gives -1, which is reset to 0. For example, tagList
                                // ["A", "B", "C"] with country "B" and sortCode "C" gives 2, while
                                // country "B" with sortCode "Z" gives 0.
                                var position = 0
                                if (filterField.country != null && filterField.country.length > 0) {
                                    position = filterField.tagList.indexOf(filterField.country)
                                }
                                if (filterField.sortCode != null && filterField.sortCode.length > 0) {
                                    position = filterField.tagList.indexOf(filterField.sortCode)
                                }
                                if (position < 0) {
                                    position = 0
                                }
                                val spinner2 = Spinner(activity)
                                // tagList is passed directly as the adapter's backing list.
                                val arrayAdapter = ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, filterField.tagList)
                                val layoutParams5 = LinearLayout.LayoutParams(-1, UiHelper.dpToPx(activity, 40))
                                layoutParams5.setMargins(0, 10, 0, 0)
                                spinner2.setLayoutParams(layoutParams5)
                                spinner2.setAdapter(arrayAdapter)
                                spinner2.setSelection(position)
                                spinner2.setBackground(
                                    DrawableUtils.createImageBadge(
                                        spinner2.getContext(),
                                        ThemeColors.getColor("kam_form_bg_color"),
                                        ThemeColors.getColor("kam_cell_title_fg_color"),
                                        ThemeColors.getColor("kam_cell_title_fg_color")
                                    )
                                )
                                // Selection changes go to KamFilterFieldSelectedListener, which
                                // receives this field and the full field list.
                                spinner2.setOnItemSelectedListener(KamFilterFieldSelectedListener(filterField, fields, activity))
                                // The controlling spinner comes from dropdownSpinners under
                                // location. Its selected item is compared with state using !=, so
                                // unlike the picker case the match is case-sensitive.
                                if (filterField.location != null && filterField.location.length > 0 && filterField.state != null && filterField.state.length > 0 && activity.dropdownSpinners.containsKey(filterField.location) && activity.dropdownSpinners.get(filterField.location)!!
                                        .getSelectedItem() != filterField.state
                                ) {
                                    title2.setVisibility(View.GONE)
                                    spinner2.setVisibility(View.GONE)
                                    filterField.hasImage = false
                                    filterField.cut = "0"
                                }
                                // Stored after the check, so it can control later spinner-mode
                                // fields.
                                activity.dropdownSpinners.put(filterField.cityId, spinner2)
                                viewGroup.addView(spinner2)
                            }
                        }
                    }
                } else if ("MultiselectDropdown".equals(filterField.priceTo, ignoreCase = true)) {
                    // MultiselectDropdown: a caption plus a multi-select picker stored in
                    // buttonGroups under cityId. No dependency hiding is applied to it.
                    activity.addCaption(filterField, viewGroup)
                    val checkedItems = ArrayList<String>()
                    // country lists the pre-checked items separated by commas, with no trimming.
                    // For example, "a,b" checks "a" and "b", while "a, b" yields "a" and " b".
                    if (filterField.country != null && filterField.country.length > 0) {
                        if (filterField.country.contains(",")) {
                            checkedItems.addAll(
                                mutableListOf<String>(
                                    *filterField.country.split(",".toRegex()).toTypedArray())
                            )
                        } else {
                            checkedItems.add(filterField.country)
                        }
                    }
                    val build2 = OptionPicker.create(activity)
                    build2.itemHeight = 48
                    build2.layoutType = 36665
                    build2.layoutStyle = 36662
                    build2.items = (filterField.tagList)
                    build2.checkedItems = (checkedItems)
                    build2.setColors(
                        ThemeColors.getColor("button_unselected_bg_color"),
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("button_unselected_fg_color"),
                        ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("button_unselected_border_color"),
                        ThemeColors.getColor("btn_primary_color")
                    )
                    build2.multiSelect = true
                    // When weight is "1", cut goes to setInput and selectionMode becomes AUTO.
                    if (filterField.weight != null && filterField.weight.equals("1", ignoreCase = true)) {
                        build2.setInput(filterField.cut, 1, true)
                        build2.selectionMode = "AUTO"
                    }
                    activity.buttonGroups.put(filterField.cityId, build2)
                    viewGroup.addView(build2.buildRecyclerView())
                } else if ("TextArea".equals(filterField.priceTo, ignoreCase = true)) {
                    // TextArea: a caption plus a boxed input at least 90dp tall, prefilled only
                    // from country and stored in textAreas under cityId.
                    activity.addCaption(filterField, viewGroup)
                    val materialEditText3 = MaterialEditText(activity)
                    materialEditText3.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
                    materialEditText3.setMinHeight(UiHelper.dpToPx(activity, 90))
                    materialEditText3.setTextSize(activity.fieldTextSize.toFloat())
                    materialEditText3.setFloatingLabelText(filterField.cityId)
                    materialEditText3.setFloatingLabel(0)
                    materialEditText3.setFloatingLabelTextSize(activity.labelTextSize)
                    materialEditText3.setFloatingLabelPadding(10, 0, 0)
                    materialEditText3.setAccentTypeface(activity.binding.titleView.getTypeface())
                    materialEditText3.setTypeface(activity.binding.titleView.getTypeface())
                    materialEditText3.setGravity(8388611)
                    materialEditText3.setImeOptions(6)
                    materialEditText3.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    materialEditText3.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    materialEditText3.setHideUnderline(true)
                    materialEditText3.setBackground(
                        DrawableUtils.createStrokedBox(
                        activity, ThemeColors.getColor("matrix_fsv_textfield_border_color"),
                        ThemeColors.getColor("matrix_fsv_textfield_bg_color"),
                        UiHelper.dpToPx(activity, 2), UiHelper.dpToPx(
                        activity, 1
                    ))
                    )
                    if (filterField.country != null && filterField.country.length > 0) {
                        materialEditText3.setText(filterField.country)
                    }
                    activity.textAreas.put(filterField.cityId, materialEditText3)
                    viewGroup.addView(materialEditText3)
                } else if ("Label".equals(filterField.priceTo, ignoreCase = true)) {
                    // Label: no caption. It shows tagList[0] as static text and is stored in
                    // labelViews under cityId. With an empty or null tagList the view is added
                    // with no text.
                    val textView3 = TextView(activity)
                    val layoutParams6 = LinearLayout.LayoutParams(-1, -2)
                    layoutParams6.setMargins(0, UiHelper.dpToPx(activity, activity.smallSpacing), 0, 10)
                    textView3.setPadding(0, UiHelper.dpToPx(activity, activity.smallSpacing), 0, 10)
                    textView3.setLayoutParams(layoutParams6)
                    if (filterField.tagList != null && filterField.tagList.size > 0) {
                        textView3.setText(filterField.tagList.get(0))
                    }
                    textView3.setTextSize(activity.fieldTextSize.toFloat())
                    textView3.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    viewGroup.addView(textView3)
                    activity.labelViews.put(filterField.cityId, textView3)
                } else if ("date_picker".equals(filterField.priceTo, ignoreCase = true)) {
                    // date_picker: a caption plus a tappable box with a calendar icon at its end.
                    // The text is tagList[0], replaced by country when country is non-empty.
                    activity.addCaption(filterField, viewGroup)
                    val textView4 = TextView(activity)
                    val layoutParams7 = LinearLayout.LayoutParams(-1, -2)
                    layoutParams7.setMargins(0, 0, 0, UiHelper.dpToPx(activity, 12))
                    textView4.setLayoutParams(layoutParams7)
                    if (filterField.tagList != null && !filterField.tagList.isEmpty()) {
                        textView4.setText(filterField.tagList.get(0))
                    }
                    if (filterField.country != null && filterField.country.length != 0) {
                        textView4.setText(filterField.country)
                    }
                    textView4.setTextSize(activity.fieldTextSize.toFloat())
                    textView4.setPadding(
                        UiHelper.dpToPx(
                        activity, 8
                    ), UiHelper.dpToPx(activity, 8),
                        UiHelper.dpToPx(activity, 8), UiHelper.dpToPx(
                        activity, 8
                    )
                    )
                    textView4.setTextColor(ContextCompat.getColor(activity, R.color.highlight_blue_hex1))
                    textView4.setBackgroundResource(R.drawable.border_background)
                    // This stroked box replaces the border_background resource set on the line
                    // before.
                    textView4.setBackground(
                        DrawableUtils.createStrokedBox(
                        activity,
                        ThemeColors.getColor("kam_cell_title_fg_color"),
                        ThemeColors.getColor("kam_form_bg_color"), 2, 2
                    )
                    )
                    textView4.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_calendar, 0)
                    // Taps go to MultiActionClickListener, which receives this box.
                    textView4.setOnClickListener(MultiActionClickListener(0, textView4, activity))
                    // Stored in datePickers under cityId.
                    activity.datePickers.put(filterField.cityId, textView4)
                    viewGroup.addView(textView4)
                } else if ("RangeTextfield".equals(filterField.priceTo, ignoreCase = true)) {
                    // RangeTextfield and DateRange are built by the activity's helper methods.
                    activity.addRangeTextField(filterField, viewGroup)
                } else if ("DateRange".equals(filterField.priceTo, ignoreCase = true)) {
                    activity.addDateRangeField(filterField, viewGroup)
                } else if ("behalf_client_id".equals(filterField.cityId, ignoreCase = true)) {
                    // Reached only when priceTo matched none of the kinds above.
                    activity.addBehalfClientField(filterField, viewGroup)
                } else if ("behalf_user_id".equals(filterField.cityId, ignoreCase = true)) {
                    // behalf_user_id: a caption plus a searchable spinner. Unlike
                    // behalf_client_id, no request is made here and no Add button is added.
                    activity.addCaption(filterField, viewGroup)
                    val customSearchableSpinner3 = CustomSearchableSpinner(activity)
                    AppConfig.getInstance().CompanyPersonName = ArrayList()
                    // Display texts come from the detail field of each CompanyPersonName entry,
                    // copied into a new list.
                    val companyPersons = AppConfig.getInstance().CompanyPersonName
                    val personNames = ArrayList<String>(companyPersons.size)
                    for (nameDetail in companyPersons) {
                        personNames.add(nameDetail.detail)
                    }
                    val adapterItems = ArrayList<String>(personNames)
                    val linearLayout3 = LinearLayout(activity)
                    linearLayout3.setOrientation(0)
                    val layoutParams8 = LinearLayout.LayoutParams(-1, -2)
                    layoutParams8.setMargins(0, 10, 0, 15)
                    layoutParams8.gravity = 16
                    linearLayout3.setGravity(16)
                    linearLayout3.setLayoutParams(layoutParams8)
                    val adapter = ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, adapterItems)
                    activity.behalfUserAdapter = adapter
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    customSearchableSpinner3.setLayoutParams(LinearLayout.LayoutParams(-1, -2, 1.0f))
                    customSearchableSpinner3.setTitle("Select " + filterField.cityId)
                    customSearchableSpinner3.setBackground(
                        DrawableUtils.createImageBadge(
                        activity, ThemeColors.getColor("login_register_bg_color"),
                        ThemeColors.getColor("login_register_fg_color"),
                        ThemeColors.getColor("login_register_fg_color")
                    )
                    )
                    customSearchableSpinner3.setAdapter(activity.behalfUserAdapter)
                    customSearchableSpinner3.setOnItemSelectedListener(KamPersonSelectedListener(activity))
                    linearLayout3.addView(customSearchableSpinner3)
                    // Goes into behalfClientSpinners, the same map as the behalf_client_id
                    // spinner, under its own cityId.
                    activity.behalfClientSpinners.put(filterField.cityId, customSearchableSpinner3)
                    viewGroup.addView(linearLayout3)
                    // Also kept in behalfUserSpinner; selection changes go to
                    // KamPersonSelectedListener.
                    activity.behalfUserSpinner = customSearchableSpinner3
                }
            }
        }
    }
}
