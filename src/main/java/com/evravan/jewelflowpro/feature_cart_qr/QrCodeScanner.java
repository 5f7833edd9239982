/*
 * An activity that collects QR codes from the camera or from typed text. Depending on the "mode"
 * extra, it either keeps the codes in a list whose rows can be swiped away, or opens a full-screen
 * product view for each code. onCreate builds the screen, limits decoding to QR codes and starts
 * continuous decoding through barcodeCallback. Camera results and the keyboard's Done action both
 * end in FullScreenActivity.openFullScreen or in handleScannedCode, which may reject a duplicate
 * and otherwise calls addScannedItem. The camera runs from onResume through startCameraIfPermitted
 * until onPause, and the enable switch moves input between camera and keyboard.
 */
package com.evravan.jewelflowpro.feature_cart_qr;

import app.account.callbacks.CategoryClickListener;

import app.ui.UiHelper;
import app.ui.PermissionMessages;
import app.ui.AppConfig;

import androidx.core.view.ViewCompat;

import app.message.PermissionMessage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapters.NumberedListAdapter;
import app.base.BaseActivity;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.binding.ScannerScreenBinding;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import app.text.EditTextUtils;
import com.google.zxing.client.android.BeepManager;
import server.config.ApiConfig;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import app.compat.ContextCompatHelper;
import qr.QrBackClickListener;
import qr.QrDialogConfirmListener;
import qr.QrDismissListener;
import qr.DismissDialogClickListener;
import qr.CameraPermissionClickListener;

public class QrCodeScanner extends BaseActivity {
    public ScannerScreenBinding viewBinding;
    public BeepManager beepHelper;
    public ApiConfig apiConfig;
    /**
     * Holds the "mode" intent extra and is never null once onCreate has run.
     * "product_search_via_qrcode", in any letter case, hides the Done button and top panel and
     * sends each code to FullScreenActivity instead of the list.
     */
    public String mode;
    /**
     * The table name passed to FullScreenActivity in product-search mode. It starts as
     * "inventory_master" to match the segment that onCreate draws as selected, and the two segment
     * buttons switch it.
     */
    public String selectedTable="inventory_master";
    /**
     * Newest code first. addScannedItem hands this same list object to the adapter, so removals in
     * onSwiped change what the adapter shows.
     */
    public final ArrayList<String> scannedItems = new ArrayList<>();
    public NumberedListAdapter scannedAdapter;
    /**
     * lastHandledTime and lastScannedValue describe the last code that was actually handled.
     * lastScanTime is set on every camera callback, including ignored repeats, and the repeat
     * filter compares only their difference.
     */
    public long lastHandledTime = 0;
    public long lastScanTime = 0;
    public String lastScannedValue;
    /**
     * onRequestPermissionsResult compares against this code; any other code, or a denied result,
     * closes the screen.
     */
    public final int cameraPermissionRequestCode = 56775;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding= ScannerScreenBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        // With no extra, mode stays null and is replaced by "" just below, so the later
        // mode.equalsIgnoreCase calls need no null check.
        if(getIntent().getStringExtra("mode")!=null){
            mode=getIntent().getStringExtra("mode");
        }
        if(mode==null)
        {
            mode="";
        }
        if(mode!=null && mode.equalsIgnoreCase("product_search_via_qrcode")){
            viewBinding.statusText.setText("Scan Product QRCode");
        }else
        {
            viewBinding.statusText.setText(getString(R.string.scan_barcodes));
        }

