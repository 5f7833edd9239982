/*
 * Runs a point-of-sale scan screen. Codes come from the camera preview (QR only), from a Bluetooth
 * scanner through local broadcasts, or from the typed barcode field, and handleScannedCode routes
 * them. Depending on the autoAdd preference and the split layout, a code is either posted to the
 * AddToCartScan endpoint or shown in a CatalogueFragment in the detail panel. Product lookups are
 * debounced through a main-thread Handler. A cart total grid is filled from CartTotal responses
 * and from add-to-cart responses. whichMaster (persisted as "intDesScanProd"), lastScanCode and
 * cartItem are shared between the add-to-cart path and the fragment loader, and receivers are
 * registered in onResume and removed in onPause.
 */
package com.evravan.jewelflowpro.feature_pos_scanner

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity
import com.android.volley.VolleyError
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.evravan.jewelflowpro.App
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.CartItem
import com.evravan.jewelflowpro.common.models.Catalog
import com.evravan.jewelflowpro.feature_bluetooth.BluetoothScannerActivity
import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity
import com.evravan.jewelflowpro.feature_pos_scanner.adapter.CartTotalAdapter
import server.config.ApiConfig
import app.totals.CartTotals
import app.cart.listeners.CatalogueFragment
import app.lifecycle.CompanyCodeProvider
import app.ui.AppConfig
import app.ui.CartStore
import app.ui.PermissionMessages
import app.ui.UiHelper
import app.ui.UserSession
import databinding.JfLayoutBarcodeDecoderBinding
import app.ui.extensions.getScreenSize
import app.ui.extensions.hide
import app.ui.extensions.show
import app.network.ApiClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import prefs.AppPreferences
import scanner.ScannerBaseActivity
import sound.NotificationSound
import app.theme.AlertBuilder
import app.theme.ThemeColors
import app.theme.ToolbarHelper
import java.util.ArrayList

/**
 * Scanner Activity - Barcode scanning with split layout support
 * Scans barcode, fetches data, adds to cart
 */
class PosScannerActivity : ScannerBaseActivity() {
    /**
     * Inflated at the start of onCreate; every view access in this class goes through it, so none
     * of these methods may run before onCreate.
     */
    private lateinit var binding: JfLayoutBarcodeDecoderBinding
    /**
     * Mirrors the "cameraInput" preference and the camera switch. resumeCameraScan requires this
     * flag and a granted camera permission before it resumes the preview.
     */
    private var cameraEnabled = false
    /**
     * Assigned only in onPrepareOptionsMenu, to the Bluetooth connection item.
     * updateBarcodeMenuIcon checks isInitialized before using it.
     */
    private lateinit var barcodeScannerMenu: MenuItem
    /**
     * Built in onCreate. Its title is cleared when the phone detail view opens and set back to
     * "Scan" on back.
     */
    private lateinit var jfToolbar: ToolbarHelper
    /**
     * Holds the duplicate-item dialog while it is open. The positive button dismisses it, and the
     * dialog's dismiss listener sets this back to null.
     */
    private var alertDialog: AlertDialog? = null

    // Duplicate prevention
    private var lastScanTime = 0L
    /**
     * Any camera result within 800 ms of the last accepted result is dropped, whatever its text.
     */
    private val scanDebounceMillis = 800L

    /**
     * A repeat of the last accepted code is dropped for 3000 ms, while a different code only has
     * to clear the 800 ms debounce. Example: A accepted at t=0, A at t=1000 dropped, B at t=1000
     * accepted.
     */
    private val scanTimeoutMillis = 3000L

    // Last code delivered by the camera scanner
    private var pendingScanProductId: String = ""

    // Current master for scans: "inventory_master" or "design_master"
    @JvmField var whichMaster: String = ""

    // Success / failure scan sounds
    private lateinit var notificationSound: NotificationSound

    /**
     * Built lazily with this activity as context. It supplies baseUrl and apiPath for both the
     * CartTotal and AddToCartScan URLs.
     */
    private val apiConfig: ApiConfig by lazy { ApiConfig(this) }

    /**
     * Computed from isTablet() on first use and then cached. Every split/phone branch in this
     * class reads it through isSplitLayout.
     */
    private val splitLayout: Boolean by lazy { isTablet() }

    /**
     * Stores "cameraInput", "autoAdd" and "intDesScanProd", and supplies "sessionname" for the
     * session label.
     */
    private val appPrefs: AppPreferences by lazy { AppPreferences(this) }

