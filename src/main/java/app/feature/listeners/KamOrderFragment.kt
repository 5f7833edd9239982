/*
 * Builds and sends the order form of one category. onCreateView reads the arguments into
 * orderMode, category, orderId, designNumber and prefilledParams, and from the mode derives
 * byDesignNo and singleItemMode. It then seeds the image strip and calls loadFields; uploadImages
 * adds the server images and calls buildFormFields, which fills fieldViews, dropdownSpinners and
 * captionViews. valueOf and collectFormValues read the answers back from those maps and from the
 * picked dealer and behalf ids. On submit, a single order goes to save_kam_order with the names of
 * its server images, while a multi-item entry is returned to the calling activity as a
 * MediaBucket.
 */
package app.feature.listeners

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.kam.handlers.MultiActionClickListener
import app.network.ApiClient
import app.theme.LoadingDialogManager
import app.theme.ThemeColors
import app.ui.AppConfig
import app.ui.UserSession
import app.ui.binding.KamOrderFormBinding
import app.ui.click.ButtonClickListener
import app.ui.list.ImageAdapter
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.Category
import com.evravan.jewelflowpro.common.models.FilterParams
import com.evravan.jewelflowpro.common.models.ImageItem2
import com.evravan.jewelflowpro.common.models.SearchFormState
import com.evravan.jewelflowpro.feature_other.ZoomImage
import media.MediaBucket
import org.json.JSONObject
import server.config.ApiConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * The KAM order form of one category (CreateKamOrderActivity): loads the field definitions of the
 * category (FormFieldsListener), builds one view per field, takes the order's images, and sends the
 * order. In the multi-item modes the filled form becomes one MediaBucket handed back to
 * CreateKamMultiOrderActivity instead of being sent.
 */
class KamOrderFragment : Fragment() {
    /**
     * Assigned in onCreateView; the companion helpers and the save callbacks use it, so they must
     * only run after the view exists.
     */
    lateinit var binding: KamOrderFormBinding
    /**
     * Lazy because requireContext is only valid once the fragment is attached; the first use
     * builds it.
     */
    private val serverConfig: ApiConfig by lazy { ApiConfig(requireContext()) }

    /** NEW_ORDER, EDIT_ORDER, REPEAT_ORDER, MULTI_NEW_ORDER, MULTI_EDIT_ORDER or MULTI_NEW_ORDER_BY_DESIGN_NO. */
    @JvmField var orderMode = "NEW_ORDER"
    /**
     * Replaced from the "cat_selected_name" argument and again by submitOrder(category, ...); its
     * id, or its name when the id is empty, is sent as cat_id.
     */
    @JvmField var category = Category()
    /**
     * "-1" when no order id was passed.
     */
    var orderId = "-1"
    /**
     * Used as the bucket name when the category has no name, as the value of the design-number
     * label field, and sent as oms_app_add_by_design_no when byDesignNo is true.
     */
    var designNumber = ""
    /**
     * True when the mode contains BY_DESIGN_NO in any case, e.g. MULTI_NEW_ORDER_BY_DESIGN_NO.
     */
    var byDesignNo = false
    /** True when the order is sent from here; false when it is one item of a multi-item order. */
    @JvmField var singleItemMode = true
    /** The item being edited in MULTI_EDIT_ORDER; its values prefill the form. */
    var prefilledParams: MediaBucket? = null

    /**
     * The field definitions; addDesignNoField may insert at index 0, and buildFormFields rewrites
     * each field's hasImage flag.
     */
    @JvmField val formFields = ArrayList<FilterParams>()
    /**
     * Copied first into collectFormValues, so a shown field with the same code overwrites an entry
     * here.
     */
    val extraParams = HashMap<String, String>()
    @JvmField val orderParamsList = ArrayList<MediaBucket>()

    /**
     * Items picked before the screen opened and those of a prefilled item come first; uploadImages
     * appends the server images after them.
     */
    @JvmField val images = ArrayList<ImageItem2>()
    @JvmField var imageAdapter: ImageAdapter? = null
    @JvmField var maxImages = 10
    /**
     * Recomputed as maxImages minus images.size, e.g. 10 - 3 = 7 slots left.
     */
    @JvmField var remainingImageSlots = 10

    /** The input view of each field by short code, and the dropdowns and captions that linked fields toggle. */
    val fieldViews = HashMap<String, View>()
    val dropdownSpinners = HashMap<String, View>()
    val captionViews = HashMap<String, View>()

