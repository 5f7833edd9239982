/*
 * Builds, fills and submits the order-finalisation form. onCreate reads the launch intent to pick
 * a mode: placing an order, creating or editing a session, or viewing an existing order read-only
 * (ordersMode 1). It then asks the server for that mode's field definitions. renderFormFields
 * turns the definitions in formFields into a label and a control per field, and records each
 * control in a per-type map keyed by the field's short code. Country, state, city, retailer and
 * distributor lists arrive later from separate requests whose callbacks swap adapters on spinners
 * that renderFormFields already created. On submit, submitOrder walks fieldOrder, reads each value
 * from whichever map holds that short code, and then opens the review screen, or uploads any
 * visiting-card images before posting the order (placeOrder) or the session (addOrUpdateSession).
 */
package com.evravan.jewelflowpro.feature_order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import app.async.FormValueWriter;
import app.base.BaseActivity;
import app.account.callbacks.SwitchTask;
import app.media.SelectedImage;
import app.totals.CartTotals;
import server.config.ApiConfig;
import debug.DebugLogger;
import app.diamond.GlideRequestManager;
import dialogs.DialogResultCallback;
import dates.DateFormatter;
import app.handlers.AddClientClickListener;
import app.handlers.AddRetailerClickListener;
import app.handlers.CardImageLoadCallback;
import app.handlers.ClearCardImageListener;
import app.handlers.DependentFieldSelectListener;
import app.handlers.FinalizeDialogDismissListener;
import app.handlers.FinalizeDismissClick;
import app.handlers.FinalizeDismissClickAlt;
import app.handlers.FinalizeOrderResponseListener;
import app.handlers.ItemRemovalCallback;
import app.handlers.ClientSelectListener;
import app.handlers.ItemSelectClickListener;
import app.handlers.DependencyVisibilityListener;
import app.handlers.MiscDropdownListener;
import app.handlers.OrderFieldsLoadListener;
import app.handlers.PhoneCountryCodeListener;
import app.handlers.PrimaryDropdownListener;
import app.handlers.QuaternaryFallbackListener;
import app.handlers.SearchClientClickListener;
import app.handlers.SecondaryDropdownListener;
import app.handlers.SecondaryFallbackListener;
import app.handlers.SelectItemsListener;
import app.handlers.SelectRetailerTouchListener;
import app.handlers.SubmitValidationListener;
import app.handlers.TertiaryDropdownListener;
import app.handlers.TertiaryFallbackListener;
import app.handlers.TestToastClickListener;
import app.handlers.VisitingCardBackListener;
import app.handlers.VisitingCardFrontListener;
import app.handlers.ZoomCardImageListener;
import app.lifecycle.CompanyCodeProvider;
import listeners.LocationClickListener;
import ui.chip.MultiSelectListview;
import app.work.Logger;
import app.media.picker.JfImagePickerBuilder;
import app.network.ApiClient;
import app.keys.KeyNames;
import app.picker.OptionPicker;
import prefs.AppPreferences;
import app.pos.JewelPosMode;
import app.style.SwitchCallback;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.transfer.UploadListener;
import app.ui.AccountSession;
import app.ui.AppConfig;
import app.ui.CartStore;
import app.ui.DrawableUtils;
import app.ui.ResponseUtils;
import app.ui.UiHelper;
import app.ui.UserSession;
import app.upload.AwsS3UploadDetail;
import uploader.UploadFactory;
import uploader.UploadTask;
import app.util.MapUtils;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.common.models.Credentials;
import com.evravan.jewelflowpro.common.models.EditTextRange;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.common.models.ImagePickerState;
import com.evravan.jewelflowpro.common.models.MultiSelection;
import com.evravan.jewelflowpro.common.models.SelectedItem;
import com.evravan.jewelflowpro.common.models.Order;
import com.evravan.jewelflowpro.common.models.Retailer;
import com.evravan.jewelflowpro.common.models.SingleSelection;
import com.evravan.jewelflowpro.common.models.SpinnerRange;
import com.evravan.jewelflowpro.common.models.TextPair;
import com.evravan.jewelflowpro.common.models.ValuePair;
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinalizeOrderActivity extends BaseActivity {
    /**
     * Same value as the initial ordersMode, the mode in which the form is editable; onCreate
     * switches ordersMode to 1 when the activity is opened from the orders screen.
     */
    public static final int MODE_NONE = 0;
    /**
     * Every generated label, control and row is appended here in formFields order. It is looked up
     * in onCreate, so renderFormFields must not run before onCreate has set it.
     */
    public LinearLayout formContainer;
    /**
     * Hidden together with the place-order button when an existing order is only being viewed.
     */
    public LinearLayout bottomToolbar;
    /**
     * Registered at the end of onCreate with a DialogResultCallback built from this activity and
     * the code 13.
     */
    public ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * Created anew by each showVisitingCardMenu call and kept here so the dismiss listeners passed
     * the activity can close the current sheet.
     */
    public BottomSheetDialog bottomSheetDialog;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Preferences store named "valvaro" holding the current session's stored front and back card
     * names. It is created first in onCreate because the intent handling below already reads cards
     * from it.
     */
    public AppPreferences sessionStore;
    /**
     * Display names rebuilt from the AppConfig location lists after each fetch, so position k in a
     * names list is the entry at position k in the matching AppConfig list, including the leading
     * "Select" placeholder.
     */
    public ArrayList<String> shippingCountryNames, shippingStateNames, shippingCityNames, billingCountryNames, billingStateNames, billingCityNames;
    /**
     * Adapters replaced wholesale when states or cities arrive, rather than updated in place.
     * countryAdapter is shared, so the billing country branch overwrites the shipping country one.
     */
    public ArrayAdapter<String> countryAdapter, shippingStateAdapter, shippingCityAdapter, billingStateAdapter, billingCityAdapter;
    /**
     * Created in renderFormFields. fetchStates and fetchCities callbacks set adapters on them
     * directly, so these spinners must exist before those replies arrive.
     */
    public CustomSearchableSpinner shippingCountrySpinner, shippingStateSpinner, shippingCitySpinner, billingCountrySpinner, billingStateSpinner, billingCitySpinner;
    /**
     * Built only outside ordersMode. fetchRetailersOrDistributors("R") fills it and
     * fillContactPerson reads the retailer at its selected position.
     */
    public CustomSearchableSpinner retailerSpinner;
    public CustomSearchableSpinner distributorSpinner;
    /**
     * Maps MapUtils.buildKey(field index, control type) to the tag of the view built for that
     * field. It also holds the visiting-card ImagePickerState under two fixed keys, which is why
     * the values are Object. Both halves of a range field are stored with the same buildKey
     * arguments.
     */
    public HashMap<String, Object> tagByFieldKey;
    /**
     * Scratch list reused for the retailer and distributor labels; each rebuild replaces it with a
     * new list rather than clearing the old one.
     */
    public ArrayList<String> dropdownLabels;
    public ArrayAdapter<String> retailerAdapter;
    public ArrayAdapter<String> distributorAdapter;
    /**
     * The single-choice OptionPicker built most recently by renderFormFields; the code right after
     * its creation configures and attaches it through this field.
     */
    public OptionPicker lastMultiSelectDropdown;
    public Button placeOrderButton;
    /**
     * Never shown as a form field itself; it only supplies the typeface copied onto the generated
     * edit texts.
     */
    public TextView referenceTextView;
    /**
     * Picker for the Telephone field. If several Telephone fields exist, the last one built wins.
     * fillContactPerson and the retailer fetch move it to the stored dial code.
     */
    public CountryCodePicker countryCodePicker;
    /**
     * Shows the chosen client as "company (user)" once onActivityResult receives request code 3555
     * or 3666.
     */
    public TextView clientMasterTextView;
    public ApiConfig apiEndpoints;
    /**
     * Raw option strings. renderFormFields parses them for MultiselectDropdownListview fields and
     * checks them for emptiness in the single-choice branch, so they must be set before it runs.
     * placeOrder later reassigns them while building feedback fields.
     */
    public ArrayList<String> controlOptions;
    /**
     * Short codes in the order submitOrder reads them. A code listed here but absent from every
     * view map adds nothing to the request.
     */
    public ArrayList<String> fieldOrder;
    /**
     * Picked card images that are passed to ReviewOrderActivity and, outside POS mode, uploaded
     * one by one with generated names written back into each item.
     */
    public ArrayList<SelectedImage> visitingCards;
    /**
     * renderFormFields clears this map and stores a single "visiting_card" entry; submitOrder
     * reads the front and back Uris from every entry.
     */
    public final HashMap<String, ImagePickerState> visitingCardMap = new HashMap<>();
    /**
     * 1 when viewing an existing order: controls are filled from AppConfig.selectedOrder and
     * disabled, and the submit button is hidden. 0 otherwise.
     */
    public int ordersMode = 0;
    /**
     * One FilterParams per form field. placeOrder shows the mapping from server keys: cityId is
     * the field name, areaId the short code, priceFrom "1" marks a required field, priceTo the
     * control type, tagList the control values and keyword the validation options.
     * renderFormFields also reads sortCode as a preset value, country as a default, and
     * location/state as a dependency.
     */
    public final ArrayList<FilterParams> formFields = new ArrayList<>();
    // Dynamic field views, keyed by short code
    public final HashMap<String, MaterialEditText> textFieldViews = new HashMap<>();
    /**
     * Holds the unshown raw-date view for each Datepicker field, not the formatted view the user
     * taps, so the submitted value keeps the yyyy-MM-dd form.
     */
    public final HashMap<String, TextView> dateDisplayViews = new HashMap<>();
    public final HashMap<String, EditTextRange> rangeTextFields = new HashMap<>();
    public final HashMap<String, SpinnerRange> rangeDropdowns = new HashMap<>();
    public final HashMap<String, Spinner> spinnerFields = new HashMap<>();
    /**
     * Updated by orderLauncher when a single choice comes back; submitOrder sends its id rather
     * than its label.
     */
    public final HashMap<String, SingleSelection> singleSelectViews = new HashMap<>();
    /**
     * Holds both single-choice and multi-choice OptionPickers; submitOrder tells them apart
     * through their multiSelect flag.
     */
    public final HashMap<String, OptionPicker> multiSelectDropdowns = new HashMap<>();
    public final HashMap<String, TextView> labelViews = new HashMap<>();
    public final HashMap<String, MaterialEditText> textAreaFields = new HashMap<>();
    public final HashMap<String, TextView> clientMasterViews = new HashMap<>();
    /**
     * Updated by orderLauncher when a multi choice comes back; ids and names are kept as parallel
     * lists.
     */
    public final HashMap<String, MultiSelection> multiSelectListviews = new HashMap<>();
    /**
     * The "from" extra. It may be null, which is why every use checks for null before comparing to
     * "orders".
     */
    public String sourceScreen = "";
    /**
     * Voucher id of the order being viewed. After a successful placeOrder it is overwritten with
     * the server's order_id.
     */
    public String orderId = "";
    /**
     * "Yes" when the screen creates or edits a session; sessionMode is then "create" or "edit".
     */
    public String fromSession = "";
    public String sessionMode = "";
    /**
     * Session being edited. Outside session mode it is copied from AppConfig's current session id.
     */
    public String sessionId = "";
    /**
     * Set from the "fromwhere" extra. addOrUpdateSession treats "SimmerEdit" as a caller that must
     * not get a newly created session stored.
     */
    public String fromWhere = "";
    /**
     * Country and state ids sent to the location lookups. fetchStates and fetchCities receive
     * whatever value these hold at render time.
     */
    public String shippingCountryId = "";
    public String shippingStateId = "";
    public String billingCountryId = "";
    public String billingStateId = "";
    /**
     * Retailer id sent on submit in place of the spinner's label. Kept in step with the spinner by
     * fetchRetailersOrDistributors.
     */
    public String retailerId = "";
    /**
     * Distributor id sent on submit. It is also sent as distributor_client_master_id on every
     * retailer or distributor fetch.
     */
    public String distributorId = "";
    /**
     * Chosen client id, sent as client_user_id for the client_master field.
     */
    public String clientUserId = "";
    /**
     * Dial code and country name code captured from the phone picker when it is built. For
     * sessions, submitOrder builds the contact number from them.
     */
    public String dialCode = "";
    public String countryNameCode = "";
    /**
     * Company and user names from the client result; only used to build the client label.
     */
    public String companyName = "";
    public String userName = "";
    /**
     * HTML fragment appended to a field's label when the field is required; it takes effect only
     * where the label is rendered as HTML.
     */
    public final String requiredMarker = "<font color='#EE0000'>  *</font>";
    public Boolean showvisitingCard = Boolean.FALSE;
    /**
     * "1" adds the visiting-card section below the fields and makes submitOrder collect card Uris.
     */
    public String showVisitingCardFields = "";
    /**
     * "1" marks the visiting-card heading as required. In session mode the create-session setting
     * replaces it when that setting is non-empty.
     */
    public String visitingCardRequired = "";
    /**
     * The card name sent to the server as card1. submitOrder replaces it with a newly generated
     * upload name when a front image is picked; the Original copy keeps the value the screen
     * started with.
     */
    public String frontCardPath = "";
    public String frontCardOriginal = "";
    /**
     * Back-card counterpart of frontCardPath, sent as card2.
     */
    public String backCardPath = "";
    public String backCardOriginal = "";
    /**
     * Uri strings of the picked card images, copied from the submit map. An empty value for both
     * means there is nothing to upload.
     */
    public String frontCardValue = "";
    public String backCardValue = "";
    /**
     * Floating-label text size for generated edit texts: 37 by default, 20 on tablets.
     */
    public int fontSize = 37;
    public final int smallTextSize = 14;
    /**
     * Set when a back card is uploaded while creating or editing a session.
     */
    public boolean isCardUpdated = false;
    /** Set once the preset distributor has been matched, so only that first match uses the preset retailer code. */
    public boolean unusedFlag = false;
    /**
     * Receives the result of the screen opened for list-based selections. The result names the
     * field through short_code and its kind through control_type, and carries the chosen items as
     * selectedItem. It must be registered as a field initializer so registration happens before
     * the activity starts.
     */
    public final ActivityResultLauncher<Intent> orderLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Intent intent = result.getData();
                if (intent != null) {
                    String controlType = intent.getStringExtra("control_type");
                    String shortCode = intent.getStringExtra("short_code");
                    ArrayList<SelectedItem> receivedArray = intent.getParcelableArrayListExtra("selectedItem");
                    // A result without items is treated as an empty choice, so a multi selection
                    // is cleared rather than left unchanged.
                    if (receivedArray == null) receivedArray = new ArrayList<>();
                    // control_type decides which map holds the field: multi choices replace the
                    // chips, single choices set id, name and visible text.
                    if (controlType.equalsIgnoreCase("MultiselectDropdownListview")) {
                        MultiSelection holder = this.multiSelectListviews.get(shortCode);
                        if (holder != null) {

                            // Ids and names are built from the same list in the same order, so
                            // position k in ids always matches position k in names. The picker's
                            // items hold the name as label and the id as value.
                            ArrayList<String> ids = new ArrayList<>();
                            for (SelectedItem v : receivedArray) ids.add(v.value);
                            holder.ids = ids;

                            ArrayList<String> names = new ArrayList<>();
                            for (SelectedItem v : receivedArray) names.add(v.label);
                            holder.names = names;

                            // The chips are redrawn from the new names, so the chips, ids and
                            // names stay in step after each return.
                            holder.listview.addChips(names);
                        }
                    } else {
                        if (controlType.equalsIgnoreCase("SingleSelectDropdownListview")) {
                            SingleSelection selection = this.singleSelectViews.get(shortCode);
                            // Only the first returned item is used for a single choice; an empty
                            // result leaves the previous choice untouched.
                            if (selection != null && !receivedArray.isEmpty()) {
                                SelectedItem value = receivedArray.get(0);
                                selection.id = value.value;
                                selection.name = value.label;

                                selection.view.setText(value.label);
                            }
                        }
                    }
                }
            }
    );


    public FinalizeOrderActivity() {
    }

    /**
     * Opens the form from a FragmentActivity with the piece count as the "totalPcs" extra.
     */
    public static void launchWithTotalPcs(FragmentActivity activity, String totalPcs) {
        Intent intent = new Intent(activity, FinalizeOrderActivity.class);
        intent.putExtra("totalPcs", totalPcs);
        activity.startActivity(intent);
    }

    /**
     * The "from" = "orders" extra makes onCreate switch to read-only ordersMode; the voucher id,
     * when given, is sent to the server as voucher_id so it returns that order's fields.
     */
    public static void launchFromOrders(Context context, String voucherId) {
        Intent intent = new Intent(context, FinalizeOrderActivity.class);
        intent.putExtra("from", "orders");
        if (voucherId != null) {
            intent.putExtra("orderId", voucherId);
        }
        context.startActivity(intent);
    }

    /**
     * Launches the activity to edit an existing session.
     */
    public static void launchEditSession(Context context, String sessionId, String card1, String card2, String fromWhere) {
        Intent intent = new Intent(context, FinalizeOrderActivity.class);
        // With "fromsession" = "Yes" and mode "edit", onCreate takes card1 and card2 as the
        // starting card names. If "fromwhere" is also present, the cards stored in preferences
        // replace them.
        intent.putExtra("fromsession", "Yes");
        intent.putExtra("mode", "edit");
        intent.putExtra("session_id", sessionId);
        intent.putExtra("card1", card1);
        intent.putExtra("card2", card2);
        if (fromWhere != null) {
            intent.putExtra("fromwhere", fromWhere);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the shared image picker with the camera only, cropping the photo and allowing a single
     * image. The result goes to a CardImageLoadCallback that carries the state string, which tells
     * the callback which card the image belongs to.
     */
    public static void openImagePicker(FinalizeOrderActivity fsvDelegate, String state) {
        JfImagePickerBuilder picker = new JfImagePickerBuilder();
        picker.showCameraOption = true;
        picker.cropCameraImage = true;
        picker.showGalleryOption = false;
        picker.cropGalleryImage = false;
        picker.maxSelectionCount = 1;
        picker.listener = new CardImageLoadCallback(fsvDelegate, state);
        UiHelper.UiHelperProvider.applyNavBarColors(picker);
        UiHelper.UiHelperProvider.setDialogMessages(picker);
        picker.build().show(fsvDelegate.getSupportFragmentManager(), "JfImagePicker");
    }

    /**
     * Shows a bottom sheet with card actions. Gallery, reset and close are hidden here, so only
     * "View Image" and cancel remain visible. The dialog and its behavior are stored on the
     * activity so the listeners built here can dismiss them.
     */
    public static void showVisitingCardMenu(FinalizeOrderActivity fsvDelegate, String imageStatus, String cardNumber) {
        View view = fsvDelegate.getLayoutInflater().inflate(2131558564, null);

        TextView tvFromGallery = view.findViewById(2131363967);
        TextView tvRemove = view.findViewById(2131363970);
        TextView tvViewImage = view.findViewById(2131363975);
        TextView cancel = view.findViewById(2131363963);

        tvFromGallery.setVisibility(View.GONE);
        tvViewImage.setText("View Image");
        tvRemove.setText("Reset Image");
        tvRemove.setVisibility(View.GONE);

        // The reset action is wired even though hidden, with the card number and image status it
        // needs to clear that card.
        tvRemove.setOnClickListener(new ClearCardImageListener(fsvDelegate, cardNumber, imageStatus));

        tvViewImage.setOnClickListener(new ZoomCardImageListener(fsvDelegate, cardNumber));

        cancel.setOnClickListener(new FinalizeDismissClick(fsvDelegate));

        ImageView closeImageView = view.findViewById(2131362779);
        closeImageView.setColorFilter(ThemeColors.getColor("sort_fg_color"));
        closeImageView.setVisibility(View.GONE);
        closeImageView.setOnClickListener(new FinalizeDismissClickAlt(fsvDelegate));

        fsvDelegate.bottomSheetDialog = new BottomSheetDialog(fsvDelegate);
        fsvDelegate.bottomSheetDialog.setContentView(view);

        // After setContentView the inflated view sits inside the sheet's container.
        // BottomSheetBehavior.from needs that parent, so this must follow setContentView.
        View parent = (View) view.getParent();
        fsvDelegate.bottomSheetBehavior = BottomSheetBehavior.from(parent);
        // isTablet is called only after the cached helper exists, the same guard used in onCreate.
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        if (UiHelper.isTablet(fsvDelegate)) {
            // On tablets the sheet opens at a fixed peek height of 600 pixels.
            fsvDelegate.bottomSheetBehavior.setPeekHeight(600);
        }
        // The container and window are made transparent so only the inflated layout's own
        // background shows.
        parent.setBackgroundColor(fsvDelegate.getResources().getColor(android.R.color.transparent));
        fsvDelegate.bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(fsvDelegate.getResources().getColor(android.R.color.transparent)));
        fsvDelegate.bottomSheetDialog.show();
        // Dismissal is routed to FinalizeDialogDismissListener, which receives this activity.
        fsvDelegate.bottomSheetDialog.setOnDismissListener(new FinalizeDialogDismissListener(fsvDelegate));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_OK && (requestCode == 3555 || requestCode == 3666)) {
            if (data != null && data.getExtras() != null) {
                companyName = data.getStringExtra("company_name");
                // The result key is read exactly as "usernane".
                userName = data.getStringExtra("usernane");
                clientUserId = data.getStringExtra("client_user_id");
                // The label reads "company (user)". For example, company "A Co" and user "u1" give
                // "A Co (u1)".
                SwitchCallback.setTextFromParts(new StringBuilder().append(companyName).append(" ("), userName, ")", clientMasterTextView);
                clientMasterTextView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558468);
        // Created before the intent handling because both session branches below may read stored
        // card names from it.
        sessionStore = new AppPreferences(this, "valvaro");
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        // Tablets use a smaller floating-label size (20 instead of 37). The check is repeated
        // below with the same result.
        if (UiHelper.isTablet(FinalizeOrderActivity.this)) {
            fontSize = 20;
        }
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        if (UiHelper.isTablet(FinalizeOrderActivity.this)) {
            fontSize = 20;
        }
        // Default title from the server settings, replaced below for the orders and session modes.
        String placeOrder = AppConfig.getInstance().settings.get("confirm_order_button_text");
        if (this.getIntent() != null) {
            sourceScreen = this.getIntent().getStringExtra("from");
            // Opening from the orders screen switches to read-only mode and its own title.
            if (sourceScreen != null && sourceScreen.equalsIgnoreCase("orders")) {
                placeOrder = getString(2131952596);
                ordersMode = 1;
            }

            if (this.getIntent().hasExtra("orderId")) {
                orderId = this.getIntent().getStringExtra("orderId");
            }

            if (this.getIntent().hasExtra("totalPcs")) {
                this.getIntent().getStringExtra("totalPcs");
            }
            // Session mode: "create" only changes the title. Any other mode is treated as an edit
            // and takes the session id and starting cards from the intent.
            if (this.getIntent().hasExtra("fromsession")) {
                fromSession = this.getIntent().getStringExtra("fromsession");
                sessionMode = this.getIntent().getStringExtra("mode");
                if (sessionMode.equals("create")) {
                    placeOrder = "Create Session";
                } else {
                    sessionId = this.getIntent().getStringExtra("session_id");
                    frontCardPath = this.getIntent().getStringExtra("card1");
                    frontCardOriginal = this.getIntent().getStringExtra("card1");
                    backCardPath = this.getIntent().getStringExtra("card2");
                    backCardOriginal = this.getIntent().getStringExtra("card2");
                    // A "fromwhere" extra makes the cards stored in preferences override the
                    // card1/card2 extras.
                    if (this.getIntent().hasExtra("fromwhere")) {
                        fromWhere = this.getIntent().getStringExtra("fromwhere");
                        frontCardPath = sessionStore.getFrontCard();
                        frontCardOriginal = sessionStore.getFrontCard();
                        backCardOriginal = sessionStore.getBackCard();
                        backCardPath = sessionStore.getBackCard();
                    }
                    placeOrder = "Edit Session";
                }
            } else {
                // Outside session mode the current session comes from AppConfig, and stored cards
                // are used only when non-empty, so an empty store leaves both card paths at "".
                sessionId = AppConfig.getInstance().sessionId;
                if (!sessionStore.getFrontCard().isEmpty()) {
                    frontCardPath = sessionStore.getFrontCard();
                    frontCardOriginal = sessionStore.getFrontCard();
                }
                if (!sessionStore.getBackCard().isEmpty()) {
                    backCardPath = sessionStore.getBackCard();
                    backCardOriginal = sessionStore.getBackCard();
                }
            }
        }
        // Both visiting-card settings are read from the user's stored settings.
        showVisitingCardFields = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "show_vc_finalise_fields");
        visitingCardRequired = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_finalise_fields_required");
        // When a session is being created or edited, the create-session requirement replaces the
        // general one, but only if it is set.
        if (fromSession.equalsIgnoreCase("Yes")) {
            if (!UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_finalise_fields_create_session_required").isEmpty())
                visitingCardRequired = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_finalise_fields_create_session_required");
        }
        ToolbarHelper toolbar = new ToolbarHelper();
        toolbar.setup(this, null, placeOrder);
        apiEndpoints = new ApiConfig(this);
        referenceTextView = findViewById(2131364313);
        ScrollView scrollView = findViewById(2131363911);
        scrollView.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));
        formContainer = findViewById(2131363039);
        bottomToolbar = findViewById(2131363112);
        bottomToolbar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
        // Field-definition endpoint, built from the configured base URL and path.
        String parameterUrl = SwitchCallback.appendPair(new StringBuilder().append(apiEndpoints.baseUrl), apiEndpoints.basePath, "Finalize/get_parameters");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("client_type", UserSession.UserPrefs.getClientType());
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        // voucher_id is sent only when viewing an order with a known id, so the reply can carry
        // that order's fields.
        if (ordersMode == 1 && !orderId.isEmpty()) {
            params.put("voucher_id", orderId);
        }
        // "place_order" is the default mode; session launches replace it with create_session, or
        // with edit_session plus sess_id.
        params.put("mode", "place_order");
        if (fromSession.equals("Yes")) {
            if (sessionMode.equals("create")) {
                params.put("mode", "create_session");
            } else {
                params.put("mode", "edit_session");
                params.put("sess_id", sessionId);
            }
        }
        // The reply goes to OrderFieldsLoadListener built on this activity. The boolean argument
        // is passed as true here, whereas the location and retailer fetches pass false.
        ApiClient.request(this, parameterUrl, params, true, "Finalize", "get_parameters", new OrderFieldsLoadListener(this));
        // registerForActivityResult must run before the activity reaches STARTED, which is why it
        // is done in onCreate and not on demand.
        pickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new DialogResultCallback(this, 13)
        );
    }

    /**
     * Posts the session form to add_update_session and finishes the screen on success. Card names
     * come from frontCardPath and backCardPath, which submitOrder may have replaced with freshly
     * uploaded names.
     */
    public final void addOrUpdateSession(final HashMap<String, String> map) {
        String urlSessionUpdate = SwitchCallback.appendPair(new StringBuilder().append(apiEndpoints.baseUrl), apiEndpoints.basePath, "Finalize/add_update_session");
        if (frontCardPath != null && !frontCardPath.isEmpty() && frontCardValue != null) {
            // Every ".jpg" in the name becomes ".jpeg"; for example "c1.jpg" is sent as "c1.jpeg",
            // and the field keeps the rewritten name.
            if (frontCardPath.contains(".jpg")) {
                frontCardPath = frontCardPath.replace(".jpg", ".jpeg");
            }
            map.put("card1", frontCardPath);
        }
        if (backCardPath != null && !backCardPath.isEmpty()) {
            if (backCardPath.contains(".jpg")) {
                backCardPath = backCardPath.replace(".jpg", ".jpeg");
            }
            map.put("card2", backCardPath);
        }
        // Any loader left open by a card upload is closed before this request starts.
        LoadingDialogManager.getInstance().dismiss(this);
        ApiClient.request(this, urlSessionUpdate, map, 200000, 1, true, "add session", "Finalize", new ApiClient.ApiCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                LoadingDialogManager.getInstance().dismiss(FinalizeOrderActivity.this);
                try {
                    Logger.log("finalise_response", response);
                    // The field definitions are dropped once the server replies because the screen
                    // is about to finish.
                    formFields.clear();
                    JSONObject orderObj = new JSONObject(response);
                    JSONObject object = orderObj.getJSONObject("final_result");
                    if (orderObj.has("ack")) {
                        String ack = orderObj.getString("ack");
                        if (ack.equals("1")) {
                            // After an edit, the stored session is refreshed only if the edited
                            // session is the current one in AppConfig, so editing another session
                            // leaves the stored cards alone.
                            if (sessionMode.equals("edit")) {
                                if (AppConfig.getInstance().sessionId.equals(sessionId)) {
                                    String sessionIdStr = object.getString("id");
                                    String sessionNameStr = object.getString("session_name");
                                    String card1Str = object.getString("card1");
                                    String card2Str = object.getString("card2");
                                    sessionStore.saveSession(sessionIdStr, sessionNameStr, card1Str, card2Str);
                                }
                            }

                            // A SimmerEdit caller only closes the screen, so no newly created
                            // session is stored for it.
                            if (fromWhere.equals("SimmerEdit")) {
                                finish();
                            } else {
                                // A newly created session becomes the current stored session, with
                                // its server-assigned id, name and card names.
                                if (sessionMode.equals("create")) {
                                    String sessionIdStr = object.getString("id");
                                    String sessionNameStr = object.getString("session_name");
                                    String card1Str = object.getString("card1");
                                    String card2Str = object.getString("card2");
                                    sessionStore.saveSession(sessionIdStr, sessionNameStr, card1Str, card2Str);
                                }
                                finish();
                            }
                        }
                    } else if (orderObj.has("error")) {
                        String error = orderObj.getString("error");
                        ThemeColors.showToast(getApplicationContext(), Toast.LENGTH_LONG, error);
                    } else {
                        ThemeColors.showToast(getApplicationContext(), Toast.LENGTH_LONG, getString(2131952872));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Copies the contact name and number of the retailer at a spinner position into the contact
     * fields, if those fields exist. The position indexes AppConfig.retailers directly, so it must
     * count the "Select" placeholder when one leads the list. Negative positions and an empty list
     * do nothing.
     */
    public final void fillContactPerson(int selectedPosition) {
        if (selectedPosition >= 0) {
            if (AppConfig.getInstance().retailers.size() > 0) {
                Retailer selectedRetailer = AppConfig.getInstance().retailers.get(selectedPosition);
                if (textFieldViews.containsKey("contact_person_name")) {
                    // A missing or empty contact name clears the field so the previous retailer's
                    // name does not remain.
                    if (selectedRetailer.contactPersonName != null) {
                        if (!selectedRetailer.contactPersonName.isEmpty()) {
                            textFieldViews.get("contact_person_name").setText(selectedRetailer.contactPersonName);
                        } else {
                            textFieldViews.get("contact_person_name").setText("");
                        }
                    } else {
                        textFieldViews.get("contact_person_name").setText("");
                    }
                }
                if (textFieldViews.containsKey("contact_person_number")) {
                    if (selectedRetailer.contactPersonNumber != null) {
                        if (!selectedRetailer.contactPersonNumber.isEmpty()) {
                            // Stored as "<country code>-<number>"
                            String[] numberParts = selectedRetailer.contactPersonNumber.split("-", -1);
                            // For "+91-12345" the split gives "+91" and "12345". Limit -1 keeps
                            // empty parts, so "-12345" yields an empty code.
                            String countryCode = numberParts[0];
                            String number = numberParts[1];
                            if (countryCodePicker != null) {
                                // An empty code or "+0" means no country was stored, and the
                                // picker falls back to dial code 91.
                                if (countryCode.isEmpty() || countryCode.equalsIgnoreCase("+0")) {
                                    countryCodePicker.setCountryForPhoneCode(91);
                                } else {
                                    countryCodePicker.setCountryForPhoneCode(Integer.parseInt(CartTotals.trim(countryCode)));
                                }
                            }
                            textFieldViews.get("contact_person_number").setText(number);
                        } else {
                            textFieldViews.get("contact_person_number").setText("");
                        }
                    } else {
                        textFieldViews.get("contact_person_number").setText("");
                    }
                }
            }
        }
    }

    /**
     * Loads retailers for table "R" or distributors for table "D" and fills the matching spinner.
     * Any other table value keeps the bare base URL. The second argument is the retailer id to
     * preselect and is only used for "R". The current distributorId is sent with both requests.
     */
    public final void fetchRetailersOrDistributors(String table, String retailerId) {
        String retailerUrl = apiEndpoints.baseUrl + apiEndpoints.basePath;

        if (table.equalsIgnoreCase("R")) {
            retailerUrl = KeyNames.appendPath(retailerUrl, "Finalize/get_retailer");
            // The shared retailer list is emptied before the request, so the spinner's list is
            // empty until the reply arrives.
            AppConfig.getInstance().retailers.clear();
        } else if (table.equalsIgnoreCase("D")) {
            retailerUrl = KeyNames.appendPath(retailerUrl, "Finalize/get_distributor");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("client_type", UserSession.UserPrefs.getClientType());
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        params.put("distributor_client_master_id", distributorId);
        ApiClient.request(this, retailerUrl, params, false, "Finalized", "Finalize/get-retailer-distributor", new ApiClient.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray finalResultArray = new JSONObject(response).getJSONArray("final_result");
                    // An empty final_result skips both lists and goes to the reset branch at the
                    // end.
                    if (finalResultArray.length() > 0) {

                        if (table.equalsIgnoreCase("R")) {
                            // The preselect id is copied into the field and null becomes "", so
                            // the equalsIgnoreCase below cannot hit a null.
                            FinalizeOrderActivity.this.retailerId = retailerId;
                            if (FinalizeOrderActivity.this.retailerId == null) {
                                FinalizeOrderActivity.this.retailerId = "";
                            }
                            AppConfig.getInstance().retailers.clear();
                            int spinnerPosition = 0;

                            for (int i = 0; i < finalResultArray.length(); i++) {
                                JSONObject object = finalResultArray.getJSONObject(i);
                                // A "Select" placeholder leads the list unless retailer search is required
                                if (!AccountSession.Options.isRetailerSearchRequired() && i == 0) {
                                    Retailer placeholder = new Retailer();
                                    placeholder.id = "";
                                    placeholder.name = "Select";
                                    AppConfig.getInstance().retailers.add(placeholder);
                                }
                                Retailer retailer = new Retailer();
                                retailer.id = object.getString("id");
                                retailer.name = object.getString("name");
                                retailer.city = object.optString("city");
                                retailer.contactPersonName = object.optString("contact_person_name");
                                retailer.contactPersonNumber = object.optString("contact_person_number");
                                AppConfig.getInstance().retailers.add(retailer);
                                // Position math with the placeholder: a match at reply index 2 is
                                // spinner position 3. Without the placeholder, because retailer
                                // search is required, it is position 2. If nothing matches,
                                // position 0 is kept.
                                if (FinalizeOrderActivity.this.retailerId.equalsIgnoreCase(object.getString("id"))) {
                                    spinnerPosition = !AccountSession.Options.isRetailerSearchRequired() ? i + 1 : i;
                                }
                            }

                            dropdownLabels = new ArrayList<>();
                            for (int i = 0; i < AppConfig.getInstance().retailers.size(); i++) {
                                dropdownLabels.add(AppConfig.getInstance().retailers.get(i).name);
                            }
                            retailerAdapter = new ArrayAdapter<>(FinalizeOrderActivity.this, android.R.layout.simple_spinner_item, dropdownLabels);
                            retailerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


                            retailerSpinner.setAdapter(retailerAdapter);
                            // retailerId is reset from the selected entry. With no match and a
                            // placeholder that is "", otherwise the first retailer's id.
                            FinalizeOrderActivity.this.retailerId = AppConfig.getInstance().retailers.get(spinnerPosition).id;
                            retailerSpinner.setSelection(spinnerPosition);
                            // The contact fields follow the preselected retailer straight away,
                            // before any selection event fires.
                            fillContactPerson(spinnerPosition);
                            String clientType = AppConfig.getInstance().loginData.get("client_type");
                            if (clientType == null) {
                                clientType = "";
                            }
                            // A missing or empty client type counts as "1", the same default used
                            // when submitting.
                            if (clientType.length() == 0) {
                                clientType = "1";
                            }
                            // Client type "4" enables the spinner, which the JSON error path below
                            // disables for that same type.
                            if (clientType.equalsIgnoreCase("4")) {

                                if (retailerSpinner != null)
                                {

                                    retailerSpinner.setEnabled(true);
                                }
                            }
                            // When viewing an order the retailer can be seen but not changed.
                            if (ordersMode == 1) {
                                retailerSpinner.setEnabled(false);
                            }
                        } else if (table.equalsIgnoreCase("D")) {

                            AppConfig.getInstance().distributors.clear();
                            // The preset distributor comes from the first Dropdown field with
                            // short code "distributor" and a non-empty sortCode. It replaces the
                            // current distributorId.
                            for (int f = 0; f < formFields.size(); f++) {
                                if (formFields.get(f).priceTo.equalsIgnoreCase("Dropdown") && formFields.get(f).areaId.equalsIgnoreCase("distributor")) {
                                    if (formFields.get(f).sortCode != null && formFields.get(f).sortCode.length() > 0) {
                                        distributorId = formFields.get(f).sortCode;
                                        break;
                                    }
                                }
                            }

                            int selPos = 0;
                            for (int iD = 0; iD < finalResultArray.length(); iD++) {

                                JSONObject objD = finalResultArray.getJSONObject(iD);
                                // Credentials is used here as an id/name pair: username holds the
                                // id and password the display name. Index 0 is a "Select"
                                // placeholder with an empty id.
                                if (iD == 0) {
                                    Credentials u = new Credentials();
                                    u.username = "";
                                    u.password = "Select";
                                    AppConfig.getInstance().distributors.add(u);
                                }

                                Credentials u = new Credentials();
                                u.username = objD.getString("id");
                                u.password = objD.getString("name");

                                AppConfig.getInstance().distributors.add(u);

                                if (distributorId.equalsIgnoreCase(objD.getString("id"))) {
                                    // The +1 skips the placeholder; a match at reply index 0
                                    // selects spinner position 1.
                                    selPos = iD + 1;
                                }
                            }

                            dropdownLabels = new ArrayList<>();
                            for (int i = 0; i < AppConfig.getInstance().distributors.size(); i++) {
                                dropdownLabels.add(AppConfig.getInstance().distributors.get(i).password);
                            }
                            distributorAdapter = new ArrayAdapter<>(FinalizeOrderActivity.this, android.R.layout.simple_spinner_item, dropdownLabels);
                            distributorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            if (distributorId.isEmpty()) {
                                distributorId = AppConfig.getInstance().distributors.get(0).username;
                            }
                            distributorSpinner.setAdapter(distributorAdapter);
                            // A preset is selected when viewing an order; otherwise only client
                            // types 2 and 4 get an automatic selection below.
                            if (ordersMode == 1) {
                                distributorSpinner.setEnabled(false);
                                distributorSpinner.setSelection(selPos);
                            }
                            String clientTypeDist = AppConfig.getInstance().loginData.get("client_type");
                            if (clientTypeDist == null) {
                                clientTypeDist = "";
                            }
                            if (clientTypeDist.length() == 0) {
                                clientTypeDist = "1";
                            }
                            // For client types 2 and 4 with no preset, position 1, the first real
                            // distributor, is selected; with a preset, its matched position is
                            // used.
                            if (clientTypeDist.equalsIgnoreCase("4") || clientTypeDist.equalsIgnoreCase("2")) {
                                if (distributorId.isEmpty()) {
                                    distributorSpinner.setSelection(1);
                                } else {
                                    distributorSpinner.setSelection(selPos);
                                }
                            }
                        }
                    } else {
                        // Nothing returned: reset the retailer and its contact fields
                        if (retailerSpinner != null) {
                            retailerSpinner.setSelection(0);
                            if (countryCodePicker != null) {
                                countryCodePicker.setCountryForPhoneCode(91);
                            }
                            if (textFieldViews.containsKey("contact_person_name")) {
                                textFieldViews.get("contact_person_name").setText("");
                            }
                            if (textFieldViews.containsKey("contact_person_number")) {
                                textFieldViews.get("contact_person_number").setText("");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    String clientTypeRetailer = AppConfig.getInstance().loginData.get("client_type");
                    if (clientTypeRetailer == null)
                    {
                        clientTypeRetailer = "";
                    }
                    if (clientTypeRetailer.length() == 0)
                    {
                        clientTypeRetailer = "1";
                    }
                    if (clientTypeRetailer.equalsIgnoreCase("4"))
                    {

                        if(table.equalsIgnoreCase("R"))
                        {
                            if (retailerSpinner != null)
                            {
                                retailerSpinner.setAdapter(new ArrayAdapter<>(FinalizeOrderActivity.this, android.R.layout.simple_spinner_item, new ArrayList<String>()));
                                retailerSpinner.setEnabled(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Network failures show a toast; the spinners keep whatever they showed before.
                ThemeColors.showToast(FinalizeOrderActivity.this, Toast.LENGTH_SHORT, getString(2131952913));
            }
        });
    }


    @SuppressLint("ClickableViewAccessibility")
    public final void renderFormFields() {
        tagByFieldKey = new HashMap<>();
        for (int i = 0; i < formFields.size(); i++) {
            FilterParams formField = formFields.get(i);
            if (formField.priceTo.equalsIgnoreCase("Textfield")) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewLayoutParams.setMargins(0, 10, 0, 0);
                textView.setLayoutParams(textViewLayoutParams);
                // priceFrom "1" marks a required field: the label gets the red marker appended,
                // otherwise it shows the plain name.
                if (formField.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                } else {
                    textView.setText(formField.cityId);
                }
                FormValueWriter.applyTitleStyle(textView, smallTextSize, "login_register_fg_color", 0.8f);
                formContainer.addView(textView);
                labelViews.put(formField.areaId, textView);

                MaterialEditText editText = new MaterialEditText(this);
                LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                editText.setLayoutParams(editTextLayoutParams);
                editText.setTextSize(16);
                editText.setFloatingLabelText(formField.cityId);
                editText.setFloatingLabelPadding(10, 0, 0);
                // No floating label is drawn because the separate label view above already names
                // the field.
                editText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NONE);
                editText.setFloatingLabelTextSize(fontSize);
                editText.setAccentTypeface(referenceTextView.getTypeface());
                editText.setTypeface(referenceTextView.getTypeface());
                editText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setMetHintTextColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setSingleLine();
                editText.clearFocus();
                // A non-empty sortCode is the preset value. The branches below may still replace
                // it with the first tag or the viewed order's value.
                if (formField.sortCode != null && !formField.sortCode.isEmpty()) {
                    editText.setText(formField.sortCode);
                }

                // "number" and "mobile_number" validation gets a numeric keyboard, the session
                // name gets word capitalisation, and everything else plain text.
                if (formField.keyword != null && (formField.keyword.equalsIgnoreCase("number") || formField.keyword.equalsIgnoreCase("mobile_number"))) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (formField.areaId.equals("session_name")) {
                    // Text with each word capitalised
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }


                FormValueWriter.setFieldTag(new StringBuilder(), formField.areaId, i, "", editText);
                // When viewing an order, the value comes from the order field at the same index i,
                // so the order's field list is assumed to line up with formFields. A missing entry
                // or error shows "-", and the field is made read-only.
                if (sourceScreen != null && sourceScreen.equalsIgnoreCase("orders")) {
                    try {
                        editText.setText("" + AppConfig.getInstance().selectedOrder.fields.get(i).value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        editText.setText("-");
                    }
                    editText.setFocusable(false);
                    editText.setEnabled(false);
                } else {
                    // Outside order viewing, the first control value, when present, becomes the
                    // text and the field stays editable; it replaces any sortCode preset.
                    if (formField.tagList.size() > 0) {
                        editText.setText(formField.tagList.get(0));
                        editText.setFocusable(true);
                        editText.setEnabled(true);
                    }
                }
                // Hide the field when the field it depends on holds another value
                if (formField.location != null && !formField.location.isEmpty()) {
                    if (formField.state != null && !formField.state.isEmpty()) {
                        if (multiSelectDropdowns.containsKey(formField.location)) {
                            if (!multiSelectDropdowns.get(formField.location).getSelectedText().equalsIgnoreCase(formField.state)) {
                                editText.setVisibility(View.GONE);
                                formField.hasImage = false;
                                formField.priceFrom = "0";
                            }
                        }
                    }
                }
                tagByFieldKey.put(MapUtils.buildKey(i, "Textfield"), editText.getTag());
                textFieldViews.put(formField.areaId, editText);
                formContainer.addView(editText);

            } else if (formField.priceTo.equalsIgnoreCase("Telephone")) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewLayoutParams.setMargins(0, 10, 0, 0);
                textView.setLayoutParams(textViewLayoutParams);
                if (formField.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                } else {
                    textView.setText(formField.cityId);
                }
                FormValueWriter.applyTitleStyle(textView, smallTextSize, "login_register_fg_color", 0.8f);
                formContainer.addView(textView);
                labelViews.put(formField.areaId, textView);

                LinearLayout linearLayout = new LinearLayout(FinalizeOrderActivity.this);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                // The picker is taken from an inflated layout, and the countryCodePicker field is
                // overwritten, so with several Telephone fields the last one wins.
                countryCodePicker = (CountryCodePicker) getLayoutInflater().inflate(2131558572, null, false).findViewById(2131362189);
                countryCodePicker.setPadding(0, 6, 0, 0);
                LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                UiHelper.getInstance();
                editTextLayoutParams.topMargin = UiHelper.dpToPx(this, 4);
                countryCodePicker.setLayoutParams(editTextLayoutParams);
                countryCodePicker.showNameCode(false);
                countryCodePicker.setOnCountryChangeListener(new PhoneCountryCodeListener(this, formField));
                countryCodePicker.setFlagSize(40);
                // The default country comes from the "country_name_shortcode" setting. The
                // starting dial and name codes are read from the picker right after it is set.
                countryCodePicker.setCountryForNameCode(AppConfig.getInstance().settings.get("country_name_shortcode"));
                countryCodePicker.setContentColor(ThemeColors.getColor("login_register_fg_color"));

                countryNameCode = countryCodePicker.getSelectedCountryNameCode();
                dialCode = countryCodePicker.getSelectedCountryCode();
                MaterialEditText editText = new MaterialEditText(this);
                // Width 0 with weight 8 lets the number field take the space left beside the
                // wrap-content picker.
                LinearLayout.LayoutParams editTextLayoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 8);

                editText.setLayoutParams(editTextLayoutParams1);

                editText.setHint(formField.cityId);
                FormValueWriter.setFieldTag(new StringBuilder(), formField.areaId, i, "", editText);
                editText.setFloatingLabelText(formField.cityId);
                editText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NONE);
                editText.setFloatingLabelTextSize(fontSize);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setAccentTypeface(referenceTextView.getTypeface());
                editText.setTypeface(referenceTextView.getTypeface());
                editText.setSingleLine();
                editText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setMetHintTextColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                textFieldViews.put(formField.areaId, editText);

                linearLayout.addView(countryCodePicker);
                linearLayout.addView(editText);
                formContainer.addView(linearLayout);
                // When viewing an order, a stored "code-number" value is split at the dash: the
                // part before it sets the picker and the part after becomes the number. Without a
                // dash the picker falls back to 91 and the whole value is shown. Errors show "-".
                if (sourceScreen != null && sourceScreen.equalsIgnoreCase("orders")) {
                    try {
                        for (Order.EnquiryField enquiryField :
                                AppConfig.getInstance().selectedOrder.fields) {
                            if (enquiryField.key.equalsIgnoreCase(formField.cityId)) {
                                if (AppConfig.getInstance().selectedOrder.fields.get(i).value.contains("-")) {
                                    String[] arr = AppConfig.getInstance().selectedOrder.fields.get(i).value.split("-", -1);
                                    if (countryCodePicker != null) {
                                        countryCodePicker.setCountryForPhoneCode(Integer.parseInt(CartTotals.trim(arr[0])));
                                    }
                                    editText.setText(CartTotals.trim(arr[1]));
                                } else {
                                    if (countryCodePicker != null) {
                                        countryCodePicker.setCountryForPhoneCode(91);
                                    }

                                    editText.setText(AppConfig.getInstance().selectedOrder.fields.get(i).value);
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        editText.setText("-");
                    }
                    editText.setFocusable(false);
                    editText.setEnabled(false);
                    // The picker is dimmed and made unclickable so the viewed order's code cannot
                    // change.
                    countryCodePicker.setEnabled(false);
                    countryCodePicker.setAlpha(0.6f);
                    countryCodePicker.setCcpClickable(false);
                } else {
                    // Outside order viewing, two or more control values are read as dial code then
                    // number.
                    if (formField.tagList.size() >= 2) {
                        countryCodePicker.setCountryForPhoneCode(Integer.parseInt(CartTotals.trim(formField.tagList.get(0))));
                        editText.setText(formField.tagList.get(1));
                    }
                }
                editText.clearFocus();
            } else if (formField.priceTo.equalsIgnoreCase("Dropdown")) {
                // The kind of dropdown is chosen from the lower-cased label text, tested in order:
                // shipping country, state, city, then billing, then retailer or customer, then
                // distributor. Next comes short code client_master, and finally a generic
                // dropdown. A label matching several tests takes the first.
                if (formField.cityId.toLowerCase().contains("shipping country")) {
                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textViewLayoutParams.setMargins(0, 20, 0, 0);
                    // A dependent field (non-empty location) gets the required marker even when
                    // priceFrom is not "1".
                    if (formField.priceFrom.equalsIgnoreCase("1")) {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                    } else {
                        if (formField.location == null || formField.location.isEmpty()) {
                            textView.setText(formField.cityId);
                        } else {
                            FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                        }
                    }

                    FormValueWriter.styleLabelWithParams(textView, textViewLayoutParams, "login_register_fg_color", 0.8f);
                    formContainer.addView(textView);
                    labelViews.put(formField.areaId, textView);


                    shippingCountrySpinner = new CustomSearchableSpinner(this);
                    shippingCountryNames = new ArrayList<>();
                    // Country names come from AppConfig.customFields, so spinner position j maps
                    // to customFields entry j.
                    for (int j = 0; j < AppConfig.getInstance().customFields.size(); j++) {
                        shippingCountryNames.add("" + AppConfig.getInstance().customFields.get(j).name);
                    }
                    countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, shippingCountryNames);
                    countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    spinnerLayoutParams.setMargins(0, 10, 0, 0);
                    shippingCountrySpinner.setLayoutParams(spinnerLayoutParams);
                    DrawableUtils.getInstance();
                    shippingCountrySpinner.setBackground(DrawableUtils.createImageBadge(
                            FinalizeOrderActivity.this,
                            ThemeColors.getColor("login_register_bg_color"),
                            ThemeColors.getColor("login_register_fg_color"),
                            ThemeColors.getColor("login_register_fg_color")));
                    shippingCountrySpinner.setAdapter(countryAdapter);
                    SwitchCallback.setSpinnerTag(new StringBuilder(), formField.areaId, i, "", shippingCountrySpinner);
                    tagByFieldKey.put(MapUtils.buildKey(i, "Dropdown"), shippingCountrySpinner.getTag());

                    // The entry whose name equals the "country_name" setting is preselected. The
                    // last match wins, and with no match the index left from before is reused.
                    for (int j = 0; j < AppConfig.getInstance().customFields.size(); j++) {
                        if (AppConfig.getInstance().customFields.get(j).name.equalsIgnoreCase(AppConfig.getInstance().settings.get("country_name"))) {
                            Log.d("countselect", AppConfig.getInstance().customFields.get(j).id + j);
                            AppConfig.getInstance().selectedCountryIndex = j;
                        }
                    }
                    shippingCountrySpinner.setSelection(AppConfig.getInstance().selectedCountryIndex);
                    // The preselected country's id is kept so the shipping state branch can fetch
                    // that country's states.
                    shippingCountryId = AppConfig.getInstance().customFields.get(AppConfig.getInstance().selectedCountryIndex).id;
                    shippingCountrySpinner.setOnItemSelectedListener(new PrimaryDropdownListener(this));
                    spinnerFields.put(formField.areaId, shippingCountrySpinner);
                    formContainer.addView(shippingCountrySpinner);
                } else if (formField.cityId.toLowerCase().contains("shipping state")) {
                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textViewLayoutParams.setMargins(0, 20, 0, 0);
                    if (formField.priceFrom.equalsIgnoreCase("1")) {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                    } else {
                        if (formField.location == null || formField.location.isEmpty()) {
                            textView.setText(formField.cityId);
                        } else {
                            FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                        }
                    }
                    FormValueWriter.styleLabelWithParams(textView, textViewLayoutParams, "login_register_fg_color", 0.8f);
                    formContainer.addView(textView);
                    labelViews.put(formField.areaId, textView);

                    shippingStateSpinner = new CustomSearchableSpinner(this);
                    // The control values are only a starting list; fetchStates replaces the
                    // adapter once the states arrive.
                    ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(this,
                            android.R.layout.simple_spinner_dropdown_item, formField.tagList);
                    LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    spinnerLayoutParams.setMargins(0, 10, 0, 0);
                    shippingStateSpinner.setLayoutParams(spinnerLayoutParams);
                    DrawableUtils.getInstance();
                    shippingStateSpinner.setBackground(DrawableUtils.createImageBadge(FinalizeOrderActivity.this, ThemeColors.getColor("login_register_bg_color"),
                            ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                    shippingStateSpinner.setAdapter(stateAdapter);
                    SwitchCallback.setSpinnerTag(new StringBuilder(), formField.areaId, i, "", shippingStateSpinner);

                    tagByFieldKey.put(MapUtils.buildKey(i, "Dropdown"), shippingStateSpinner.getTag());
                    shippingStateSpinner.setOnItemSelectedListener(new SecondaryDropdownListener(this));
                    spinnerFields.put(formField.areaId, shippingStateSpinner);
                    formContainer.addView(shippingStateSpinner);
                    // Uses whatever shippingCountryId holds now. It is set only when a shipping
                    // country field appears earlier in the list, and is "" otherwise.
                    fetchStates(shippingCountryId, "0");
                } else if (formField.cityId.toLowerCase().contains("shipping city")) {
                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textViewLayoutParams.setMargins(0, 20, 0, 0);

                    if (formField.priceFrom.equalsIgnoreCase("1")) {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                    } else {
                        if (formField.location == null || formField.location.isEmpty()) {
                            textView.setText(formField.cityId);
                        } else {
                            FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                        }
                    }
                    FormValueWriter.styleLabelWithParams(textView, textViewLayoutParams, "login_register_fg_color", 0.8f);
                    formContainer.addView(textView);
                    labelViews.put(formField.areaId, textView);
                    shippingCitySpinner = new CustomSearchableSpinner(this);

                    ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(this,
                            android.R.layout.simple_spinner_dropdown_item, formField.tagList);
                    LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    spinnerLayoutParams.setMargins(0, 10, 0, 0);
                    shippingCitySpinner.setLayoutParams(spinnerLayoutParams);
                    DrawableUtils.getInstance();
                    shippingCitySpinner.setBackground(DrawableUtils.createImageBadge(FinalizeOrderActivity.this, ThemeColors.getColor("login_register_bg_color"),
                            ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                    shippingCitySpinner.setAdapter(cityAdapter);
                    SwitchCallback.setSpinnerTag(new StringBuilder(), formField.areaId, i, "", shippingCitySpinner);
                    tagByFieldKey.put(MapUtils.buildKey(i, "Dropdown"), shippingCitySpinner.getTag());
                    shippingCitySpinner.setOnItemSelectedListener(new SecondaryFallbackListener(this));
                    spinnerFields.put(formField.areaId, shippingCitySpinner);
                    formContainer.addView(shippingCitySpinner);
                    // Fetches cities with the current shippingStateId, which is "" unless it was
                    // set before this field was built.
                    fetchCities(shippingStateId, "0");
                } else if (formField.cityId.toLowerCase().contains("billing country")) {

                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textViewLayoutParams.setMargins(0, 20, 0, 0);

                    if (formField.priceFrom.equalsIgnoreCase("1")) {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                    } else {
                        if (formField.location == null || formField.location.isEmpty()) {
                            textView.setText(formField.cityId);
                        } else {
                            FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                        }
                    }
                    FormValueWriter.styleLabelWithParams(textView, textViewLayoutParams, "login_register_fg_color", 0.8f);
                    formContainer.addView(textView);
                    labelViews.put(formField.areaId, textView);

                    billingCountrySpinner = new CustomSearchableSpinner(this);
                    billingCountryNames = new ArrayList<>();
                    for (int j = 0; j < AppConfig.getInstance().customFields.size(); j++) {
                        billingCountryNames.add("" + AppConfig.getInstance().customFields.get(j).name);
                    }
                    countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, billingCountryNames);
                    countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    spinnerLayoutParams.setMargins(0, 10, 0, 0);
                    billingCountrySpinner.setLayoutParams(spinnerLayoutParams);
                    DrawableUtils.getInstance();
                    billingCountrySpinner.setBackground(DrawableUtils.createImageBadge(
                            FinalizeOrderActivity.this,
                            ThemeColors.getColor("login_register_bg_color"),
                            ThemeColors.getColor("login_register_fg_color"),
                            ThemeColors.getColor("login_register_fg_color")));
                    billingCountrySpinner.setAdapter(countryAdapter);

                    SwitchCallback.setSpinnerTag(new StringBuilder(), formField.areaId, i, "", billingCountrySpinner);
                    tagByFieldKey.put(MapUtils.buildKey(i, "Dropdown"), billingCountrySpinner.getTag());
                    billingCountrySpinner.setSelection(100);
                    billingCountryId = AppConfig.getInstance().customFields.get(100).id;
                    billingCountrySpinner.setOnItemSelectedListener(new TertiaryDropdownListener(this));
                    spinnerFields.put(formField.areaId, billingCountrySpinner);
                    formContainer.addView(billingCountrySpinner);
                } else if (formField.cityId.toLowerCase().contains("billing state")) {
                    // fetchStates appends billing states to this list instead of replacing it, so
                    // it is reset here to avoid duplicates from earlier renders.
                    AppConfig.getInstance().billingStates = new ArrayList<>();
                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textViewLayoutParams.setMargins(0, 20, 0, 0);

                    if (formField.priceFrom.equalsIgnoreCase("1")) {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                    } else {
                        if (formField.location == null || formField.location.isEmpty()) {
                            textView.setText(formField.cityId);
                        } else {
                            FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                        }
                    }
                    FormValueWriter.styleLabelWithParams(textView, textViewLayoutParams, "login_register_fg_color", 0.8f);
                    formContainer.addView(textView);
                    labelViews.put(formField.areaId, textView);

                    billingStateSpinner = new CustomSearchableSpinner(this);

                    ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(this,
                            android.R.layout.simple_spinner_dropdown_item, formField.tagList);
                    LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    spinnerLayoutParams.setMargins(0, 10, 0, 0);
                    billingStateSpinner.setLayoutParams(spinnerLayoutParams);
                    DrawableUtils.getInstance();
                    billingStateSpinner.setBackground(DrawableUtils.createImageBadge(FinalizeOrderActivity.this, ThemeColors.getColor("login_register_bg_color"),
                            ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                    billingStateSpinner.setAdapter(stateAdapter);

                    SwitchCallback.setSpinnerTag(new StringBuilder(), formField.areaId, i, "", billingStateSpinner);
                    tagByFieldKey.put(MapUtils.buildKey(i, "Dropdown"), billingStateSpinner.getTag());

                    billingStateSpinner.setOnItemSelectedListener(new TertiaryFallbackListener(this));
                    spinnerFields.put(formField.areaId, billingStateSpinner);
                    formContainer.addView(billingStateSpinner);
                    // Billing states are fetched with the billing country id chosen above; type
                    // "1" selects the billing lists.
                    fetchStates(billingCountryId, "1");
                } else if (formField.cityId.toLowerCase().contains("billing city")) {
                    // Reset for the same reason as billingStates: fetchCities appends billing
                    // cities without recreating the list.
                    AppConfig.getInstance().billingCities = new ArrayList<>();
                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textViewLayoutParams.setMargins(0, 20, 0, 0);

                    if (formField.priceFrom.equalsIgnoreCase("1")) {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                    } else {
                        if (formField.location == null || formField.location.isEmpty()) {
                            textView.setText(formField.cityId);
                        } else {
                            FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                        }
                    }
                    FormValueWriter.styleLabelWithParams(textView, textViewLayoutParams, "login_register_fg_color", 0.8f);
                    formContainer.addView(textView);
                    labelViews.put(formField.areaId, textView);

                    billingCitySpinner = new CustomSearchableSpinner(this);
                    ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(this,
                            android.R.layout.simple_spinner_dropdown_item, formField.tagList);
                    LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    spinnerLayoutParams.setMargins(0, 10, 0, 0);
                    billingCitySpinner.setLayoutParams(spinnerLayoutParams);
                    DrawableUtils.getInstance();
                    billingCitySpinner.setBackground(DrawableUtils.createImageBadge(FinalizeOrderActivity.this, ThemeColors.getColor("login_register_bg_color"),
                            ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                    billingCitySpinner.setAdapter(cityAdapter);

                    SwitchCallback.setSpinnerTag(new StringBuilder(), formField.areaId, i, "", billingCitySpinner);
                    tagByFieldKey.put(MapUtils.buildKey(i, "Dropdown"), billingCitySpinner.getTag());

                    billingCitySpinner.setOnItemSelectedListener(new QuaternaryFallbackListener(this));
                    spinnerFields.put(formField.areaId, billingCitySpinner);
                    formContainer.addView(billingCitySpinner);
                    fetchCities(billingStateId, "1");
                } else if (formField.cityId.toLowerCase().contains("retailer") || formField.cityId.toLowerCase().contains("customer")) {
                    // When viewing an order, the retailer is shown as a disabled text field with
                    // the order's stored value, and the id comes from sortCode. No label is added
                    // to labelViews for it.
                    if (ordersMode == 1) {
                        retailerId = formField.sortCode;
                        for (
                                Order.EnquiryField enquiryField :
                                AppConfig.getInstance().selectedOrder.fields) {
                            if (enquiryField.key.equalsIgnoreCase(formField.cityId)) {
                                MaterialEditText editText = new MaterialEditText(this);
                                LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                editTextLayoutParams.setMargins(0, 20, 0, 0);
                                editText.setLayoutParams(editTextLayoutParams);
                                editText.setTextSize(16);
                                editText.setHint(formField.cityId);
                                editText.setFloatingLabelText(formField.cityId);
                                editText.setFloatingLabelPadding(10, 0, 0);
                                editText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NORMAL);
                                editText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                                editText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                                editText.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                                editText.setMetHintTextColor(ThemeColors.getColor("login_register_fg_color"));
                                editText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                                editText.setFloatingLabelTextSize(fontSize);
                                editText.setAccentTypeface(referenceTextView.getTypeface());
                                editText.setTypeface(referenceTextView.getTypeface());
                                editText.setSingleLine();
                                editText.setText(enquiryField.value);
                                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                                FormValueWriter.setFieldTag(new StringBuilder(), formField.areaId, i, "", editText);
                                editText.setFocusable(false);
                                editText.setEnabled(false);
                                editText.clearFocus();
                                formContainer.addView(editText);
                                break;
                            }
                        }
                    } else {

                        retailerSpinner = new CustomSearchableSpinner(this);
                        DebugLogger.getInstance().log("etRetailer-Create: " + retailerSpinner.hashCode());
                        // A fresh retailer list is installed before any fetch; the reply refills
                        // it.
                        AppConfig.getInstance().retailers = new ArrayList<>();
                        // With a distributor field on the form, the retailer list is not fetched
                        // here.
                        if (!hasDistributorField())
                        {
                            // The local id shadows the field of the same name; it is the retailer
                            // to preselect, with null turned into "".
                            String retailerId = formField.sortCode;
                            if (retailerId == null)
                            {
                                retailerId = "";
                            }
                            fetchRetailersOrDistributors("R", retailerId);
                        }
                        TextView textView = new TextView(this);
                        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        textViewLayoutParams.setMargins(0, 20, 0, 0);
                        if (formField.priceFrom.equalsIgnoreCase("1")) {
                            FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                        } else {
                            if (formField.location == null || formField.location.isEmpty()) {
                                textView.setText(formField.cityId);
                            } else {
                                FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                            }
                        }
                        textView.setLayoutParams(textViewLayoutParams);
                        textView.setTextColor(ThemeColors.getColor("order_placed_subtitle_fg_color"));
                        formContainer.addView(textView);
                        labelViews.put(formField.areaId, textView);

                        // The list was just reset and the fetch is asynchronous, so this adapter
                        // usually starts empty and is replaced in the fetch callback.
                        dropdownLabels = new ArrayList<>();
                        for (int j = 0; j < AppConfig.getInstance().retailers.size(); j++) {
                            dropdownLabels.add(AppConfig.getInstance().retailers.get(j).name);
                        }
                        // Retailer dropdown with an "Add" button beside it
                        LinearLayout linearLayout = new LinearLayout(this);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linearLayoutLayoutParams.setMargins(0, 10, 0, 15);
                        linearLayoutLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                        linearLayout.setLayoutParams(linearLayoutLayoutParams);
                        retailerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dropdownLabels);
                        retailerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        retailerSpinner.setLayoutParams(spinnerLayoutParams);
                        retailerSpinner.setTitle(getString(2131952807) + formField.cityId);
                        DrawableUtils.getInstance();
                        retailerSpinner.setBackground(DrawableUtils.createImageBadge(FinalizeOrderActivity.this, ThemeColors.getColor("login_register_bg_color"),
                                ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                        retailerSpinner.setAdapter(retailerAdapter);
                        // Tagged with short code plus index, for example "retailer3", the form
                        // also recorded in tagByFieldKey.
                        retailerSpinner.setTag(formField.areaId + i);
                        retailerSpinner.setOnItemSelectedListener(new MiscDropdownListener(this));
                        Button button = new Button(this);
                        UiHelper.getInstance();
                        // The Add button is a fixed 65 × 40 dp box with an 8 dp gap from the
                        // spinner.
                        int buttonWidth = UiHelper.dpToPx(this, 65);
                        UiHelper.getInstance();
                        int buttonHeight = UiHelper.dpToPx(this, 40);
                        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
                        UiHelper.getInstance();
                        buttonLayoutParams.setMargins(UiHelper.dpToPx(this, 8), 0, 0, 0);
                        button.setLayoutParams(buttonLayoutParams);
                        button.setGravity(Gravity.CENTER);
                        UiHelper.getInstance();
                        int buttonPadding = UiHelper.dpToPx(this, 4);
                        UiHelper.getInstance();
                        button.setPadding(buttonPadding, 0, UiHelper.dpToPx(this, 4), 0);
                        button.setText(getString(2131951715));
                        DrawableUtils.getInstance();
                        int borderColor = ThemeColors.getColor("nav_secondary_bar_button_border");
                        int backgroundColor = ThemeColors.getColor("nav_secondary_bar_button_bg");
                        UiHelper.getInstance();
                        button.setBackground(DrawableUtils.createStrokedBox(
                                this,
                                borderColor,
                                backgroundColor,
                                UiHelper.dpToPx(this, 2),
                                2
                        ));
                        button.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"));
                        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        // The Add button opens retailer creation through AddRetailerClickListener.
                        button.setOnClickListener(new AddRetailerClickListener(this));
                        linearLayout.addView(retailerSpinner);
                        linearLayout.addView(button);
                        // Touches on the spinner go to SelectRetailerTouchListener, and taps on
                        // the row to TestToastClickListener.
                        retailerSpinner.setOnTouchListener(new SelectRetailerTouchListener(this));
                        linearLayout.setOnClickListener(new TestToastClickListener(this));
                        tagByFieldKey.put(MapUtils.buildKey(i, "Dropdown"), retailerSpinner.getTag());
                        spinnerFields.put(formField.areaId, retailerSpinner);
                        formContainer.addView(linearLayout);
                    }
                } else if (formField.cityId.toLowerCase().contains("distributor")) {
                    // When viewing an order, the distributor is shown as a disabled text field
                    // with the stored value.
                    if (ordersMode == 1) {
                        for (
                                Order.EnquiryField enquiryField :
                                AppConfig.getInstance().selectedOrder.fields) {
                            if (enquiryField.key.equalsIgnoreCase(formField.cityId)) {
                                MaterialEditText editText = new MaterialEditText(this);
                                LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                editTextLayoutParams.setMargins(0, 20, 0, 0);
                                editText.setLayoutParams(editTextLayoutParams);
                                editText.setTextSize(16);
                                editText.setHint(formField.cityId);
                                editText.setFloatingLabelText(formField.cityId);
                                editText.setFloatingLabelPadding(10, 0, 0);
                                editText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NORMAL);
                                editText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                                editText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                                editText.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                                editText.setMetHintTextColor(ThemeColors.getColor("login_register_fg_color"));
                                editText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                                editText.setFloatingLabelTextSize(fontSize);
                                editText.setAccentTypeface(referenceTextView.getTypeface());
                                editText.setTypeface(referenceTextView.getTypeface());
                                editText.setSingleLine();
                                editText.setText(enquiryField.value);
                                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                                FormValueWriter.setFieldTag(new StringBuilder(), formField.areaId, i, "", editText);
                                editText.setFocusable(false);
                                editText.setEnabled(false);
                                editText.clearFocus();
                                formContainer.addView(editText);
                                break;
                            }
                        }
                    } else {
                        // A fresh distributor list is installed and the fetch starts. The local
                        // empty id only fills the unused second argument.
                        AppConfig.getInstance().distributors = new ArrayList<>();
                        String distributorId = "";
                        fetchRetailersOrDistributors("D", distributorId);
                        TextView textView = new TextView(this);
                        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        textViewLayoutParams.setMargins(0, 20, 0, 0);
                        if (formField.priceFrom.equalsIgnoreCase("1")) {
                            FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                        } else {
                            if (formField.location == null || formField.location.isEmpty()) {
                                textView.setText(formField.cityId);
                            } else {
                                FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                            }
                        }
                        FormValueWriter.styleLabelWithParams(textView, textViewLayoutParams, "login_register_fg_color", 0.8f);
                        formContainer.addView(textView);
                        labelViews.put(formField.areaId, textView);

                        distributorSpinner = new CustomSearchableSpinner(this);

                        dropdownLabels = new ArrayList<>();
                        // Built from the just-reset list, so the adapter starts empty and is
                        // replaced when the fetch returns.
                        for (int j = 0; j < AppConfig.getInstance().distributors.size(); j++) {
                            dropdownLabels.add("" + AppConfig.getInstance().distributors.get(j).password);
                        }
                        distributorAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dropdownLabels);
                        distributorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        spinnerLayoutParams.setMargins(0, 10, 0, 15);
                        distributorSpinner.setLayoutParams(spinnerLayoutParams);
                        distributorSpinner.setTitle("Select " + formField.cityId);
                        DrawableUtils.getInstance();
                        distributorSpinner.setBackground(DrawableUtils.createImageBadge(FinalizeOrderActivity.this, ThemeColors.getColor("login_register_bg_color"),
                                ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                        distributorSpinner.setAdapter(distributorAdapter);

                        SwitchCallback.setSpinnerTag(new StringBuilder(), formField.areaId, i, "", distributorSpinner);
                        tagByFieldKey.put(MapUtils.buildKey(i, "Dropdown"), distributorSpinner.getTag());

                        if (formField.country != null && formField.country.length() > 0) {
                            if (formField.sortCode != null && formField.sortCode.length() > 0 && AppConfig.getInstance().distributors.size() > 0) {
                                this.distributorId = formField.sortCode;
                                if (AppConfig.getInstance().distributors.size() > 0) {
                                    for (int d = 0; d < AppConfig.getInstance().distributors.size(); d++) {
                                        if (this.distributorId.equalsIgnoreCase(AppConfig.getInstance().distributors.get(0).username)) {
                                            distributorSpinner.setSelection(d + 1);
                                            break;
                                        }
                                    }
                                } else {
                                    distributorSpinner.setSelection(0);
                                }
                            }
                        }
                        // Selections go to ClientSelectListener, which receives this activity.
                        distributorSpinner.setOnItemSelectedListener(new ClientSelectListener(this));
                        spinnerFields.put(formField.areaId, distributorSpinner);
                        formContainer.addView(distributorSpinner);
                    }
                } else if (formField.areaId.equalsIgnoreCase("client_master")) {
                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textViewLayoutParams.setMargins(0, 20, 0, 0);
                    textView.setText(2131951860);
                    textView.setLayoutParams(textViewLayoutParams);
                    textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    textView.setAlpha(0.8f);
                    formContainer.addView(textView);
                    labelViews.put(formField.areaId, textView);

                    LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayoutLayoutParams.setMargins(0, 10, 0, 15);
                    linearLayoutLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                    linearLayout.setLayoutParams(linearLayoutLayoutParams);

                    clientMasterTextView = new TextView(FinalizeOrderActivity.this);
                    LinearLayout.LayoutParams clientMasterTextViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    clientMasterTextView.setLayoutParams(clientMasterTextViewLayoutParams);
                    clientMasterTextView.setText(getString(2131952818));
                    clientMasterTextView.setGravity(4);
                    clientMasterTextView.setPadding(15, 18, 0, 0);
                    clientMasterTextView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    DrawableUtils.getInstance();
                    clientMasterTextView.setBackground(DrawableUtils.createImageBadge(
                            FinalizeOrderActivity.this,
                            ThemeColors.getColor("login_register_bg_color"),
                            ThemeColors.getColor("login_register_fg_color"),
                            ThemeColors.getColor("login_register_fg_color")));
                    clientMasterTextView.setTag(formField.areaId + i);
                    clientMasterTextView.setOnClickListener(new SearchClientClickListener(this));
                    Button button = new Button(FinalizeOrderActivity.this);
                    UiHelper.getInstance();
                    int buttonWidth = UiHelper.dpToPx(this, 65);
                    UiHelper.getInstance();
                    int buttonHeight = UiHelper.dpToPx(this, 40);
                    LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
                    UiHelper.getInstance();
                    buttonLayoutParams.setMargins(UiHelper.dpToPx(this, 8), 0, 0, 0);
                    button.setLayoutParams(buttonLayoutParams);
                    button.setGravity(Gravity.CENTER);
                    UiHelper.getInstance();
                    int buttonPadding = UiHelper.dpToPx(this, 4);
                    UiHelper.getInstance();
                    button.setPadding(buttonPadding, 0, UiHelper.dpToPx(this, 4), 0);
                    button.setText("Add");
                    DrawableUtils.getInstance();
                    int borderColor = ThemeColors.getColor("nav_secondary_bar_button_border");
                    int backgroundColor = ThemeColors.getColor("nav_secondary_bar_button_bg");
                    UiHelper.getInstance();
                    button.setBackground(DrawableUtils.createStrokedBox(
                            this,
                            borderColor,
                            backgroundColor,
                            UiHelper.dpToPx(this, 2),
                            2
                    ));
                    button.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"));
                    button.setTypeface(button.getTypeface(), Typeface.BOLD);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    button.setOnClickListener(new AddClientClickListener(this));

                    linearLayout.addView(clientMasterTextView);
                    linearLayout.addView(button);
                    tagByFieldKey.put(MapUtils.buildKey(i, "Textview"), clientMasterTextView.getTag());

                    clientMasterViews.put(formField.areaId, clientMasterTextView);
                    formContainer.addView(linearLayout);
                }
                else if (!AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") && !AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textViewLayoutParams.setMargins(0, 20, 0, 0);
                    if (formField.priceFrom.equalsIgnoreCase("1")) {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                    } else {
                        if (formField.location == null || formField.location.isEmpty()) {
                            textView.setText(formField.cityId);
                        } else {
                            FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                        }
                    }
                    FormValueWriter.styleLabelWithParams(textView, textViewLayoutParams, "login_register_fg_color", 0.8f);
                    formContainer.addView(textView);
                    labelViews.put(formField.areaId, textView);
                    int selectedPosition = 0;
                    // Selection precedence: the default in country, then the viewed order's value,
                    // then sortCode, which wins last. With tagList [A,B,C], country "B" gives 1. A
                    // sortCode of "Z" gives -1, which falls back to 0.
                    if (formField.country != null && !formField.country.isEmpty()) {
                        selectedPosition = formField.tagList.indexOf(formField.country);
                    }
                    if (ordersMode == 1 && AppConfig.getInstance().selectedOrder.fields != null) {
                        for (
                                Order.EnquiryField enquiryField :
                                AppConfig.getInstance().selectedOrder.fields) {
                            if (enquiryField.key.equalsIgnoreCase(formField.cityId)) {
                                selectedPosition = formField.tagList.indexOf(enquiryField.value);
                                break;
                            }
                        }
                    }
                    if (formField.sortCode != null && !formField.sortCode.isEmpty()) {
                        selectedPosition = formField.tagList.indexOf(formField.sortCode);
                    }
                    if (selectedPosition < 0)
                        selectedPosition = 0;
                    Spinner spinner = new Spinner(this);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, formField.tagList);
                    UiHelper.getInstance();
                    int spinnerHeight = UiHelper.dpToPx(this, 40);
                    LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spinnerHeight);
                    spinnerLayoutParams.setMargins(0, 10, 0, 0);
                    spinner.setLayoutParams(spinnerLayoutParams);
                    spinner.setAdapter(adapter);
                    spinner.setSelection(selectedPosition);
                    DrawableUtils.getInstance();
                    spinner.setBackground(DrawableUtils.createImageBadge(FinalizeOrderActivity.this, ThemeColors.getColor("login_register_bg_color"),
                            ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                    spinner.setTag(formField.areaId + i);

                    // DependentFieldSelectListener gets the field so it can react to this field's
                    // changes.
                    spinner.setOnItemSelectedListener(new DependentFieldSelectListener(this, formField));

                    tagByFieldKey.put(MapUtils.buildKey(i, "Dropdown"), spinner.getTag());

                    // The field starts hidden when the spinner it depends on, built earlier, shows
                    // another item. Its required flag is cleared so a hidden field cannot block
                    // submission.
                    if (formField.location != null && !formField.location.isEmpty()) {
                        if (formField.state != null && !formField.state.isEmpty()) {
                            if (spinnerFields.containsKey(formField.location)) {
                                if (!spinnerFields.get(formField.location).getSelectedItem().equals(formField.state)) {
                                    textView.setVisibility(View.GONE);
                                    spinner.setVisibility(View.GONE);
                                    formField.hasImage = false;
                                    formField.priceFrom = "0";
                                }
                            }
                        }
                    }
                    // Stored after the dependency check so later fields can depend on this one.
                    spinnerFields.put(formField.areaId, spinner);
                    formContainer.addView(spinner);

                } else {
                    TextView textView = new TextView(this);
                    if (formField.priceFrom.equalsIgnoreCase("1")) {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                    } else {
                        if (formField.location == null || formField.location.isEmpty()) {
                            textView.setText(formField.cityId);
                        } else {
                            FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                        }
                    }
                    textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    textView.setAlpha(0.8f);
                    textView.setPadding(0, 20, 0, 15);
                    formContainer.addView(textView);
                    labelViews.put(formField.areaId, textView);

                    // Selection precedence: the first control value when controlOptions is
                    // non-empty, then country, then sortCode, then the viewed order's value.
                    String selection = "";
                    if (!controlOptions.isEmpty() && formField.tagList != null && formField.tagList.size() > 0) {
                        selection = formField.tagList.get(0);
                    }
                    if (formField.country != null && !formField.country.isEmpty()) {
                        selection = formField.country;
                    }
                    if (formField.sortCode != null && !formField.sortCode.isEmpty()) {
                        selection = formField.sortCode;
                    }
                    if (ordersMode == 1 && AppConfig.getInstance().selectedOrder.fields != null) {

                        for (
                                Order.EnquiryField enquiryField :
                                AppConfig.getInstance().selectedOrder.fields) {
                            if (enquiryField.key.equalsIgnoreCase(formField.cityId)) {
                                selection = enquiryField.value;
                                break;
                            }
                        }
                    }
                    OptionPicker single = OptionPicker.create(this);
                    single.setItemHeight(-200);
                    single.useListLayout();
                    single.useDefaultDecoration();
                    single.setItems(formField.tagList);
                    // Text-match mode selects the item whose text equals the selection string,
                    // instead of using a position.
                    single.textMatchMode = true;
                    single.setSelectedText(selection);
                    single.setColors(
                            ThemeColors.getColor("button_unselected_bg_color"),
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("button_unselected_fg_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("button_unselected_border_color"),
                            ThemeColors.getColor("btn_primary_color")
                    );
                    // Item clicks go to DependencyVisibilityListener, which gets the field, so
                    // that dependent fields can be shown or hidden.
                    single.setItemClickListener(new DependencyVisibilityListener(this, formField));
                    lastMultiSelectDropdown = single;
                    multiSelectDropdowns.put(formField.areaId, single);
                    if (formField.weight != null) {
                        // weight "1" adds a text input to the picker, named by cut.
                        if (formField.weight.equalsIgnoreCase("1")) {
                            String name = "" + formField.cut;
                            lastMultiSelectDropdown.setInput(name, 1, true);
                        }
                    }
                    formContainer.addView(lastMultiSelectDropdown.buildRecyclerView());

                    // The field starts hidden when the picker it depends on, built earlier, holds
                    // another text. Its required flag is cleared as in the Spinner case.
                    if (formField.location != null && !formField.location.isEmpty()) {
                        if (formField.state != null && !formField.state.isEmpty()) {
                            if (multiSelectDropdowns.containsKey(formField.location)) {
                                if (!multiSelectDropdowns.get(formField.location).getSelectedText().equalsIgnoreCase(formField.state)) {
                                    textView.setVisibility(View.GONE);
                                    lastMultiSelectDropdown.recyclerView.setVisibility(View.GONE);
                                    formField.hasImage = false;
                                    formField.priceFrom = "0";
                                }
                            }
                        }
                    }
                    if (ordersMode == 1) {
                        // When viewing an order the picker shows its value but cannot be changed.
                        lastMultiSelectDropdown.disabled = true;
                    }

                }
            } else if (formField.priceTo.equalsIgnoreCase("SingleSelectDropdownListview")) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewLayoutParams.setMargins(0, 20, 0, 0);
                if (formField.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                } else {
                    if (formField.location == null || formField.location.isEmpty()) {
                        textView.setText(formField.cityId);
                    } else {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                    }
                }
                FormValueWriter.styleLabelWithParams(textView, textViewLayoutParams, "login_register_fg_color", 0.8f);
                formContainer.addView(textView);
                labelViews.put(formField.areaId, textView);

                TextView textView1 = new TextView(this);
                LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                spinnerLayoutParams.setMargins(0, 10, 0, 15);
                textView1.setLayoutParams(spinnerLayoutParams);
                textView1.setText("Select " + formField.cityId);
                textView1.setGravity(Gravity.CENTER_VERTICAL);
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView1.setPadding(25, 0, 25, 0);

                DrawableUtils.getInstance();
                textView1.setBackground(DrawableUtils.createImageBadge(FinalizeOrderActivity.this, ThemeColors.getColor("login_register_bg_color"),
                        ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                textView1.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                textView1.setTag(formField.areaId + i);
                // The shown text starts as "Select <name>" and is then replaced by country, then
                // sortCode, then the viewed order's value at index i.
                if (formField.country != null && !formField.country.isEmpty()) {
                    textView1.setText(formField.country);
                }
                if (formField.sortCode != null && !formField.sortCode.isEmpty()) {
                    textView1.setText(formField.sortCode);
                }
                if (sourceScreen != null && sourceScreen.equalsIgnoreCase("orders")) {
                    try {
                        textView1.setText(AppConfig.getInstance().selectedOrder.fields.get(i).value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        textView1.setText("Select");
                    }
                }
                // No click listener is set when viewing an order, so the choice cannot be
                // reopened.
                if (ordersMode != 1) {
                    textView1.setOnClickListener(new ItemSelectClickListener(this, formField));
                }

                singleSelectViews.put(formField.areaId, new SingleSelection(
                        textView1,
                        textView1.getText().toString()
                ));
                formContainer.addView(textView1);

            } else if (formField.priceTo.equalsIgnoreCase("TextArea")) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewLayoutParams.setMargins(0, 20, 0, 0);
                if (formField.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                } else {
                    if (formField.location == null || formField.location.isEmpty()) {
                        textView.setText(formField.cityId);
                    } else {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                    }
                }
                FormValueWriter.styleLabelWithParams(textView, textViewLayoutParams, "login_register_fg_color", 0.8f);
                formContainer.addView(textView);
                labelViews.put(formField.areaId, textView);

                MaterialEditText editText = new MaterialEditText(this);
                LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
                editTextLayoutParams.setMargins(0, 20, 0, 0);
                editText.setLayoutParams(editTextLayoutParams);
                FormValueWriter.setFieldTag(new StringBuilder(), formField.areaId, i, "", editText);
                editText.setGravity(Gravity.START);
                UiHelper.getInstance();
                int labelPadding = UiHelper.dpToPx(this, 8);
                UiHelper.getInstance();
                editText.setFloatingLabelPadding(labelPadding, UiHelper.dpToPx(this, 8), 0);
                editText.setFloatingLabelTextSize(fontSize);
                editText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NORMAL);
                editText.setAccentTypeface(referenceTextView.getTypeface());
                editText.setMetHintTextColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setHideUnderline(true);
                DrawableUtils.getInstance();
                int borderColor = ThemeColors.getColor("matrix_fsv_textfield_border_color");
                int backgroundColor = ThemeColors.getColor("matrix_fsv_textfield_bg_color");
                UiHelper.getInstance();
                int cornerRadius = UiHelper.dpToPx(this, 2);
                UiHelper.getInstance();
                editText.setBackground(DrawableUtils.createStrokedBox(FinalizeOrderActivity.this, borderColor,
                        backgroundColor, cornerRadius, UiHelper.dpToPx(this, 1)));
                editText.clearFocus();
                tagByFieldKey.put(MapUtils.buildKey(i, "TextArea"), editText.getTag());
                // Precedence for the text: first control value, then sortCode, then the viewed
                // order's value, which also makes it read-only.
                if (formField.tagList.size() > 0) {
                    editText.setText(formField.tagList.get(0));
                }
                if (formField.sortCode != null && formField.sortCode.length() > 0) {
                    editText.setText(formField.sortCode);
                }
                if (ordersMode == 1 && AppConfig.getInstance().selectedOrder.fields != null) {
                    for (
                            Order.EnquiryField enquiryField :
                            AppConfig.getInstance().selectedOrder.fields) {
                        if (enquiryField.key.equalsIgnoreCase(formField.cityId)) {
                            editText.setText(enquiryField.value);
                            editText.setFocusable(false);
                            editText.setEnabled(false);
                            break;
                        }
                    }
                }
                textAreaFields.put(formField.areaId, editText);
                formContainer.addView(editText);
            } else if (formField.priceTo.equalsIgnoreCase("Label")) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewLayoutParams.setMargins(0, 20, 0, 0);
                textView.setLayoutParams(textViewLayoutParams);
                textView.setText(formField.tagList.get(0));
                textView.setTextSize(14);
                textView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                formContainer.addView(textView);
            } else if (formField.priceTo.equalsIgnoreCase("MultiselectDropdown")) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewLayoutParams.setMargins(0, 20, 0, 0);
                if (formField.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                } else {
                    if (formField.location == null || formField.location.isEmpty()) {
                        textView.setText(formField.cityId);
                    } else {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                    }
                }
                FormValueWriter.styleLabelWithParams(textView, textViewLayoutParams, "login_register_fg_color", 0.8f);
                formContainer.addView(textView);

                ArrayList<String> selectedItems = new ArrayList<>();
                if (ordersMode == 1 && AppConfig.getInstance().selectedOrder.fields != null) {
                    for (
                            Order.EnquiryField enquiryField :
                            AppConfig.getInstance().selectedOrder.fields) {
                        if (enquiryField.key.equalsIgnoreCase(formField.cityId)) {
                            selectedItems.addAll(Arrays.asList(enquiryField.value.split(",")));
                            break;
                        }
                    }
                }
                OptionPicker multi = OptionPicker.create(this);
                multi.setItemHeight(48);
                multi.useListLayout();
                multi.useDefaultDecoration();
                multi.setItems(formField.tagList);
                multi.setCheckedItems(selectedItems);
                multi.setColors(
                        ThemeColors.getColor("button_unselected_bg_color"),
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("button_unselected_fg_color"),
                        ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("button_unselected_border_color"),
                        ThemeColors.getColor("btn_primary_color")
                );
                multi.setMultiSelect(true);
                // weight "1" adds a text input named by cut and sets the selection mode to "AUTO".
                if (formField.weight != null) {
                    if (formField.weight.equalsIgnoreCase("1")) {
                        String name = "" + formField.cut;
                        multi.setInput(name, 1, true);
                        multi.selectionMode = "AUTO";
                    }
                }

                multiSelectDropdowns.put(formField.areaId, multi);
                formContainer.addView(multi.buildRecyclerView());
                if (ordersMode == 1) {
                    multi.disabled = true;
                }
            } else if (formField.priceTo.equalsIgnoreCase("MultiselectDropdownListview")) {
                final ArrayList<String> controlOptionIds = new ArrayList<>();
                final ArrayList<String> controlOptions1 = new ArrayList<>();
                for (int j = 0; j < controlOptions.size(); j++) {
                    String controlValue = controlOptions.get(j);
                    if (ResponseUtils.isValidJson(controlValue)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(controlValue);

                            String idValue = jsonObject.optString("id", "");
                            String nameValue = jsonObject.optString("name", "");
                            controlOptionIds.add(idValue);
                            controlOptions1.add(nameValue);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                LinearLayout mainHorizontalLayout = new LinearLayout(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 20, 0, 0);
                mainHorizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                mainHorizontalLayout.setLayoutParams(params);

                TextView labelTextView = new TextView(this);
                LinearLayout.LayoutParams labelTextViewLayoutParams = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1);
                if (formField.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, labelTextView);
                } else {
                    if (formField.location == null || formField.location.isEmpty()) {
                        labelTextView.setText(formField.cityId);
                    } else {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, labelTextView);
                    }
                }
                labelTextView.setLayoutParams(labelTextViewLayoutParams);
                labelTextView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                labelTextView.setAlpha(0.8f);

                // "+ Add" opens the item selection
                TextView addButton = new TextView(this);
                LinearLayout.LayoutParams addButtonParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                addButton.setText("+ Add");
                addButton.setLayoutParams(addButtonParams);
                addButton.setTextColor(ThemeColors.getColor("btn_primary_color"));
                addButton.setGravity(Gravity.END);
                addButton.setTextAppearance(this, 2132018461);
                addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                mainHorizontalLayout.addView(labelTextView);
                mainHorizontalLayout.addView(addButton);

                formContainer.addView(mainHorizontalLayout);

                MultiSelectListview listview = new MultiSelectListview(FinalizeOrderActivity.this);
                listview.initRecyclerView();
                // All parsed options start as chips, so the initial selection is the whole option
                // list.
                listview.addChips(controlOptions1);

                // ids and names are parallel lists; submit sends the ids joined with commas.
                MultiSelection multiSelection = new MultiSelection(
                        listview,
                        controlOptionIds,
                        controlOptions1
                );
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp.setMargins(0, 24, 0, 0);
                listview.setLayoutParams(lp);
                UiHelper.getInstance();
                listview.setMinimumHeight(UiHelper.dpToPx(this, 48));
                DrawableUtils.getInstance();
                listview.setBackground(DrawableUtils.createStrokedBox(FinalizeOrderActivity.this, ThemeColors.getColor("login_register_fg_color"),
                        0, 4, 2));
                listview.refresh();
                formContainer.addView(listview);
                // Removing a chip updates the shared MultiSelection. "+ Add" opens the selection
                // screen, whose result replaces ids and names in orderLauncher.
                listview.setChipListener(new ItemRemovalCallback(multiSelection));
                addButton.setOnClickListener(new SelectItemsListener(this, formField, multiSelection));
                multiSelectListviews.put(formField.areaId, multiSelection);
            } else if (formField.priceTo.equalsIgnoreCase("RangeTextfield")) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewLayoutParams.setMargins(0, 20, 0, 0);
                if (formField.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                } else {
                    if (formField.location == null || formField.location.isEmpty()) {
                        textView.setText(formField.cityId);
                    } else {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                    }
                }
                FormValueWriter.styleLabelWithParams(textView, textViewLayoutParams, "login_register_fg_color", 0.8f);
                formContainer.addView(textView);
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayoutLayoutParams.setMargins(0, 10, 0, 15);
                linearLayoutLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setLayoutParams(linearLayoutLayoutParams);

                MaterialEditText editText = new MaterialEditText(this);
                SwitchCallback.applyLayoutAndTextSize(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, editText, 16);
                editText.setHint(getString(2131952266));
                editText.setFloatingLabelText(getString(2131952266));
                editText.setFloatingLabelPadding(10, 0, 0);
                editText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NORMAL);
                editText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setMetHintTextColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                editText.setFloatingLabelTextSize(fontSize);
                editText.setAccentTypeface(referenceTextView.getTypeface());
                editText.setSingleLine();
                // Decimal number input
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                editText.setTag(formField.areaId + i + "_min");
                editText.clearFocus();
                // When viewing an order, both ends show the same stored value at index i and are
                // disabled.
                if (sourceScreen != null && sourceScreen.equalsIgnoreCase("orders")) {
                    try {
                        editText.setText("" + AppConfig.getInstance().selectedOrder.fields.get(i).value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        editText.setText("-");
                    }
                    editText.setFocusable(false);
                    editText.setEnabled(false);
                }
                tagByFieldKey.put(MapUtils.buildKey(i, "Textfield"), editText.getTag());
                linearLayout.addView(editText);
                TextView dash = new TextView(this);
                LinearLayout.LayoutParams dashLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                UiHelper.getInstance();
                int dashMargin = UiHelper.dpToPx(this, 8);
                UiHelper.getInstance();
                dashLayoutParams.setMargins(dashMargin, 0, UiHelper.dpToPx(this, 8), 0);
                dash.setText("-");
                dash.setLayoutParams(dashLayoutParams);
                dash.setTextColor(getResources().getColor(2131099922));
                linearLayout.addView(dash);
                MaterialEditText editText1 = new MaterialEditText(this);
                SwitchCallback.applyLayoutAndTextSize(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, editText1, 16);
                editText1.setHint(getString(2131952963));
                editText1.setFloatingLabelText(getString(2131952963));
                editText1.setFloatingLabelPadding(10, 0, 0);
                editText1.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NORMAL);
                editText1.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                editText1.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                editText1.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                editText1.setMetHintTextColor(ThemeColors.getColor("login_register_fg_color"));
                editText1.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                editText1.setFloatingLabelTextSize(fontSize);
                editText1.setAccentTypeface(referenceTextView.getTypeface());
                editText1.setSingleLine();
                editText1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                editText1.setTag(formField.areaId + i + "_max");
                editText1.clearFocus();
                if (sourceScreen != null && sourceScreen.equalsIgnoreCase("orders")) {
                    try {
                        editText1.setText("" + AppConfig.getInstance().selectedOrder.fields.get(i).value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        editText1.setText("-");
                    }
                    editText1.setFocusable(false);
                    editText1.setEnabled(false);
                }
                tagByFieldKey.put(MapUtils.buildKey(i, "Textfield"), editText1.getTag());
                linearLayout.addView(editText1);
                formContainer.addView(linearLayout);
                rangeTextFields.put(formField.areaId, new EditTextRange(editText, editText1));
            } else if (formField.priceTo.equalsIgnoreCase("RangeDropdown")) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewLayoutParams.setMargins(0, 20, 0, 0);
                if (formField.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                } else {
                    if (formField.location == null || formField.location.isEmpty()) {
                        textView.setText(formField.cityId);
                    } else {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                    }
                }
                FormValueWriter.styleLabelWithParams(textView, textViewLayoutParams, "login_register_fg_color", 0.8f);
                formContainer.addView(textView);
                int startOff = 0, endOff = 0;
                if (ordersMode == 1 && AppConfig.getInstance().selectedOrder.fields != null) {
                    for (
                            Order.EnquiryField enquiryField :
                            AppConfig.getInstance().selectedOrder.fields) {
                        if (enquiryField.key.equalsIgnoreCase(formField.cityId)) {
                            // Stored as "<from> to <to>"
                            try {
                                // A stored "2 to 5" with tagList ["1","2","3","4","5"] gives
                                // startOff 2 and endOff 5. A value not in the list gives indexOf
                                // -1 + 1 = 0, the placeholder. The split happens at every "to",
                                // including one inside a word.
                                String start = enquiryField.value.split("to")[0].trim();
                                startOff = formField.tagList.indexOf(start) + 1;
                                String end = enquiryField.value.split("to")[1].trim();
                                endOff = formField.tagList.indexOf(end) + 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                                startOff = 0;
                                endOff = 0;
                            }
                            break;
                        }
                    }
                }
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayoutLayoutParams.setMargins(0, 10, 0, 15);
                linearLayoutLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setLayoutParams(linearLayoutLayoutParams);

                Spinner toSpinner = new Spinner(this);
                ArrayList<String> toSpinnerValues = new ArrayList<>();
                toSpinnerValues.add("From");
                toSpinnerValues.addAll(formField.tagList);
                ArrayAdapter<String> toSpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, toSpinnerValues);
                UiHelper.getInstance();
                int spinnerHeight = UiHelper.dpToPx(this, 40);
                LinearLayout.LayoutParams toSpinneLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spinnerHeight, 1);
                toSpinneLayoutParams.setMargins(0, 10, 0, 4);
                toSpinner.setLayoutParams(toSpinneLayoutParams);
                toSpinner.setAdapter(toSpinnerAdapter);
                DrawableUtils.getInstance();
                toSpinner.setBackground(DrawableUtils.createImageBadge(this, ThemeColors.getColor("login_register_bg_color"),
                        ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                SwitchTask.appendAndSetTag(new StringBuilder(), formField.areaId, i, "_min", toSpinner);

                // Only when viewing an order are the stored ends selected and both spinners
                // locked.
                if (sourceScreen != null && sourceScreen.equalsIgnoreCase("orders")) {
                    toSpinner.setSelection(startOff);
                    toSpinner.setFocusable(false);
                    toSpinner.setEnabled(false);
                }

                tagByFieldKey.put(MapUtils.buildKey(i, "Dropdown"), toSpinner.getTag());

                linearLayout.addView(toSpinner);

                TextView dash = new TextView(this);
                LinearLayout.LayoutParams dashLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                UiHelper.getInstance();
                int dashMargin = UiHelper.dpToPx(this, 4);
                UiHelper.getInstance();
                dashLayoutParams.setMargins(dashMargin, 0, UiHelper.dpToPx(this, 4), 0);
                dash.setText(" ");
                dash.setLayoutParams(dashLayoutParams);
                dash.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                linearLayout.addView(dash);

                Spinner toSpinner1 = new Spinner(this);
                ArrayList<String> toSpinnerValues1 = new ArrayList<>();
                toSpinnerValues1.add("To");
                toSpinnerValues1.addAll(formField.tagList);
                ArrayAdapter<String> toSpinnerAdapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, toSpinnerValues1);
                UiHelper.getInstance();
                int spinnerHeight1 = UiHelper.dpToPx(this, 40);
                LinearLayout.LayoutParams toSpinneLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spinnerHeight1, 1);
                toSpinneLayoutParams1.setMargins(0, 10, 0, 4);
                toSpinner1.setLayoutParams(toSpinneLayoutParams1);
                toSpinner1.setAdapter(toSpinnerAdapter1);
                DrawableUtils.getInstance();
                toSpinner1.setBackground(DrawableUtils.createImageBadge(this, ThemeColors.getColor("login_register_bg_color"),
                        ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                SwitchTask.appendAndSetTag(new StringBuilder(), formField.areaId, i, "_max", toSpinner1);
                if (sourceScreen != null && sourceScreen.equalsIgnoreCase("orders")) {
                    toSpinner1.setSelection(endOff);
                    toSpinner1.setFocusable(false);
                    toSpinner1.setEnabled(false);
                }
                tagByFieldKey.put(MapUtils.buildKey(i, "Dropdown"), toSpinner1.getTag());
                linearLayout.addView(toSpinner1);
                formContainer.addView(linearLayout);
                rangeDropdowns.put(formField.areaId, new SpinnerRange(toSpinner, toSpinner1));
            } else if (formField.priceTo.equalsIgnoreCase("Datepicker")) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewLayoutParams.setMargins(0, 20, 0, 0);
                textView.setText(formField.cityId);
                textView.setTextSize(14);
                if (formField.priceFrom.equalsIgnoreCase("1")) {
                    FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                } else {
                    if (formField.location == null || formField.location.isEmpty()) {
                        textView.setText(formField.cityId);
                    } else {
                        FormValueWriter.setRequiredLabel(new StringBuilder(), formField.cityId, requiredMarker, textView);
                    }
                }
                FormValueWriter.styleLabelWithParams(textView, textViewLayoutParams, "login_register_fg_color", 0.8f);
                formContainer.addView(textView);
                // The value view holds the raw date, the label view shows the formatted one
                TextView dateValueTextView = new TextView(this);
                TextView dateLabelTextView = new TextView(this);
                UiHelper.getInstance();
                int dateHeight = UiHelper.dpToPx(this, 40);
                LinearLayout.LayoutParams textViewLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dateHeight);
                textViewLayoutParams1.setMargins(0, 10, 0, 0);
                dateLabelTextView.setLayoutParams(textViewLayoutParams1);
                dateLabelTextView.setHint(getString(2131952807) + "Date");
                dateLabelTextView.setHintTextColor(ThemeColors.getColor("login_register_fg_color"));
                // "0000-00-00" stands for no date: the visible view shows a select prompt and the
                // value view stays empty. Any other sortCode is shown converted and kept raw.
                if (!formField.sortCode.equalsIgnoreCase("0000-00-00")) {
                    dateLabelTextView.setText(DateFormatter.convert("yyyy-MM-dd", "dd-MMM-yyyy", formField.sortCode));
                    dateValueTextView.setText(formField.sortCode);
                    dateLabelTextView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                } else {
                    dateLabelTextView.setText(getString(2131952807) + formField.cityId);
                    dateLabelTextView.setTextColor(ThemeColors.getColorWithAlpha("login_register_fg_color", 0.8f));
                }
                dateLabelTextView.setGravity(Gravity.CENTER_VERTICAL);
                dateLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                dateLabelTextView.setTag(formField.areaId + i);
                dateLabelTextView.setSingleLine();
                DrawableUtils.getInstance();
                dateLabelTextView.setBackground(DrawableUtils.createBorderedBox(FinalizeOrderActivity.this, ThemeColors.getColor("login_register_bg_color"),
                        ThemeColors.getColor("login_register_fg_color")));

                dateLabelTextView.setPadding(25, 0, 25, 0);
                tagByFieldKey.put(MapUtils.buildKey(i, "Textfield"), dateLabelTextView.getTag());
                // The click listener receives both views so it can write the raw and formatted
                // dates together.
                dateLabelTextView.setOnClickListener(new DeliveryDateClickListener(this, dateValueTextView, dateLabelTextView));
                // Only the value view is stored, so submit sends the raw date string.
                dateDisplayViews.put(formField.areaId, dateValueTextView);
                formContainer.addView(dateLabelTextView);
            }
        }
        // The visiting-card section is skipped when viewing an order and shown only when the
        // setting is "1".
        if(ordersMode != 1)
        {
            if (showVisitingCardFields.equals("1")) {
                if (showVisitingCardFields.length() > 0) {
                    UiHelper.getInstance();
                    int imagePadding = UiHelper.dpToPx(this, 4);
                    // One picker state is shared by the front and back images, their remove labels
                    // and both click listeners.
                    ImagePickerState pickerState = new ImagePickerState();
                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    UiHelper.getInstance();
                    textViewLayoutParams.setMargins(0, UiHelper.dpToPx(this, 8), 0, 0);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setTextAppearance(this, 2132018470);
                    // The heading is parsed as HTML so the required marker shows in red.
                    if (visitingCardRequired != null && visitingCardRequired.equalsIgnoreCase("1")) {
                        textView.setText(Html.fromHtml("Add Visiting Card" + requiredMarker));
                    } else {
                        textView.setText("Add Visiting Card");
                    }
                    FormValueWriter.styleLabelWithParams(textView, textViewLayoutParams, "login_register_fg_color", 0.8f);
                    formContainer.addView(textView);
                    // Front and back card images side by side
                    LinearLayout imageLayout = new LinearLayout(this);
                    imageLayout.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout frontLayout = new LinearLayout(this);
                    frontLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams frontLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    frontLayout.setLayoutParams(frontLayoutParams);

                    ImageView frontImage = new ImageView(this);
                    UiHelper.getInstance();
                    LinearLayout.LayoutParams frontImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(this, 100));
                    frontImageParams.setMargins(0, 20, 8, 0);

                    frontImage.setLayoutParams(frontImageParams);
                    frontImage.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
                    frontImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    frontImage.setBackgroundResource(2131231748);
                    frontImage.setImageResource(2131230841);
                    frontImage.setOnClickListener(new VisitingCardFrontListener(this, pickerState));
                    frontLayout.addView(frontImage);

                    TextView labelFrontNo = new TextView(this);
                    LinearLayout.LayoutParams frontTextViewLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    UiHelper.getInstance();
                    int topMargin = UiHelper.dpToPx(this, 6);
                    UiHelper.getInstance();
                    frontTextViewLayoutParams.setMargins(0, topMargin, 0, UiHelper.dpToPx(this, 4));
                    labelFrontNo.setText(getString(2131952757));
                    labelFrontNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    labelFrontNo.setLayoutParams(frontTextViewLayoutParams);
                    labelFrontNo.setTextColor(Color.RED);
                    labelFrontNo.setGravity(Gravity.CENTER);
                    // The remove labels stay hidden until a card image is present.
                    labelFrontNo.setVisibility(TextView.GONE);
                    labelFrontNo.setOnClickListener(new RemoveFirstImageClickListener(this, pickerState, labelFrontNo));
                    frontLayout.addView(labelFrontNo);
                    imageLayout.addView(frontLayout);

                    LinearLayout backLayout = new LinearLayout(this);
                    backLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams backLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    backLayout.setLayoutParams(backLayoutParams);

                    ImageView backImage = new ImageView(this);
                    UiHelper.getInstance();
                    LinearLayout.LayoutParams backImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(this, 100), 1);
                    backImageParams.setMargins(8, 20, 0, 0);

                    backImage.setLayoutParams(backImageParams);
                    backImage.setBackgroundResource(2131231748);
                    backImage.setImageResource(2131230841);
                    backImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    backImage.setOnClickListener(new VisitingCardBackListener(this, pickerState));
                    backLayout.addView(backImage);

                    TextView labelBackNo = new TextView(this);
                    LinearLayout.LayoutParams backTextViewLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    UiHelper.getInstance();
                    int topBackMargin = UiHelper.dpToPx(this, 6);
                    UiHelper.getInstance();
                    backTextViewLayoutParams.setMargins(0, topBackMargin, 0, UiHelper.dpToPx(this, 4));
                    labelBackNo.setText(getString(2131952757));
                    labelBackNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    labelBackNo.setLayoutParams(backTextViewLayoutParams);
                    labelBackNo.setTextColor(Color.RED);
                    labelBackNo.setGravity(Gravity.CENTER);
                    labelBackNo.setVisibility(TextView.GONE);
                    labelBackNo.setOnClickListener(new RemoveSecondImageClickListener(this, pickerState, labelBackNo));
                    backLayout.addView(labelBackNo);
                    imageLayout.addView(backLayout);

                    formContainer.addView(imageLayout);

                    // Editing a session shows its stored card images loaded from their server
                    // URLs, with remove labels. The card names become the picker titles.
                    if (fromSession.equals("Yes")) {
                        if (sessionMode.equals("edit")) {
                            // Editing a session: show its stored card images
                            if (frontCardPath != null && frontCardPath.length() > 0) {
                                if (AccountSession.instance == null) {
                                    AccountSession.instance = new AccountSession();
                                }
                                String url = AccountSession.getImageUrl(this, frontCardPath);
                                ((GlideRequestManager) Glide.with(this)).load(url).into(frontImage);
                                labelFrontNo.setVisibility(View.VISIBLE);
                            }
                            if (backCardPath != null && backCardPath.length() > 0) {
                                if (AccountSession.instance == null) {
                                    AccountSession.instance = new AccountSession();
                                }
                                String url = AccountSession.getImageUrl(this, backCardPath);
                                ((GlideRequestManager) Glide.with(this)).load(url).into(backImage);
                                labelBackNo.setVisibility(View.VISIBLE);
                            }
                            visitingCardMap.clear();
                            pickerState.frontImage = frontImage;
                            pickerState.frontUri = null;
                            pickerState.frontLabel = labelFrontNo;
                            pickerState.backImage = backImage;
                            pickerState.backUri = null;
                            pickerState.backLabel = labelBackNo;
                            pickerState.frontTitle = frontCardPath;
                            pickerState.backTitle = backCardPath;

                        } else {
                            visitingCardMap.clear();
                            pickerState.frontImage = frontImage;
                            pickerState.frontUri = null;
                            pickerState.frontLabel = labelFrontNo;
                            pickerState.backImage = backImage;
                            pickerState.backUri = null;
                            pickerState.backLabel = labelBackNo;
                        }
                    } else {
                        // Outside session mode, a current session (id other than "0") shows its
                        // stored card images.
                        if (!AppConfig.getInstance().sessionId.equals("0")) {
                            if (!sessionStore.getFrontCard().equals("")) {
                                sessionStore.getFrontCard();
                                frontCardPath = sessionStore.getFrontCard();
                                if (AccountSession.instance == null) {
                                    AccountSession.instance = new AccountSession();
                                }
                                String url = AccountSession.getImageUrl(this, frontCardPath);
                                ((GlideRequestManager) Glide.with(this)).load(url).into(frontImage);
                                labelFrontNo.setVisibility(TextView.VISIBLE);
                            }
                            if (!sessionStore.getBackCard().equals("")) {
                                backCardPath = sessionStore.getBackCard();
                                if (AccountSession.instance == null) {
                                    AccountSession.instance = new AccountSession();
                                }
                                String url = AccountSession.getImageUrl(this, backCardPath);
                                ((GlideRequestManager) Glide.with(this)).load(url).into(backImage);
                                labelBackNo.setVisibility(View.VISIBLE);
                            }
                        }
                        visitingCardMap.clear();
                        pickerState.frontImage = frontImage;
                        pickerState.frontUri = null;
                        pickerState.frontLabel = labelFrontNo;
                        pickerState.backImage = backImage;
                        pickerState.backUri = null;
                        pickerState.backLabel = labelBackNo;
                        pickerState.frontTitle = frontCardPath;
                        pickerState.backTitle = backCardPath;
                    }
                    // Both keys point to the same picker state so front and back lookups reach one
                    // object.
                    tagByFieldKey.put("VisitingCard100_front", pickerState);
                    tagByFieldKey.put("VisitingCard100_back", pickerState);
                    // Only this entry remains after the clears above, so submit reads one front
                    // and one back Uri.
                    visitingCardMap.put("visiting_card", pickerState);
                }

            }
        }

        placeOrderButton = findViewById(2131362129);
        // The button text follows the mode: Create, Update, or Place Order.
        if (fromSession.equals("Yes")) {
            if (sessionMode.equals("create")) {
                placeOrderButton.setText("Create");
            } else {
                placeOrderButton.setText("Update");
            }
        } else {
            placeOrderButton.setText("Place Order");
        }
        placeOrderButton.setAllCaps(true);
        placeOrderButton.setBackgroundResource(2131230883);
        // The button's background is tinted with the primary color.
        placeOrderButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        placeOrderButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        // Clicks go to SubmitValidationListener, which receives this activity.
        placeOrderButton.setOnClickListener(new SubmitValidationListener(this));
        // When viewing an order, the toolbar and button are hidden, so nothing can be submitted.
        if (sourceScreen != null && sourceScreen.equalsIgnoreCase("orders")) {
            bottomToolbar.setVisibility(View.GONE);
            placeOrderButton.setVisibility(View.GONE);
        }
    }

    /**
     * True when any field has short code "distributor" (case-insensitive), whatever its control
     * type; renderFormFields then holds back the immediate retailer fetch.
     */
    public final boolean hasDistributorField() {
        for (FilterParams f : formFields) {
            if (f.areaId.equalsIgnoreCase("distributor")) return true;
        }
        return false;
    }

    /**
     * Loads the cities of a state into the shipping list (type "0") or the billing list (any other
     * type) and installs a new adapter on that city spinner. AppConfig.cities is recreated on each
     * reply, while billingCities is only appended to.
     */
    public final void fetchCities(String shippingStateId, String type) {
        String citiesUrl = SwitchCallback.appendPair(new StringBuilder().append(apiEndpoints.baseUrl), apiEndpoints.basePath, "UserRegistration/get_loc_data");
        HashMap<String, String> params = MapUtils.mapOf("table", "cities");
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("id", shippingStateId);

        ApiClient.request(this, citiesUrl, params, false, "Finalize", "fetchCity", new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        AppConfig.getInstance().cities = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // In the shipping case, a one-entry reply [A] becomes Select, A, with
                            // the placeholder id "0".
                            if (jsonArray.length() == 1) {
                                ValuePair valuePair1 = new ValuePair();
                                valuePair1.label = "0";
                                valuePair1.text = "Select";
                                AppConfig.getInstance().cities.add(valuePair1);

                                ValuePair valuePair = new ValuePair();
                                valuePair.label = jsonObject.getString("id");
                                valuePair.text = jsonObject.getString("name");
                                if (type.equals("0")) {
                                    AppConfig.getInstance().cities.add(valuePair);
                                } else {
                                    AppConfig.getInstance().billingCities.add(valuePair);
                                }
                            } else {
                                // The first entry becomes the "Select" placeholder
                                if (i == 0) {
                                    ValuePair valuePair1 = new ValuePair();
                                    valuePair1.label = "0";
                                    valuePair1.text = "Select";
                                    if (type.equals("0")) {
                                        AppConfig.getInstance().cities.add(valuePair1);
                                    } else {
                                        AppConfig.getInstance().billingCities.add(valuePair1);
                                    }
                                } else {
                                    ValuePair valuePair = new ValuePair();
                                    valuePair.label = jsonObject.getString("id");
                                    valuePair.text = jsonObject.getString("name");
                                    if (type.equals("0")) {
                                        AppConfig.getInstance().cities.add(valuePair);
                                    } else {
                                        AppConfig.getInstance().billingCities.add(valuePair);
                                    }
                                }
                            }
                        }
                        // Names are rebuilt from the list, so spinner position k is list entry k,
                        // with the placeholder at 0.
                        if (type.contains("0")) {
                            shippingCityNames = new ArrayList<>();
                            for (int j = 0; j < AppConfig.getInstance().cities.size(); j++) {
                                shippingCityNames.add("" + AppConfig.getInstance().cities.get(j).text);
                            }
                            shippingCityAdapter = new ArrayAdapter<>(FinalizeOrderActivity.this, android.R.layout.simple_spinner_item, shippingCityNames);
                            shippingCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            shippingCitySpinner.setAdapter(shippingCityAdapter);
                        } else {
                            billingCityNames = new ArrayList<>();
                            for (int j = 0; j < AppConfig.getInstance().billingCities.size(); j++) {
                                billingCityNames.add("" + AppConfig.getInstance().billingCities.get(j).text);
                            }
                            billingCityAdapter = new ArrayAdapter<>(FinalizeOrderActivity.this, android.R.layout.simple_spinner_item, billingCityNames);
                            billingCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            billingCitySpinner.setAdapter(billingCityAdapter);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Loads the states of a country into the shipping list (type containing "0") or the billing
     * list and installs a new adapter on that state spinner. AppConfig.states is recreated on each
     * reply; billingStates is only appended to.
     */
    public final void fetchStates(String shippingCountryId, String type) {

        String statesUrl = SwitchCallback.appendPair(new StringBuilder().append(apiEndpoints.baseUrl), apiEndpoints.basePath, "UserRegistration/get_loc_data");
        HashMap<String, String> params = MapUtils.mapOf("table", "states");
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("id", shippingCountryId);

        ApiClient.request(this, statesUrl, params, false, "Finalize", "fetchState", new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        AppConfig.getInstance().states = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TextPair textPair;
                            // The first entry becomes the "Select" placeholder
                            if (i == 0) {
                                textPair = new TextPair();
                                textPair.label = "1";
                                textPair.text = "Select";
                                if (type.contains("0")) {
                                    AppConfig.getInstance().states.add(textPair);
                                } else {
                                    AppConfig.getInstance().billingStates.add(textPair);
                                }
                            } else {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                textPair = new TextPair();
                                textPair.label = jsonObject.getString("id");
                                textPair.text = jsonObject.getString("name");
                                if (type.contains("0")) {
                                    AppConfig.getInstance().states.add(textPair);
                                } else {
                                    AppConfig.getInstance().billingStates.add(textPair);
                                }
                            }
                        }
                        // Fill the shipping or the billing state spinner
                        if (type.contains("0")) {
                            shippingStateNames = new ArrayList<>();
                            for (int j = 0; j < AppConfig.getInstance().states.size(); j++) {
                                shippingStateNames.add("" + AppConfig.getInstance().states.get(j).text);
                            }
                            shippingStateAdapter = new ArrayAdapter<>(FinalizeOrderActivity.this, android.R.layout.simple_spinner_item, shippingStateNames);
                            shippingStateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            shippingStateSpinner.setAdapter(shippingStateAdapter);
                        } else {
                            billingStateNames = new ArrayList<>();
                            for (int j = 0; j < AppConfig.getInstance().billingStates.size(); j++) {
                                billingStateNames.add("" + AppConfig.getInstance().billingStates.get(j).text);
                            }
                            billingStateAdapter = new ArrayAdapter<>(FinalizeOrderActivity.this, android.R.layout.simple_spinner_item, billingStateNames);
                            billingStateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            billingStateSpinner.setAdapter(billingStateAdapter);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A failed state request shows a toast; the spinner keeps its previous list.
                ThemeColors.showToast(FinalizeOrderActivity.this, Toast.LENGTH_SHORT, getString(2131952871));
            }
        });
    }

    /**
     * Gathers the form into a map of short code to value. With "show_review_order_screen" set to
     * "Yes", the map goes to ReviewOrderActivity. Otherwise the order or session is submitted,
     * after uploading any picked card images.
     */
    public static void submitOrder(FinalizeOrderActivity f) {
        boolean isReviewScreen = AppConfig.getInstance().settings.get("show_review_order_screen").equalsIgnoreCase("Yes");
        if (isReviewScreen) {
            HashMap<String, String> valueMap = new HashMap<>();
            valueMap.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
            valueMap.put("sales_person_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
            valueMap.put("device", "android_mobile");
            // Each short code is looked up in the view maps in a fixed order: text fields,
            // spinners, client master, text areas, OptionPickers, range fields, range spinners,
            // dates, chip lists, then single choices. The first map holding it supplies the value.
            for (int i = 0; i < f.fieldOrder.size(); i++) {
                if (f.textFieldViews.containsKey(f.fieldOrder.get(i))) {
                    switch (f.fieldOrder.get(i)) {
                        case "shipping_full_name":
                            f.textFieldViews.get(f.fieldOrder.get(i)).getText().toString();
                            break;
                        case "productinfo":
                            f.textFieldViews.get(f.fieldOrder.get(i)).getText().toString();
                            break;
                        case "shipping_mobile_no":
                            f.textFieldViews.get(f.fieldOrder.get(i)).getText().toString();
                            break;
                        case "shipping_email_id":
                            f.textFieldViews.get(f.fieldOrder.get(i)).getText().toString();
                            break;
                    }
                    // FormValueWriter.writeValue stores the field's text under its short code.
                    FormValueWriter.writeValue(
                            f.textFieldViews.get(f.fieldOrder.get(i)),
                            valueMap, f.fieldOrder.get(i));
                } else if (f.spinnerFields.containsKey(f.fieldOrder.get(i))) {
                    // Retailer and distributor send the ids kept in fields, not the spinner
                    // labels.
                    if (f.fieldOrder.get(i).equalsIgnoreCase("retailer"))
                    {
                        valueMap.put("retailer", f.retailerId);
                    }
                    else if (f.fieldOrder.get(i).equalsIgnoreCase("distributor"))
                    {
                        valueMap.put("distributor", f.distributorId);
                    }
                    else
                    {
                        valueMap.put(f.fieldOrder.get(i), f.spinnerFields.get(f.fieldOrder.get(i)).getSelectedItem().toString());
                    }
                } else if (f.clientMasterViews.containsKey(f.fieldOrder.get(i))) {
                    // The client master field is sent as client_user_id, the id from the client
                    // result.
                    if (f.fieldOrder.get(i).equalsIgnoreCase("client_master")) {
                        valueMap.put("client_user_id", f.clientUserId);
                    }

                } else if (f.textAreaFields.containsKey(f.fieldOrder.get(i))) {
                    FormValueWriter.writeValue(
                            f.textAreaFields.get(f.fieldOrder.get(i)),
                            valueMap, f.fieldOrder.get(i));
                } else if (f.multiSelectDropdowns.containsKey(f.fieldOrder.get(i))) {
                    // Multi-choice values are joined with commas, so [Gold, Silver] becomes
                    // "Gold,Silver". With nothing checked the key is left out.
                    if (f.multiSelectDropdowns.get(f.fieldOrder.get(i)).multiSelect) {
                        ArrayList<String> selectedItems = f.multiSelectDropdowns.get(f.fieldOrder.get(i)).checkedItems;
                        if (selectedItems != null) {
                            if (selectedItems.size() > 0) {
                                String commaSeparatedValues = TextUtils.join(",", selectedItems);
                                valueMap.put(f.fieldOrder.get(i), commaSeparatedValues);
                            }
                        }
                    } else {
                        // Single-choice pickers send the selected text.
                        valueMap.put(f.fieldOrder.get(i), f.multiSelectDropdowns.get(f.fieldOrder.get(i)).getSelectedText());
                    }
                } else if (f.rangeTextFields.containsKey(f.fieldOrder.get(i))) {
                    valueMap.put(f.fieldOrder.get(i), f.rangeTextFields.get(f.fieldOrder.get(i)).getRangeText());
                } else if (f.rangeDropdowns.containsKey(f.fieldOrder.get(i))) {
                    valueMap.put(f.fieldOrder.get(i), f.rangeDropdowns.get(f.fieldOrder.get(i)).getRangeText());
                } else if (f.dateDisplayViews.containsKey(f.fieldOrder.get(i))) {
                    valueMap.put(f.fieldOrder.get(i), f.dateDisplayViews.get(f.fieldOrder.get(i)).getText().toString());
                } else if (f.multiSelectListviews.containsKey(f.fieldOrder.get(i))) {
                    final MultiSelection m = f.multiSelectListviews.get(f.fieldOrder.get(i));
                    // Chip lists send their ids joined with commas, so ids ["7","9"] become "7,9".
                    String commaSeparated = String.join(",", m.ids);
                    valueMap.put(f.fieldOrder.get(i), commaSeparated);
                } else if (f.singleSelectViews.containsKey(f.fieldOrder.get(i))) {
                    // Single list choices send the stored id, not the shown label.
                    valueMap.put(f.fieldOrder.get(i), f.singleSelectViews.get(f.fieldOrder.get(i)).id);
                }
            }
            // A missing or empty client type is sent as "1".
            String clientType = AppConfig.getInstance().loginData.get("client_type");
            if (clientType == null) {
                clientType = "";
            }
            if (clientType.length() == 0) {
                clientType = "1";
            }
            valueMap.put("client_type", clientType);
            valueMap.put("company_code", CompanyCodeProvider.getCompanyCode());
            // Label fields send their fixed text. Here they go in after the field values, so they
            // win on a shared key.
            for (int i = 0; i < f.formFields.size(); i++) {
                {
                    FilterParams tempSearchField = f.formFields.get(i);
                    if (tempSearchField.priceTo.equalsIgnoreCase("Label")) {
                        valueMap.put(tempSearchField.areaId, tempSearchField.tagList.get(0));
                    }
                }
            }
            // Card Uris are added as card1 and card2 only when an image was picked.
            if (f.showVisitingCardFields.equals("1")) {
                if (f.showVisitingCardFields.length() > 0) {
                    for (Map.Entry<String, ImagePickerState> entry : f.visitingCardMap.entrySet()) {
                        if (entry.getValue().frontUri != null) {
                            valueMap.put("card1", String.valueOf(entry.getValue().frontUri));
                        }
                        if (entry.getValue().backUri != null) {
                            valueMap.put("card2", String.valueOf(entry.getValue().backUri));
                        }
                    }
                }
            }
            // The review screen receives the picked cards and the whole map, which is a
            // Serializable HashMap.
            Intent i = new Intent(f, ReviewOrderActivity.class);
            i.putParcelableArrayListExtra("visitingCard", f.visitingCards);
            i.putExtra("map", valueMap);
            f.startActivity(i);
        } else {
            HashMap<String, String> valueMap = new HashMap<>();
            valueMap.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
            // Session submits carry their mode, and edits also carry the session id. Plain orders
            // carry the sales person and device instead.
            if (f.fromSession.equals("Yes")) {
                if (f.sessionMode.equals("create")) {
                    valueMap.put("mode", "create_session");
                    valueMap.put("add_edit_mode", "");
                } else {
                    valueMap.put("mode", "edit_session");
                    valueMap.put("add_edit_mode", "edit");
                    valueMap.put("sess_id", f.sessionId);
                }
            } else {
                valueMap.put("sales_person_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                valueMap.put("device", "android_mobile");
            }
            // In this path label values go in before the field loop, so a field with the same
            // short code overwrites them.
            for (int i = 0; i < f.formFields.size(); i++) {
                {
                    FilterParams tempSearchField = f.formFields.get(i);
                    if (tempSearchField.priceTo.equalsIgnoreCase("Label")) {
                        valueMap.put(tempSearchField.areaId, tempSearchField.tagList.get(0));
                    }
                }
            }
            for (int i = 0; i < f.fieldOrder.size(); i++) {
                if (f.textFieldViews.containsKey(f.fieldOrder.get(i))) {
                    switch (f.fieldOrder.get(i)) {
                        case "shipping_full_name":
                            f.textFieldViews.get(f.fieldOrder.get(i)).getText().toString();
                            break;
                        case "productinfo":
                            f.textFieldViews.get(f.fieldOrder.get(i)).getText().toString();
                            break;
                        case "shipping_mobile_no":
                            f.textFieldViews.get(f.fieldOrder.get(i)).getText().toString();
                            break;
                        case "shipping_email_id":
                            f.textFieldViews.get(f.fieldOrder.get(i)).getText().toString();
                            break;
                    }

                    if (f.fromSession.equals("Yes")) {
                        // Sessions store the contact number as "+<dial code>-<number>"
                        if (f.fieldOrder.get(i).equalsIgnoreCase("contact_person_number")) {
                            valueMap.put(f.fieldOrder.get(i), "+" + f.dialCode + "-" + DateFormatter.normalizeNumber(f.textFieldViews.get(f.fieldOrder.get(i)).getText().toString(), f.countryNameCode));
                        } else {
                            FormValueWriter.writeValue(
                                    f.textFieldViews.get(f.fieldOrder.get(i)),
                                    valueMap, f.fieldOrder.get(i));
                        }
                    } else {
                        f.fieldOrder.get(i).equalsIgnoreCase("contact_person_number");
                        FormValueWriter.writeValue(
                                f.textFieldViews.get(f.fieldOrder.get(i)),
                                valueMap, f.fieldOrder.get(i));
                    }
                } else if (f.spinnerFields.containsKey(f.fieldOrder.get(i))) {
                    // Retailer and distributor send ids rather than labels, as in the review path.
                    if (f.fieldOrder.get(i).equalsIgnoreCase("retailer")) {
                        valueMap.put("retailer", f.retailerId);
                    } else if (f.fieldOrder.get(i).equalsIgnoreCase("distributor")) {
                        valueMap.put("distributor", f.distributorId);
                    }
                    else {
                        valueMap.put(f.fieldOrder.get(i), f.spinnerFields.get(f.fieldOrder.get(i)).getSelectedItem().toString());
                    }
                } else if (f.clientMasterViews.containsKey(f.fieldOrder.get(i))) {

                    if (f.fieldOrder.get(i).equalsIgnoreCase("client_master")) {
                        valueMap.put("client_user_id", f.clientUserId);
                    }

                } else if (f.textAreaFields.containsKey(f.fieldOrder.get(i))) {
                    FormValueWriter.writeValue(
                            f.textAreaFields.get(f.fieldOrder.get(i)),
                            valueMap, f.fieldOrder.get(i));
                } else if (f.multiSelectDropdowns.containsKey(f.fieldOrder.get(i))) {
                    if (f.multiSelectDropdowns.get(f.fieldOrder.get(i)).multiSelect) {
                        ArrayList<String> selectedItems = f.multiSelectDropdowns.get(f.fieldOrder.get(i)).checkedItems;
                        if (selectedItems != null) {
                            if (selectedItems.size() > 0) {
                                String commaSeparatedValues = TextUtils.join(",", selectedItems);
                                valueMap.put(f.fieldOrder.get(i), commaSeparatedValues);
                            }
                        }
                    } else {
                        valueMap.put(f.fieldOrder.get(i), f.multiSelectDropdowns.get(f.fieldOrder.get(i)).getSelectedText());
                    }
                } else if (f.rangeTextFields.containsKey(f.fieldOrder.get(i))) {
                    valueMap.put(f.fieldOrder.get(i), f.rangeTextFields.get(f.fieldOrder.get(i)).getRangeText());
                } else if (f.rangeDropdowns.containsKey(f.fieldOrder.get(i))) {
                    valueMap.put(f.fieldOrder.get(i), f.rangeDropdowns.get(f.fieldOrder.get(i)).getRangeText());
                }
                else if (f.dateDisplayViews.containsKey(f.fieldOrder.get(i))) {
                    valueMap.put(f.fieldOrder.get(i), f.dateDisplayViews.get(f.fieldOrder.get(i)).getText().toString());
                }
                else if (f.multiSelectListviews.containsKey(f.fieldOrder.get(i))) {
                    final MultiSelection m = f.multiSelectListviews.get(f.fieldOrder.get(i));
                    String commaSeparated = String.join(",", m.ids);
                    valueMap.put(f.fieldOrder.get(i), commaSeparated);
                } else if (f.singleSelectViews.containsKey(f.fieldOrder.get(i))) {
                    valueMap.put(f.fieldOrder.get(i), f.singleSelectViews.get(f.fieldOrder.get(i)).id);
                }
            }
            String clientType = AppConfig.getInstance().loginData.get("client_type");
            if (clientType == null) {
                clientType = "";
            }
            if (clientType.length() == 0) {
                clientType = "1";
            }
            valueMap.put("client_type", clientType);
            valueMap.put("company_code", CompanyCodeProvider.getCompanyCode());

            if (f.showVisitingCardFields.equals("1")) {
                if (f.showVisitingCardFields.length() > 0) {
                    for (Map.Entry<String, ImagePickerState> entry : f.visitingCardMap.entrySet()) {
                        if (entry.getValue().frontUri != null) {
                            valueMap.put("card1", String.valueOf(entry.getValue().frontUri));
                        }
                        if (entry.getValue().backUri != null) {
                            valueMap.put("card2", String.valueOf(entry.getValue().backUri));
                        }
                    }
                }
            }

            // Card values are updated only when a card was picked, so otherwise they keep their
            // previous contents.
            if (valueMap.containsKey("card1")) {
                f.frontCardValue = valueMap.get("card1");
            }
            if (valueMap.containsKey("card2")) {
                f.backCardValue = valueMap.get("card2");
            }

            // With no picked card on either side there is nothing to upload, and the map goes
            // straight to the session or order request.
            if ((f.frontCardValue == null || f.frontCardValue.length() <= 0) && (f.backCardValue == null || f.backCardValue.length() <= 0)) {
                if (f.fromSession.equals("Yes")) {
                    f.addOrUpdateSession(valueMap);
                } else {
                    f.placeOrder(valueMap);
                }
            } else {
                // Card images are uploaded first, then the order or session is submitted
                String frontCardPathLocal = f.frontCardValue;
                String backCardPathLocal = f.backCardValue;
                RequestBody requestFile, requestFile1;

                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);

                // The front card is uploaded as "android_<user_id>-<generated id>.jpeg". That name
                // replaces frontCardPath, so the later request sends it as card1.
                if (frontCardPathLocal != null && !frontCardPathLocal.isEmpty()) {
                    String userIdPart = "android_" + UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id") + "-";
                    if (AccountSession.instance == null) {
                        AccountSession.instance = new AccountSession();
                    }
                    f.frontCardPath = userIdPart + AccountSession.generateId() + ".jpeg";
                    // The card's value is the picked image's Uri (the camera's content Uri), not a file path.
                    requestFile = RequestBody.create(readCardImage(f, frontCardPathLocal), MediaType.parse("multipart/form-data"));
                    builder.addFormDataPart("card1", f.frontCardPath, requestFile);
                }

                // The back card gets the same kind of name, stored in backCardPath for card2.
                if (backCardPathLocal != null && !backCardPathLocal.isEmpty()) {
                    String userIdPart = "android_" + UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id") + "-";
                    if (AccountSession.instance == null) {
                        AccountSession.instance = new AccountSession();
                    }
                    f.backCardPath = userIdPart + AccountSession.generateId() + ".jpeg";
                    // A back-card upload while creating or editing a session sets isCardUpdated.
                    if (f.fromSession.equals("Yes")) {
                        f.isCardUpdated = true;
                    }
                    requestFile1 = RequestBody.create(readCardImage(f, backCardPathLocal), MediaType.parse("multipart/form-data"));
                    builder.addFormDataPart("card2", f.backCardPath, requestFile1);
                }
                // company_code goes into the multipart body and also into the URL query below.
                builder.addFormDataPart("company_code", CompanyCodeProvider.getCompanyCode());
                MultipartBody requestBody = builder.build();
                JewelPosMode jewelPosMode = new JewelPosMode(f);
                // In POS mode the cards are posted as multipart to upload_visiting_card through
                // OkHttp; otherwise each picked image goes through the upload tasks below.
                if (jewelPosMode.isEnabled()) {
                    if ((f.frontCardPath != null && !frontCardPathLocal.isEmpty()) || (f.backCardPath != null && !backCardPathLocal.isEmpty())) {
                        String url = f.apiEndpoints.baseUrl + f.apiEndpoints.basePath + "Finalize/upload_visiting_card?company_code=" + CompanyCodeProvider.getCompanyCode();
                        OkHttpClient client = new OkHttpClient();
                        OkHttpClient.Builder builderNew = client.newBuilder();

                        // Connect timeout
                        TimeUnit timeOutEstablishConnection = TimeUnit.MINUTES;
                        // Timeouts: one minute to connect, thirty seconds to read, one minute to
                        // write.
                        builderNew.connectTimeout(1L, timeOutEstablishConnection);

                        // Read timeout
                        TimeUnit timeOutReadAndWrite = TimeUnit.SECONDS;
                        builderNew.readTimeout(30L, timeOutReadAndWrite);

                        // Write timeout
                        builderNew.writeTimeout(1L, timeOutEstablishConnection);

                        OkHttpClient newClient = new OkHttpClient(builderNew);

                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(url);
                        requestBuilder.method("POST", requestBody);

                        Request imageRequestBody = requestBuilder.build();
                        LoadingDialogManager loader = LoadingDialogManager.getInstance();
                        // The loader is shown before the upload thread starts; the order or
                        // session request that follows closes it.
                        loader.showLoader(f);
                        // The blocking OkHttp call runs on its own thread because Android forbids
                        // network calls on the main thread. VisitingCardUploadTask receives the
                        // client, request and map to continue.
                        new Thread(new VisitingCardUploadTask(f, newClient, imageRequestBody, valueMap)).start();
                    } else {
                        if (f.fromSession.equals("Yes")) {
                            f.addOrUpdateSession(valueMap);
                        } else {
                            f.placeOrder(valueMap);
                        }
                    }
                } else {
                    // Each picked card gets a name "android_card<user_id>-<generated id>.jpeg"
                    // that is written back to the card. The names are joined with "@@" after each
                    // one, so two cards give "a.jpeg@@b.jpeg@@".
                    if (f.visitingCards.size() > 0) {
                        ArrayList<AwsS3UploadDetail> uploadItems = new ArrayList<>();
                        String fileNames = "";
                        for (int j = 0; j < f.visitingCards.size(); j++) {
                            String cardPrefix = "android_card" + UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id") + "-";
                            if (AccountSession.instance == null) {
                                AccountSession.instance = new AccountSession();
                            }
                            String fileName1 = cardPrefix + AccountSession.generateId() + ".jpeg";
                            fileNames += fileName1;
                            fileNames += "@@";
                            Uri uri = f.visitingCards.get(j).getUri();
                            if (AccountSession.instance == null) {
                                AccountSession.instance = new AccountSession();
                            }
                            String awsPath = AccountSession.getAwsPath();
                            uploadItems.add(new AwsS3UploadDetail(uri, fileName1, awsPath, 0));
                            f.visitingCards.get(j).name = fileName1;
                        }
                        LoadingDialogManager loader = LoadingDialogManager.getInstance();
                        loader.showLoader(f);
                        String finalFileNames = fileNames;
                        // One coordinator receives the joined names and the map; each upload's
                        // listener also gets the full upload list from UploadFactory.
                        LocationClickListener coordinator = new LocationClickListener(f, finalFileNames, valueMap);
                        for (AwsS3UploadDetail uploadItem : uploadItems) {
                            UploadListener listener = UploadFactory.create(coordinator, uploadItem, uploadItems, false);
                            // One upload task starts per card, with that card's destination path,
                            // file name and Uri.
                            UploadTask.start(new UploadTask(f, listener), uploadItem.getAwsPath(), uploadItem.getFileName(), uploadItem.getUri());
                        }
                    } else {
                        // With no cards in the list, the session or order request is sent without
                        // uploads.
                        if (f.fromSession.equals("Yes")) {
                            f.addOrUpdateSession(valueMap);
                        } else {
                            f.placeOrder(valueMap);
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the order. With "background_order_processing" set to "Yes" it goes to
     * update_session_user_id, otherwise to Finalize. On success it clears the stored session and
     * cart and moves to feedback.
     */
    public final void placeOrder(final HashMap<String, String> map) {
        String url;
        if (AppConfig.getInstance().settings.get("background_order_processing").equalsIgnoreCase("Yes")) {
            url = SwitchCallback.appendPair(new StringBuilder().append(apiEndpoints.baseUrl), apiEndpoints.basePath, "Finalize/update_session_user_id");
        } else {
            url = SwitchCallback.appendPair(new StringBuilder().append(apiEndpoints.baseUrl), apiEndpoints.basePath, "Finalize");
        }
        // Card names get the same ".jpg" to ".jpeg" rewrite as in addOrUpdateSession.
        if (frontCardPath != null && !frontCardPath.isEmpty()) {
            if (frontCardPath.contains(".jpg")) {
                frontCardPath = frontCardPath.replace(".jpg", ".jpeg");
            }
            map.put("card1", frontCardPath);
        }
        if (backCardPath != null && !backCardPath.isEmpty()) {
            if (backCardPath.contains(".jpg")) {
                backCardPath = backCardPath.replace(".jpg", ".jpeg");
            }
            map.put("card2", backCardPath);
        }
        // Client type "2" sends its own client_id as the retailer, and type "3" as the
        // distributor, replacing any form value.
        boolean isCrm = UserSession.UserPrefs.getClientType().equals("2");
        if (isCrm) {
            map.put("retailer", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "client_id"));
        } else if (UserSession.UserPrefs.getClientType().equals("3")) {
            map.put("distributor", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "client_id"));
        }

        ApiClient.request(this, url, map, 200000, 1, true, "Finalize", "Finalize", new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    Logger.log("finalise_response", response);
                    // formFields is cleared and reused to carry the feedback fields to
                    // FeedbackActivity.
                    formFields.clear();
                    JSONObject orderObj = new JSONObject(response);
                    if (orderObj.has("ack")) {
                        String ack = orderObj.getString("ack");
                        if (ack.equals("1")) {
                            // Order placed: reset the stored session and the cart
                            final AppPreferences preferences = new AppPreferences(FinalizeOrderActivity.this, "valvaro");
                            // Session id "0" is the no-session value that renderFormFields tests
                            // before showing stored cards.
                            preferences.setSessionId("0");
                            preferences.setSessionName("");
                            preferences.setFrontCard("");
                            preferences.setBackCard("");
                            CartStore.INSTANCE.clearCurrentCartSession();
                            // With "show_order_feedback" set to "Yes", FeedbackActivity opens only
                            // when feedback_data is present and non-empty. With "No" it opens with
                            // the order URL and no extra fields. Other values open nothing.
                            if (AppConfig.getInstance().settings.get("show_order_feedback").equalsIgnoreCase("Yes")) {
                                if (orderObj.has("order_id")) {
                                    orderId = orderObj.getString("order_id");
                                }
                                if (orderObj.has("voucher_no")) {
                                    sessionStore.putString("kam_feedback_Voucher", orderObj.getString("voucher_no"));
                                }
                                if (orderObj.has("feedback_data") && !orderObj.getString("feedback_data").isEmpty()) {
                                    for (int j = 0; j < orderObj.getJSONArray("feedback_data").length(); j++) {
                                        JSONObject object1 = orderObj.getJSONArray("feedback_data").getJSONObject(j);
                                        FilterParams formField = new FilterParams();
                                        // Feedback fields use the same FilterParams mapping as the
                                        // form: name, short code, required flag, control type,
                                        // values and validation.
                                        formField.cityId = object1.getString("field_name");
                                        formField.areaId = object1.getString("short_code");
                                        formField.priceFrom = object1.getString("required_field");
                                        formField.priceTo = object1.getString("control_type");
                                        JSONArray jsonArray = object1.getJSONArray("control_value");
                                        // A new controlOptions list per feedback field, so each
                                        // field's tagList is its own list.
                                        controlOptions = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            String value = jsonArray.getString(i);
                                            controlOptions.add(value);
                                        }
                                        formField.tagList = controlOptions;
                                        formField.keyword = object1.getString("validation_options");
                                        formFields.add(formField);
                                    }
                                    // The order id is saved for the feedback screen before it
                                    // opens.
                                    sessionStore.putString("kam_feedback_order", orderId);
                                    Intent intent = new Intent(FinalizeOrderActivity.this, FeedbackActivity.class);
                                    intent.putExtra("fromcome", "order");
                                    intent.putExtra("title", orderObj.getString("title"));
                                    intent.putExtra("subtitle", orderObj.getString("subtitle"));
                                    intent.putExtra("distributor_country_code", orderObj.optString("distributor_primary_mobile_no_country_code"));
                                    intent.putExtra("distributor_mobile_number", orderObj.optString("distributor_primary_mobile_no"));
                                    intent.putExtra("FeedbackParam", formFields);
                                    startActivity(intent);
                                }
                            } else if (AppConfig.getInstance().settings.get("show_order_feedback").equalsIgnoreCase("No")) {
                                sessionStore.putString("kam_feedback_order", orderId);
                                Intent intent = new Intent(FinalizeOrderActivity.this, FeedbackActivity.class);
                                intent.putExtra("fromcome", "order");
                                intent.putExtra("title", orderObj.getString("title"));
                                intent.putExtra("subtitle", orderObj.getString("subtitle"));
                                intent.putExtra("orderUrl", orderObj.optString("order_url"));
                                intent.putExtra("distributor_country_code", orderObj.optString("distributor_primary_mobile_no_country_code"));
                                intent.putExtra("distributor_mobile_number", orderObj.optString("distributor_primary_mobile_no"));
                                intent.putExtra("FeedbackParam", formFields);
                                startActivity(intent);
                            }
                        }
                    } else if (orderObj.has("error")) {
                        String error = orderObj.getString("error");
                        ThemeColors.showToast(getApplicationContext(), Toast.LENGTH_LONG, error);
                    } else {
                        ThemeColors.showToast(getApplicationContext(), Toast.LENGTH_LONG, getString(2131952872));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    /** The bytes of a picked card image, read through its Uri. */
    static byte[] readCardImage(Context context, String uri) {
        // The picked image is read through the content resolver from its Uri string. The stream is
        // closed by try-with-resources, and an IOException is rethrown unchecked so the upload
        // code needs no checked-exception handling.
        try (java.io.InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            return in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * Asks the server to remove an image file from the current session. The user id, company code,
     * file name and session id are posted, and the reply goes to FinalizeOrderResponseListener.
     */
    public static void removeSessionCardImage(final FinalizeOrderActivity context, String imageName) {
        String url = SwitchCallback.appendPair(new StringBuilder().append(context.apiEndpoints.baseUrl), context.apiEndpoints.basePath, "Finalize/session_remove_visiting_card_image");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.prefs.getUserId());
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("file_name", imageName);
        params.put("sess_id", context.sessionId);
        ApiClient.request(context, url, params, true, "remove Visiting card", "session_remove_visiting_card_image", new FinalizeOrderResponseListener(context));
    }
}
