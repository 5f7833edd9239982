/*
 * Builds a screen where several order items are collected and submitted together. The form is
 * generated at run time from field descriptors, and the items returned by a separate order form
 * are listed with running weight totals. onCreate styles the fixed layout, binds the item list to
 * orderItems and requests the descriptors. showFormFields then turns defaultFields and
 * generalFields into widgets through addFields, which files each widget in a map keyed by the
 * descriptor's areaId. Retailer, distributor and behalf-client lists live on AppConfig and are
 * refetched by the load methods, whose callbacks give the stored spinners new adapters.
 */
package com.evravan.jewelflowpro.feature_kam

import app.kam.handlers.DependentFieldsClickListener
import app.product.listeners.ColoredSpinnerAdapter
import app.base.BaseActivity
import app.ui.click.ActionClickListener
import app.lifecycle.CompanyCodeProvider
import server.config.ApiConfig
import app.ui.binding.KamBinding
import app.ui.extensions.setAllVisible
import app.ui.extensions.setEnabledWithAlpha
import app.ui.extensions.show
import app.format.NumberFormatter
import app.kam.handlers.BehalfUsersResponseHandler
import app.kam.handlers.CompanyPersonSelectListener
import app.kam.handlers.DesignFieldsResponseHandler
import app.kam.handlers.DistributorSelectListener
import app.kam.handlers.MultiOrderButtonListener
import app.kam.handlers.MultiOrderClickListener
import app.kam.handlers.MultiOrderItemAction
import app.kam.handlers.RetailerSelectListener
import app.kam.handlers.SpinnerSelectionListener
import app.catalogue3.KamOrderAdapter
import media.MediaBucket
import app.menu.MenuClickListener
import app.network.ApiClient
import numbers.toNumericString
import app.picker.OptionPicker
import prefs.AppPreferences
import app.theme.AlertBuilder
import app.theme.ThemeColors
import app.theme.ToolbarHelper
import app.ui.AccountSession
import app.ui.AppConfig
import app.ui.CallbackInvoker
import app.ui.DrawableUtils
import app.ui.UiHelper
import app.ui.UserSession
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.Credentials
import com.evravan.jewelflowpro.common.models.EditTextRange
import com.evravan.jewelflowpro.common.models.EditTextSpinnerPair
import com.evravan.jewelflowpro.common.models.FilterParams
import com.evravan.jewelflowpro.common.models.LabelValue
import com.evravan.jewelflowpro.common.models.Retailer
import com.evravan.jewelflowpro.common.models.SpinnerRange
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

class CreateKamMultiOrderActivity : BaseActivity() {

    companion object {
        /**
         * Zero. It serves as the starting spinner index, as the first-row check in the retailer
         * loop, and as the integer passed to the Add-button listeners built inside the form.
         */
        const val DEFAULT_INT = 0

        // Adds the default and general form fields once their lists are loaded
        @JvmStatic
        fun showFormFields(activity: CreateKamMultiOrderActivity) {
            // Default fields are built before general ones. A general field whose location names a
            // default field can therefore find its parent in buttonPickerFields or spinnerFields
            // and hide itself, but a default field cannot depend on a general one.
            val binding = activity.binding
            activity.addFields(binding.llDefaultFields, activity.defaultFields)
            // The flag passed for the "By" label and the design-number button is true only when
            // the setting equals exactly "Yes". The comparison is case-sensitive, so "yes" gives
            // false.
            listOf<TextView>(binding.tvAddBy, binding.btnAddProductDesign).setAllVisible(
                AppConfig.getInstance().settings["oms_add_multiple_item_app_split_by_designno_and_image"]
                    .equals("Yes", ignoreCase = false)
            )
            binding.llButtons.show()
            activity.addFields(binding.llGeneralFields, activity.generalFields)
        }

        // Runs action on the TextView a spinner shows, e.g. to tint the selected text
        @JvmStatic
        fun bindSpinnerSelection(activity: CreateKamMultiOrderActivity, parent: AdapterView<*>, action: (TextView) -> Any?) {
            // invokeOnTextView is declared as an extension inside the activity, so it can only be
            // called with an activity in scope. with(activity) supplies that receiver for this
            // static caller.
            with(activity) { parent.invokeOnTextView { action(it) } }
        }
    }

    /**
     * These spinner and adapter references are kept so the load callbacks can swap in new adapters
     * after their responses arrive. A spinner reference stays null until addFields creates the
     * matching field, and in that case the callbacks only refresh the shared AppConfig lists.
     */
    var retailerSpinner: CustomSearchableSpinner? = null
    var distributorSpinner: CustomSearchableSpinner? = null
    /**
     * Assigned in onCreate before any other member reads it. As a lateinit property, reading it
     * earlier throws.
     */
    lateinit var binding: KamBinding
    var retailerAdapter: ArrayAdapter<String>? = null
    var distributorAdapter: ArrayAdapter<String>? = null
    var clientCompanySpinner: CustomSearchableSpinner? = null
    var personSpinner: CustomSearchableSpinner? = null
    var clientCompanyAdapter: ArrayAdapter<String>? = null
    var personAdapter: ArrayAdapter<String>? = null
    /**
     * Created in onCreate over orderItems. Every change to that list must be followed by
     * updateTotals, which notifies this adapter.
     */
    var recyclerAdapter: KamOrderAdapter? = null

    /**
     * Built on first use, which is the first URL assembled in onCreate or in a load method. Every
     * request URL starts with its baseUrl followed by companyPath.
     */
    val companyInfo: ApiConfig by lazy {
        ApiConfig(this)
    }
    @JvmField val defaultFields = ArrayList<FilterParams>()
    @JvmField val generalFields = ArrayList<FilterParams>()
    /**
     * The same list instance is handed to KamOrderAdapter, so adding or removing here changes what
     * the list shows once the adapter is notified.
     */
    val orderItems = ArrayList<MediaBucket>()

    /**
     * Mutable because onCreate lowers it to 29 on tablets. That happens before the form is built,
     * so every floating label created later uses the adjusted size.
     */
    var floatingLabelTextSize = 37
    val fieldTextSize = 16
    val titleTextSize = 14
    val dpSpacing = 6
    /**
     * HTML snippet appended to a field title to mark it as required. addFieldTitle renders the
     * result through Html.fromHtml.
     */
    val mandatoryMarker = "<font color='#EE0000'>  *</font>"
    /**
     * One map per widget kind, each keyed by the descriptor's areaId. A later descriptor with the
     * same areaId replaces the earlier entry. behalfSpinnerFields holds both the behalf-client
     * spinner and the behalf-user spinner.
     */
    @JvmField val textFields = HashMap<String, MaterialEditText>()
    @JvmField val quantityFields = HashMap<String, EditTextSpinnerPair>()
    @JvmField val rangeFields = HashMap<String, EditTextRange>()
    @JvmField val extendedSpinnerFields = HashMap<String, SpinnerRange>()
    @JvmField val dateFields = HashMap<String, TextView>()
    @JvmField val spinnerFields = HashMap<String, Spinner>()
    @JvmField val behalfSpinnerFields = HashMap<String, Spinner>()
    @JvmField val buttonPickerFields = HashMap<String, OptionPicker>()
    @JvmField val titleFields = HashMap<String, TextView>()
    @JvmField val labelFields = HashMap<String, TextView>()
    @JvmField val multilineFields = HashMap<String, MaterialEditText>()
    /**
     * Currently chosen ids, shared between the spinner listeners and the load callbacks. They
     * start empty. selectedDistributorId is sent with every retailer and distributor request, so
     * the retailer list follows the chosen distributor.
     */
    @JvmField var selectedRetailerId = ""
    @JvmField var selectedDistributorId = ""
    @JvmField var selectedClientCompanyId = ""
    @JvmField var selectedBehalfUserId = ""