    /**
     * The picked ids; valueOf returns these for the retailer, distributor and behalf fields
     * instead of the spinner text.
     */
    var retailerId = ""
    var distributorId = ""
    var behalfClientId = ""
    var behalfUserId = ""
    @JvmField var clientId = ""
    /**
     * Assigned by buildFormFields when a field with the matching code is built; null otherwise.
     */
    var retailerSpinner: Spinner? = null
    var distributorSpinner: Spinner? = null
    var behalfClientSpinner: Spinner? = null
    var companyPersonSpinner: Spinner? = null
    /**
     * Not assigned in this class; reading one before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var retailerAdapter: ArrayAdapter<String>
    lateinit var distributorAdapter: ArrayAdapter<String>
    lateinit var behalfClientAdapter: ArrayAdapter<String>
    lateinit var behalfUserAdapter: ArrayAdapter<String>

    /**
     * Gives listener code the lazily built config; the first call creates it and needs an attached
     * fragment.
     */
    fun getApiConfig(): ApiConfig = serverConfig

    /** The KAM folder of the server, e.g. base + path + "Kam/". */
    private fun kamUrl(endpoint: String): String =
        serverConfig.baseUrl + serverConfig.path + AppConfig.getInstance().settings["append_kam_path_folder"] + "/" + endpoint

    /**
     * The order matters: the mode is parsed before the flags derived from it, images are seeded
     * before the adapter is built, and loadFields runs last, once binding exists for the responses
     * to use.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = KamOrderFormBinding.inflate(inflater, container, false)
        val args = arguments ?: Bundle()
        orderMode = args.getString("frag_mode") ?: "NEW_ORDER"
        @Suppress("DEPRECATION")
        category = args.getParcelable("cat_selected_name") ?: Category()
        orderId = args.getString("kam_order_id") ?: "-1"
        designNumber = args.getString("design_no") ?: ""
        @Suppress("DEPRECATION")
        prefilledParams = args.getParcelable("kam_order_detail")
        byDesignNo = orderMode.contains("BY_DESIGN_NO", true)
        // Modes starting with MULTI, in any case, are multi-item: NEW_ORDER gives true,
        // MULTI_EDIT_ORDER gives false.
        singleItemMode = !orderMode.startsWith("MULTI", true)
        clientId = UserSession.getValue("client_id")
        // A retailer id of "0" in the app config means none is preset.
        if (AppConfig.getInstance().retailerId != "0") retailerId = AppConfig.getInstance().retailerId

        binding.root.setBackgroundColor(ThemeColors.getColor("kam_form_bg_color"))
        binding.tvImageTitle.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        binding.tvImageTitle.text = getString(R.string.kam_order_images)
        binding.btnSubmit.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))
        binding.btnSubmit.setBackgroundColor(ThemeColors.getColor("btn_primary_color"))
        binding.btnSubmit.text = getString(if (singleItemMode) R.string.kam_submit_order else R.string.kam_add_item)

        // Images picked before the screen opened (a shared image) and those of an edited item.
        args.getStringArrayList("selected_image")?.forEach {
            // Each picked path is named by its last path segment, e.g. "/sdcard/p1.jpg" gives
            // "p1.jpg".
            images.add(ImageItem2(it, "", it.substringAfterLast('/'), true, true))
        }
        // An edited item's images are appended after any picked ones.
        prefilledParams?.let { images.addAll(it.images.values) }
        remainingImageSlots = maxImages - images.size
        imageAdapter = ImageAdapter(images, maxImages, OrderImagePickerCallback(this), true, -1)
        binding.rvImages.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvImages.adapter = imageAdapter

        val submitState = SearchFormState()
        // The button reaches the listener through region; MultiActionClickListener receives action
        // 3 with this fragment.
        submitState.region = binding.btnSubmit
        binding.btnSubmit.setOnClickListener(MultiActionClickListener(3, submitState, this))

        loadFields()
        return binding.root
    }

    /** Asks for the field definitions of the category; FormFieldsListener builds the form. */
    fun loadFields() {
        val params = HashMap<String, String>()
        params["user_id"] = UserSession.getValue("user_id")
        params["client_type"] = UserSession.UserPrefs.getClientType()
        // Falls back to the category name when the id is empty.
        params["cat_id"] = category.id.ifEmpty { category.name }
        params["kam_order_id"] = orderId
        params["mode"] = orderMode
        params["design_no"] = designNumber
        ApiClient.request(requireActivity(), kamUrl("fetch_fields_list"), params, false, "KamOrderFragment", "Kam/fetch_fields_list", FormFieldsListener(this))
    }

