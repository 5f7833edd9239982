/*
 * Shows a bottom sheet that lets the user take a photo or pick images from the gallery, then hands
 * the chosen SelectedImage list to listener and closes. onCreateView reads the options from
 * arguments or saved state. onViewCreated either wires the camera, gallery and cancel buttons or,
 * when only one source is enabled, starts that source after a short delay. Each source checks its
 * permission first and goes through the disclosure or settings dialogs when it is denied;
 * pendingPermission lets the request resume once the settings screen returns. Every launcher
 * result ends in listener.onImagesSelected followed by dismiss, and a single image may first go
 * through uCrop.
 */
package app.media.picker

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.imagepicker.util.ImagePickerUtils
import app.matrix.coroutines.ParcelableExtras
import camera.ImagePickerState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import compat.BundleParcelables
import details.DetailsArguments
import config.SelectionMode
import config.StorageDirectory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.imagepicker.ImageSelectionCallback
import app.media.ProminentDisclosure
import app.media.SelectedImage
import permission.PermissionType
import java.io.File
import java.util.Locale
import java.util.UUID

class JfImagePickerBottomSheet : BottomSheetDialogFragment() {

    private lateinit var binding: JfImagePickerSheetBinding
    /**
     * Starts as a no-op callback, so a result that arrives before a listener is set is simply
     * dropped.
     */
    @JvmField var listener: ImageSelectionCallback = EmptyListener()

    /**
     * Defaults to 5 and is overwritten from arguments in onCreateView. A value of 1 enables the
     * crop paths; any value above 1 selects multi-pick.
     */
    @JvmField var maxSelectionCount: Int = 5
    @JvmField var showCameraOption: Boolean = true
    /**
     * Read from the isCropCameraImage argument. It only has an effect when maxSelectionCount is 1.
     */
    private var isCropCameraImage: Boolean = false
    /**
     * Supplies the message and button labels shown before CAMERA is requested; it falls back to
     * DEFAULT when the argument is missing or null.
     */
    private var cameraDisclosure: ProminentDisclosure = ProminentDisclosure.DEFAULT
    @JvmField var showGalleryOption: Boolean = true
    @JvmField var isCropGalleryImage: Boolean = false
    @JvmField var isIncludeVideo: Boolean = false
    private var galleryDisclosure: ProminentDisclosure = ProminentDisclosure.DEFAULT

    /*theme value*/
    private var isLightStatusBar: Boolean = true
    /**
     * The nav pair colors the uCrop status bar and toolbar and the gallery toolbar. accentColor
     * goes to both the crop controls and the gallery, and bgColor goes only to the gallery screen.
     */
    private var navBgColor: Int = Color.WHITE
    private var navFgColor: Int = Color.BLACK
    private var accentColor: Int = Color.BLACK
    private var bgColor: Int = Color.WHITE

    /**
     * Records which permission to request again when the app settings screen returns; NONE means
     * there is nothing to resume.
     */
    @JvmField var pendingPermission: PermissionType = PermissionType.NONE

    /**
     * The rationale flag is read inside the callback, after the system dialog has closed, so it
     * reflects the state left by this answer.
     */
    @JvmField val cameraPermissionLauncher =
        registerForActivityResult(RequestPermission()) { isGranted ->
            val showRationale =
                shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
            onCameraPermissionResult(isGranted, showRationale)
        }