    /**
     * Registered for "BluetoothConnectionStatus" in onResume. It ignores the intent's contents and
     * re-reads isBluetoothConnected from AppConfig to redraw the menu icon.
     */
    private val bluetoothConnectionReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                updateBarcodeMenuIcon(AppConfig.getInstance().isBluetoothConnected)
            }
        }
    }

    /**
     * Registered for "BluetoothReadData". It takes the trimmed "data" extra and returns silently
     * when the extra is absent. Bluetooth codes skip the camera debounce, and a blank code is
     * dropped by handleScannedCode's empty check.
     */
    private val bluetoothDataReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val code = intent?.getStringExtra("data")?.trim() ?: return
                handleScannedCode(code)
            }
        }
    }

    /**
     * Created lazily and passed to decodeContinuous in onCreate. It filters the continuous stream
     * of camera results before handing accepted codes to handleScannedCode.
     */
    private val scanCallback: BarcodeCallback by lazy {
        object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) {
                // A result with no decoded text is ignored.
                val code = result.text ?: return
                val now = System.currentTimeMillis()
                // The general debounce: nothing is accepted within scanDebounceMillis of the last
                // accepted scan.
                if (now - lastScanTime < scanDebounceMillis) return
                // Same-code suppression. The camera keeps decoding a code that stays in view, so
                // this stops one item from being handled again and again within scanTimeoutMillis.
                if (code == pendingScanProductId && now - lastScanTime < scanTimeoutMillis) return
                // Only accepted results move lastScanTime and pendingScanProductId. Dropped
                // repeats therefore do not extend the window: A at 0 is accepted, A at 1000 is
                // dropped, and A at 3100 is accepted.
                lastScanTime = now
                pendingScanProductId = code
                handleScannedCode(code)
            }
        }
    }

    companion object {
        /** Stability marker of the class, read by ServiceSupplier kind 2; always 0. */
        const val STABILITY = 0

        /**
         * Returns a new GradientDrawable filled with fillColor, with a corner radius of 15 pixels.
         * The tab buttons pass Color.TRANSPARENT when inactive, so the grey group pill behind them
         * shows through.
         */
        fun createRoundedColorDrawable(fillColor: Int): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.setColor(fillColor)
            drawable.cornerRadius = 15.0f
            return drawable
        }
    }

    /**
     * Order matters here. The binding must exist before any view is touched, and the switch states
     * are set before setupListeners attaches change listeners, so restoring them neither re-saves
     * preferences nor resumes the camera.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = JfLayoutBarcodeDecoderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Camera input defaults to on when the preference has never been saved.
        cameraEnabled = appPrefs.getBoolean("cameraInput", true)

        // Setup toolbar and get its helper
        jfToolbar = ToolbarHelper().apply {
            // The initial title "Scan" matches the title that onBackPressed restores when leaving
            // the phone detail view.
            setup(this@PosScannerActivity, null, "Scan")
        }
        // Also called from onResume, so a session picked in CartSessionListActivity is shown on
        // return.
        updateSessionLabel()

        // 2-Tab Design/Inventory Selection for Scanner
        val defaultInventoryMasterTab = AppConfig.getInstance().settings["default_design_inventory_tab_scanview_pos"]
        // A setting of "Designs" (in any case) makes design_master the default. Any other value,
        // including a missing one, gives inventory_master.
        val whichMasterDefault = if (defaultInventoryMasterTab != null && defaultInventoryMasterTab.equals("Designs", ignoreCase = true)) {
            "design_master"
        } else {
            "inventory_master"
        }
        // The computed default is only the fallback passed to getString. A value saved by an
        // earlier switchTab takes its place.
        whichMaster = appPrefs.getString("intDesScanProd", whichMasterDefault)
        // Kotlin's nullable equals returns false for a missing setting, so the tab pair is shown
        // only for "Both", in any case.
        val showDesignInventoryTab = AppConfig.getInstance().settings["show_design_inventory_tab_scanview_pos"]
            .equals("Both", ignoreCase = true)

        if (showDesignInventoryTab) {
            // The tab pair is shown only when both masters can be chosen. Otherwise it stays
            // hidden and whichMaster keeps the stored or default value.
            binding.llDesignInventoryTabsScan.show()

            // Theme 2-Tab Segmented Control
            val inactiveBg = ThemeColors.getColor("menu_segment_inactive_bg")
            // Matches the 15f radius used by createRoundedColorDrawable, so the active tab's
            // corners line up with the group pill.
            val strokeRadius = 15.0f

            // Background pill behind both tabs
            val groupBgDrawable = GradientDrawable()
            // A zero-width stroke, so only the inactive fill colour outlines the pill.
            groupBgDrawable.setStroke(0, inactiveBg)
            groupBgDrawable.cornerRadius = strokeRadius
            groupBgDrawable.setColor(inactiveBg)
            binding.llDesignInventoryTabsScan.background = groupBgDrawable

            // Inventory master tab
            binding.btnInventoryMaster.text = getString(R.string.inventory)
            // The initial styling compares ignoring case. It picks the active foreground and
            // background for whichever tab matches whichMaster.
            binding.btnInventoryMaster.setTextColor(ThemeColors.getColor(if (whichMaster.equals("inventory_master", ignoreCase = true)) "menu_segment_active_fg" else "menu_segment_inactive_fg"))
            binding.btnInventoryMaster.background = createRoundedColorDrawable(if (whichMaster.equals("inventory_master", ignoreCase = true)) ThemeColors.getColor("menu_segment_active_bg") else Color.TRANSPARENT)

            // Design master tab
            binding.btnDesignMaster.text = getString(R.string.design)
            binding.btnDesignMaster.setTextColor(ThemeColors.getColor(if (whichMaster.equals("design_master", ignoreCase = true)) "menu_segment_active_fg" else "menu_segment_inactive_fg"))
            binding.btnDesignMaster.background = createRoundedColorDrawable(if (whichMaster.equals("design_master", ignoreCase = true)) ThemeColors.getColor("menu_segment_active_bg") else Color.TRANSPARENT)

            // Click listeners switch the selected tab
            binding.btnInventoryMaster.setOnClickListener {
                // Tapping the tab that is already active does nothing, so the preference is not
                // rewritten and the buttons are not restyled.
                if (whichMaster != "inventory_master") {
                    switchTab("inventory_master")
                }
            }

            binding.btnDesignMaster.setOnClickListener {
                if (whichMaster != "design_master") {
                    switchTab("design_master")
                }
            }
        } else {
            binding.llDesignInventoryTabsScan.hide()
        }

        // Setup barcode scanner
        val screenWidth = getScreenSize().first
        // The preview height is a fraction of screen width: 0.35 in split layout, 0.75 otherwise.
        // A 1080 px phone gets 810 px; a 1600 px tablet gets 560 px.
        val previewHeight = (screenWidth * (if (isSplitLayout()) 0.35 else 0.75)).toInt()
        val barcodeView = binding.barcodeView
        // The decoder is limited to QR codes, so the camera path does not report any other barcode
        // format.
        barcodeView.barcodeView.decoderFactory = DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE))
        barcodeView.barcodeView.cameraSettings.isAutoFocusEnabled = true
        barcodeView.barcodeView.cameraSettings.isContinuousFocusEnabled = true
        // Continuous decoding keeps firing while a code stays in view, which is why scanCallback
        // debounces.
        barcodeView.decodeContinuous(scanCallback)
        // The computed height is written into the existing layout params, and requestLayout
        // applies it.
        barcodeView.layoutParams.height = previewHeight
        barcodeView.requestLayout()

        // Setup notification sounds for successful / unsuccessful barcode scan
        val soundPool = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .build()
        // A second single-stream pool for the not-found sound, so it and the success sound each
        // keep their own pool and stream limit.
        val soundPoolAlt = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .build()
        val sound = NotificationSound()
        sound.soundPool = soundPool
        sound.soundId = 0
        sound.soundPoolAlt = soundPoolAlt
        sound.soundIdAlt = 0
        // load returns the ID that play needs later. playScanSound uses soundId for a found
        // product and soundIdAlt otherwise.
        sound.soundId = soundPool.load(this, 2131886127, 1)
        // The alternate pool is read back through its nullable property, so the ID falls back to 0
        // if it is null.
        sound.soundIdAlt = sound.soundPoolAlt?.load(this, 2131886129, 1) ?: 0
        notificationSound = sound

        // Auto-add defaults to off. The switch only reflects and persists the preference;
        // handleScannedCode reads it again on each scan.
        binding.switchAutoAdd.isChecked = appPrefs.getBoolean("autoAdd", false)
        // The preview's initial visibility follows the stored camera preference. The preview
        // itself is resumed later, in onResume, through resumeCameraScan.
        if (cameraEnabled) {
            binding.switchCamera.isChecked = true
            binding.barcodeView.visibility = View.VISIBLE
        } else {
            binding.switchCamera.isChecked = false
            binding.barcodeView.visibility = View.GONE
        }

        // Handle split layout
        setupSplitLayout()

        // Setup listeners
        setupListeners()

        // Request camera permission if needed
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The permission dialog cannot be cancelled. "Allow access" starts the system request
            // with code 56775, which onRequestPermissionsResult checks; "Close" finishes the
            // activity.
            val config = PermissionMessages.getCameraPermissionMessage(true)
            val builder = AlertDialog.Builder(this)
                .setMessage(config.message)
                .setCancelable(false)
                .setPositiveButton("Allow access") { _, _ ->
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 56775)
                }
                .setNegativeButton("Close") { _, _ -> finish() }
            // Shown whenever camera permission is missing, even when the camera switch is off.
            builder.show()
        }

        // Fetch cart total
        val gotCartTotal = {
        }

        // The first cart total load uses the user ID from the session preferences. The completion
        // lambda does nothing here.
        fetchCartTotal(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id")) { gotCartTotal() }

        // Refresh the cart total when a product is added from the detail fragment
        supportFragmentManager.setFragmentResultListener("onProductAddedUpdate", this) { _, _ ->
            fetchCartTotal(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id")) { }
        }
    }

    /**
     * Built from default_selection_id in the last successful auto-add response.
     * showProductSearchFragment opens update mode only when its scannedCode equals the code being
     * loaded.
     */
    private var cartItem: CartItem? = null

    /**
     * Wires the manual entry field, the view button, both switches and the session row. It runs
     * after the switch states are restored.
     */
    private fun setupListeners() {
        // The keyboard action sends the field text untrimmed to handleScannedCode, which ignores
        // an empty string. Returning true consumes the action.
        binding.etBarcode.setOnEditorActionListener { _, _, _ ->
            handleScannedCode(binding.etBarcode.text.toString())
            true
        }

        // Opens the detail view for whatever is typed in the barcode field. An empty field does
        // nothing.
        binding.btnViewProduct.setOnClickListener {
            val code = binding.etBarcode.text.toString()
            if (code.isNotEmpty()) showScannedProductDetail(code)
        }

        // Persists the camera choice. Turning it on shows the preview and resumes it only if
        // permission is granted; turning it off hides and pauses it.
        binding.switchCamera.setOnCheckedChangeListener { _, checked ->
            cameraEnabled = checked
            appPrefs.putBoolean("cameraInput", checked)
            if (checked) {
                binding.barcodeView.show()
                resumeCameraScan()
            } else {
                binding.barcodeView.hide()
                binding.barcodeView.pause()
            }
        }

        // Only the preference changes here. handleScannedCode reads "autoAdd" on every scan, so a
        // toggle applies to the next code.
        binding.switchAutoAdd.setOnCheckedChangeListener { _, checked ->
            appPrefs.putBoolean("autoAdd", checked)
        }

        // Session selection
        binding.llSession.setOnClickListener {
            // The label refreshes on return through onResume's updateSessionLabel call.
            startActivity(Intent(this, CartSessionListActivity::class.java))
        }
    }

    /**
     * Switch between inventory_master and design_master tabs and restyle both buttons.
     */
    private fun switchTab(target: String) {
        // whichMaster is sent as "order_from" on auto-add and as "which_master" to the fragment. A
        // fragment already loaded keeps the value it was given until the next load.
        whichMaster = target
        appPrefs.putString("intDesScanProd", whichMaster)

        // The theme colours are resolved once and applied to both buttons, so exactly one tab
        // looks active after a switch.
        val inactiveFg = ThemeColors.getColor("menu_segment_inactive_fg")
        val activeFg = ThemeColors.getColor("menu_segment_active_fg")
        val activeBg = ThemeColors.getColor("menu_segment_active_bg")

        binding.btnInventoryMaster.setTextColor(if (whichMaster.equals("inventory_master", ignoreCase = true)) activeFg else inactiveFg)
        binding.btnInventoryMaster.background = createRoundedColorDrawable(if (whichMaster.equals("inventory_master", ignoreCase = true)) activeBg else Color.TRANSPARENT)
        binding.btnDesignMaster.setTextColor(if (whichMaster.equals("design_master", ignoreCase = true)) activeFg else inactiveFg)
        binding.btnDesignMaster.background = createRoundedColorDrawable(if (whichMaster.equals("design_master", ignoreCase = true)) activeBg else Color.TRANSPARENT)
    }

    /**
     * Every split/phone decision goes through this accessor to the cached lazy value.
     */
    private fun isSplitLayout(): Boolean = splitLayout

    /**
     * In split layout the detail panel is always visible and the view button is hidden. On phones
     * the panel starts hidden and the button depends on the
     * "show_view_product_buttoon_app_scanview" setting.
     */
    private fun setupSplitLayout() {
        val detail = binding.llProductDetail
        val btnViewProduct = binding.btnViewProduct
        if (isSplitLayout()) {
            detail.show()
            btnViewProduct.hide()
        } else {
            detail.hide()
            if (AppConfig.getInstance().settings["show_view_product_buttoon_app_scanview"].equals("show", ignoreCase = true)) {
                // Tints the button background with the primary colour by keeping the filter colour
                // inside the drawable's shape.
                btnViewProduct.background.setColorFilter(
                    ThemeColors.getColor("btn_primary_color"),
                    PorterDuff.Mode.SRC_IN,
                )
                // The button starts disabled. handleScannedCode or a successful auto-add enables
                // it once a code exists.
                UiHelper.setButtonEnabled(binding.btnViewProduct, false)
                btnViewProduct.show()
            } else {
                btnViewProduct.hide()
            }
        }
    }

    /**
     * Routes a code three ways: auto-add goes to the server, split layout loads the fragment, and
     * phones open the detail view. For example, with autoAdd off on a phone, code "X1" opens the
     * detail panel and enables View Product.
     */
    fun handleScannedCode(cleanedCode: String) {
        if (cleanedCode.isNotEmpty()) {
            // If autoAdd checkbox is ON, add directly to cart via API
            val autoAdd = appPrefs.getBoolean("autoAdd", false)
            if (autoAdd) {
                // The first attempt never forces. A duplicate response (ack 3) may retry with
                // forceAdd true.
                addToCartFromScan(cleanedCode, forceAdd = false)
            } else if (isSplitLayout()) {
                // Tablet: load fragment directly
                scheduleProductLookup(cleanedCode)
            } else {
                // Phone: show detail panel and enable the "View Product" button
                showScannedProductDetail(cleanedCode)
                // Enabled so the user can reopen the detail view after pressing back.
                UiHelper.setButtonEnabled(binding.btnViewProduct, true)
            }
        }
    }

    /**
     * Phone view swap: it hides the scanner area, shows the detail panel and clears the title. On
     * API 29 and above it also hides the Bluetooth menu item; onBackPressed reverses all of this.
     */
    private fun showScannedProductDetail(code: String) {
        binding.rlScanner.visibility = View.GONE
        binding.llProductDetail.visibility = View.VISIBLE
        jfToolbar.setTitle("")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            barcodeScannerMenu.setVisible(false)
        }

        // A lookup runs only if nothing was shown yet, if the view-product button setting is
        // "hide", or if the code differs from lastScanCode. Re-opening the code last shown
        // otherwise keeps the fragment already loaded.
        if (lastScanCode.isEmpty() ||
            AppConfig.getInstance().settings["show_view_product_buttoon_app_scanview"].equals("hide", ignoreCase = true) ||
            lastScanCode != code
        ) {
            scheduleProductLookup(code)
        }
    }

    /**
     * found picks the success pool and ID, otherwise the alternate pool. The arguments are full
     * left and right volume, priority 1, no loop and normal rate. After onDestroy nulls the pools,
     * the safe calls make this do nothing.
     */
    private fun playScanSound(found: Boolean) {
        if (found) {
            notificationSound.soundPool?.play(
                notificationSound.soundId, 1f, 1f, 1, 0, 1f
            )
        } else {
            notificationSound.soundPoolAlt?.play(
                notificationSound.soundIdAlt, 1f, 1f, 1, 0, 1f
            )
        }
    }

    /**
     * The isInitialized guard is needed because onResume and the connection receiver can run
     * before onPrepareOptionsMenu assigns the item. Below API 29 the item is hidden instead of
     * re-iconed.
     */
    private fun updateBarcodeMenuIcon(connected: Boolean) {
        if (::barcodeScannerMenu.isInitialized) {
            barcodeScannerMenu.let { item ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val iconRes = if (connected) R.drawable.jf_250_ic_pos_scanner_connected_svgrepo_com else R.drawable.jf_250_ic_pos_scanner_disconnected_svgrepo_com
                    item.setIcon(ContextCompat.getDrawable(this, iconRes))
                } else {
                    item.setVisible(false)
                }
            }
        }
    }

    /**
     * Both camera permission and the camera switch must allow it. Otherwise the preview stays
     * paused.
     */
    private fun resumeCameraScan() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && cameraEnabled) {
            binding.barcodeView.resume()
        }
    }

    /**
     * Receivers are registered on every resume and matched by unregister calls in onPause, so
     * Bluetooth codes reach this screen only while it is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothConnectionReceiver, IntentFilter("BluetoothConnectionStatus"))
        LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothDataReceiver, IntentFilter("BluetoothReadData"))
        resumeCameraScan()
        updateSessionLabel()

        updateBarcodeMenuIcon(AppConfig.getInstance().isBluetoothConnected)

        // The shared flag is cleared before the fetch starts, so a single pending request causes
        // only one refresh.
        if (AppConfig.getInstance().pendingCartRefresh) {
            AppConfig.getInstance().pendingCartRefresh = false
            fetchCartTotal(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id")) { }
        }
    }

    /**
     * Pausing stops the camera, cancels any debounced fragment load so it does not fire in the
     * background, and removes both Bluetooth receivers.
     */
    override fun onPause() {
        super.onPause()
        binding.barcodeView.pause()

        // Cancel a pending debounced lookup
        pendingLookup?.let { handler?.removeCallbacks(it) }

        // Unregister Bluetooth broadcast receivers
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothConnectionReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothDataReceiver)
    }

    /**
     * Releases both pools and resets the IDs. Setting the pools to null makes later playScanSound
     * calls no-ops instead of using released pools.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Release notification sounds, which are created only in onCreate
        notificationSound.soundPool?.release()
        notificationSound.soundPoolAlt?.release()
        notificationSound.soundPool = null
        notificationSound.soundId = 0
        notificationSound.soundPoolAlt = null
        notificationSound.soundIdAlt = 0
    }

    /**
     * The preview resumes only for request 56775 with a first result of granted. Denial, an empty
     * result after a cancelled request, or any other request code finishes the activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 56775 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted
            resumeCameraScan()
        } else {
            finish()
        }
    }

    /**
     * On phones, back first closes the detail view and restores the scanner, the "Scan" title and
     * the menu item. In split layout, or when the scanner is already showing, normal back handling
     * runs.
     */
    override fun onBackPressed() {
        if (!isSplitLayout() && binding.llProductDetail.visibility == View.VISIBLE) {
            binding.rlScanner.visibility = View.VISIBLE
            binding.llProductDetail.visibility = View.GONE
            jfToolbar.setTitle("Scan")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                barcodeScannerMenu.setVisible(true)
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Fetches the current cart total for the given user and calls [onDone]
     * after the response is processed.
     */
    private fun fetchCartTotal(userId: String?, onDone: () -> Unit) {
        // The endpoint path is appended directly to baseUrl plus apiPath.
        val cartTotalUrl = "${apiConfig.baseUrl}${apiConfig.apiPath}Cart/CartTotal"
        val params = hashMapOf(
            "user_id" to userId,
            "session_id" to AppConfig.getInstance().sessionId,
            "company_code" to CompanyCodeProvider.getCompanyCode()
        )
        // onDone runs after success, even when parsing fails, and also on a network error, so
        // every caller gets its completion callback exactly once.
        ApiClient.request(this, cartTotalUrl, params, "PosScannerActivity", "CartTotal/wishlistTotal", object : ApiClient.ApiCallback {
            override fun onSuccess(response: String) {
                try {
                    val jObj = JSONObject(response)
                    applyCartSummary(jObj)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                onDone()
            }
            override fun onError(error: VolleyError) { onDone() }
            override fun onStart() {}
        })
    }

    /**
     * The Bluetooth item is visible only when "show_pos_scanner_in_cart" is "show". It is hidden
     * again while the phone detail view is open, but only when the menu is created.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(2131689492, menu)
        menu.findItem(R.id.action_bluetooth_connection).setVisible(
            AppConfig.getInstance().settings["show_pos_scanner_in_cart"].equals("show", ignoreCase = true)
        )

        // Hide the Bluetooth item while the product detail view is shown on phones
        if (!isSplitLayout() && binding.llProductDetail.visibility == View.VISIBLE) {
            menu.findItem(R.id.action_bluetooth_connection).setVisible(false)
        }
        // The shimmer item is always hidden on this screen.
        menu.findItem(R.id.action_menu_shimmer).setVisible(false)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // When a device is connected, the Bluetooth item asks to confirm a disconnect; otherwise
        // it opens BluetoothScannerActivity. Both branches still return the superclass result.
        if (item.itemId == R.id.action_bluetooth_connection) {
            if (AppConfig.getInstance().isBluetoothConnected) {
                // Connected - show disconnect confirmation
                val alertBuilder = AlertBuilder.create(this)
                alertBuilder.setSubtitle("Are you sure you want to disconnect the device?", true)
                alertBuilder.setPositiveButton("Yes")
                alertBuilder.setNegativeButton("No", true)
                alertBuilder.showCloseButton = false
                alertBuilder.setColors(
                    ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("btn_primary_foreground_color"),
                    ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("btn_primary_foreground_color"),
                )
                alertBuilder.iconType = 1
                alertBuilder.buttonListener = object : AlertBuilder.ButtonListener {
                    override fun onNegative() {
                    }

                    // Confirming calls disconnect on the application's device connection, skipping
                    // the call if there is none.
                    override fun onPositive() {
                        (application as App).deviceConnection?.disconnect()
                    }
                }
                alertBuilder.show()
            } else {
                // Not connected - open Bluetooth scanner
                startActivity(Intent(this, BluetoothScannerActivity::class.java))
            }
            return super.onOptionsItemSelected(item)
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Turns a summary object into a single Catalog item for the grid.
     * {"label":["Items","Qty"],"values":["3","5"]} gives tags [Items, Qty] and labels [3, 5].
     * Without "label" nothing changes; without "values" the grid is shown with an empty list.
     */
    private fun applyCartSummary(jObj: JSONObject) {
        val filterLabels = ArrayList<Catalog>()
        val newItem = Catalog()
        if (jObj.has("label")) {
            try {
                val labelsArray: JSONArray = jObj.getJSONArray("label")
                newItem.tags = ArrayList<String>()
                var anInt = 0
                val length = labelsArray.length()
                while (anInt < length) {
                    val label: String = labelsArray.getString(anInt)
                    newItem.tags.add(label)
                    ++anInt
                }
                // "values" is optional, read with optJSONArray, but the item is added to the list
                // only when it is present.
                val valuesArray: JSONArray? = jObj.optJSONArray("values")
                newItem.labels = ArrayList<String>()
                if (valuesArray != null) {
                    anInt = 0
                    val length2 = valuesArray.length()
                    while (anInt < length2) {
                        val values: String = valuesArray.getString(anInt)
                        newItem.labels.add(values)
                        ++anInt
                    }
                    filterLabels.add(newItem)
                }
                // Runs whenever "label" parsed, and it also flags the cart screen for a refresh.
                showCartSummaryGrid(filterLabels)

                // Mark the cart screen as changed by the scanner
                ProductCartShortlistV2Activity.refreshCartPending = true
            } catch (e1: JSONException) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * The first call creates a three-column grid and a new adapter. Later calls reuse the existing
     * CartTotalAdapter, replace its items and redraw everything.
     */
    private fun showCartSummaryGrid(list: ArrayList<Catalog>) {
        if (binding.rvCartTotal.adapter == null) {
            binding.rvCartTotal.layoutManager = GridLayoutManager(this, 3)
            val adapter = CartTotalAdapter()
            adapter.items = list
            binding.rvCartTotal.adapter = adapter
        } else {
            val adapter = binding.rvCartTotal.adapter as CartTotalAdapter
            adapter.items = list
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Shown only when "cart_operation_based_on_session" is exactly "Yes", with case checked. A
     * sessionId of "0" means no session, so a placeholder is shown and the icon is hidden.
     */
    private fun updateSessionLabel() {
        if (AppConfig.getInstance().settings["cart_operation_based_on_session"] == "Yes") {
            binding.llSession.visibility = View.VISIBLE
            binding.tvSession.setTextColor(ThemeColors.getColor("shimmer_view_fg_color"))
            if (AppConfig.getInstance().sessionId == "0") {
                binding.tvSession.text = "No Session Selected"
                binding.ivSession.visibility = View.GONE
            } else {
                binding.tvSession.text = "Session: " + appPrefs.getString("sessionname", "")
                binding.ivSession.visibility = View.VISIBLE
            }
        } else {
            binding.llSession.visibility = View.GONE
        }
    }

    // Add to cart via scan - calls API directly
    private fun addToCartFromScan(scannedCode: String, forceAdd: Boolean) {
        // Posts one scan to AddToCartScan and handles the result. ack "1" updates totals, the
        // summary and cartItem; ack "3" is a duplicate; any other value shows an error toast.
        val apiUrl = "${apiConfig.baseUrl}${apiConfig.apiPath}Cart/AddToCartScan"

        // The scanned code is stored under a key taken from the "offline_scan_table_columnname"
        // setting. If that setting is "barcode", the map holds "barcode" to the code.
        val parameters = hashMapOf(
            "company_code" to CompanyCodeProvider.getCompanyCode(),
            "design_inventory" to AppConfig.getInstance().settings["offline_scan_table"],
            "table" to "temp_cart",
            "mode" to "only_main_product",
            "user_id" to UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"),
            "type_of_user" to "normal_user",
            AppConfig.getInstance().settings["offline_scan_table_columnname"] to scannedCode,
            "order_from" to whichMaster,
            "auto_add" to "1"
        )

        // Add force_add parameter if this is a retry after a duplicate response
        if (forceAdd) {
            // Added only on a retry after a duplicate response, either from the dialog's Yes or
            // from automatic forcing.
            parameters["force_add"] = "1"
        }

        ApiClient.request(this, apiUrl, parameters, true, "PosScannerActivity", "AddToCartScanAutoAdd", object : ApiClient.ApiCallback {
            override fun onSuccess(response: String) {
                try {
                    val jObj = JSONObject(response)
                    // A missing "ack" makes getString throw. The outer catch then logs it and
                    // skips everything below, including CartStore.loadCartFromJson.
                    val ack = jObj.getString("ack") ?: "0"
                    val success = ack.equals("1", ignoreCase = true)

                    if (success) {
                        // The success sound plays on ack "1". The failure sound is played only by
                        // the duplicate alert.
                        playScanSound(true)
                        if (jObj.has("msg")) {
                            ThemeColors.showToast(this@PosScannerActivity, Toast.LENGTH_LONG, jObj.getString("msg"))
                        }

                        // Mark the cart screen as changed by the scanner
                        if (AppConfig.getInstance().settings["cart_style"].equals("1", ignoreCase = true)) {
                            ProductCartShortlistV2Activity.refreshCartPending = true
                        }

                        // Extract and apply cart summary
                        try {
                            if (jObj.has("cart_total")) {
                                val cartTotalObj = jObj.getJSONObject("cart_total")
                                CartTotals.update(cartTotalObj)
                            }

                            if (jObj.has("cart_summary")) {
                                val summaryObj = jObj.getJSONObject("cart_summary")
                                // The summary goes through a string and back into a fresh
                                // JSONObject before applyCartSummary parses it.
                                val filteredSummary = summaryObj.toString()
                                applyCartSummary(JSONObject(filteredSummary))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // Handle default_selection_id if present
                        if (jObj.has("default_selection_id")) {
                            // An object whose non-empty keys each map to an array; only the first
                            // element of each array is read. Every key adds a CartProduct to the
                            // item, in key order.
                            val defaultSelectionObj = jObj.getJSONObject("default_selection_id")

                            val item = CartItem()
                            val list = item.materialTypes
                            item.whichMaster = whichMaster
                            item.scannedCode = scannedCode

                            for (key in defaultSelectionObj.keys()) {
                                if (key.isNotEmpty()) {
                                    val obj = CartItem.CartProduct()
                                    val innerArray = defaultSelectionObj.getJSONArray(key)
                                    // An empty array throws here. The outer catch takes it, so
                                    // cartItem and CartStore are not updated and the button is not
                                    // enabled.
                                    val innerObj = innerArray.getJSONObject(0)

                                    obj.productId = innerObj.optString("product_id")
                                    obj.json = innerObj.toString()
                                    obj.inCart = innerObj.optString("in_cart")
                                    obj.catName = innerObj.optString("cat_name")
                                    obj.searchItemCode = innerObj.optString("search_item_code")
                                    obj.random = innerObj.optString("random")

                                    // Only products already in the cart carry selection details
                                    // and set item.id and productId. With several such keys, the
                                    // last one processed wins.
                                    if (obj.inCart != null && obj.inCart!!.equals("1", ignoreCase = true)) {
                                        item.id = innerObj.optString("id")
                                        item.productId = obj.productId

                                        obj.selectedGrossWt = innerObj.optString("selected_gross_wt")
                                        obj.netWt = innerObj.optString("net_wt")
                                        obj.size = innerObj.optString("size")
                                        obj.karat = innerObj.optString("karat")
                                        obj.piece = innerObj.optString("piece")
                                        obj.tone = innerObj.optString("tone")
                                        obj.certification = innerObj.optString("certification")
                                        obj.hallmarking = innerObj.optString("hallmarking")
                                        innerObj.optString("price")
                                        obj.diamondCatalogueId = innerObj.optString("diamond_catalogue_id")
                                        obj.quantity = innerObj.optString("quantity")
                                        obj.remarks = innerObj.optString("remarks")

                                        // These keys are copied only when present, so otherwise
                                        // the product keeps its default length and variant.
                                        if (innerObj.has("length_(inches)")) {
                                            obj.length = innerObj.optString("length_(inches)")
                                        }

                                        if (innerObj.has("variant")) {
                                            obj.variant = innerObj.optString("variant")
                                        }

                                        if (innerObj.has("material_types")) {
                                            val typesArray = innerObj.getJSONArray("material_types")
                                            for (idx in 0 until typesArray.length()) {
                                                val typeId = typesArray.optString(idx)
                                                // Material type IDs are merged across all in-cart
                                                // products without duplicates: ["1","2"] then
                                                // ["2","3"] gives [1, 2, 3].
                                                if (!list.contains(typeId)) {
                                                    list.add(typeId)
                                                }
                                            }
                                        }

                                        if (innerObj.has("material_details")) {
                                            val matDetailsArray = innerObj.getJSONArray("material_details")
                                            // An empty details array leaves obj.materialDetails as
                                            // it was.
                                            if (matDetailsArray.length() > 0) {
                                                obj.materialDetails = ArrayList()
                                                for (midx in 0 until matDetailsArray.length()) {
                                                    val mdObj = matDetailsArray.getJSONObject(midx)
                                                    val md = CartItem.MaterialDetail()
                                                    md.id = mdObj.optString("id")
                                                    md.cartId = mdObj.optString("cart_id")
                                                    md.materialTableId = mdObj.optString("material_table_id")
                                                    md.materialId = mdObj.optString("material_id")
                                                    md.weight = mdObj.optString("weight")
                                                    md.cts = mdObj.optString("cts")
                                                    md.pieces = mdObj.optString("pieces")
                                                    md.shapeId = mdObj.optString("shape_id")
                                                    md.cutId = mdObj.optString("cut_id")
                                                    md.colorId = mdObj.optString("color_id")
                                                    md.clarityId = mdObj.optString("clarity_id")
                                                    md.sieveSizeId = mdObj.optString("sieve_size_id")
                                                    md.materialType = mdObj.optString("material_type")
                                                    md.total = mdObj.optString("total")
                                                    obj.materialDetails.add(md)
                                                    // Each detail is stored on its product and also
                                                    // collected on the whole item.
                                                    item.materialDetails.add(md)
                                                }
                                            }
                                        }
                                    }
                                    item.productList.add(obj)
                                }
                            }
                            // Replaced only when default_selection_id is present. Otherwise the
                            // previous cartItem stays and may still match a later code.
                            cartItem = item
                        }

                        // Update scan buttons: on tablet schedule the product fragment,
                        // on phone just enable the "View Product" button
                        if (isSplitLayout()) {
                            // In split layout the fragment loads through the debounce. On phones
                            // the detail view is not opened; only the View Product button is
                            // enabled.
                            scheduleProductLookup(scannedCode)
                        } else {
                            UiHelper.setButtonEnabled(binding.btnViewProduct, true)
                        }

                    } else if (ack.equals("3", ignoreCase = true)) {
                        // Duplicate item (ack=3) - check if we should force add
                        val alertDuplicate = AppConfig.getInstance().settings["alert_duplicate_entry_cart"].equals("yes", ignoreCase = true)

                        // With "alert_duplicate_entry_cart" set to "yes", the user confirms in a
                        // dialog. Otherwise the add is retried at once with force_add.
                        if (alertDuplicate) {
                            // Show dialog, wait for user confirmation
                            showDuplicateItemAlert(scannedCode)
                        } else {
                            // Auto-force: retry with force_add flag
                            addToCartFromScan(scannedCode, true)
                        }
                    } else {
                        // Other errors
                        if (jObj.has("error")) {
                            // Toast text comes first from "error", then from "msg", then from the
                            // generic failed-scan string.
                            ThemeColors.showToast(this@PosScannerActivity, Toast.LENGTH_LONG, jObj.getString("error"))
                        } else if (jObj.has("msg")) {
                            ThemeColors.showToast(this@PosScannerActivity, Toast.LENGTH_LONG, jObj.getString("msg"))
                        } else {
                            ThemeColors.showToast(this@PosScannerActivity, Toast.LENGTH_LONG, getString(
                                R.string.item_scan_failed
                            ))
                        }
                    }

                    // Store cart info in CartStore for other activities
                    CartStore.loadCartFromJson(jObj)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // A network failure does nothing here: no sound, no toast and no retry.
            override fun onError(error: VolleyError) {
            }

            override fun onStart() {
            }
        })
    }

    // Duplicate item alert dialog (shown when alert_duplicate_entry_cart = "yes")
    private fun showDuplicateItemAlert(scannedCode: String) {
        // Plays the not-found sound and shows a dialog that cannot be cancelled. Yes dismisses it
        // and retries the add with force_add; any exception while building it is only logged.
        try {
            playScanSound(false)

            val alertBuilder = AlertBuilder.create(this)
            alertBuilder.setMessage("Alert", true)
            alertBuilder.setSubtitle("This Product already added in Cart. Are you sure you want to add this product again ?", true)
            alertBuilder.setPositiveButton(getString(R.string.yes))
            alertBuilder.showCloseButton = true
            alertBuilder.cancelable = false
            alertBuilder.buttonListener = object : AlertBuilder.ButtonListener {
                override fun onPositive() {
                    // User confirmed - retry with force_add=1
                    alertDialog?.dismiss()
                    // Retries with force set, so this response path does not come back to this
                    // dialog through forceAdd false.
                    addToCartFromScan(scannedCode, true)
                }

                override fun onNegative() {
                }
            }
            // Dismissing the alert drops the kept dialog reference.
            alertBuilder.dismissListener = AlertBuilder.DismissListener { alertDialog = null }

            // The returned dialog is kept so onPositive can dismiss it. The dismiss listener
            // clears the reference.
            alertDialog = alertBuilder.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Last product code shown in the detail fragment
    var lastScanCode: String = ""

    // Debounced handler to prevent rapid-fire fragment loads
    private var handler: Handler? = null
    /**
     * The most recent debounced load. Each new schedule replaces it after cancelling the old one,
     * and onPause cancels it.
     */
    private var pendingLookup: Runnable? = null

    private fun scheduleProductLookup(scannedCode: String) {
        // The first code ever shown loads at once and becomes lastScanCode; every later lookup goes
        // through the 500 ms debounce below and becomes lastScanCode when it loads.
        if (lastScanCode.isEmpty()) {
            lastScanCode = scannedCode
            showProductSearchFragment(scannedCode)
            return
        }

        // lastScanCode changes only when a load actually runs, so showScannedProductDetail
        // compares against the last loaded code, not the last requested one.
        val mainAction: (String) -> Unit = { code -> lastScanCode = code; showProductSearchFragment(code) }
        if (handler == null) {
            // Created on first debounced use and bound to the main looper, because the fragment
            // transaction must run on the UI thread.
            handler = Handler(Looper.getMainLooper())
        }
        // Cancels any earlier load that has not run yet. Example: B requested at t=0 and C at
        // t=200 means B never loads and C loads at t=700.
        pendingLookup?.let { handler?.removeCallbacks(it) }
        pendingLookup = Runnable { mainAction(scannedCode) }
        // Loads the latest code 500 ms after the last request in a burst.
        handler?.postDelayed(pendingLookup!!, 500L)
    }

    // Loads the product detail fragment for the scanned code
    private fun showProductSearchFragment(productId: String) {
        // Builds arguments for a single-product QR search and replaces the fragment in
        // rl_detail_content. commitAllowingStateLoss avoids an exception when committing after
        // state is saved, but such a transaction may be lost on restore.
        val rq = supportFragmentManager
        val txn = rq.beginTransaction()
        val fragment: Fragment = CatalogueFragment()
        val args = Bundle()

        args.putBoolean("fromScan", true)
        args.putString("mode", "product_search_via_qrcode")
        args.putString("cat_id", "")
        args.putString("collection_id", "")
        args.putString("featured_id", "")
        args.putString("order_id", "")
        args.putString("catalogue_id", "")
        args.putString("search_key", "")
        args.putString("product_id", productId)
        args.putString("sort", AppConfig.getInstance().sortOrder)
        // A matrix position of 0 with count 1 describes a single-product view.
        args.putInt("matrix_position", 0)
        args.putInt("matrix_count", 1)
        args.putString("from", "UPDATE CART")
        args.putString("which_master", whichMaster)
        args.putString("namedWishlistId", "")

        // When the code matches the last auto-added cart item, the fragment opens in update mode.
        // The mode, product_id and which_master set above are replaced with the cart item's
        // values, and its cart id, products and checkboxes are added.
        if (cartItem != null && cartItem!!.scannedCode == productId) {
            args.putString("mode", "UpdateCart")
            args.putString("table", "temp_cart")
            args.putString("cartItemId", cartItem!!.id)
            args.putString("product_id", cartItem!!.productId)
            args.putString("which_master", cartItem!!.whichMaster)
            args.putString("design_master_id", cartItem!!.productId)
            args.putParcelableArrayList("product_list", cartItem!!.productList)
            args.putParcelableArrayList("checkboxes", cartItem!!.checkboxes)
            val paramList = ArrayList<String>()
            if (cartItem?.catalogueKeys != null) {
                for (param in cartItem!!.catalogueKeys) {
                    // Every "_param" substring is removed from each key, so "size_param" becomes
                    // "size". A null key list gives an empty list.
                    paramList.add(param.replace("_param", ""))
                }
            }
            args.putStringArrayList("catalogue_keys", paramList)
        }

        fragment.setArguments(args)
        txn.replace(R.id.rl_detail_content, fragment)
        txn.commitAllowingStateLoss()
    }

    /**
     * Runs before the menu is shown and after each invalidation. It captures the Bluetooth item
     * for updateBarcodeMenuIcon, then redraws the icon for the current connection state.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        barcodeScannerMenu = menu.findItem(R.id.action_bluetooth_connection)
        updateBarcodeMenuIcon(AppConfig.getInstance().isBluetoothConnected)
        return super.onPrepareOptionsMenu(menu)
    }
}