    /** Runs action on the TextView the spinner shows, if it shows one. */
    fun forSelectedText(parent: AdapterView<*>, action: (TextView) -> Unit) {
        // The spinner's first child is the view that shows the current selection; if it is not a
        // TextView, action is skipped.
        val child = parent.getChildAt(0)
        if (child is TextView) action(child)
    }

    /** Loads retailers ("R") or distributors ("D") for the dealer spinners; RetailerListener fills them. */
    fun fetchDealers(type: String) {
        // "R" in any case picks get_retailer; any other type picks get_distributor.
        val endpoint = if (type.equals("R", true)) "get_retailer" else "get_distributor"
        // Only a retailer fetch clears the shared retailer list before the new one arrives.
        if (type.equals("R", true)) AppConfig.getInstance().Retailer.clear()
        val params = HashMap<String, String>()
        params["client_type"] = UserSession.UserPrefs.getSetting("client_type", "1")
        params["user_id"] = UserSession.getValue("user_id")
        // The currently picked distributor, or "" before one is chosen.
        params["distributor_client_master_id"] = distributorId
        ApiClient.request(requireActivity(), kamUrl(endpoint), params, false, "KamOrderFragment", "Kam/$endpoint", RetailerListener(this, type))
    }

    /** Fetches the behalf clients for the behalf-client spinner; BehalfClientCallback fills it. */
    fun fetchBehalfClients() {
        val params = HashMap<String, String>()
        params["user_id"] = UserSession.prefs.getUserId()
        params["company_code"] = app.lifecycle.CompanyCodeProvider.getCompanyCode()
        ApiClient.request(requireActivity(), kamUrl("get_behalf_client_details"), params, false, "KamOrderFragment", "Kam/get_behalf_client_details", BehalfClientCallback(this))
    }

    /** Shows the order's images full screen, local ones by uri and server ones by url. */
    fun openImageZoom() {
        // With no images nothing opens.
        if (images.isEmpty()) return
        val intent = Intent(requireContext(), ZoomImage::class.java)
        // Local items pass their uri and server items their url, in list order; the viewer starts
        // at the first.
        intent.putExtra("img_names", ArrayList(images.map { if (it.isLocal) it.uri else it.url }))
        intent.putExtra("mode", "uri+url")
        intent.putExtra("position_vp", 0)
        startActivity(intent)
    }

    /** Every shown field marked required must have a value; the first empty one is named in a toast. */
    fun validateFields(fields: ArrayList<FilterParams>): Boolean {
        for (field in fields) {
            // Skips hidden fields (hasImage false) and optional ones (priceFrom not "1"); e.g. a
            // shown required field with "  " typed fails because isBlank ignores spaces.
            if (!field.hasImage || field.priceFrom != "1") continue
            if (valueOf(field).isBlank()) {
                // The toast names the field by its caption text, cityId.
                ThemeColors.showToast(requireContext(), Toast.LENGTH_LONG, getString(R.string.kam_field_required, field.cityId))
                return false
            }
        }
        return true
    }

    /** The current value of a field's view: the typed text, the chosen option or the picked id. */
    fun valueOf(field: FilterParams): String {
        // A field without a code reads as "", so a required one always fails validation.
        val key = field.areaId ?: return ""
        return when {
            key.equals("retailer", true) -> retailerId
            key.equals("distributor", true) -> distributorId
            key.equals("behalf_client_id", true) -> behalfClientId
            key.equals("behalf_user_id", true) -> behalfUserId
            else -> when (val view = fieldViews[key]) {
                is Spinner -> view.selectedItem?.toString() ?: ""
                is TextView -> view.text.toString()
                else -> ""
            }
        }
    }

    /** The values of the shown fields by short code, with the size chart entries. */
    fun collectFormValues(): HashMap<String, String> {
        // A copy, so extraParams itself is not changed by the values put in below.
        val values = HashMap<String, String>(extraParams)
        for (field in formFields) {
            // Only shown fields with a code are sent; hidden fields are left out.
            if (field.hasImage && field.areaId != null) values[field.areaId] = valueOf(field)
        }
        if (byDesignNo) values["oms_app_add_by_design_no"] = designNumber
        return values
    }