    @JvmField val storagePermissionLauncher =
        registerForActivityResult(RequestPermission()) { isGranted ->
            val showRationale = shouldShowRequestPermissionRationale(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            onStoragePermissionResult(isGranted, showRationale)
        }

    /**
     * Any return from the settings screen, whatever its result code, requests the pending
     * permission again. If it is now granted, the result callback goes straight to launchCamera or
     * launchGallery. pendingPermission is cleared only in the else branch.
     */
    @JvmField val permissionSettingLauncher =
        registerForActivityResult(StartActivityForResult()) {
            when (pendingPermission) {
                PermissionType.CAMERA -> cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                PermissionType.STORAGE -> storagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                else -> pendingPermission = PermissionType.NONE
            }
        }

    /**
     * The camera result comes back in the same EXTRA_FILES list as the gallery result, but its crop
     * step follows isCropCameraImage. A cancelled result with no data is ignored.
     */
    private val cameraLauncher = registerForActivityResult(StartActivityForResult()) {
        val data = it.data ?: return@registerForActivityResult
        val files = data.getParcelableArrayListExtra<SelectedImage>(ImagePicker.EXTRA_FILES)
        files?.let { allFiles ->
            if (maxSelectionCount == 1 && isCropCameraImage && allFiles.isNotEmpty()) {
                launchCrop(allFiles.first().uri)
            } else {
                listener.onImagesSelected(ArrayList(allFiles))
                dismiss()
            }
        }
    }

    private val galleryLauncher = registerForActivityResult(StartActivityForResult()) {
        // If the gallery screen is cancelled (no data) or EXTRA_FILES is missing, the sheet stays
        // open. Otherwise the list goes through handleSelection, so the gallery crop rule applies.
        val data = it.data ?: return@registerForActivityResult
        val files = data.getParcelableArrayListExtra<SelectedImage>(ImagePicker.EXTRA_FILES)
        files?.let { allFiles ->
            handleSelection(allFiles)
        }
    }

    /**
     * Single-item photo picker path. A null result, returned when the user backs out, is ignored
     * and the sheet stays open.
     */
    private val pickMediaLauncher =
        registerForActivityResult(PickVisualMedia()) { result ->
            result?.let { handleSelection(listOf(SelectedImage(it))) }
        }

    /**
     * A crop result with no output Uri is dropped silently and the sheet stays open. The cropped
     * image is delivered as it is: going through handleSelection again would start another crop.
     */
    private val cropLauncher = registerForActivityResult(StartActivityForResult()) {
        val data = it.data ?: return@registerForActivityResult
        val resultUri = UCrop.getOutput(data)
        resultUri ?: return@registerForActivityResult
        val file = SelectedImage(resultUri)
        listener.onImagesSelected(arrayListOf(file))
        dismiss()
    }

    /**
     * Built in onCreateView only when maxSelectionCount is above 1, because the limit is fixed
     * inside the contract; it stays null otherwise.
     */
    private var multiPickLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            JfImagePickerSheetBinding.inflate(inflater, null, false)
        // Arguments take precedence over saved state. When neither exists, the field defaults are
        // kept.
        val arg = if (arguments != null) arguments else savedInstanceState
        if (arg != null) {
            maxSelectionCount = arg.getInt("maxSelectionCount", 5)
            showCameraOption = arg.getBoolean("showCameraOption", true)
            isCropCameraImage = arg.getBoolean("isCropCameraImage", false)
            // On API 33 and later the disclosure is read through a typed helper; older versions
            // use the untyped getParcelable and a cast. A null from either path becomes DEFAULT.
            cameraDisclosure = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ParcelableExtras.getCameraDisclosure(arg)
            } else {
                arg.getParcelable<Parcelable>("cameraProminentDisclosure")
            } as ProminentDisclosure?) ?: ProminentDisclosure.DEFAULT
            showGalleryOption = arg.getBoolean("showGalleryOption", true)
            isCropGalleryImage = arg.getBoolean("isCropGalleryImage", false)
            isIncludeVideo = arg.getBoolean("isIncludeVideo", false)
            galleryDisclosure = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BundleParcelables.getGalleryDisclosure(arg)
            } else {
                arg.getParcelable<Parcelable>("galleryProminentDisclosure")
            } as ProminentDisclosure?) ?: ProminentDisclosure.DEFAULT
            // Each theme key defaults to the current field value, so a missing key keeps the white
            // and black defaults.
            navBgColor = arg.getInt("navBgColor", navBgColor)
            navFgColor = arg.getInt("navFgColor", navFgColor)
            accentColor = arg.getInt("accentColor", accentColor)
            bgColor = arg.getInt("backgroundColor", bgColor)
            isLightStatusBar = arg.getBoolean("isLightStatusBar", isLightStatusBar)
        }
        // Registration must happen before the fragment is started, which the Activity Result API
        // requires. A cancelled multi-pick returns an empty list, and handleSelection delivers it.
        if (maxSelectionCount > 1) {
            multiPickLauncher =
                registerForActivityResult(PickMultipleVisualMedia(maxSelectionCount)) { result ->
                    handleSelection(result.map { SelectedImage(it) })
                }
        }
        return binding.root
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears the sheet container's background so that only the inflated layout's own drawing
        // is visible.
        val parent = view.parent as View
        parent.setBackgroundColor(Color.TRANSPARENT)

        val sheetDialog = dialog as BottomSheetDialog?
        if (sheetDialog != null) {
            val sheetBehavior = sheetDialog.getBehavior()
            if (sheetBehavior != null) {
                // The sheet opens fully expanded; setSkipCollapsed(false) keeps the collapsed
                // state reachable when the user drags down.
                sheetBehavior.setSkipCollapsed(false)
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                val activity = requireContext()
                // The mask extracts the size bits from screenLayout; large and extra-large screens
                // get a peek height of 600 pixels.
                if ((activity.resources.configuration.screenLayout
                            and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                    ||
                    (activity.resources.configuration.screenLayout
                            and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                ) {
                    sheetBehavior.setPeekHeight(600)
                }
            }
        }

        /*remove the dim behind the sheet unless both options are shown*/
        if (!showCameraOption || !showGalleryOption) {
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // With both sources enabled, only the buttons are wired. With one source, no buttons are
        // wired and that source starts after 300 ms. With neither enabled, nothing is launched.
        val scope = ImagePickerUtils.getLifecycleScope(this)
        scope.launch(Dispatchers.Main) {
            if (showCameraOption && showGalleryOption) {
                binding.root.visibility = View.VISIBLE
                binding.cameraOption.setOnClickListener {
                    launchCamera()
                }
                binding.galleryOption.setOnClickListener {
                    launchGallery()
                }
                binding.cancelOption.setOnClickListener {
                    dismiss()
                }
            } else if (!showCameraOption) {
                if (showGalleryOption) {
                    delay(300)
                    launchGallery()
                }
            } else {
                delay(300)
                launchCamera()
            }
        }
    }

    /**
     * Also called by build(). onCreateView replaces the value with the argument whenever arguments
     * exist.
     */
    fun setMaxSelectionCount(maxSelectionCount: Int) {
        this.maxSelectionCount = maxSelectionCount
    }

    fun setListener(listener: ImageSelectionCallback) {
        this.listener = listener
    }

    /**
     * Called from cameraPermissionLauncher. A grant goes back into launchCamera, which checks the
     * permission again before opening the camera. When the rationale flag is set, a second
     * rationale check chooses between the settings dialog and opening the app settings directly.
     */
    fun onCameraPermissionResult(isGranted: Boolean, showRationale: Boolean) {
        when {
            isGranted -> launchCamera()

            showRationale -> {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    showPermissionSettingsDialog(true)
                } else {
                    pendingPermission = PermissionType.CAMERA
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", requireContext().packageName, null)
                    permissionSettingLauncher.launch(intent)
                }
            }

            else -> {
                /*only dismiss if only camera option is provided, if both option are provide user can still pick from the gallery, so don't handle the dismiss here*/
                if (!showCameraOption || !showGalleryOption) {
                    dismiss()
                }
            }
        }
    }

    /**
     * Works the same way as onCameraPermissionResult, but for READ_EXTERNAL_STORAGE, which
     * launchGallery only requests below API 33.
     */
    fun onStoragePermissionResult(isGranted: Boolean, showRationale: Boolean) {
        when {
            isGranted -> launchGallery()

            showRationale -> {
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPermissionSettingsDialog(false)
                } else {
                    pendingPermission = PermissionType.STORAGE
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", requireContext().packageName, null)
                    permissionSettingLauncher.launch(intent)
                }
            }

            else -> {
                /*only dismiss if only gallery option is provided, if both option are provide user can still pick from the camera, so don't handle the dismiss here*/
                if (!showCameraOption || !showGalleryOption) {
                    dismiss()
                }
            }
        }
    }

    fun handleSelection(list: List<SelectedImage>) {
        // Cropping only happens for a single selection with isCropGalleryImage set; camera results
        // are handled in cameraLauncher. The crop result is delivered by cropLauncher itself. An empty
        // list is delivered as-is and the sheet closes.
        if (maxSelectionCount == 1 && isCropGalleryImage && list.isNotEmpty()) {
            launchCrop(list.first().uri)
        } else {
            // Copied into a new ArrayList because the callback takes an ArrayList, while the
            // pickers pass plain Lists built by map or listOf.
            listener.onImagesSelected(ArrayList(list))
            dismiss()
        }
    }

    /**
     * Without CAMERA it goes to showPermissionRationale, and the grant result returns here through
     * onCameraPermissionResult.
     */
    fun launchCamera() {
        val isDenied = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED
        if (isDenied) {
            showPermissionRationale(true)
        } else {
            // Captured images go to jfPickerCamera inside the external cache directory, which is
            // created on first use.
            val cameraImagesDir = File(requireContext().externalCacheDir, "/jfPickerCamera")
            if (!cameraImagesDir.exists())
                cameraImagesDir.mkdirs()

            val rotateConfig = StorageDirectory(cameraImagesDir.path, false)
            val state = ImagePickerState(0)
            state.storageDirectory = rotateConfig

            // The state carries only the storage directory; the result of the launched screen
            // arrives in cameraLauncher.
            val intent = ImagePickerUtils.buildIntent(requireContext(), state)
            cameraLauncher.launch(intent)
        }
    }

    /**
     * uCrop writes the crop into a new file under croppedImages in the external cache. Each file
     * is named .img_ plus a random UUID and .jpg, so earlier crops are not overwritten. The result
     * comes back to cropLauncher.
     */
    fun launchCrop(uri: Uri) {
        val context = requireContext()

        val destinationDirectory = File(requireContext().externalCacheDir, "/croppedImages")
        if (!File(destinationDirectory.path).exists()) {
            File(destinationDirectory.path).mkdirs()
        }
        val destinationFile = File(destinationDirectory, ".img_${UUID.randomUUID()}" + ".jpg")

        // The authority is the package name plus .imagepicker.provider, so package p gives
        // p.imagepicker.provider. getUriForFile throws if no FileProvider with that authority
        // covers the directory.
        val destinationUri: Uri = FileProvider.getUriForFile(
            context.applicationContext, String.format(
                Locale.ENGLISH, "%s%s",
                context.applicationContext.packageName, ".imagepicker.provider"
            ), destinationFile
        )

        // The keys are uCrop's raw extra names. The second bundle is merged into the first so that
        // both sets travel as one group of intent extras.
        val optionsBundle = Bundle()
        optionsBundle.putParcelable("com.yalantis.ucrop.InputUri", uri)
        // uCrop 2.2.0, the one the build has, writes the crop to the output Uri's path: the file's own Uri.
        optionsBundle.putParcelable("com.yalantis.ucrop.OutputUri", Uri.fromFile(destinationFile))
        // 1:1 sets the initial crop frame; the FreeStyleCrop flag below lets the user change it.
        optionsBundle.putFloat("com.yalantis.ucrop.AspectRatioX", 1f)
        optionsBundle.putFloat("com.yalantis.ucrop.AspectRatioY", 1f)

        val options = Bundle()
        options.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true)
        options.putInt("com.yalantis.ucrop.StatusBarColor", navBgColor)
        options.putInt("com.yalantis.ucrop.ToolbarColor", navBgColor)
        options.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor", navFgColor)
        options.putInt("com.yalantis.ucrop.UcropColorControlsWidgetActive", accentColor)
        optionsBundle.putAll(options)

        val intent = Intent()
        intent.setClass(requireActivity(), UCropActivity::class.java)
        intent.putExtras(optionsBundle)
        cropLauncher.launch(intent)
    }

    /**
     * From API 33 the system photo picker is used, and it needs no storage permission. Below that,
     * the app's own gallery screen opens once READ_EXTERNAL_STORAGE is granted.
     */
    fun launchGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Multi-pick uses multiPickLauncher, which exists only when onCreateView saw
            // maxSelectionCount above 1; the ?. call does nothing when it is null.
            if (maxSelectionCount > 1) {
                /*for multiple selection*/
                multiPickLauncher?.launch(
                    PickVisualMediaRequest(
                        if (isIncludeVideo) PickVisualMedia.ImageAndVideo else
                            PickVisualMedia.ImageOnly
                    )
                )
            } else {
                /*for single selection*/
                pickMediaLauncher.launch(
                    PickVisualMediaRequest(
                        if (isIncludeVideo) PickVisualMedia.ImageAndVideo else
                            PickVisualMedia.ImageOnly
                    )
                )
            }
        } else {
            val isDenied = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
            if (isDenied) {
                showPermissionRationale(false)
            } else {
                // Folder mode is on and the in-gallery camera is off. SINGLE or MULTIPLE follows
                // maxSelectionCount, so a count of 1 gives SINGLE with maxSize 1. The this@
                // qualifier reads the sheet's fields where DetailsArguments has properties with
                // the same names.
                val arguments = DetailsArguments(0).apply {
                    isFolderMode = true
                    isShowCamera = false
                    mode = if (maxSelectionCount > 1) SelectionMode.MULTIPLE else SelectionMode.SINGLE
                    isLightStatusBar = this@JfImagePickerBottomSheet.isLightStatusBar
                    maxSize = maxSelectionCount
                    toolbarTextColor = navFgColor
                    toolbarColor = navBgColor
                    accentColor = this@JfImagePickerBottomSheet.accentColor
                    backgroundColor = bgColor
                    isIncludeVideo = this@JfImagePickerBottomSheet.isIncludeVideo
                }

                val intent =
                    ImagePickerUtils.buildIntent(requireContext(), arguments)
                galleryLauncher.launch(intent)
            }
        }
    }

    /**
     * Reached when the user denied the permission while a rationale can still be shown. The
     * message is the disclosure text, or a generic line when that text is empty. Open Setting
     * records pendingPermission so the settings launcher asks again on return; Cancel clears it.
     * The dialog cannot be dismissed by back or an outside tap.
     */
    private fun showPermissionSettingsDialog(isReadCamera: Boolean) {
        val disclosure =
            if (isReadCamera) cameraDisclosure else galleryDisclosure
        AlertDialog.Builder(requireContext())
            .setTitle("Permission Denied")
            .setMessage(
                if (disclosure.message.isEmpty())
                    "Please enable permission from app settings"
                else disclosure.message
            )
            .setPositiveButton("Open Setting") { _, _ ->
                pendingPermission = if (isReadCamera) PermissionType.CAMERA else PermissionType.STORAGE
                val uri = Uri.fromParts("package", requireContext().packageName, null)
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = uri
                }
                permissionSettingLauncher.launch(intent)
            }
            .setNegativeButton("Cancel") { _, _ ->
                pendingPermission = PermissionType.NONE
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Entry point when the permission check fails in launchCamera or launchGallery. When there is
     * a disclosure message, the request starts only after the positive button is pressed. The
     * negative button clears pendingPermission and leaves the sheet open as it is.
     */
    private fun showPermissionRationale(isReadCamera: Boolean) {
        val disclosure =
            if (isReadCamera) cameraDisclosure else galleryDisclosure

        /*don't show the dialog when '' is passed, request the permission directly*/
        if (disclosure.message.isEmpty()) {
            val permission = if (isReadCamera)
                Manifest.permission.CAMERA
            else Manifest.permission.READ_EXTERNAL_STORAGE
            if (isReadCamera)
                cameraPermissionLauncher.launch(permission)
            else storagePermissionLauncher.launch(permission)
            return
        }

        AlertDialog.Builder(
            requireContext()

        ).setMessage(disclosure.message)
            .setPositiveButton(disclosure.positiveOptionLabel) { _, _ ->
                /*launch only permission once the positive button is clicked*/
                val permission = if (isReadCamera)
                    Manifest.permission.CAMERA
                else Manifest.permission.READ_EXTERNAL_STORAGE
                if (isReadCamera)
                    cameraPermissionLauncher.launch(permission)
                else storagePermissionLauncher.launch(permission)
            }
            .setNegativeButton(disclosure.negativeOptionLabel) { _, _ ->
                /*cancel the pending permission when the dialog cancelled */
                pendingPermission = PermissionType.NONE
            }
            .setCancelable(false)
            .show()
    }

    /**
     * A no-op default that keeps listener non-null.
     */
    class EmptyListener : ImageSelectionCallback {
        override fun onImagesSelected(list: ArrayList<SelectedImage>) {}
    }
}