    /**
     * Receives items back from CreateKamOrderActivity, whether it was opened by image, by design
     * number or to edit an item.
     */
    @JvmField val createOrderLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            val data = it.data
            // When the result carries no Intent, nothing changes and the retailer list is not
            // reloaded.
            if (data != null) {
                // The order form hands back its item(s); an edited item replaces the one it came from.
                @Suppress("DEPRECATION")
                data.getParcelableArrayListExtra<MediaBucket>("kamOrderParamsList")?.let { items ->
                    @Suppress("DEPRECATION")
                    data.getParcelableExtra<MediaBucket>("kam_order_detail")?.let { edited ->
                        orderItems.removeAll { it.title == edited.title && it.details == edited.details }
                    }
                    // Removal happens first, so an edited item moves to the end of the list. For
                    // example, editing the first of three items leaves it last. Every item with
                    // the same title and details is removed, so identical duplicates disappear
                    // together.
                    orderItems.addAll(items)
                    // Refreshes the visible list, the weight totals and the add-button state after
                    // the list changed.
                    updateTotals()
                }
                // Runs for every result that carries data, even one without an item list. The
                // retailer spinner is therefore rebuilt, and its selection recomputed, after each
                // return from the order form.
                loadRetailersOrDistributors("R")
            }
        }

    /**
     * Lazily created, so preferences are opened only when launchCreateOrder first checks for
     * stored image paths.
     */
    val cartPrefs by lazy {
        AppPreferences(this)
    }

    fun launchCreateOrder() {
        // Nothing is launched when no image paths are stored. In that case onNewIntent has no
        // visible effect.
        if (cartPrefs.getImagePaths().isNotEmpty()) {
            createOrderLauncher.launch(
                Intent(
                    this,
                    CreateKamOrderActivity::class.java
                ).apply {
                    putExtra("mode", "MULTI_NEW_ORDER")
                }
            )
        }
    }

    /**
     * Result of the design-number check: ack "1" closes the dialog and opens the order form for
     * that design; otherwise the server's message (or a generic one) shows in the dialog.
     */
    fun onDesignNoChecked(dialog: AlertBuilder, designNo: String, response: String) {
        try {
            val json = JSONObject(response)
            if (json.optString("ack") == "1") {
                dialog.dismiss()
                createOrderLauncher.launch(Intent(this, CreateKamOrderActivity::class.java).apply {
                    putExtra("mode", "MULTI_NEW_ORDER_BY_DESIGN_NO")
                    putExtra("design_no", designNo)
                })
                return
            }
            // The message falls back from msg to data to a fixed text. For example,
            // {"ack":"0","msg":"Inactive"} shows Inactive, and {"ack":"0"} with neither key shows
            // the fixed text. The dialog stays open so another number can be tried.
            dialog.showError(json.optString("msg", json.optString("data", "Design no not found")))
        } catch (e: JSONException) {
            // A response that is not a JSON object lands here and shows the generic connection
            // message instead of the server text.
            dialog.showError(getString(R.string.problem_in_connection))
        }
    }

    // Runs the action on the spinner's first child when it is a TextView
    inline fun AdapterView<*>.invokeOnTextView(action: (TextView) -> Unit) {
        // Only the first child is checked. When the spinner has not laid out a row yet, or that
        // row is not a TextView, the action is skipped without notice.
        if (childCount > 0 && getChildAt(0) != null && getChildAt(0) is TextView) {
            action(getChildAt(0) as TextView)
        }
    }

    /**
     * Adds a title and a row holding a searchable client-company spinner with an Add button, then
     * starts loading the company list. Choosing a real company requests that company's behalf
     * users through BehalfUsersResponseHandler. The spinner is stored both under the descriptor's
     * areaId and in clientCompanySpinner.
     */
    fun addBehalfClientField(filterParams: FilterParams, parent : ViewGroup) {
        addFieldTitle(filterParams, parent)

        val spinner = CustomSearchableSpinner(this)

        // Reset the client company list
        AppConfig.getInstance().ClientCompany = ArrayList()

        // Fetch data from API
        loadBehalfClients()

        parent.apply {
            // Create a horizontal LinearLayout to hold the Spinner and Button
            val rowLayout = LinearLayout(this@CreateKamMultiOrderActivity).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 10, 0, 15)
                    gravity = Gravity.CENTER_VERTICAL
                }
                gravity = Gravity.CENTER_VERTICAL
            }

            // Create a list of company names from clientCompanies
            val clientCompanies = AppConfig.getInstance().ClientCompany
                .map { it.value }
                .toMutableList()

            // Set up the spinner adapter
            clientCompanyAdapter = ArrayAdapter(
                this@CreateKamMultiOrderActivity,
                android.R.layout.simple_spinner_item,
                clientCompanies
            )

            clientCompanyAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f // weight: makes spinner take remaining space
            )
            // The raw cityId is used as the search dialog title here, while the retailer,
            // distributor and behalf-user spinners prefix it with a select label.
            spinner.setTitle(filterParams.cityId)

            // Spinner background
            spinner.background = DrawableUtils.createImageBadge(
                this@CreateKamMultiOrderActivity,
                ThemeColors.getColor("login_register_bg_color"),
                ThemeColors.getColor("login_register_fg_color"),
                ThemeColors.getColor("login_register_fg_color")
            )

            // Set spinner adapter
            spinner.adapter = clientCompanyAdapter

            // Set listener for spinner item selection
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // Selection handling in three steps: tint the shown text, record the chosen
                // company's id, and fetch its behalf users unless the placeholder row was chosen.
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    parent.invokeOnTextView {
                        it.setTextColor(ThemeColors.getColor("login_register_fg_color"))
                    }

                    val getValues = AppConfig.getInstance().ClientCompany
                    // Adapter positions line up with ClientCompany indices because the adapter is
                    // built from that list in the same order. Position 0 is the placeholder with
                    // an empty label, so choosing it sets selectedClientCompanyId to an empty
                    // string.
                    if (getValues.isNotEmpty()) {
                        selectedClientCompanyId = getValues[position].label
                    }

                    // Load the users of the selected client company
                    if (!AppConfig.getInstance().ClientCompany[position].value.equals(
                            "select",
                            ignoreCase = true
                        )) {
                        // The check against "select" ignores case, so it matches the "SELECT"
                        // placeholder that loadBehalfClients inserts. Choosing the placeholder
                        // sends no request.
                        val selectedId = selectedClientCompanyId

                        val url = companyInfo.baseUrl + companyInfo.companyPath +
                                AppConfig.getInstance().settings["append_kam_path_folder"].toString() + "/get_behalf_users_details"

                        // The request carries the logged-in user, the chosen client id and the
                        // company code. The response goes to BehalfUsersResponseHandler together
                        // with this activity.
                        val params = HashMap<String, String>().apply {
                            put("user_id", UserSession.prefs.getUserId())
                            put("behalf_client_id", selectedId)
                            put("company_code", CompanyCodeProvider.getCompanyCode())
                        }

                        ApiClient.request(
                            this@CreateKamMultiOrderActivity,
                            url,
                            params,
                            false,
                            "KamDetailsFragment",
                            "Kam/get_behalf_users_details",
                            BehalfUsersResponseHandler(this@CreateKamMultiOrderActivity),
                        )
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            // Create Add button
            val addButton = Button(this@CreateKamMultiOrderActivity).apply {
                // Fixed-size Add button, 65 by 40 dp with an 8 dp gap to the spinner. Since the
                // spinner has weight 1, it takes the rest of the row.
                layoutParams = LinearLayout.LayoutParams(
                    UiHelper.dpToPx(
                        this@CreateKamMultiOrderActivity,
                        65
                    ),
                    UiHelper.dpToPx(
                        this@CreateKamMultiOrderActivity,
                        40
                    )
                ).apply {
                    setMargins(
                        UiHelper.dpToPx(
                            this@CreateKamMultiOrderActivity,
                            8
                        ),
                        0,
                        0,
                        0
                    )
                }
                gravity = Gravity.CENTER
                setPadding(
                    UiHelper.dpToPx(
                        this@CreateKamMultiOrderActivity,
                        4
                    ),
                    0,
                    UiHelper.dpToPx(
                        this@CreateKamMultiOrderActivity,
                        4
                    ),
                    0
                )
                text = "Add"
                background = DrawableUtils.createStrokedBox(
                    this@CreateKamMultiOrderActivity,
                    ThemeColors.getColor("nav_secondary_bar_button_border"),
                    ThemeColors.getColor("nav_secondary_bar_button_bg"),
                    UiHelper.dpToPx(
                        this@CreateKamMultiOrderActivity,
                        2
                    ),
                    2
                )
                setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                // The same listener class with 1 is attached to btnAddProductDesign in onCreate.
                // Here it gets DEFAULT_INT.
                setOnClickListener(
                    MultiOrderClickListener(
                        this@CreateKamMultiOrderActivity,
                        DEFAULT_INT
                    )
                )

            }

            // Add spinner and button to row layout
            rowLayout.addView(spinner)
            rowLayout.addView(addButton)

            // Store spinner reference
            behalfSpinnerFields[filterParams.areaId] = spinner


            // Add row layout to the parent view
            addView(rowLayout)


            // Store reference
            clientCompanySpinner = spinner
        }
    }

    /**
     * Adds a field title to parent and records it in titleFields under the areaId. The returned
     * view lets callers hide the title together with a dependent field. Callers therefore call it
     * before adding the field itself, so the title sits above it.
     */
    fun addFieldTitle(
        param: FilterParams,
        parent: ViewGroup
    ): TextView {
        val title = TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, UiHelper.dpToPx(this@CreateKamMultiOrderActivity, dpSpacing), 0, 0)
            }
            // The marker is appended when priceFrom is "1" or when location is non-empty. For
            // example, cityId "Purity" with priceFrom "0" and location "metal" still shows
            // "Purity" plus the marker. Otherwise the plain cityId is shown.
            text = if (param.priceFrom.equals("1", ignoreCase = true)) {
                Html.fromHtml(StringBuilder(param.cityId).append(mandatoryMarker).toString())
            } else {
                if (!param.location.isNullOrEmpty()) {
                    Html.fromHtml(
                        StringBuilder(param.cityId).
                        append(mandatoryMarker).
                        toString()
                    )
                } else {
                    param.cityId
                }
            }
            textSize = titleTextSize.toFloat()
            setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
            setPadding(0, UiHelper.dpToPx(this@CreateKamMultiOrderActivity, dpSpacing), 0, 10)
            // Titles are drawn slightly faded against the fields beneath them.
            alpha = 0.8f
        }
        parent.addView(title)

        // Register title view with its areaId
        titleFields[param.areaId] = title
        return title
    }

    /**
     * Builds one widget group per descriptor, in list order, choosing the kind from priceTo and,
     * for some kinds, from areaId. Dependent fields look up their parent in buttonPickerFields or
     * spinnerFields, so a parent must come earlier in the list or be added by an earlier call. A
     * hidden dependent has priceFrom reset to "0", which drops its required flag.
     */
    fun addFields(parent: ViewGroup, fields: List<FilterParams>) {
        fields.forEach { param ->
            when {
                // Single-line text field. The title goes above it and the box itself also carries
                // cityId as its floating label.
                param.priceTo.equals("Textfield", ignoreCase = true) -> {
                    addFieldTitle(param, parent)
                    val editText = MaterialEditText(this).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )

                        textSize = fieldTextSize.toFloat()
                        setFloatingLabelText(param.cityId)
                        setFloatingLabelPadding(10,0,0)
                        setFloatingLabel(0)
                        setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setFloatingLabelTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setMetHintTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setFloatingLabelTextSize(floatingLabelTextSize)
                        setAccentTypeface(binding.tvTitle.typeface)
                        typeface = binding.tvTitle.typeface
                        setSingleLine()
                        imeOptions = EditorInfo.IME_ACTION_DONE
                        // keyword "number" or "mobile_number" gives a decimal numeric keyboard.
                        // Any other keyword, or none, gives plain text.
                        inputType =
                            if (!param.keyword.isNullOrEmpty()) {
                                if (param.keyword.equals("number", ignoreCase = true) ||
                                    param.keyword.equals("mobile_number", ignoreCase = true)) {
                                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                                } else {
                                    InputType.TYPE_CLASS_TEXT
                                }
                            } else {
                                InputType.TYPE_CLASS_TEXT
                            }
                        // Later defaults overwrite earlier ones. With sortCode "A", tagList ["B"]
                        // and country "C" the field shows C, and without country it shows B.
                        if (!param.sortCode.isNullOrEmpty()) {
                            setText(param.sortCode)
                        }
                        if (!param.tagList.isNullOrEmpty()) {
                            setText(param.tagList!![0])
                        }
                        if (!param.country.isNullOrEmpty()) {
                            setText(param.country)
                        }
                        // Applies only when the parent field is a button picker. The field stays
                        // visible just when the parent's selected text equals state, compared
                        // case-insensitively. Only the box is hidden here; its title stays
                        // visible.
                        if (!param.location.isNullOrEmpty() && !param.state.isNullOrEmpty() && buttonPickerFields.containsKey(param.location)) {
                            val dpButtonPicker = buttonPickerFields[param.location]
                            if (!dpButtonPicker?.getSelectedText().equals(
                                    param.state,
                                    ignoreCase = true
                                )) {
                                visibility = View.GONE
                                param.hasImage = false
                                param.priceFrom = "0"
                            }
                        }

                    }
                    // Stored even when hidden, so the field's key stays present in textFields.
                    textFields[param.areaId] = editText
                    parent.addView(editText)
                }

                // Quantity box and a unit spinner share one row. The box takes the free width
                // through weight 1.
                param.priceTo.equals("quantity_with_unit", ignoreCase = true) -> {
                    addFieldTitle(param, parent)

                    // Create row layout
                    val rowLayout = LinearLayout(this).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    // EditText
                    val editText = MaterialEditText(this).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1f
                        )
                        textSize = fieldTextSize.toFloat()
                        setFloatingLabelText(param.cityId)
                        setFloatingLabelPadding(10,0,0)
                        setFloatingLabel(0)
                        setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setFloatingLabelTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setMetHintTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setFloatingLabelTextSize(floatingLabelTextSize)
                        setAccentTypeface(binding.tvTitle.typeface)
                        typeface = binding.tvTitle.typeface
                        setSingleLine()
                        // TYPE_CLASS_NUMBER without the decimal flag, so the quantity box offers
                        // only whole-number input, unlike number-type text fields.
                        inputType = InputType.TYPE_CLASS_NUMBER
                        imeOptions = EditorInfo.IME_ACTION_DONE

                        if (!param.sortCode.isNullOrEmpty()) {
                            setText(param.sortCode)
                        }
                        // country overrides sortCode when both are set.
                        if (!param.country.isNullOrEmpty()) {
                            setText(param.country)
                        }
                    }
                    rowLayout.addView(editText)

                    // Spinner
                    val spinner = Spinner(this)
                    // The spinner is configured and added to the row only when units exist. With
                    // no units, the unattached spinner is still stored in the pair below.
                    if (!param.tagList.isNullOrEmpty() && param.tagList!!.size > 0) {
                        spinner.apply {
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                UiHelper.dpToPx(this@CreateKamMultiOrderActivity, 40)
                            ).apply {
                                setMargins(UiHelper.dpToPx(this@CreateKamMultiOrderActivity, 6), 0, 0, 0)
                            }
                            adapter = ColoredSpinnerAdapter(
                                this@CreateKamMultiOrderActivity,
                                android.R.layout.simple_spinner_dropdown_item,
                                param.tagList!!,
                                1
                            )
                            setBackgroundColor(ThemeColors.getColor("kam_form_bg_color"))
                            // Starts on the unit named by zipCode when tagList contains it. For
                            // example, tagList ["gm","ct"] with zipCode "ct" gives index 1, and an
                            // unknown or empty zipCode keeps 0.
                            var startIndex = DEFAULT_INT
                            if(param.zipCode.isNotEmpty()){
                                if(param.tagList!!.contains(param.zipCode)){
                                    startIndex = param.tagList!!.indexOf(param.zipCode)
                                }
                            }
                            setSelection(startIndex)
                        }
                        rowLayout.addView(spinner)
                        // Arrow Icon
                        if (param.tagList!!.size > 1) {
                            val arrowIcon = ImageView(this).apply {
                                layoutParams = LinearLayout.LayoutParams(
                                    UiHelper.dpToPx(this@CreateKamMultiOrderActivity, 24),
                                    UiHelper.dpToPx(this@CreateKamMultiOrderActivity, 24)
                                )
                                setImageResource(R.drawable.down_arrow)
                                setColorFilter(ThemeColors.getColor("kam_cell_title_fg_color"))
                                setOnClickListener { spinner.performClick() }
                            }
                            rowLayout.addView(arrowIcon)
                        }
                    }

                    // Store references
                    quantityFields[param.areaId] = EditTextSpinnerPair(editText, spinner, param.tagList)

                    // Add to parent
                    parent.addView(rowLayout)
                }

                // Dropdowns split by areaId. Retailer and distributor get searchable spinners
                // backed by server lists; every other dropdown uses the descriptor's own tagList.
                param.priceTo.equals("Dropdown", ignoreCase = true) -> {
                    when {
                        param.areaId.equals("retailer", ignoreCase = true) -> {
                            val spinner = CustomSearchableSpinner(this)
                            // Resetting the list and starting the load before building the adapter
                            // means the adapter starts empty. The load callback then installs a
                            // filled adapter through retailerSpinner.
                            AppConfig.getInstance().Retailer = ArrayList()
                            loadRetailersOrDistributors("R")
                            addFieldTitle(param, parent)
                            val retailers = AppConfig.getInstance().Retailer
                                .map { it.name }
                                .toMutableList()

                            parent.apply {
                                // Create a horizontal LinearLayout to hold the Spinner and Button
                                val rowLayout = LinearLayout(this@CreateKamMultiOrderActivity).apply {
                                    orientation = LinearLayout.HORIZONTAL
                                    layoutParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    ).apply {
                                        setMargins(0, 10, 0, 15)
                                        gravity = Gravity.CENTER_VERTICAL
                                    }
                                    gravity = Gravity.CENTER_VERTICAL
                                }

                                // Kept in retailerAdapter so the reference matches what the
                                // spinner shows until loadRetailersOrDistributors replaces both.
                                retailerAdapter = ArrayAdapter(this@CreateKamMultiOrderActivity, android.R.layout.simple_spinner_item, retailers)
                                retailerAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                spinner.layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    1f // weight
                                )
                                // The search title combines the localized select label and the
                                // descriptor's cityId.
                                spinner.setTitle("${getString(R.string.lbl_select)} ${param.cityId}")

                                spinner.background = DrawableUtils.createImageBadge(
                                    this@CreateKamMultiOrderActivity,
                                    ThemeColors.getColor("login_register_bg_color"),
                                    ThemeColors.getColor("login_register_fg_color"),
                                    ThemeColors.getColor("login_register_fg_color")
                                )
                                spinner.adapter = retailerAdapter
                                // Selection handling is delegated to RetailerSelectListener with
                                // this activity.
                                spinner.onItemSelectedListener = RetailerSelectListener(this@CreateKamMultiOrderActivity)

                                // Create Add button
                                val addButton = Button(this@CreateKamMultiOrderActivity).apply {
                                    layoutParams = LinearLayout.LayoutParams(
                                        UiHelper.dpToPx(
                                            this@CreateKamMultiOrderActivity,
                                            65
                                        ),
                                        UiHelper.dpToPx(
                                            this@CreateKamMultiOrderActivity,
                                            40
                                        )
                                    ).apply {
                                        setMargins(
                                            UiHelper.dpToPx(
                                                this@CreateKamMultiOrderActivity,
                                                8
                                            ),
                                            0,
                                            0,
                                            0
                                        )
                                    }
                                    gravity = Gravity.CENTER
                                    setPadding(
                                        UiHelper.dpToPx(
                                            this@CreateKamMultiOrderActivity,
                                            4
                                        ),
                                        0,
                                        UiHelper.dpToPx(
                                            this@CreateKamMultiOrderActivity,
                                            4
                                        ),
                                        0
                                    )
                                    text = getString(R.string.add)
                                    background = DrawableUtils.createStrokedBox(
                                        this@CreateKamMultiOrderActivity,
                                        ThemeColors.getColor("nav_secondary_bar_button_border"),
                                        ThemeColors.getColor("nav_secondary_bar_button_bg"),
                                        UiHelper.dpToPx(
                                            this@CreateKamMultiOrderActivity,
                                            2
                                        ),
                                        2
                                    )
                                    setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"))
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                                    // This Add button uses MultiOrderButtonListener, while the
                                    // behalf-client row's Add button uses MultiOrderClickListener.
                                    setOnClickListener(
                                        MultiOrderButtonListener(
                                            this@CreateKamMultiOrderActivity,
                                            DEFAULT_INT
                                        )
                                    )

                                }

                                // Add spinner and button to row layout
                                rowLayout.addView(spinner)
                                rowLayout.addView(addButton)

                                // Store spinner reference
                                spinnerFields[param.areaId] = spinner

                                // Add row layout to the parent view
                                addView(rowLayout)

                                // Store reference
                                retailerSpinner = spinner
                            }
                        }
                        // Distributor spinner without an Add button and without a row wrapper, so
                        // its margins are set on the spinner itself.
                        param.areaId.equals("distributor", ignoreCase = true) -> {
                            AppConfig.getInstance().Distributor = ArrayList()
                            loadRetailersOrDistributors("D")
                            addFieldTitle(param, parent)
                            val spinner = CustomSearchableSpinner(this)
                            // Distributor entries carry the id in username and the display name in
                            // password, so the adapter maps password. The list was just reset, so
                            // the adapter starts empty until the load callback replaces it.
                            val distributors = AppConfig.getInstance().Distributor.map { it.password }.toMutableList()
                            distributorAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, distributors)
                            distributorAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                            spinner.layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply { setMargins(0, 10, 0, 15) }
                            spinner.setTitle("Select ${param.cityId}")

                            spinner.background = DrawableUtils.createImageBadge(
                                this,
                                ThemeColors.getColor("login_register_bg_color"),
                                ThemeColors.getColor("login_register_fg_color"),
                                ThemeColors.getColor("login_register_fg_color")
                            )
                            spinner.adapter = distributorAdapter
                            spinner.onItemSelectedListener = DistributorSelectListener(this)
                            spinnerFields[param.areaId] = spinner
                            parent.addView(spinner)
                            distributorSpinner = spinner
                        }
                        else -> {
                            // When the catalogue-selection setting is "button" or "buttonflow"
                            // (any case), the dropdown is rendered as an OptionPicker list instead
                            // of a spinner.
                            if(AppConfig.getInstance().settings["oms_app_catalogue_selection_based_on"].equals("button", ignoreCase = true) ||
                                AppConfig.getInstance().settings["oms_app_catalogue_selection_based_on"].equals("buttonflow", ignoreCase = true)){
                                val title = addFieldTitle(param, parent)
                                // Picks the preselected item by precedence: country, then the
                                // first tag, then sortCode. For example, sortCode "X" with tagList
                                // ["Y","Z"] preselects Y.
                                var selected = if (!param.sortCode.isNullOrEmpty()) param.sortCode!! else ""
                                if (!param.tagList.isNullOrEmpty()) {
                                    selected = param.tagList!![0]
                                }
                                if (!param.country.isNullOrEmpty()) {
                                    selected = param.country!!
                                }
                                // buttonFlow is true only for the "buttonflow" setting. The picker
                                // receives it while the plain "button" mode leaves it false.
                                val buttonFlow = AppConfig.getInstance().settings["oms_app_catalogue_selection_based_on"].equals("buttonflow", ignoreCase = true)
                                val dpButtonPicker = OptionPicker.create(this).apply {
                                    itemHeight = -200
                                    textSize = 36665
                                    strokeWidth = 36662
                                    setItems(param.tagList)
                                    scrollToSelected = true
                                    selectedText = selected
                                    allowDeselect = false
                                    this.buttonFlow = buttonFlow
                                    setColors(
                                        ThemeColors.getColor("button_unselected_bg_color"),
                                        ThemeColors.getColor("btn_primary_color"),
                                        ThemeColors.getColor("button_unselected_fg_color"),
                                        ThemeColors.getColor("btn_primary_foreground_color"),
                                        ThemeColors.getColor("button_unselected_border_color"),
                                        ThemeColors.getColor("btn_primary_color"),
                                    )
                                    // The click listener receives this descriptor and the whole
                                    // fields list, so a choice here can be acted on against the
                                    // other descriptors.
                                    setItemClickListener(DependentFieldsClickListener(param, fields, this@CreateKamMultiOrderActivity))
                                    // Registered inside the builder, before any later descriptor
                                    // in the list checks buttonPickerFields for its parent.
                                    buttonPickerFields[param.areaId] = this
                                    if (!param.weight.isNullOrEmpty() && param.weight.equals("1", ignoreCase = true)) {
                                        setInput(param.cut, 1, true)
                                    }
                                }

                                // The picker's view is built only after all its settings and items
                                // are applied, then added to parent.
                                val recyclerView = dpButtonPicker.buildRecyclerView()
                                parent.addView(recyclerView)

                                // Same visibility rule as text fields. Here both the title and the
                                // picker's list are hidden when the parent's selected text differs
                                // from state, ignoring case.
                                if (!param.location.isNullOrEmpty() && !param.state.isNullOrEmpty() && buttonPickerFields.containsKey(param.location)) {
                                    val parentPicker = buttonPickerFields[param.location]
                                    if (!parentPicker!!.getSelectedText().equals(
                                            param.state,
                                            ignoreCase = true
                                        )) {
                                        title.visibility = View.GONE
                                        dpButtonPicker.recyclerView.visibility = View.GONE
                                        param.hasImage = false
                                        param.priceFrom = "0"
                                    }
                                }
                            } else {
                                // Plain spinner path, used when the setting selects neither button
                                // mode.
                                val title = addFieldTitle(param, parent)
                                // sortCode wins over country, and a value missing from tagList
                                // gives -1, which is clamped to 0. For example, tagList ["A","B"]
                                // with country "B" selects 1, but adding sortCode "Z" selects 0.
                                var index = if (!param.country.isNullOrEmpty()) {
                                    param.tagList!!.indexOf(param.country)
                                } else {
                                    0
                                }
                                if (!param.sortCode.isNullOrEmpty()) {
                                    index = param.tagList!!.indexOf(param.sortCode)
                                }
                                if(index < 0){
                                    index = 0
                                }
                                val spinner = Spinner(this)
                                val adapter = ArrayAdapter(
                                    this,
                                    android.R.layout.simple_spinner_dropdown_item,
                                    param.tagList
                                )
                                spinner.layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    UiHelper.dpToPx(this, 40)
                                ).apply {
                                    setMargins(0, 10, 0, 0)
                                }
                                spinner.adapter = adapter
                                spinner.setSelection(index)
                                spinner.background = DrawableUtils.createImageBadge(
                                    spinner.context,
                                    ThemeColors.getColor("kam_form_bg_color"),
                                    ThemeColors.getColor("kam_cell_title_fg_color"),
                                    ThemeColors.getColor("kam_cell_title_fg_color")
                                )
                                // The selection listener receives this descriptor and the whole
                                // fields list.
                                spinner.onItemSelectedListener = SpinnerSelectionListener(param, fields, this)
                                // Dependency for spinner parents. Unlike the picker check,
                                // selectedItem is compared to state by equality, so case must
                                // match. A non-matching dependent hides its title and spinner and
                                // loses its required flag.
                                if(!param.location.isNullOrEmpty() && !param.state.isNullOrEmpty() && spinnerFields.containsKey(param.location)){
                                    val sp = spinnerFields[param.location]
                                    if(sp!!.selectedItem != param.state) {
                                        title.visibility = View.GONE
                                        spinner.visibility = View.GONE
                                        param.hasImage = false
                                        param.priceFrom = "0"
                                    }
                                }
                                // Registered before the next descriptor is processed, so a later
                                // dependent can find this spinner under its areaId.
                                spinnerFields[param.areaId] = spinner
                                parent.addView(spinner)
                            }
                        }
                    }
                }

                // Multi-select button list. The title goes above it and the picker is recorded
                // under the areaId.
                param.priceTo.equals("MultiselectDropdown", ignoreCase = true) -> {
                    addFieldTitle(param, parent)

                    // Parse the default selected values
                    val previousFieldValues = mutableListOf<String>()
                    // A comma in country splits it into several preselected values. For example,
                    // "Gold,Silver" checks Gold and Silver. Spaces are kept as part of each value,
                    // and a value without a comma checks that single item.
                    if (!param.country.isNullOrEmpty()) {
                        if (param.country!!.contains(",")) {
                            previousFieldValues.addAll(param.country.toString().split(","))
                        } else {
                            previousFieldValues.add(param.country ?: "")
                        }
                    }
                    val dpButtonPicker = OptionPicker.create(this).apply {
                        itemHeight = 48
                        textSize = 36665
                        strokeWidth = 36662
                        setItems(param.tagList)
                        setCheckedItems(ArrayList(previousFieldValues))
                        setColors(
                            ThemeColors.getColor("button_unselected_bg_color"),
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("button_unselected_fg_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("button_unselected_border_color"),
                            ThemeColors.getColor("btn_primary_color"),
                        )
                        setMultiSelect(true)
                        // When weight is "1" the picker also takes an input using cut, and its
                        // selection mode becomes AUTO.
                        if (!param.weight.isNullOrEmpty() && param.weight.equals("1", ignoreCase = true)) {
                            setInput(param.cut, 1, true)
                            selectionMode = "AUTO"
                        }
                        buttonPickerFields[param.areaId] = this
                    }
                    val recyclerView = dpButtonPicker.buildRecyclerView()
                    parent.addView(recyclerView)
                }

                // Multi-line notes box, with its own stroked border in place of the usual
                // underline.
                param.priceTo.equals("TextArea", ignoreCase = true) -> {
                    addFieldTitle(param, parent)

                    val editText = MaterialEditText(this).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )

                        // A minimum of 90 dp keeps the box several lines tall even when empty.
                        // Text starts at the top-start corner.
                        minHeight = UiHelper.dpToPx(this@CreateKamMultiOrderActivity, 90)
                        textSize = fieldTextSize.toFloat()
                        setFloatingLabelText(param.cityId)
                        setFloatingLabel(0)
                        setFloatingLabelTextSize(floatingLabelTextSize)
                        setFloatingLabelPadding(10,0,0)
                        setAccentTypeface(binding.tvTitle.typeface)
                        typeface = binding.tvTitle.typeface
                        gravity = Gravity.START
                        imeOptions = EditorInfo.IME_ACTION_DONE
                        setMetHintTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setHideUnderline(true)
                        background = DrawableUtils.createStrokedBox(
                            this@CreateKamMultiOrderActivity,
                            ThemeColors.getColor("matrix_fsv_textfield_border_color"),
                            ThemeColors.getColor("matrix_fsv_textfield_bg_color"),
                            UiHelper.dpToPx(this@CreateKamMultiOrderActivity, 2),
                            UiHelper.dpToPx(this@CreateKamMultiOrderActivity, 1)
                        )


                        // Only country seeds a text area; sortCode and tagList are ignored for
                        // this kind.
                        if (!param.country.isNullOrEmpty()) {
                            setText(param.country)
                        }

                    }
                    multilineFields[param.areaId] = editText
                    parent.addView(editText)
                }

                // Read-only label with no separate title. Its text is the first tag, and it is
                // stored in labelFields.
                param.priceTo.equals("Label", ignoreCase = true) -> {
                    val title = TextView(this).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(0, UiHelper.dpToPx(this@CreateKamMultiOrderActivity, dpSpacing), 0, 10)
                        }
                        setPadding(0, UiHelper.dpToPx(this@CreateKamMultiOrderActivity, dpSpacing), 0, 10)
                        // With no tags the label is added with empty text.
                        if (!param.tagList.isNullOrEmpty() && param.tagList!!.size > 0) {
                            text = param.tagList!![0]
                        }
                        textSize = fieldTextSize.toFloat()
                        setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    }
                    parent.addView(title)
                    labelFields[param.areaId] = title
                }

                param.priceTo.equals("date_picker", ignoreCase = true) -> {
                    addFieldTitle(param, parent)
                    val datePicker = TextView(this).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(0, 0, 0, UiHelper.dpToPx(this@CreateKamMultiOrderActivity, 12))
                        }

                        // The shown value starts from the first tag and is overridden by country
                        // when that is set.
                        if (!param.tagList.isNullOrEmpty()) {
                            text = param.tagList!![0]
                        }

                        if (!param.country.isNullOrEmpty()) {
                            text = param.country
                        }

                        textSize = fieldTextSize.toFloat()
                        setPadding(
                            UiHelper.dpToPx(this@CreateKamMultiOrderActivity, 8),
                            UiHelper.dpToPx(this@CreateKamMultiOrderActivity, 8),
                            UiHelper.dpToPx(this@CreateKamMultiOrderActivity, 8),
                            UiHelper.dpToPx(this@CreateKamMultiOrderActivity, 8)
                        )
                        setTextColor(ContextCompat.getColor(
                            this@CreateKamMultiOrderActivity,
                            R.color.text_color_primary
                        ))
                        setBackgroundResource(R.drawable.bg_border)

                        background = DrawableUtils.createStrokedBox(
                            this@CreateKamMultiOrderActivity,
                            ThemeColors.getColor("kam_cell_title_fg_color"),
                            ThemeColors.getColor("kam_form_bg_color"),
                            2,
                            2
                        )

                        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_down_chevron, 0)
                        // Tapping the field goes to MenuClickListener with this view and the
                        // activity.
                        setOnClickListener(MenuClickListener(5, this, this@CreateKamMultiOrderActivity))
                    }
                    dateFields[param.areaId] = datePicker
                    parent.addView(datePicker)
                }

                // Two decimal number boxes split by a dash share one row, and both are stored
                // together in rangeFields.
                param.priceTo.equals("RangeTextfield", ignoreCase = true) -> {
                    addFieldTitle(param, parent)

                    // Create horizontal LinearLayout to hold two EditTexts and a label
                    val rowLayout = LinearLayout(this).apply {
                        orientation = LinearLayout.HORIZONTAL
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            gravity = Gravity.CENTER_VERTICAL
                        }
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    // 1st EditText (From)
                    val fromEditText = MaterialEditText(this).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1f // weight to share space
                        )
                        textSize = fieldTextSize.toFloat()
                        hint = getString(R.string.kam_from)
                        setFloatingLabelText(getString(R.string.kam_from))
                        setFloatingLabelPadding(10, 0, 0)
                        // The From and To boxes use floating-label mode 2, while single fields
                        // above use 0.
                        setFloatingLabel(2)
                        setFloatingLabelTextSize(floatingLabelTextSize)
                        setAccentTypeface(binding.tvTitle.typeface)
                        setSingleLine()
                        // For number filter: numberDecimal
                        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                        // IME_ACTION_NEXT on From moves the keyboard to To, which ends with Done.
                        imeOptions = EditorInfo.IME_ACTION_NEXT
                        setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setFloatingLabelTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setMetHintTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    }
                    rowLayout.addView(fromEditText)

                    // Label "-"
                    val toLabel = TextView(this).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(
                                UiHelper.dpToPx(this@CreateKamMultiOrderActivity, 8),
                                0,
                                UiHelper.dpToPx(this@CreateKamMultiOrderActivity, 8),
                                0
                            )
                        }
                        text = "-"
                        setTextColor(ContextCompat.getColor(this@CreateKamMultiOrderActivity, R.color.black))
                    }
                    rowLayout.addView(toLabel)

                    // 2nd EditText (To)
                    val toEditText = MaterialEditText(this).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1f
                        )
                        textSize = fieldTextSize.toFloat()
                        hint = getString(R.string.kam_to)
                        setFloatingLabelText(getString(R.string.kam_to))
                        setFloatingLabelPadding(10, 0, 0)
                        setFloatingLabel(2)
                        setFloatingLabelTextSize(floatingLabelTextSize)
                        setAccentTypeface(binding.tvTitle.typeface)
                        setSingleLine()
                        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                        imeOptions = EditorInfo.IME_ACTION_DONE
                        setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setFloatingLabelTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setMetHintTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                        setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    }
                    rowLayout.addView(toEditText)

                    // Add default range values, e.g. "100-200"
                    if (!param.country.isNullOrEmpty()) {
                        // Splits on "-". "100-200" fills From with 100 and To with 200, while
                        // "100" fills only From. Parts after the second dash are ignored.
                        val tokens = param.country?.split("-")?.toTypedArray()
                        if (tokens != null) {
                            if (tokens.isNotEmpty()) fromEditText.setText(tokens[0])
                            if (tokens.size >= 2) toEditText.setText(tokens[1])
                        }
                    }

                    // Add layout to parent
                    parent.addView(rowLayout)

                    // Store references
                    rangeFields[param.areaId] = EditTextRange(fromEditText, toEditText)
                }

                // Reached only when priceTo matched none of the kinds above.
                param.areaId.equals("behalf_client_id", ignoreCase = true) -> {
                    addBehalfClientField(param, parent)
                }

                param.areaId.equals("behalf_user_id", ignoreCase = true) -> {
                    addFieldTitle(param, parent)

                    // Searchable spinner for the behalf users of the chosen client company. No
                    // request is made here; the user list is fetched when a client company is
                    // chosen in the spinner added by addBehalfClientField.
                    val spinner = CustomSearchableSpinner(this)

                    // Reset the company person list
                    AppConfig.getInstance().CompanyPersonName = ArrayList()

                    parent.apply {
                        // Create a horizontal LinearLayout to hold the Spinner
                        val rowLayout = LinearLayout(this@CreateKamMultiOrderActivity).apply {
                            orientation = LinearLayout.HORIZONTAL
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                setMargins(0, 10, 0, 15)
                                gravity = Gravity.CENTER_VERTICAL
                            }
                            gravity = Gravity.CENTER_VERTICAL
                        }

                        // Create a list of person names from the company persons
                        val companyPersons = AppConfig.getInstance().CompanyPersonName
                            .map { it.detail }
                            .toMutableList()

                        // Set up the spinner adapter
                        personAdapter = ArrayAdapter(
                            this@CreateKamMultiOrderActivity,
                            android.R.layout.simple_spinner_item,
                            companyPersons
                        )

                        // The person list was reset above, so this adapter starts empty.
                        personAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinner.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1f // weight: makes spinner take remaining space
                        )
                        spinner.setTitle("Select ${param.cityId}")

                        // Spinner background
                        spinner.background = DrawableUtils.createImageBadge(
                            this@CreateKamMultiOrderActivity,
                            ThemeColors.getColor("login_register_bg_color"),
                            ThemeColors.getColor("login_register_fg_color"),
                            ThemeColors.getColor("login_register_fg_color")
                        )

                        // Set spinner adapter and listener
                        spinner.adapter = personAdapter
                        // Selection handling is delegated to CompanyPersonSelectListener with this
                        // activity.
                        spinner.onItemSelectedListener = CompanyPersonSelectListener(this@CreateKamMultiOrderActivity)

                        rowLayout.addView(spinner)

                        // Add row layout to the parent view
                        behalfSpinnerFields[param.areaId] = spinner
                        // Shares behalfSpinnerFields with the client-company spinner, keyed by
                        // each descriptor's areaId.
                        parent.addView(rowLayout)

                        // Store reference
                        personSpinner = spinner
                    }
                }
            }
        }
    }

    /**
     * Back navigation always asks for confirmation, and the screen is not closed through the
     * default back handling. Only the positive button finishes the activity; the negative button
     * and the non-cancelable dialog keep the user on the form.
     */
    override fun onBackPressed() {
        val alertBuilder = AlertBuilder.create(this)
        alertBuilder.setMessage(getString(R.string.lbl_change_company_confirmation), true)
        alertBuilder.setSubtitle(getString(R.string.lbl_any_unsaved_data_will_be_lost_do_you_want_to_continue_question_mark), true)
        alertBuilder.setPositiveButton(getString(R.string.lbl_yes))
        alertBuilder.setNegativeButton(getString(R.string.lbl_no), true)
        alertBuilder.cancelable = false
        alertBuilder.iconType = 4
        alertBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
            ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"))
        alertBuilder.buttonListener = (object : AlertBuilder.ButtonListener {
            override fun onNegative() {
            }

            override fun onPositive() {
                finish()
            }
        })
        alertBuilder.show()
    }

    /**
     * Sets up the fixed layout, the item list and the button listeners, then requests the field
     * descriptors. Every widget style read here comes from ThemeColors, and the form itself is
     * built later from the response through DesignFieldsResponseHandler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = KamBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ToolbarHelper().setup(
            this,
            null,
            "${getString(R.string.lbl_create)} ${AppConfig.getInstance().settings["kam_module_title"].toString()}"
        )
        with(binding) {
            if (UiHelper.isTablet(this@CreateKamMultiOrderActivity)) {
                // Lowered before any form field exists, because the fields are created only after
                // the descriptor request returns.
                floatingLabelTextSize = 29
            }
            // Set form background color
            scrollView.setBackgroundColor(ThemeColors.getColor("kam_form_bg_color"))

            recyclerView.setBackgroundColor(ThemeColors.getColor("fullscreen_bg_color"))
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(this@CreateKamMultiOrderActivity)
            // Both row actions use MultiOrderItemAction, with 0 and 1 as the distinguishing
            // argument, plus a CallbackInvoker for this activity. The adapter reads orderItems
            // directly.
            recyclerAdapter = KamOrderAdapter(
                orderItems,
                MultiOrderItemAction(this@CreateKamMultiOrderActivity, 0),
                MultiOrderItemAction(this@CreateKamMultiOrderActivity, 1),
                CallbackInvoker(
                    this@CreateKamMultiOrderActivity,
                    10
                )
            )
            recyclerView.adapter = recyclerAdapter

            //Bottom bar colors
            bottomBar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"))
            tvMaterialWts.setTextColor(ThemeColors.getColor("kam_cell_subtitle_fg_color"))
            tvMaterialCost.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
            // The placeholder matches the two formats updateTotals writes: a single weight, or
            // "from to to" when the weight type is not "single".
            tvMaterialCost.text = if (AppConfig.getInstance().settings["kam_weight_field_type"].equals("single", ignoreCase = true)) "0.0" else "0.0 to 0.0"

            // Style the add-product buttons
            val multiSelectAdd = AppConfig.getInstance().settings["oms_add_multiple_item_app_split_by_designno_and_image"].equals("Yes", ignoreCase = false)
            // In split mode the main button becomes "By Image" and the second button "By Design
            // No". Both buttons get the same stroked style in either mode.
            with(btnAddProduct) {
                if(multiSelectAdd){
                    tvAddBy.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                    btnAddProductDesign.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"))
                    btnAddProductDesign.background = DrawableUtils.createStrokedBox(this@CreateKamMultiOrderActivity, ThemeColors.getColor("nav_secondary_bar_button_border"), ThemeColors.getColor("nav_secondary_bar_button_bg"), 4, 2)
                    btnAddProductDesign.text = "By Design No"
                    text = "By Image"
                }
                setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"))
                background = DrawableUtils.createStrokedBox(this@CreateKamMultiOrderActivity, ThemeColors.getColor("nav_secondary_bar_button_border"), ThemeColors.getColor("nav_secondary_bar_button_bg"), 4, 2)
            }

            with(btnSubmit) {
                setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))
                background = DrawableUtils.createStrokedBox(this@CreateKamMultiOrderActivity, ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_color"), 4, 2)
            }

            // Set click listeners for buttons
            btnSubmit.setOnClickListener(ActionClickListener(this@CreateKamMultiOrderActivity, 5))
            // The design-number button uses MultiOrderClickListener and the image button uses
            // MultiOrderButtonListener, each with 1.
            btnAddProductDesign.setOnClickListener(MultiOrderClickListener(this@CreateKamMultiOrderActivity, 1))
            btnAddProduct.setOnClickListener(MultiOrderButtonListener(this@CreateKamMultiOrderActivity, 1))

            // This endpoint uses a fixed folder, unlike the load methods, which insert the
            // append_kam_path_folder setting.
            val url = companyInfo.baseUrl + companyInfo.companyPath + "JewelkamMultipleItems/fetch_default_general_fields_list"
            // client_type falls back to "1" when no setting is stored.
            val clientType = UserSession.UserPrefs.getSetting("client_type", "1")
            val userId = UserSession.getValue("user_id")
            val params = hashMapOf(
                "client_type" to clientType,
                "user_id" to userId
            )
            // The response is handled by DesignFieldsResponseHandler with this activity.
            ApiClient.request(
                this@CreateKamMultiOrderActivity,
                url,
                params,
                true,
                "KamMultiOrder",
                "fetch_default_general_fields_list",
                DesignFieldsResponseHandler(this@CreateKamMultiOrderActivity),
            )

        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Reusing the running screen with a new Intent only tries to open the order form, which
        // happens only when image paths are stored.
        launchCreateOrder()
    }

    override fun onResume() {
        super.onResume()
        // Each refresh flag is cleared right after its reload starts, so a flag set elsewhere
        // triggers exactly one reload on the next resume.
        if (AppConfig.getInstance().needsBehalfRefresh) {
            loadBehalfClients()
            AppConfig.getInstance().needsBehalfRefresh = false
        }
        if (AppConfig.getInstance().needsRetailerRefresh) {
            loadRetailersOrDistributors("R")
            AppConfig.getInstance().needsRetailerRefresh = false
        }
    }

    /**
     * Submit always follows enabled. The add buttons do too, except when the setting
     * "allow_more_than_one_item_in_order_oms" is "No". For example, with that setting, enabled
     * true and one item already listed, submit is enabled but both add buttons are disabled.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        var enabledState = enabled
        UiHelper.setButtonEnabled(binding.btnSubmit, enabledState)
        if (enabledState && AppConfig.getInstance().settings["allow_more_than_one_item_in_order_oms"].equals("No", ignoreCase = true)) {
            enabledState = orderItems.isEmpty()
        }
        binding.btnAddProduct.setEnabledWithAlpha(enabledState)
        binding.btnAddProductDesign.setEnabledWithAlpha(enabledState)
    }

    /**
     * Fetches the user's behalf client companies into AppConfig's ClientCompany list and hands a
     * new adapter to clientCompanySpinner when it exists. An empty result array leaves the
     * previous list and adapter unchanged. A JSON failure is only printed, and a network error
     * shows a toast.
     */
    fun loadBehalfClients() {
        val url = companyInfo.baseUrl + companyInfo.companyPath +
                AppConfig.getInstance().settings["append_kam_path_folder"].toString() + "/get_behalf_client_details"
        val params = hashMapOf(
            "user_id" to UserSession.prefs.getUserId(),
            "company_code" to CompanyCodeProvider.getCompanyCode()
        )
        // The 4th argument is false here and true for the descriptor request in onCreate.
        ApiClient.request(this@CreateKamMultiOrderActivity, url, params, false, "KamDetailsFragment", "Kam/get_behalf_client_details", object : ApiClient.ApiCallback {
            override fun onStart() {}
            override fun onSuccess(response: String) {
                try {
                    val jsonObject = JSONObject(response)
                    // getJSONArray throws when the key is missing, so such a response takes the
                    // JSONException path and changes nothing.
                    val behalfClients = jsonObject.getJSONArray("behalf_client_details")
                    if (behalfClients.length() > 0) {
                        AppConfig.getInstance().ClientCompany.clear()
                        for (i in 0 until behalfClients.length()) {
                            val clientDetail = behalfClients.getJSONObject(i)
                            // Insert a placeholder before the first client
                            if (i == 0) {
                                // The placeholder is inserted only before the first real client,
                                // so the list holds n+1 entries for n clients, with "SELECT" at
                                // index 0 and an empty label.
                                val clientObject = LabelValue().apply {
                                    label = ""
                                    value = "SELECT"
                                }
                                AppConfig.getInstance().ClientCompany.add(clientObject)
                            }
                            val clientObject = LabelValue().apply {
                                label = clientDetail.getString("id")
                                value = clientDetail.getString("company_name")
                            }
                            AppConfig.getInstance().ClientCompany.add(clientObject)
                        }

                        // Update adapter with the new data
                        val clientCompanies = AppConfig.getInstance().ClientCompany
                            .map { it.value }
                            .toMutableList()

                        clientCompanyAdapter = ArrayAdapter(
                            this@CreateKamMultiOrderActivity,
                            android.R.layout.simple_spinner_item,
                            clientCompanies
                        )

                        clientCompanyAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        // Resets the chosen client to the placeholder's empty label, so every
                        // refresh clears a previous choice.
                        selectedClientCompanyId = AppConfig.getInstance().ClientCompany[0].label
                        // Safe-call: when no behalf-client field was built, only the shared list
                        // is updated.
                        clientCompanySpinner?.adapter = clientCompanyAdapter
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onError(error: VolleyError) {
                ThemeColors.showToast(this@CreateKamMultiOrderActivity, Toast.LENGTH_SHORT, "Something went wrong")
            }
        })
    }

    /**
     * type "R" loads retailers and "D" loads distributors, case-insensitively. Any other type
     * leaves the URL at the base path and matches no branch in the callback.
     */
    fun loadRetailersOrDistributors(type: String) {
        var urlAddon = companyInfo.baseUrl + companyInfo.companyPath
        if (type.equals("R", ignoreCase = true)) {
            urlAddon += AppConfig.getInstance().settings["append_kam_path_folder"].toString() + "/" + "get_retailer"
            // The retailer list is emptied at request time, so until the response arrives the
            // shared list is empty while the spinner keeps its previous adapter.
            AppConfig.getInstance().Retailer.clear()
        } else if (type.equals("D", ignoreCase = true)) {
            urlAddon += AppConfig.getInstance().settings["append_kam_path_folder"] .toString()+ "/" +"get_distributor"
        }
        // Both lists are requested with the current selectedDistributorId, so calling this for "R"
        // after a distributor choice fetches that distributor's retailers.
        val params = hashMapOf(
            "client_type" to UserSession.UserPrefs.getSetting("client_type", "1"),
            "user_id" to UserSession.getValue("user_id"),
            "distributor_client_master_id" to selectedDistributorId
        )
        // The same callback handles both types, branching on type once the response is parsed.
        ApiClient.request(this@CreateKamMultiOrderActivity, urlAddon, params, false, "JewelKam/get_distributor", "JewelKam/get_distributor", object : ApiClient.ApiCallback {
            override fun onStart() {}
            override fun onSuccess(response: String) {
                try {
                    val json = JSONObject(response)
                    val dataArray = json.getJSONArray("final_result")
                    // A stored id other than "0" becomes the retailer to preselect, before the
                    // rows are scanned.
                    if (AppConfig.getInstance().lastDistributorId != "0") {
                        selectedRetailerId = AppConfig.getInstance().lastDistributorId
                    }
                    // An empty final_result leaves the lists, adapters and selected ids unchanged.
                    if (dataArray.length() > 0) {
                        when {
                            type.equals("R", ignoreCase = true) -> {
                                AppConfig.getInstance().Retailer.clear()
                                var intIdParse = DEFAULT_INT
                                for (i in 0 until dataArray.length()) {
                                    val row = dataArray.getJSONObject(i)
                                    // When retailers are not selectable, a "Select" row with an
                                    // empty id is inserted first, which shifts every server row
                                    // down by one position.
                                    if(!AccountSession.isRetailerSelectable() && i == DEFAULT_INT){
                                        AppConfig.getInstance().Retailer.add(Retailer().apply {
                                            id = ""
                                            name = "Select"
                                        })
                                    }
                                    AppConfig.getInstance().Retailer.add(Retailer().apply {
                                        id = row.getString("id")
                                        name = row.getString("name")
                                    })
                                    // Ids are compared ignoring case. For example, rows with ids 7
                                    // and 9, selectedRetailerId "9" and the placeholder present
                                    // give position 2; without the placeholder, position 1. With
                                    // no match, the first position is kept.
                                    if(selectedRetailerId.equals(row.getString("id"), ignoreCase = true)){
                                        intIdParse = if(!AccountSession.isRetailerSelectable()){
                                            i+1
                                        } else {
                                            i
                                        }
                                    }
                                }
                                val retailers = AppConfig.getInstance().Retailer
                                    .map { it.name }
                                    .toMutableList()

                                retailerAdapter = ArrayAdapter(
                                    this@CreateKamMultiOrderActivity,
                                    android.R.layout.simple_spinner_item,
                                    retailers
                                )
                                retailerAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                selectedRetailerId = AppConfig.getInstance().Retailer[0].id
                                retailerSpinner?.adapter = retailerAdapter
                                // Applies the position found in the loop after the new adapter is
                                // set.
                                retailerSpinner?.setSelection(intIdParse)
                                val clientSettings = AppConfig.getInstance().loginData["client_type"] ?: ""
                                // An empty client_type counts as "1", so only an explicit "4"
                                // re-enables the retailer spinner here.
                                if(clientSettings.ifEmpty { "1" }.equals("4", true)){
                                    retailerSpinner?.isEnabled = true
                                }
                            }
                            type.equals("D", ignoreCase = true) -> {
                                AppConfig.getInstance().Distributor.clear()
                                for (i in 0 until dataArray.length()) {
                                    val row = dataArray.getJSONObject(i)
                                    AppConfig.getInstance().Distributor.add(
                                        Credentials().apply {
                                            // The same id-in-username, name-in-password layout
                                            // that the distributor adapter in addFields expects.
                                            username = row.getString("id")
                                            password = row.getString("name")
                                        }
                                    )
                                }
                                if (AppConfig.getInstance().Distributor.isEmpty()) {
                                    AppConfig.getInstance().Distributor.add(
                                        Credentials().apply {
                                            username = ""
                                            password = "Select"
                                        }
                                    )
                                }
                                val distributors = AppConfig.getInstance().Distributor
                                    .map { it.password }
                                    .toMutableList()

                                distributorAdapter = ArrayAdapter(
                                    this@CreateKamMultiOrderActivity,
                                    android.R.layout.simple_spinner_item,
                                    distributors
                                )
                                distributorAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                // The first distributor becomes the current choice after each
                                // load.
                                selectedDistributorId = AppConfig.getInstance().Distributor[0].username
                                // Safe-call: with no distributor field on the form, only the
                                // shared list changes.
                                distributorSpinner?.adapter = distributorAdapter
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // For client type "4", a malformed retailer response leaves an empty, disabled
                    // retailer spinner. Other client types and distributor loads only print the
                    // error.
                    val clientSettings = AppConfig.getInstance().loginData["client_type"] ?: ""
                    if(clientSettings.ifEmpty { "1" }.equals("4", true) && type.equals("R", ignoreCase = true)){
                        if (retailerSpinner != null) {
                            retailerSpinner!!.adapter = ArrayAdapter(this@CreateKamMultiOrderActivity, android.R.layout.simple_spinner_item, ArrayList<String>())
                            retailerSpinner!!.isEnabled = false
                        }
                    }
                }
            }

            override fun onError(error: VolleyError) {
                // Network failures show a toast and leave the lists as they were. For retailers,
                // that is the list already emptied when the request started.
                ThemeColors.showToast(this@CreateKamMultiOrderActivity, Toast.LENGTH_SHORT, getString(R.string.msg_something_went_wrong))
            }
        })
    }



    /**
     * Rebuilds the item list display, sums item weights into the bottom bar, and re-applies the
     * single-item rule to the add buttons. Call it after every change to orderItems.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateTotals() {
        // Refresh the item list and recalculate the weight totals

        recyclerAdapter?.notifyDataSetChanged()
        // The item list is hidden while empty, so an empty order shows only the form.
        binding.recyclerView.visibility = if(orderItems.isNotEmpty()) View.VISIBLE else View.GONE

        // "single" mode reads single_wt from each item. Otherwise it reads from_wt and to_wt,
        // built from the "wt" prefix below.
        val checkWeight = if (AppConfig.getInstance().settings["kam_weight_field_type"].equals("single", ignoreCase = true)) "single_wt" else "wt"
        var totalMaterialWeight = 0.0
        var totalPurchaseWeight = 0.0
        orderItems.forEach {
            val itemData = it.details
            var qty : Double = if(AppConfig.getInstance().settings["oms_multiple_wt_qty"].equals("Yes", ignoreCase = true)) itemData["quantity"].toNumericString().toDouble() else 1.0
            if (AppConfig.getInstance().settings["kam_weight_field_type"].equals("single", ignoreCase = true)) {
                // Example: items with quantity 2 and weight 1.5, and quantity 1 and weight 3, with
                // quantities enabled, sum to 6.0.
                totalMaterialWeight += qty * itemData[checkWeight].toNumericString().toDouble()
            } else {
                // Range example: from_wt 2 and to_wt 2.5 with quantity 2 add 4.0 to the lower
                // total and 5.0 to the upper total.
                totalMaterialWeight += qty * itemData["from_${checkWeight}"].toNumericString().toDouble()
                totalPurchaseWeight += qty * itemData["to_${checkWeight}"].toNumericString().toDouble()
            }
        }


        // Both totals are formatted through NumberFormatter with "3". In range mode the text reads
        // lower total, "to", upper total, matching the placeholder set in onCreate.
        binding.tvMaterialCost.text = if (AppConfig.getInstance().settings["kam_weight_field_type"].equals("single", ignoreCase = true)) NumberFormatter.format("3", totalMaterialWeight)
        else NumberFormatter.format(
            "3",
            totalMaterialWeight
        ) + " to " + NumberFormatter.format(
            "3",
            totalPurchaseWeight
        )

        // With only one item allowed, the add buttons are enabled exactly when the list is empty,
        // re-checked each time the totals are recomputed.
        if (AppConfig.getInstance().settings["allow_more_than_one_item_in_order_oms"].equals("No", ignoreCase = true)) {
            binding.btnAddProductDesign.setEnabledWithAlpha(orderItems.isEmpty())
            binding.btnAddProduct.setEnabledWithAlpha(orderItems.isEmpty())
        }

    }
}