    /** Sends the order of the category with its images already on the server. */
    fun submitOrder(category: Category, multiple: Boolean) {
        this.category = category
        // Local images are left out; server names are joined with "@@", e.g. "a.jpg" and "b.jpg"
        // give "a.jpg@@b.jpg", and no images give "".
        submitSingleItemOrder(images.filter { !it.isLocal }.joinToString("@@") { it.name })
    }

    /**
     * One item of a multi-item order: the filled form and its images become a MediaBucket that goes
     * back to the multi-order screen (replacing the edited item in MULTI_EDIT_ORDER).
     */
    fun submitOrder(list: ArrayList<MediaBucket>, multiple: Boolean) {
        // Named by the category, or by the design number when the category name is empty.
        val bucket = MediaBucket(category.name.ifEmpty { designNumber }, collectFormValues())
        // Only the id is stored here; unlike the single-order path, there is no fallback to the
        // name.
        bucket.details["cat_id"] = category.id
        // Each image is keyed by a freshly generated name, so the keys differ on every submit,
        // even for the same images.
        for (image in images) bucket.images[buildImageName()] = image
        // Appended to the caller's list, which goes back whole in the result.
        list.add(bucket)
        val intent = Intent()
        intent.putParcelableArrayListExtra("kamOrderParamsList", list)
        // The item that was edited goes back under kam_order_detail next to the new list.
        prefilledParams?.let { intent.putExtra("kam_order_detail", it) }
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    /** Sends the single-item order once its images are uploaded under the given "@@"-joined names. */
    fun submitSingleItemOrder(imageNames: String) {
        // Form values come first, so the fixed keys set below overwrite any field with the same
        // code.
        val params = collectFormValues()
        params["user_id"] = UserSession.getValue("user_id")
        params["client_type"] = UserSession.UserPrefs.getClientType()
        params["client_master_id"] = UserSession.getValue("client_id")
        params["device_type"] = "android"
        params["cat_id"] = category.id.ifEmpty { category.name }
        params["kam_order_id"] = orderId
        params["mode"] = orderMode
        params["image_name"] = imageNames
        ApiClient.request(requireActivity(), kamUrl("save_kam_order"), params, false, "KamOrderFragment", "Kam/save_kam_order", object : ApiClient.ApiCallback {
            override fun onStart() {}

            override fun onSuccess(response: String) {
                // The loading dialog is closed before the response is read, on success and on
                // error alike.
                LoadingDialogManager.getInstance().dismiss(requireActivity())
                try {
                    val json = JSONObject(response)
                    // Shows msg, or data when msg is missing.
                    ThemeColors.showToast(requireContext(), Toast.LENGTH_LONG, json.optString("msg", json.optString("data")))
                    // Only ack "1" counts as saved: it flags the order list for refresh, returns
                    // RESULT_OK and closes; the return skips re-enabling the button.
                    if (json.optString("ack") == "1") {
                        AppConfig.getInstance().needsOrderRefresh = true
                        requireActivity().setResult(Activity.RESULT_OK)
                        requireActivity().finish()
                        return
                    }
                } catch (e: Exception) {
                    // An unreadable response shows the connection message and falls through to
                    // re-enable the button.
                    e.printStackTrace()
                    ThemeColors.showToast(requireContext(), Toast.LENGTH_SHORT, getString(R.string.problem_in_connection))
                }
                // Reached when ack is not "1" or parsing failed, so the order can be sent again.
                app.ui.UiHelper.setButtonEnabled(binding.btnSubmit, true)
            }

            override fun onError(error: VolleyError) {
                LoadingDialogManager.getInstance().dismiss(requireActivity())
                // The button is enabled again so the user can retry.
                app.ui.UiHelper.setButtonEnabled(binding.btnSubmit, true)
                ThemeColors.showToast(requireContext(), Toast.LENGTH_SHORT, getString(R.string.problem_in_connection))
            }
        })
    }

    /**
     * Static helpers that Java listener classes call with the fragment as f.
     */
    companion object {
        @JvmStatic
        fun newInstance(mode: String, designNo: String): KamOrderFragment = KamOrderFragment().apply {
            // The keys must match those onCreateView reads.
            arguments = Bundle().apply {
                putString("frag_mode", mode)
                putString("design_no", designNo)
            }
        }

        @JvmStatic
        fun newInstance(mode: String, detail: MediaBucket): KamOrderFragment = KamOrderFragment().apply {
            arguments = Bundle().apply {
                putString("frag_mode", mode)
                putParcelable("kam_order_detail", detail)
                // The design number is taken from the item's details, or "" when absent.
                putString("design_no", detail.details["oms_app_add_by_design_no"] ?: "")
            }
        }

        @JvmStatic
        fun newInstance(mode: String, category: Category, orderId: String): KamOrderFragment = KamOrderFragment().apply {
            arguments = Bundle().apply {
                putString("frag_mode", mode)
                putParcelable("cat_selected_name", category)
                putString("kam_order_id", orderId)
            }
        }

        /** A unique upload name for one order image: user, time and a random part, as a jpg. */
        @JvmStatic
        fun buildImageName(): String =
            "kam_" + UserSession.getValue("user_id") + "_" +
                SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date()) + "_" +
                UUID.randomUUID().toString().substring(0, 8) + ".jpg"

        /** Puts the design number first as a read-only field that is sent with the order. */
        @JvmStatic
        fun addDesignNoField(f: KamOrderFragment) {
            // Returns early when a design_no field exists, so repeated calls add it once.
            if (f.formFields.any { it.areaId.equals("design_no", true) }) return
            val field = FilterParams()
            field.cityId = f.getString(R.string.kam_design_no)
            field.areaId = "design_no"
            // A Label field, shown because pageLimit is "1" and optional because priceFrom is "0";
            // its default and only option is the design number.
            field.priceTo = "Label"
            field.sortCode = f.designNumber
            field.country = f.designNumber
            field.pageLimit = "1"
            field.priceFrom = "0"
            field.tagList = arrayListOf(f.designNumber)
            field.stoneList = ArrayList()
            // Inserted at index 0 so it is built above every other field.
            f.formFields.add(0, field)
        }

        /** Adds the order's images that are already on the server, then builds the form. */
        @JvmStatic
        fun uploadImages(f: KamOrderFragment, imageList: ArrayList<String>) {
            for (path in imageList) {
                // Server images carry their path in the second slot and are named by its last
                // segment.
                f.images.add(ImageItem2("", path, path.substringAfterLast('/'), true, false))
            }
            f.imageAdapter?.items?.clear()
            f.imageAdapter?.setItems(f.images)
            // Recomputed after the server images are added.
            f.remainingImageSlots = f.maxImages - f.images.size
            // The form is built only after the images are in place; the loading dialog closes
            // afterwards.
            buildFormFields(f, f.binding.llFormHolder, f.formFields)
            LoadingDialogManager.getInstance().dismiss(f.requireActivity())
        }

        /**
         * Builds one caption and one input view per enabled field into holder: dropdowns become
         * spinners (retailer, distributor and the behalf fields load their lists from the server),
         * date pickers a tappable date, labels fixed text, everything else a text box. A prefilled
         * item's values are put back.
         */
        @JvmStatic
        fun buildFormFields(f: KamOrderFragment, holder: LinearLayout, fields: ArrayList<FilterParams>) {
            // Clearing the holder and maps first means a rebuild leaves no duplicate views or
            // stale entries.
            holder.removeAllViews()
            f.fieldViews.clear()
            f.dropdownSpinners.clear()
            f.captionViews.clear()
            val ctx = f.requireContext()
            // An edited item's values take the place of the field defaults.
            val prefill = f.prefilledParams?.details ?: HashMap()
            for (field in fields) {
                // A field without a code gets no caption and no view.
                val key = field.areaId ?: continue
                // Any pageLimit other than "0", including null, shows the field; valueOf,
                // validateFields and collectFormValues go by this flag.
                field.hasImage = field.pageLimit != "0"
                val required = field.priceFrom == "1"
                val caption = TextView(ctx)
                // Required fields get an asterisk, e.g. "Weight *".
                caption.text = if (required) field.cityId + " *" else field.cityId
                caption.setTextColor(ThemeColors.getColor("kam_cell_subtitle_fg_color"))
                caption.setPadding(0, 24, 0, 8)
                holder.addView(caption)
                f.captionViews[key] = caption
                // The prefilled value wins, then sortCode, then country; only null falls through,
                // so an empty sortCode stays "".
                val initial = prefill[key] ?: field.sortCode ?: field.country ?: ""
                val input: View = when {
                    // Dropdown and MultiselectDropdown both become a single-choice Spinner.
                    field.priceTo.equals("Dropdown", true) || field.priceTo.equals("MultiselectDropdown", true) -> {
                        val spinner = Spinner(ctx)
                        when {
                            key.equals("retailer", true) -> {
                                f.retailerSpinner = spinner
                                spinner.onItemSelectedListener = RetailerSelectListener(f)
                                // The list is requested while the form is still being built; the
                                // spinner is empty until RetailerListener fills it.
                                f.fetchDealers("R")
                            }
                            key.equals("distributor", true) -> {
                                f.distributorSpinner = spinner
                                spinner.onItemSelectedListener = DistributorSelectListener(f)
                                f.fetchDealers("D")
                            }
                            else -> {
                                val options = field.tagList ?: ArrayList()
                                val adapter = ArrayAdapter(ctx, android.R.layout.simple_spinner_item, options)
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                spinner.adapter = adapter
                                // The initial value is selected when it is an option; otherwise
                                // the spinner keeps its first entry.
                                val index = options.indexOf(initial)
                                if (index >= 0) spinner.setSelection(index)
                                // Gets every field, since a choice here can show or hide the views
                                // of other fields.
                                spinner.onItemSelectedListener = FieldToggleListener(field, fields, f)
                            }
                        }
                        // Only dropdown-typed fields are registered; the behalf spinners below are
                        // not.
                        f.dropdownSpinners[key] = spinner
                        spinner
                    }
                    // Checked only after the dropdown branch, so a behalf_client_id field typed
                    // Dropdown is built as a generic dropdown without this listener or the fetch.
                    key.equals("behalf_client_id", true) -> {
                        val spinner = Spinner(ctx)
                        f.behalfClientSpinner = spinner
                        spinner.onItemSelectedListener = ClientCompanySelectListener(f)
                        f.fetchBehalfClients()
                        spinner
                    }
                    // No list is requested here; the spinner starts empty.
                    key.equals("behalf_user_id", true) -> {
                        val spinner = Spinner(ctx)
                        f.companyPersonSpinner = spinner
                        spinner.onItemSelectedListener = CompanyPersonSelectListener(f)
                        spinner
                    }
                    field.priceTo.equals("date_picker", true) -> {
                        val date = TextView(ctx)
                        date.text = initial
                        date.hint = field.cut
                        date.setPadding(0, 16, 0, 16)
                        // A tap goes to MultiActionClickListener action 4 with this date view.
                        date.setOnClickListener(MultiActionClickListener(4, date, f))
                        date
                    }
                    field.priceTo.equals("Label", true) -> {
                        val label = TextView(ctx)
                        label.text = initial
                        label
                    }
                    else -> {
                        val edit = EditText(ctx)
                        edit.setText(initial)
                        edit.hint = field.cut
                        // The type is numeric when keyword contains "numeric" or "number" in any
                        // case; TextArea is checked first, so a numeric TextArea stays plain text.
                        val numeric = field.keyword?.contains("numeric", true) == true || field.keyword?.contains("number", true) == true
                        when {
                            field.priceTo.equals("TextArea", true) -> edit.minLines = 3
                            // Decimals are allowed, e.g. "12.5".
                            numeric -> edit.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                        }
                        edit
                    }
                }
                // EditText is a TextView, so text boxes are coloured too; spinners are not.
                if (input is TextView) input.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                holder.addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                // Hidden fields are still built and stored, so other fields can show them later
                // and valueOf can read them.
                f.fieldViews[key] = input
                if (!field.hasImage) {
                    caption.visibility = View.GONE
                    input.visibility = View.GONE
                }
                // The add-client link follows the behalf-client spinner and stays visible even
                // when that field is hidden.
                if (key.equals("behalf_client_id", true)) {
                    // A client that is not listed yet is added on the client form.
                    val add = TextView(ctx)
                    add.text = f.getString(R.string.kam_add_client)
                    add.setTextColor(ThemeColors.getColor("btn_primary_color"))
                    add.setOnClickListener(ClientVendorClickListener(f, 1))
                    holder.addView(add)
                }
                // Only a login of client type "4" gets the add-retailer link, handled by
                // ButtonClickListener action 10.
                if (key.equals("retailer", true) && AppConfig.getInstance().loginData["client_type"] == "4") {
                    // Client type 4 may add a retailer that is not listed yet.
                    val add = TextView(ctx)
                    add.text = f.getString(R.string.kam_add_retailer)
                    add.setTextColor(ThemeColors.getColor("btn_primary_color"))
                    add.setOnClickListener(ButtonClickListener(f, 10))
                    holder.addView(add)
                }
            }
        }
    }
}