        viewBinding.footerLayout.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        viewBinding.statusText.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        viewBinding.backButton.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"));
        viewBinding.backButton.setOnClickListener(new QrBackClickListener(this));
        // The Done button is built in code only outside product-search mode. Its click goes
        // through QrDialogConfirmListener, which wraps a CategoryClickListener built with this
        // activity and 4.
        if(!mode.equalsIgnoreCase("product_search_via_qrcode")){
            // "Done" button in the bottom panel
            ViewGroup bottomPanel = viewBinding.bottomPanel;
            CategoryClickListener doneClickListener = new CategoryClickListener(this, 4);
            TextView doneButton = new TextView(this);
            doneButton.setText("Done");
            doneButton.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"));
            doneButton.setPadding(toDp(8), 0, toDp(8), 0);
            doneButton.setGravity(Gravity.CENTER);
            doneButton.setTextAppearance(this, 2132018461);
            doneButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    toDp(35));
            // The static isTablet check runs only after cachedInstance exists. Tablets get an 8dp
            // right margin and other devices 6dp.
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            if (UiHelper.isTablet(this)) {
                params.rightMargin = toDp(8);
            } else {
                params.rightMargin = toDp(6);
            }
            doneButton.setLayoutParams(params);
            int borderColor = ThemeColors.getColor("nav_secondary_bar_button_border");
            int backgroundColor = ThemeColors.getColor("nav_secondary_bar_button_bg");
            GradientDrawable doneBackground = new GradientDrawable();
            doneBackground.setColor(backgroundColor);
            // The stroke width of 2 is in raw pixels, while the padding, height and corner radius
            // go through toDp.
            doneBackground.setStroke(2, borderColor);
            doneBackground.setCornerRadius(toDp(4));
            doneButton.setBackground(doneBackground);
            doneButton.setOnClickListener(new QrDialogConfirmListener(doneClickListener));
            doneButton.setTag(getString(2131951820));
            bottomPanel.addView(doneButton);
        }


        apiConfig = new ApiConfig(this);

        // Only QR_CODE is decoded. decodeContinuous keeps invoking barcodeCallback for every frame
        // that decodes, which is why the callback filters out repeats.
        List<BarcodeFormat> formats = Collections.singletonList(BarcodeFormat.QR_CODE);

        viewBinding.barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        viewBinding.barcodeView.getBarcodeView().getCameraSettings().setAutoFocusEnabled(true);
        viewBinding.barcodeView.getBarcodeView().getCameraSettings().setContinuousFocusEnabled(true);


        viewBinding.barcodeView.decodeContinuous(barcodeCallback);


        beepHelper = new BeepManager(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setHasFixedSize(true);
        // Rows are not dragged (drag directions 0) and are swiped to the left (4) to remove them.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            @Override
            public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // A swiped-away row drops that scanned code from the list.
                int position = viewHolder.getBindingAdapterPosition();
                // The position is -1 when the holder is no longer bound, hence the range check.
                // scannedAdapter is set here because rows exist only after addScannedItem has
                // created it.
                if (position >= 0 && position < scannedItems.size()) {
                    scannedItems.remove(position);
                    scannedAdapter.notifyItemRemoved(position);
                }
            }

            @Override
            public final void onChildDraw(
                    Canvas canvas,
                    RecyclerView recyclerView,
                    RecyclerView.ViewHolder viewHolder,
                    float dX, float dY,
                    int actionState,
                    boolean isCurrentlyActive
            ) {
                // Only the row's labelView is moved and raised, not the holder's itemView. The
                // base class drawing is not called, so this method alone draws the swipe.
                View itemView = ((NumberedListAdapter.ItemViewHolder) viewHolder).labelView;
                if (isCurrentlyActive) {
                    // Remember the original elevation and raise the item above its siblings
                    if (itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                        float originalElevation = ViewCompat.getZ(itemView);
                        float maxElevation = 0;
                        for (int i = 0, r = recyclerView.getChildCount(); i < r; i++) {
                            View child = recyclerView.getChildAt(i);
                            if (child != itemView) {
                                float childElevation = ViewCompat.getZ(child);
                                if (childElevation > maxElevation) {
                                    maxElevation = childElevation;
                                }
                            }
                        }
                        ViewCompat.setZ(itemView, maxElevation + 1.0F);
                        itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                    }
                }
                // Move the item along with the drag
                itemView.setTranslationX(dX);
                itemView.setTranslationY(dY);
            }
            // Converts relative (start/end) direction flags into absolute ones for the layout direction
            @Override
            public final int convertToAbsoluteDirection(
                    int flags, int direction
            ) {
                // Relative bits move two places down into absolute ones. For example, flags 0x30
                // with direction 0 gives relativeFlags 0x30 and result 0x0C; with direction 1,
                // shiftedFlags is 0x18, maskedFlags gains 0x08, absoluteFlags is 0x10 >> 2 = 0x04,
                // and the result is again 0x0C.
                int relativeFlags = flags & 0x303030;
                if (relativeFlags != 0) {
                    // Bits outside the mask are kept unchanged and combined with the converted
                    // bits at the end.
                    int maskedFlags = flags & ~relativeFlags;
                    int absoluteFlags;
                    if (direction == 0) {
                        absoluteFlags = relativeFlags >> 2;
                    } else {
                        int shiftedFlags = relativeFlags >> 1;
                        maskedFlags |= ~0x303030 & shiftedFlags;
                        absoluteFlags = (shiftedFlags & 0x303030) >> 2;
                    }
                    flags = maskedFlags | absoluteFlags;
                }
                return flags;
            }
            @Override
            public final void clearView(
                    RecyclerView recyclerView,
                    RecyclerView.ViewHolder viewHolder
            ) {
                View itemView = ((NumberedListAdapter.ItemViewHolder) viewHolder).labelView;
                // Restores the Z saved in onChildDraw if there is one. It then clears the tag and
                // both translations, so the next gesture saves a fresh elevation and a reused row
                // starts with no offset.
                Object originalElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
                if (originalElevation instanceof Float) {
                    float elevation = (Float) originalElevation;
                    ViewCompat.setZ(itemView, elevation);
                }
                itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
                itemView.setTranslationX(0f);
                itemView.setTranslationY(0f);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        // Attach the touch helper to the list (it detaches itself from any previous list first and
        // registers as item decoration, touch listener and child attach listener).
        itemTouchHelper.attachToRecyclerView(viewBinding.recyclerView);

        // Product-search mode hides the top panel, while the middle panel with the table selector
        // is shown in both modes.
        if(mode.equalsIgnoreCase("product_search_via_qrcode")){
            viewBinding.topPanel.setVisibility(View.GONE);
        }

        viewBinding.middlePanel.setVisibility(View.VISIBLE);

        // Segment buttons: cancelButton selects the inventory table, saveButton the design table
        View middlePanel = viewBinding.middlePanel;
        // The panel gets the inactive color as its fill and the selected segment sits on it with
        // the active color. The starting look (cancelButton active, saveButton transparent)
        // matches the default selectedTable.
        int inactiveBackgroundColor = ThemeColors.getColor("menu_segment_inactive_bg");
        GradientDrawable middlePanelBackground = new GradientDrawable();
        middlePanelBackground.setStroke(0, inactiveBackgroundColor);
        middlePanelBackground.setCornerRadius(15.0F);
        middlePanelBackground.setColor(inactiveBackgroundColor);
        middlePanel.setBackground(middlePanelBackground);
        viewBinding.cancelButton.setText(2131952356);
        viewBinding.cancelButton.setTextColor(ThemeColors.getColor("menu_segment_active_fg"));
        View cancelButtonView = viewBinding.cancelButton;
        int activeBackgroundColor = ThemeColors.getColor("menu_segment_active_bg");
        GradientDrawable activeBackground = new GradientDrawable();
        activeBackground.setColor(activeBackgroundColor);
        activeBackground.setCornerRadius(15.0F);
        cancelButtonView.setBackground(activeBackground);
        viewBinding.saveButton.setText(2131951937);
        viewBinding.saveButton.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"));
        viewBinding.saveButton.setBackgroundColor(0);

        viewBinding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewBinding.cancelButton.setTextColor(ThemeColors.getColor("menu_segment_active_fg"));
                View selectedButton = viewBinding.cancelButton;
                int selectedColor = ThemeColors.getColor("menu_segment_active_bg");
                GradientDrawable selectedBackground = new GradientDrawable();
                selectedBackground.setColor(selectedColor);
                selectedBackground.setCornerRadius(15.0F);
                selectedButton.setBackground(selectedBackground);
                // Clearing the other segment's background and setting color 0 leaves it
                // transparent over the panel's inactive fill.
                viewBinding.saveButton.setBackground(null);
                viewBinding.saveButton.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"));
                viewBinding.saveButton.setBackgroundColor(0);
                selectedTable="inventory_master";
            }
        });
        viewBinding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewBinding.saveButton.setTextColor(ThemeColors.getColor("menu_segment_active_fg"));
                View selectedButton = viewBinding.saveButton;
                int selectedColor = ThemeColors.getColor("menu_segment_active_bg");
                GradientDrawable selectedBackground = new GradientDrawable();
                selectedBackground.setColor(selectedColor);
                selectedBackground.setCornerRadius(15.0F);
                selectedButton.setBackground(selectedBackground);
                viewBinding.cancelButton.setBackground(null);
                viewBinding.cancelButton.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"));
                viewBinding.cancelButton.setBackgroundColor(0);
                selectedTable="design_master";
            }
        });
        viewBinding.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the Done action is handled and consumed by returning true. Other actions
                // return false and are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Empty input skips the lookup, but the field is still cleared and loses focus
                    // below.
                    if(!EditTextUtils.isMaterialEditTextEmpty(viewBinding.searchEditText))
                    {
                        View rootLayout = viewBinding.rootLayout;
                        ((InputMethodManager) QrCodeScanner.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                        if(mode!=null && mode.equalsIgnoreCase("product_search_via_qrcode")){
                            // The typed text is used whole: no tab splitting and no 4-second
                            // repeat check, unlike camera results.
                            String productName=viewBinding.searchEditText.getText().toString();
                            FullScreenActivity.openFullScreen(QrCodeScanner.this,"product_search_via_qrcode",productName,productName,
                                    selectedTable,true);
                            scannedItems.clear();
                        }else
                        {
                            // Typed codes go through handleScannedCode directly, so only its
                            // duplicate rule applies to them.
                            handleScannedCode(QrCodeScanner.this, viewBinding.searchEditText.getText().toString());
                        }

                    }

                    viewBinding.searchEditText.clearFocus();
                    viewBinding.searchEditText.setText("");
                    return true;
                }
                return false;
            }
        });

        viewBinding.enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked means camera input: the keyboard is hidden and the camera is resumed if
                // permitted. Unchecked means typed input: the field gets focus, the keyboard is
                // forced open, and the camera is hidden and paused.
                if (isChecked) {
                    viewBinding.searchEditText.setVisibility(View.GONE);
                    View rootLayout = viewBinding.rootLayout;
                    ((InputMethodManager) QrCodeScanner.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                    viewBinding.barcodeView.setVisibility(View.VISIBLE);
                    startCameraIfPermitted();
                } else {
                    viewBinding.searchEditText.setVisibility(View.VISIBLE);
                    viewBinding.searchEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) QrCodeScanner.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                    viewBinding.barcodeView.setVisibility(View.GONE);
                    viewBinding.barcodeView.pause();
                }
            }
        });
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The camera is paused whenever the screen leaves the foreground; onResume starts it
        // again.
        viewBinding.barcodeView.pause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, and that case also ends in
        // finish().
        if (requestCode == cameraPermissionRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCameraIfPermitted();
        } else {
            finish();
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // The camera is resumed on every resume, even when the switch is off and the camera view
        // is hidden. The keyboard is forced open only in typed-input mode.
        startCameraIfPermitted();
        if (!viewBinding.enableSwitch.isChecked()) {
            viewBinding.searchEditText.setVisibility(View.VISIBLE);
            viewBinding.searchEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
    public final void startCameraIfPermitted() {
        // With permission, the camera view resumes. Otherwise the camera is not started here; a
        // non-cancelable dialog shows the message from PermissionMessages, with "Allow access"
        // handled by CameraPermissionClickListener and "Close" by DismissDialogClickListener.
        if (ContextCompatHelper.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            viewBinding.barcodeView.resume();
        } else if (ContextCompatHelper.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            PermissionMessage permissionMessage= PermissionMessages.getCameraPermissionMessage(true);

            new AlertDialog.Builder(this)
                    .setMessage(permissionMessage.message)
                    .setPositiveButton("Allow access", new CameraPermissionClickListener(this))
                    .setNegativeButton("Close", new DismissDialogClickListener())
                    .setCancelable(false)
                    .show();

        }
    }
    public final BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public final void barcodeResult(BarcodeResult result) {
            // lastScanTime is updated before filtering, so it always holds the latest callback
            // time, handled or not.
            long now = System.currentTimeMillis();
            lastScanTime = now;

            String qrText = result.getResult().getText();
            if (qrText != null) {
                // Ignore the same code read again within 4 seconds
                if (!qrText.equals(lastScannedValue) || (lastScanTime - lastHandledTime) >= 4000 ) {
                    // Every accepted code beeps before handleScannedCode runs, so a code that will
                    // then be rejected as a duplicate still beeps.
                    beepHelper.playBeepSoundAndVibrate();

                    // If the setting is missing or not a number, parseInt throws, the exception is
                    // caught, and the offset stays 0.
                    int scan_object_offset = 0;
                    try {
                        scan_object_offset = Integer.parseInt(AppConfig.getInstance().settings.get("offline_scan_object_index"));
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    Result scanResult = result.getResult();
                    String[] params = scanResult.getText().split("\t");
                    // The text is split on tabs and the field at the configured index is used,
                    // falling back to the first field when there are too few. For example,
                    // "A\tB\tC" with offset 1 gives "B", and with offset 5 it gives "A".
                    String res = params[params.length > scan_object_offset?scan_object_offset:0];
                    viewBinding.barcodeView.setStatusText(res);
                    if(mode!=null && mode.equalsIgnoreCase("product_search_via_qrcode")){
                        FullScreenActivity.openFullScreen(QrCodeScanner.this,"product_search_via_qrcode",res,res,
                                selectedTable,true);
                        scannedItems.clear();
                    }else
                    {
                        handleScannedCode(QrCodeScanner.this, res);
                    }



                    // Stamped after handling, with the full unsplit text, so the next callback
                    // compares like with like against qrText.
                    lastHandledTime = System.currentTimeMillis();
                    lastScannedValue = scanResult.getText();
                }
            }
        }
        @Override
        public final void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };
    /**
     * Duplicates are refused only when the "offline_scan_table_columnname" setting equals
     * "barcode_no", ignoring case. Under any other value, a repeated code is added to the list
     * again.
     */
    public static void handleScannedCode(QrCodeScanner scanner, String res) {
        if(AppConfig.getInstance().settings.get("offline_scan_table_columnname").equalsIgnoreCase("barcode_no")){
            if (scanner.scannedItems.contains(res)) {
                // The camera is paused so the continuous decoder stops delivering results while
                // the warning is shown. The dialog cannot be cancelled, and its dismissal goes to
                // QrDismissListener.
                scanner.viewBinding.barcodeView.pause();
                AlertBuilder alertBuilder = AlertBuilder.create (scanner);
                alertBuilder.setMessage(
                        scanner.getString(R.string.warning),true
                );
                alertBuilder.setSubtitle(
                        scanner.getString(R.string.Duplicate_Tag)+res+scanner.getString(R.string.is_equal_in_scanning),true
                );
                alertBuilder.setPositiveButton(scanner.getString(R.string.ok));
                alertBuilder.cancelable = Boolean.FALSE;
                alertBuilder.iconType = 4;
                alertBuilder.dismissListener = new QrDismissListener(scanner);
                alertBuilder.show();

            } else {
                scanner.addScannedItem(res);


            }
        }else
        {
            scanner.addScannedItem(res);

        }
    }
    @SuppressLint("NotifyDataSetChanged")
    public final void addScannedItem(String item) {

        // Inserting at index 0 keeps the newest code on top. The first call creates the adapter
        // around this same list; later calls redraw the whole list.
        scannedItems.add(0, item);
        if (scannedAdapter != null) {
            scannedAdapter.notifyDataSetChanged();
        } else {
            int bgColor = ThemeColors.getColor("nav_bar_bg_color");
            int textColor = ThemeColors.getColor("nav_bar_foreground_color");

            NumberedListAdapter adapter =new NumberedListAdapter();
            adapter.items = scannedItems;
            adapter.backgroundColor = bgColor;
            adapter.textColor = textColor;
            scannedAdapter = adapter;
            viewBinding.recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Converts density-independent pixels to whole pixels, with the cast dropping any fraction.
     * For example, 35 at density 1.5 gives 52.5, which becomes 52, and 8 at density 2.0 gives 16.
     */
    public final int toDp(int value) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value,
                getResources().getDisplayMetrics()
        );
    }

    public static final int ZERO_VALUE = 0;
}
