/*
 * Binds a list of Product objects into RecyclerView cells of two kinds: a product card for
 * ordinary items and a single story image for items whose isCustomizable flag is set. Creating the
 * adapter registers it on the MultiPurposeHandler and fixes showStepper. Each ProductHolder is
 * sized, themed and given its click handlers once when it is inflated, and onBindViewHolder then
 * refills the per-row media, badges, cart and wishlist icons, stepper, pin controls and labels.
 * Much of the state is shared through the AppConfig singleton (settings, selections,
 * uploaded-image entries) and CartStore, while onRowClick toggles a selection or opens the
 * full-screen viewer and onViewRecycled releases video players.
 */
package app.productmatrix

import android.app.Activity
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.text.InputFilter
import android.text.TextUtils
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.account.callbacks.SubmitRequest
import app.adapter.BaseRecyclerAdapter
import app.diamond.GlideRequestManager
import app.diamond.QuantityInputFilter
import app.valvaro.dispatch.MultiPurposeHandler
import app.product.Product
import app.theme.ThemeColors
import app.ui.AppConfig
import app.ui.CallbackInvoker
import app.ui.CartStore
import app.ui.DrawableUtils
import app.ui.UiHelper
import app.ui.binding.ProductItemBinding
import app.ui.extensions.*
import app.work.Logger
import app.format.NumberFormatter
import app.fullscreen2.FullScreenActivityParams
import app.products.MatrixFragment
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.TextTriple
import java.util.Locale

/**
 * mode is forwarded to the full-screen viewer and checked by Logger.isWishlistMode. imageType
 * picks the card layout branch in both the holder's init and the bind. size supplies the width and
 * height that every holder copies. showPin chooses between the pin controls and the edit icon.
 * isDimmed is read on every bind, so a change takes effect the next time each row is bound.
 */
class ProductMatrixAdapter(
    activity: FragmentActivity,
    productList: ArrayList<Product>,
    @JvmField val mode: String,
    val imageType: String,
    val size: Size,
    val showPin: Boolean,
    isMultiSelect: Boolean,
    @JvmField var isDimmed: Boolean,
    @JvmField val listener: MultiPurposeHandler
) : BaseRecyclerAdapter<RecyclerView.ViewHolder>() {
    /**
     * Held as a plain Activity. It is the context for dp conversion, drawables and player
     * construction, and it is cast to MatrixActivity where the page number or the bottom bar is
     * needed; that cast yields null on any other activity.
     */
    @JvmField val activity: Activity

    /**
     * The constructor's list is kept by reference, not copied, so RecyclerView positions index
     * straight into whatever the caller has put in it, and RecyclerView must be notified after the
     * caller changes it.
     */
    val products: List<Product>

    /**
     * Only changes the add-to-cart button label of rows already in the cart: true shows the
     * update-cart text, false the added-to-cart text.
     */
    @JvmField val showStepper: Boolean

    /**
     * Rewritten at the start of every product bind from that product's fields. Outside a bind it
     * therefore holds the value of whichever row was bound last, not the value for any particular
     * position.
     */
    var canUploadImage: Boolean = false

    /** Follows the matrix screen's multi-select bar (its Select and close buttons), not only its state at creation. */
    val isMultiSelect: Boolean get() = AppConfig.getInstance().multiSelectEnabled

    init {
        this.activity = activity
        this.products = productList
        // The handler redraws a row once the server has answered a cart, wishlist or pin action.
        listener.adapter = this
        // The setting that decides showStepper depends on AppConfig.whichMaster: inventory_master
        // reads show_qty_stepper_in_inventory, and anything else reads matrix_stepper_and_buttons.
        // A missing setting comes back as a null String, and Kotlin's nullable equals then returns
        // false, so a missing key counts as off.
        this.showStepper = if (AppConfig.getInstance().whichMaster
                .equals("inventory_master", ignoreCase = true)
        ) {
            AppConfig.getInstance().settings["show_qty_stepper_in_inventory"].equals("Yes", ignoreCase = true)
        } else {
            AppConfig.getInstance().settings["matrix_stepper_and_buttons"].equals("Yes", ignoreCase = true)
        }
    }

    /**
     * View type 10 comes from getItemViewType for customizable products and gets the story layout.
     * Every other type, which getItemViewType only ever returns as 20, gets a ProductHolder, whose
     * init does all one-time sizing and listener setup.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != 10) {
            return ProductHolder(
                ProductItemBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }
        // The story layout is inflated by its raw resource id, and its image child is looked up by
        // id. The check below is the only guard on the layout's shape.
        val view = LayoutInflater.from(parent.context).inflate(2131558845, parent, false)
        val image = ViewBindings.findChildViewById<ImageView>(view, 2131362926)
        // A layout without the expected child fails here, at creation, with the child's resource
        // name in the message. Without this check the failure would come later, as a null image in
        // StoryHolder.
        if (image == null) {
            val message = "Missing required view with ID: " + view.resources.getResourceName(2131362926)
            throw NullPointerException(message)
        }
        // The inflated root must be a LinearLayout; any other root type throws ClassCastException
        // at this cast.
        val container = view as LinearLayout
        // SubmitRequest serves here only as a holder for the container and the image, and
        // StoryHolder reads just those two fields.
        return StoryHolder(SubmitRequest(25, container, image, false))
    }

    /**
     * Only ProductHolder rows carry a player. The release has to come before the detach: once
     * setPlayer(null) runs, the view no longer hands back the player, and an unreleased player
     * would keep its resources while the row waits in the pool.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ProductHolder) {
            val binding = holder.binding
            val playerView = binding.productVideo
            playerView.player?.release()
            binding.productVideo.setPlayer(null)
        }
    }

    /**
     * Runs on every bind, including rebinds of a reused holder. Each branch must therefore set
     * every view it touches, because any view a branch leaves alone keeps what an earlier product
     * bound to this holder left there. Story rows only load their image.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductHolder) {
            val product = products[position]
            val ab = holder.binding
            ab.rlProduct.setBackgroundColor(Color.TRANSPARENT)
            // The overlay follows whether selectedItems() contains this position. It tracks an
            // adapter position, not a design id.
            setVisible(ab.selectedOverlay, selectedItems().contains(position))
            // True only for a product whose metalPurity is exactly "1" and whose sizeLabel equals
            // "Yes" in any case. metalPurity "1" with sizeLabel "yes" gives true; metalPurity "0"
            // gives false whatever sizeLabel holds. The result gates the stepper, the add-to-cart
            // bar and the dimming of those controls further down.
            this.canUploadImage =
                if (product.metalPurity == "1") product.sizeLabel.equals("Yes", ignoreCase = true) else false

            // The uploaded-image takeover runs only when at least one of the two image-upload
            // settings is Yes. With both missing or No, product.image and product.picture stay as
            // they were loaded.
            if (AppConfig.getInstance().settings["allow_image_upload_from_app_im"].equals("Yes", ignoreCase = true) ||
                AppConfig.getInstance().settings["allow_image_upload_from_app_dm"].equals("Yes", ignoreCase = true)
            ) {
                var userType: String? = AppConfig.getInstance().loginData["userType"]

                // A missing userType becomes empty, and an empty one becomes "16". That code
                // matches none of the listed ones, so a user without a type never takes over an
                // uploaded image.
                if (userType == null) userType = ""
                if (userType.isEmpty()) userType = "16"
                when (userType) {
                    "1", "14", "15" -> {
                        // Take over the uploaded image entry that belongs to this design
                        var triple: TextTriple? = null
                        // Scans AppConfig.textTriples for the first entry whose title equals the
                        // product's designMasterId, ignoring case. An entry with a null title is
                        // skipped rather than compared.
                        if (AppConfig.getInstance().textTriples.size > 0) {
                            for (pair in AppConfig.getInstance().textTriples) {
                                val title = pair.title
                                if (title != null && title.equals(product.designMasterId, ignoreCase = true)) {
                                    triple = pair
                                    break
                                }
                            }
                        }
                        // On a match, subtitle becomes product.image, which the URL choice below
                        // uses as the path after the cdn, and caption becomes product.picture, the
                        // file name appended to it. The whole list is then cleared, not just the
                        // matching entry, so the takeover happens once: later binds find the list
                        // empty but keep the values already written into the Product.
                        if (triple != null) {
                            product.image = triple.subtitle
                            product.picture = triple.caption
                            AppConfig.getInstance().textTriples.clear()
                        }
                    }

                    else -> {}
                }
            }

            // imageType "0" resizes the image area on every bind, overriding what the holder's
            // init set. A horizontal product (bulkPrice "horizontal") gets a strip width/8 tall,
            // or width/16 on tablets, less 12dp in card style. With a width of 1080 on a phone
            // that is 135 px, or 99 px in card style at a density of 3.
            if (this.imageType == "0") {
                if (product.bulkPrice.equals("horizontal", ignoreCase = true)) {
                    var height = holder.width / 8
                    if (UiHelper.isTabletActivity(activity)) {
                        height = holder.width / 16
                    }
                    val newHeight = if (AppConfig.getInstance().settings["matrix_display_style"]
                            .equals("card", ignoreCase = true)
                    ) height - dpToPx(12).toInt() else height
                    val ll =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight)
                    ll.setMargins(0, 0, 0, 0)
                    ab.rlProduct.setLayoutParams(ll)
                } else {
                    // Non-horizontal products use holder.height / 2, which is an integer division
                    // done before the multiply: a height of 1921 gives 960 × 0.65 = 624 px,
                    // followed by an 8dp bottom margin.
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (holder.height / 2 * 0.65).toInt()
                    )
                    layoutParams.setMargins(0, 0, 0, UiHelper.dpToPx(activity, 8))
                    ab.rlProduct.setLayoutParams(layoutParams)
                }
            } else if (this.imageType == "2") {
                // imageType "2" resizes only on phones; tablets keep the fixed card size from the
                // holder's init. A horizontal product gets width/4, so 1080 gives 270 px, or 234
                // px after the 12dp card deduction at density 3.
                if (!UiHelper.isTabletActivity(activity)) {
                    if (product.bulkPrice.equals("horizontal", ignoreCase = true)) {
                        val height = holder.width / 4
                        val newHeight = if (AppConfig.getInstance().settings["matrix_display_style"]
                                .equals("card", ignoreCase = true)
                        ) height - dpToPx(12).toInt() else height
                        val ll = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            newHeight
                        )
                        ll.setMargins(0, 0, 0, 0)
                        ab.rlProduct.setLayoutParams(ll)
                    } else {
                        // Non-horizontal products get a square image area as tall as the holder's
                        // width, 2dp shorter in card style, with an 8dp bottom margin.
                        var height = holder.width
                        if (AppConfig.getInstance().settings["matrix_display_style"]
                                .equals("card", ignoreCase = true)
                        ) {
                            height -= UiHelper.dpToPx(activity, 2)
                        }
                        val ll =
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                        ll.setMargins(0, 0, 0, UiHelper.dpToPx(activity, 8))
                        ab.rlProduct.setLayoutParams(ll)
                    }
                }
            }

            val root = ab.root
            // A null or empty picture skips all loading and falls through to the placeholder
            // branch.
            if (product.picture != null && !product.picture.equals("", ignoreCase = true)) {
                val designFiles = product.picture
                val baseUrl: String
                // The video test is a substring check for any of five extensions anywhere in the
                // name, so "ring.mp4" and "ring.mp4.jpg" both count as video. Videos come from the
                // cdn's design_video folder. Images use the cdn plus product.image when that path
                // is set, and otherwise the zoom or thumbnail base URL, as app_matrix_image_size
                // says. For a video named a.mp4, the address is the trimmed cdn followed by
                // uploads/design_video/a.mp4.
                if (designFiles.contains(".mp4") || designFiles.contains(".avi") || designFiles.contains(".mkv")
                    || designFiles.contains(".mov") || designFiles.contains(".wmv")
                ) {
                    // The !! throws NullPointerException when no cdn setting exists.
                    val cdn = AppConfig.getInstance().settings["cdn"]!!
                    baseUrl = cdn.trim() + "uploads/design_video/"
                } else if (product.image.length > 0) {
                    baseUrl = AppConfig.getInstance().settings["cdn"] + product.image
                } else if (AppConfig.getInstance().settings["app_matrix_image_size"].equals("zoom", ignoreCase = true)) {
                    baseUrl = AppConfig.getInstance().zoomImageUrl
                } else {
                    baseUrl = AppConfig.getInstance().thumbImageUrl
                }

                // This is the same extension test on the same string as above, so the branch taken
                // here matches the base URL chosen there.
                val files = product.picture
                if (files.contains(".mp4") || files.contains(".avi") || files.contains(".mkv")
                    || files.contains(".mov") || files.contains(".wmv")
                ) {
                    hide(ab.productImage)
                    // The view is INVISIBLE rather than GONE so it keeps its space while the
                    // loader shows. PlayerStateListener receives the binding for the later state
                    // changes.
                    ab.productVideo.visibility = View.INVISIBLE
                    show(ab.pbLoader)
                    // A holder reused from another video row still has that row's player attached.
                    // That player is released before a new one is built, so the old clip does not
                    // keep playing behind the new one.
                    ab.productVideo.player?.release()
                    // A new player is built on every bind of a video row. It is fed by a
                    // progressive source whose data source carries the app-name user agent and a
                    // bandwidth meter, and it loops the clip and starts as soon as it is ready.
                    // The view holds it until the next bind or onViewRecycled releases it.
                    val player = SimpleExoPlayer.Builder(activity).build()
                    val bandwidthMeter = DefaultBandwidthMeter.Builder(activity).build()
                    val userAgent = Util.getUserAgent(activity, activity.getString(R.string.app_name))
                    val dataSourceFactory = DefaultDataSourceFactory(activity, userAgent, bandwidthMeter)
                    val mediaItem = MediaItem.fromUri(Uri.parse(baseUrl + product.picture))
                    player.setMediaSource(ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem))
                    player.prepare()
                    player.setRepeatMode(Player.REPEAT_MODE_ALL)
                    player.setPlayWhenReady(true)
                    player.addListener(PlayerStateListener(ab))
                    ab.productVideo.setPlayer(player)
                } else {
                    // Image rows also release any player left by an earlier video bind of this
                    // holder, so that clip stops while the image shows. Glide then loads a bitmap
                    // at its original size, with ic_no_image as both placeholder and error image,
                    // no animation or transform, and ProductImageBackgroundListener attached with
                    // the binding.
                    show(ab.productImage)
                    hide(ab.productVideo)
                    hide(ab.pbLoader)
                    ab.productVideo.player?.release()
                    (Glide.with(root.context) as GlideRequestManager).asBitmap()
                        .load(baseUrl + product.picture)
                        .apply(
                            RequestOptions.placeholderOf(R.drawable.ic_no_image)
                                .dontAnimate()
                                .dontTransform()
                                .error(R.drawable.ic_no_image)
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        )
                        .dontAnimate()
                        .listener(ProductImageBackgroundListener(ab))
                        .into(ab.productImage)
                }
            } else {
                // With no designFiles, the image view shows the placeholder, and the video and
                // loader views are hidden.
                show(ab.productImage)
                hide(ab.productVideo)
                hide(ab.pbLoader)
                ab.productImage.setImageResource(R.drawable.ic_no_image)
            }

            // The stepper shows only on rows with canUploadImage, and then only when the product's
            // own designType has its stepper setting on: design_master needs
            // matrix_stepper_and_buttons, and inventory_master needs
            // show_qty_stepper_in_inventory. This test looks at the product, whereas showStepper
            // looked at AppConfig.whichMaster.
            if (this.canUploadImage) {
                if ((product.designType.equals("design_master", ignoreCase = true)
                            && AppConfig.getInstance().settings["matrix_stepper_and_buttons"].equals("yes", ignoreCase = true))
                    || (product.designType.equals("inventory_master", ignoreCase = true)
                            && AppConfig.getInstance().settings["show_qty_stepper_in_inventory"].equals("yes", ignoreCase = true))
                ) {
                    show(ab.quantityStepper)
                    ab.etQuantity.setClickable(true)
                    ab.etQuantity.setFocusable(true)
                } else {
                    hide(ab.quantityStepper)
                }
            } else {
                hide(ab.quantityStepper)
            }

            // The pinned badge wins over the new-arrival badge: a product with catalogEndQty "1"
            // shows the pinned badge even when catalogyStartQty is also "1". The pinned text comes
            // from is_pinned_matrix_string, or is Pinned when that key is missing. The new-arrival
            // badge also needs show_hide_design_master_new_arrival to be set to show.
            if (product.catalogEndQty == "1") {
                val pinnedLabel = AppConfig.getInstance().settings["is_pinned_matrix_string"]
                UiHelper.setStatusLabel(
                    ab.tvProductAvailable,
                    "is_pinned_badge_fg_color",
                    "is_pinned_badge_bg_color",
                    pinnedLabel ?: "Pinned"
                )
            } else if (AppConfig.getInstance().settings["show_hide_design_master_new_arrival"].equals("show", ignoreCase = true)
                && product.catalogyStartQty == "1"
            ) {
                UiHelper.setStatusLabel(
                    ab.tvProductAvailable,
                    "new_arrival_badge_fg_color",
                    "new_arrival_badge_bg_color",
                    "New Arrivals"
                )
            } else {
                hide(ab.tvProductAvailable)
            }

            // Multi-select hides every cart, wishlist, pin, stepper, dot and status control,
            // leaving only the checkbox to act on.
            if (isMultiSelect) {
                hideAll(
                    listOf(
                        ab.ivInCart, ab.ivInWishList, ab.ivDot, ab.tvStatus, ab.quantityStepper,
                        ab.imgInc, ab.imgDec, ab.llAddToCart, ab.btnAddToCart, ab.btnPin,
                        ab.ivPin, ab.ivAddToCart
                    )
                )
                show(ab.checkboxMat)
                val selectedIds = AppConfig.getInstance().selectedDesignIds
                // When the selection set is null, the checkbox and alpha keep whatever an
                // earlier bind of this holder left.
                if (selectedIds != null) {
                    // Membership is checked by designMasterId, read through the holder's absolute
                    // adapter position. A selected design is checked and dimmed to 0.4 alpha on
                    // both the image area and the labels.
                    if (AppConfig.getInstance().selectedDesignIds.contains(products[holder.absoluteAdapterPosition].designMasterId)) {
                        ab.checkboxMat.setChecked(true)
                        ab.rlProduct.alpha = 0.4f
                        ab.llCenterLabel.alpha = 0.4f
                    } else {
                        ab.checkboxMat.setChecked(false)
                        ab.rlProduct.alpha = 1.0f
                        ab.llCenterLabel.alpha = 1.0f
                    }
                }
            } else {
                // Out of multi-select (also after its close button) the rows show undimmed, without the checkbox.
                hide(ab.checkboxMat)
                ab.checkboxMat.setChecked(false)
                ab.rlProduct.alpha = 1.0f
                ab.llCenterLabel.alpha = 1.0f
                // The status badge appears only for a non-empty statusDetailName, colored with the
                // product's own font and background colors. setTextSize unit 2 is
                // TypedValue.COMPLEX_UNIT_SP, so the text is 12sp, while the padding values of 15
                // and 10 are raw pixels.
                val statusText = product.statusDetailName
                if (statusText != null && statusText.length != 0) {
                    show(ab.tvStatus)
                    ab.tvStatus.setText(product.statusDetailName)
                    val statusFgColor = ThemeColors.parseColor(product.statusDetailFontColor)
                    val statusBgColor = ThemeColors.parseColor(product.statusDetailBgColor)
                    ab.tvStatus.setTextColor(statusFgColor)
                    ab.tvStatus.setBackgroundResource(2131230883)
                    setBackgroundTint(ab.tvStatus, statusBgColor, PorterDuff.Mode.SRC_IN)
                    ab.tvStatus.setPadding(15, 10, 15, 10)
                    ab.tvStatus.setTextSize(2, 12.0f)
                } else {
                    hide(ab.tvStatus)
                }

                // Cart and wishlist membership are both looked up by designType together with
                // designMasterId.
                val inCart = CartStore.getCartProducts(products[position].designType)
                    .contains(products[position].designMasterId)
                val inWishlist = CartStore.isInWishlist(
                    products[position].designType,
                    products[position].designMasterId
                )
                // The in-cart icon needs both cart membership and matrix_cart_indicator set to
                // Yes. The tint below is applied whether or not the icon is visible: the highlight
                // color for cart items, and a fixed resource color otherwise.
                if (inCart) {
                    setVisible(
                        ab.ivInCart,
                        AppConfig.getInstance().settings["matrix_cart_indicator"].equals("Yes", ignoreCase = true)
                    )
                } else {
                    hide(ab.ivInCart)
                }
                if (inCart) {
                    ab.ivInCart.setImageDrawable(
                        DrawableUtils.tintedDrawable(activity, 2131231464, ThemeColors.getColor("icon_highlight_color"))
                    )
                } else {
                    val color = ContextCompat.getColor(root.context, 2131099778)
                    ab.ivInCart.setImageDrawable(DrawableUtils.tintedDrawable(activity, 2131231464, color))
                }

                // When both icons sit top-right, the wishlist icon's params are rebuilt on every
                // bind, because they depend on whether this row's cart icon was just made visible.
                // START_OF the cart icon is added in all cases, and a hidden cart icon adds
                // ALIGN_PARENT_END as well. The holder's init builds the first version of these
                // params.
                if (AppConfig.getInstance().settings["matrix_shortlist_button_position"].equals("topright", ignoreCase = true)
                    && AppConfig.getInstance().settings["matrix_cart_button_position"].equals("topright", ignoreCase = true)
                ) {
                    val params = RelativeLayout.LayoutParams(
                        UiHelper.dpToPx(activity, 30),
                        UiHelper.dpToPx(activity, 30)
                    )
                    params.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    params.addRule(RelativeLayout.START_OF, R.id.ivInCart)
                    if (ab.ivInCart.visibility == View.VISIBLE) {
                        params.addRule(RelativeLayout.START_OF, R.id.ivInCart)
                    } else {
                        params.addRule(RelativeLayout.ALIGN_PARENT_END)
                    }
                    params.setMargins(
                        0,
                        UiHelper.dpToPx(activity, 6),
                        UiHelper.dpToPx(activity, 6),
                        0
                    )
                    ab.ivInWishList.setLayoutParams(params)
                }

                // The wishlist icon follows this order of precedence. A disabled shortlist hides
                // it. Named wishlists in a wishlist mode show the highlighted named-wishlist
                // drawable. A product already in the wishlist shows the highlighted wishlist
                // drawable. Anything else shows the plain icon, but only when
                // show_wishlist_btn_matrix is Yes. A missing enable_shortlist is not "no", so it
                // falls through to the later cases.
                if (AppConfig.getInstance().settings["enable_shortlist"].equals("no", ignoreCase = true)) {
                    hide(ab.ivInWishList)
                } else if (AppConfig.getInstance().settings["enable_shortlist"].equals("Yes", ignoreCase = true)
                    && AppConfig.getInstance().settings["show_named_wishlist_app"].equals("Yes", ignoreCase = true)
                    && Logger.isWishlistMode(mode)
                ) {
                    ab.ivInWishList.setImageDrawable(
                        DrawableUtils.tintedDrawable(activity, 2131231536, ThemeColors.getColor("icon_highlight_color"))
                    )
                    show(ab.ivInWishList)
                } else if (inWishlist) {
                    val highlightColor = ThemeColors.getColor("icon_highlight_color")
                    ab.ivInWishList.setImageDrawable(DrawableUtils.tintedDrawable(activity, 2131231466, highlightColor))
                    show(ab.ivInWishList)
                } else {
                    val color = ContextCompat.getColor(root.context, 2131099778)
                    ab.ivInWishList.setImageDrawable(DrawableUtils.tintedDrawable(activity, 2131231466, color))
                    setVisible(
                        ab.ivInWishList,
                        AppConfig.getInstance().settings["show_wishlist_btn_matrix"].equals("Yes", ignoreCase = true)
                    )
                }

                // The labour color dot needs all of the following: the badge setting on, a
                // show_wastage login value of "1" (missing or empty counts as "0"), a non-empty
                // optionList, and a non-empty value and borderColor on its first option. Every
                // failing case hides the dot, so a reused holder does not keep a stale one.
                if (AppConfig.getInstance().settings["show_hide_labour_color_badge_matrix"].equals("show", ignoreCase = true)) {
                    var showWastage: String? = AppConfig.getInstance().loginData["show_wastage"]
                    if (showWastage == null) showWastage = ""
                    if ((if (showWastage.isEmpty()) "0" else showWastage) == "1") {
                        val labourBadges = product.optionList
                        if (labourBadges != null && labourBadges.size > 0) {
                            val badge = product.optionList[0]
                            val colorStart = badge.value
                            val colorEnd = badge.borderColor
                            if (colorStart != null && colorStart.length != 0 && colorEnd != null && colorEnd.length != 0) {
                                // Only the first option is used; the oval is built from its
                                // borderColor and value, each parsed by ThemeColors.parseColor.
                                ab.ivDot.setImageDrawable(
                                    DrawableUtils.createOvalDrawable(
                                        ThemeColors.parseColor(badge.borderColor),
                                        ThemeColors.parseColor(badge.value)
                                    )
                                )
                                show(ab.ivDot)
                            } else {
                                hide(ab.ivDot)
                            }
                        } else {
                            hide(ab.ivDot)
                        }
                    } else {
                        hide(ab.ivDot)
                    }
                } else {
                    hide(ab.ivDot)
                }

                // Cart rows show the update or added text in the update colors. For other rows,
                // when the button's current text is not literally Add to Cart (compared ignoring
                // case), for example after this holder showed a cart row, product.fastPrice is
                // reset to minOrderQuantity before the label switches back. fastPrice is the
                // quantity the field below displays.
                if (this.canUploadImage) {
                    if (inCart) {
                        ab.btnAddToCart.setText(if (showStepper) R.string.pma_update_cart else R.string.pma_added_to_cart)
                        setBackgroundTint(
                            ab.btnAddToCart,
                            ThemeColors.getColor("update_btn_bg_color"),
                            PorterDuff.Mode.SRC_IN
                        )
                        ab.btnAddToCart.setTextColor(ThemeColors.getColor("update_btn_fg_color"))
                    } else {
                        if (!ab.btnAddToCart.text.toString().equals("Add to Cart", ignoreCase = true)) {
                            product.fastPrice = product.minOrderQuantity
                        }
                        ab.btnAddToCart.setText(R.string.pma_add_to_cart)
                        setBackgroundTint(
                            ab.btnAddToCart,
                            ThemeColors.getColor("button_background_color"),
                            PorterDuff.Mode.SRC_IN
                        )
                        ab.btnAddToCart.setTextColor(ThemeColors.getColor("button_foreground_color"))
                    }
                }

                // With matrix_stepper_and_buttons set to yes, the quantity field gets a fresh
                // QuantityInputFilter on each bind. Unique inventory designs on inventory_master
                // rows are bounded by both minOrderQuantity and maxOrderQuantity; all other rows
                // are bounded by minOrderQuantity alone. Both quantities must parse as Int, or
                // NumberFormatException is thrown here.
                if (AppConfig.getInstance().settings["matrix_stepper_and_buttons"].equals("yes", ignoreCase = true)) {
                    ab.etQuantity.setEnabled(true)
                    ab.etQuantity.setFocusable(true)
                    ab.etQuantity.setClickable(true)
                    ab.quantityStepper.setClickable(true)
                    ab.quantityStepper.setFocusable(true)
                    val quantityFilter: QuantityInputFilter
                    if (AppConfig.getInstance().settings["show_unique_inventory_designs"].equals("Yes", ignoreCase = true)
                        && product.designType.equals("inventory_master", ignoreCase = true)
                    ) {
                        val minQuantity = product.minOrderQuantity.toInt()
                        val maxQuantity = product.maxOrderQuantity.toInt()
                        quantityFilter = QuantityInputFilter(minQuantity, maxQuantity)
                    } else {
                        val minQuantity = product.minOrderQuantity.toInt()
                        quantityFilter = QuantityInputFilter(minQuantity)
                    }
                    // The filter is told whether the row is in the cart. setFilters runs before
                    // setText, so the quantity written next already passes through the new filter,
                    // and setText also fires the ProductDescriptionWatcher added in the holder's
                    // init.
                    quantityFilter.inCart = inCart
                    ab.etQuantity.setFilters(arrayOf<InputFilter>(quantityFilter))
                    ab.etQuantity.setText(product.fastPrice)
                }

                // Rows with canUploadImage use the add-to-cart bar. When showPin is set they also
                // show the small pin icon, whose background uses the pinned badge color for both
                // drawable colors when catalogEndQty is "1", and 0 for the second one otherwise.
                // Without showPin, the edit icon shows for design_master rows when
                // show_edit_button_matrix_view is show. Other rows drop the bar and use the text
                // pin button instead, labelled Unpin or pin.
                if (this.canUploadImage) {
                    show(ab.llAddToCart)
                    hide(ab.btnPin)
                    show(ab.btnAddToCart)
                    ab.btnAddToCart.setLongClickable(false)
                    if (showPin) {
                        show(ab.ivPin)
                        hide(ab.ivAddToCart)
                        if (product.catalogEndQty.equals("1", ignoreCase = true)) {
                            ab.ivPin.setBackground(
                                DrawableUtils.createRoundedDrawable(
                                    activity,
                                    ThemeColors.getColor("is_pinned_badge_bg_color"),
                                    ThemeColors.getColor("is_pinned_badge_bg_color"),
                                    4,
                                    4
                                )
                            )
                            ab.ivPin.setColorFilter(ThemeColors.getColor("is_pinned_badge_fg_color"))
                        } else {
                            ab.ivPin.setBackground(
                                DrawableUtils.createRoundedDrawable(
                                    activity,
                                    ThemeColors.getColor("is_pinned_badge_bg_color"),
                                    0,
                                    4,
                                    4
                                )
                            )
                            ab.ivPin.setColorFilter(ThemeColors.getColor("is_pinned_badge_bg_color"))
                            ab.btnPin.setText("pin")
                        }
                    } else {
                        hide(ab.ivPin)
                        val showEditButton = product.designType.equals("design_master", ignoreCase = true)
                                && AppConfig.getInstance().settings["show_edit_button_matrix_view"]
                            .equals("show", ignoreCase = true)
                        setVisible(ab.ivAddToCart, showEditButton)
                    }
                } else {
                    hide(ab.llAddToCart)
                    hide(ab.ivAddToCart)
                    if (showPin) {
                        show(ab.btnPin)
                        if (product.catalogEndQty.equals("1", ignoreCase = true)) {
                            ab.btnPin.setBackground(
                                DrawableUtils.createRoundedDrawable(
                                    activity,
                                    ThemeColors.getColor("is_pinned_badge_bg_color"),
                                    ThemeColors.getColor("is_pinned_badge_bg_color"),
                                    4,
                                    2
                                )
                            )
                            ab.btnPin.setTextColor(ThemeColors.getColor("is_pinned_badge_fg_color"))
                            ab.btnPin.setText("Unpin")
                        } else {
                            ab.btnPin.setBackground(
                                DrawableUtils.createRoundedDrawable(
                                    activity,
                                    ThemeColors.getColor("is_pinned_badge_bg_color"),
                                    0,
                                    4,
                                    2
                                )
                            )
                            ab.btnPin.setTextColor(ThemeColors.getColor("is_pinned_badge_bg_color"))
                            ab.btnPin.setText("pin")
                        }
                    } else {
                        hide(ab.btnPin)
                    }
                }
            }

            // Labels are rebuilt after all the controls, in multi-select mode as well.
            holder.bindLabels(product)

            // Dimming is applied or undone on every bind: 0.7 alpha with the controls disabled, or
            // full alpha with them enabled. The undo branch is what restores a holder that was
            // dimmed before. Only the control groups in use are touched: the stepper group when
            // matrix_stepper_and_buttons is yes, and the cart bar when canUploadImage is true.
            if (isDimmed) {
                if (AppConfig.getInstance().settings["matrix_stepper_and_buttons"].equals("yes", ignoreCase = true)) {
                    setAllEnabledAlpha(
                        0.7f,
                        listOf(
                            ab.quantityStepper,
                            ab.imgInc,
                            ab.imgDec,
                            ab.etQuantity
                        ),
                        false
                    )
                }
                if (this.canUploadImage) {
                    setAllEnabledAlpha(
                        0.7f,
                        listOf(ab.llAddToCart, ab.btnAddToCart),
                        false
                    )
                }
            } else {
                if (AppConfig.getInstance().settings["matrix_stepper_and_buttons"].equals("yes", ignoreCase = true)) {
                    setAllEnabledAlpha(
                        1f,
                        listOf(
                            ab.quantityStepper,
                            ab.imgInc,
                            ab.imgDec,
                            ab.etQuantity
                        ),
                        true
                    )
                }
                if (this.canUploadImage) {
                    setAllEnabledAlpha(1f, listOf(ab.llAddToCart, ab.btnAddToCart), true)
                }
            }
        } else if (holder is StoryHolder) {
            // Story rows use catStoryPath directly as the image source, with ic_no_image as
            // placeholder and error image. The path is logged first under story_img_path.
            val storyPath = products[position].catStoryPath
            Logger.log("story_img_path", storyPath)

            val ab = holder.binding
            (Glide.with((ab.container as LinearLayout).context) as GlideRequestManager)
                .load(products[position].catStoryPath)
                .placeholder(R.drawable.ic_no_image)
                .error(R.drawable.ic_no_image)
                .into(ab.image as ImageView)
        }
    }

    /**
     * A tap on a product row (CallbackInvoker code 2). In multi-select mode it adds the design to
     * or takes it out of AppConfig.selectedDesignIds, which the bind reads for the checkbox;
     * otherwise the product opens in the full-screen view at its place in this list.
     */
    fun onRowClick(position: Int) {
        // position is used without a bounds check, so it must be a valid index into products.
        val product = products[position]
        // In a catalogue's add or remove mode a tap picks the product for the grid's catalogue button.
        val fragment = listener.target as? MatrixFragment
        // Catalogue management takes priority over multi-select. When the fragment's
        // myCatalogueManageProductMode is anything but NONE, the tap toggles the design in
        // myCatalogueSelectedProductIds and nothing else happens. remove returns false for an
        // absent id, which is then added, so the first tap on design 42 adds it and a second tap
        // removes it.
        if (fragment != null && !fragment.matrixParams.myCatalogueManageProductMode.equals("NONE", ignoreCase = true)) {
            val picked = AppConfig.getInstance().myCatalogueSelectedProductIds
            if (!picked.remove(product.designMasterId)) picked.add(product.designMasterId)
            fragment.updateCatalogButtonState()
            return
        }
        if (isMultiSelect) {
            val ids = AppConfig.getInstance().selectedDesignIds
            // The same remove-or-add toggle is applied to selectedDesignIds. The view model's
            // selectedCells then mirrors every selected id, while matrixCells holds only the
            // selected products found in this adapter's list.
            if (!ids.remove(product.designMasterId)) ids.add(product.designMasterId)
            // The matrix screen's actions (delete, share, sold) read the selection from its view model.
            (listener.target as? MatrixFragment)?.viewModel?.selectedCells?.let { it.clear(); it.addAll(ids) }
            (listener.target as? MatrixFragment)?.viewModel?.matrixCells?.let { it.clear(); it.addAll(products.filter { p -> p.designMasterId in ids }) }
            // The multi-select bar's counter shows the new count.
            (activity as? MatrixActivity)?.refreshBottomBar()
            // Only this row is redrawn, and its bind then sets the checkbox and the 0.4 alpha from
            // the updated selection.
            notifyItemChanged(position)
            return
        }
        // The tapped product's designMasterId goes into both productId and designMasterId, and its
        // designType goes into whichMaster.
        val params = FullScreenActivityParams()
        params.mode = mode
        params.productId = product.designMasterId
        params.designMasterId = product.designMasterId
        params.whichMaster = product.designType
        // The title comes from SessionHelper.getProductKey with the fragment's matrixTitle, or
        // with an empty string when the target is not a MatrixFragment.
        params.titleText = app.ui.AccountSession.SessionHelper.getProductKey(product, (listener.target as? MatrixFragment)?.matrixParams?.matrixTitle ?: "")
        // The rows are the page shown; the full-screen view pages through the whole list, so it gets
        // the list's count and the product's place in it (the page bar's page of the same page size).
        val pageSize = (AppConfig.getInstance().settings["matrix_scroll_style_continuous_scroll_page_count"] ?: "30").trim().toIntOrNull() ?: 30
        params.matrixCount = (listener.target as? MatrixFragment)?.matrixParams?.matrixCount?.trim()?.toIntOrNull() ?: products.size
        params.matrixPosition = ((activity as? MatrixActivity)?.currentPage ?: 0) * pageSize + position
        // Each page of the full-screen view loads its product from the list this one shows.
        (listener.target as? MatrixFragment)?.matrixParams?.let { params.categoryId = it.categoryId; params.featuredId = it.featuredId; params.sortPosition = it.sortPosition; params.collectionId = it.collectionId }
        params.showMenu = true
        FullScreenActivity.startFullScreen(activity, params, 0)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    /**
     * Customizable products are story rows (type 10); onCreateViewHolder treats any other type as
     * a product card.
     */
    override fun getItemViewType(position: Int): Int {
        return if (products[position].isCustomizable) 10 else 20
    }

    /**
     * Every story row shares the id -999, while product rows use designMasterId parsed as a Long,
     * which throws NumberFormatException for a non-numeric id.
     */
    override fun getItemId(position: Int): Long {
        return if (products[position].isCustomizable)
            -999L
        else
            products[position].designMasterId.toLong()
    }

    /**
     * The holder's init runs once per inflated view, not once per bind. It applies theme colors,
     * sets a starting size for the card and image area from imageType and the adapter's size,
     * places the status badge and the cart and wishlist icons, and attaches all click and text
     * listeners. Everything that differs per row is left to onBindViewHolder.
     */
    inner class ProductHolder(@JvmField val binding: ProductItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /** The adapter of this row, for the Java click handlers (CountChangeHandler, ActionHandler). */
        @JvmField val adapter: ProductMatrixAdapter = this@ProductMatrixAdapter
        /**
         * Copied from the adapter's size in init. The bind also sizes the image area from these
         * values.
         */
        val width: Int
        val height: Int

        init {
            // Theme colors are read only here for the card background, loader, stepper and
            // quantity field, so a theme change reaches only holders created afterwards. The
            // quantity field gets a rounded background in the text-field border and fill colors.
            val cardBgColor = ThemeColors.getColor("matrix_card_bg_color")
            val llContainer = binding.llContainer
            llContainer.setBackgroundColor(cardBgColor)

            binding.pbLoader.setProgressTintList(
                ColorStateList.valueOf(
                    ThemeColors.getColor(
                        "btn_primary_color"
                    )
                )
            )

            val ivIncrement = binding.imgInc
            tintImage(ivIncrement, ThemeColors.getColor("stepper_fg_color"))
            val ivDecrement = binding.imgDec
            tintImage(ivDecrement, ThemeColors.getColor("stepper_fg_color"))

            val textFieldFgColor = ThemeColors.getColor("matrix_fsv_textfield_fg_color")
            val etQuantity = binding.etQuantity
            etQuantity.setTextColor(textFieldFgColor)

            etQuantity.setBackground(
                DrawableUtils.createRoundedDrawable(
                    activity,
                    ThemeColors.getColor("matrix_fsv_textfield_border_color"),
                    ThemeColors.getColor("matrix_fsv_textfield_bg_color"),
                    dpToPx(2).toInt(),
                    dpToPx(1).toInt()
                )
            )

            setBackgroundTint(ivIncrement, ThemeColors.getColor("stepper_border_color"), null)
            setBackgroundTint(ivDecrement, ThemeColors.getColor("stepper_border_color"), null)

            val bgColor = ThemeColors.getColor("button_background_color")
            binding.ivAddToCart.setBackground(
                DrawableUtils.createRoundedDrawable(
                    activity,
                    bgColor,
                    0,
                    4,
                    2
                )
            )
            tintImage(binding.ivAddToCart, ThemeColors.getColor("button_background_color"))

            val size: Size = this@ProductMatrixAdapter.size
            this.width = size.width
            this.height = size.height
            // margin is 4dp in pixels, and the multi-column widths below subtract it once per card
            // edge. For imageType "3" on a phone at density 3 (a margin of 12 px) with a width of
            // 1080, each card is (1080 − 4 × 12) / 2 = 516 px. On a tablet, four columns share
            // width − 8 × margin.
            val margin = dpToPx(4).toInt()

            val params: ViewGroup.MarginLayoutParams
            // Every branch assigns params, which the card uses after the when. Branches that
            // stretch the card to full width also set the image area's height; fixed-width column
            // branches leave the image area as inflated. Values not listed, such as "7", use the
            // else branch.
            when (imageType) {
                "0", "1" -> {
                    params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val llProperties = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (this.height / 2 * 0.65).toInt()
                    )
                    llProperties.setMargins(0, 0, 0, UiHelper.dpToPx(activity, 8))
                    binding.rlProduct.setLayoutParams(llProperties)
                }

                "2" -> {
                    // On tablets, imageType "2" fixes the card at the holder size minus 8dp in
                    // width and 6dp in height, and the bind does not override this. Phones get a
                    // square image area, as in the bind.
                    if (UiHelper.isTabletActivity(activity)) {
                        val cardWidth = this.width - dpToPx(8).toInt()
                        val cardHeight = this.height - dpToPx(6).toInt()
                        params = FrameLayout.LayoutParams(cardWidth, cardHeight)
                    } else {
                        params = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        val imageHeight = if (AppConfig.getInstance().settings["matrix_display_style"]
                                .equals("card", ignoreCase = true)
                        ) this.width - dpToPx(12).toInt() else this.width
                        val llProperties = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            imageHeight
                        )
                        llProperties.setMargins(0, 0, 0, UiHelper.dpToPx(activity, 8))
                        binding.rlProduct.setLayoutParams(llProperties)
                    }
                }

                "3" -> {
                    if (UiHelper.isTabletActivity(activity)) {
                        val cardWidth = (this.width - margin * 8) / 4
                        params = FrameLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                    } else {
                        val cardWidth = (this.width - margin * 4) / 2
                        params = FrameLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                }

                "4" -> {
                    if (UiHelper.isTabletActivity(activity)) {
                        val cardWidth = (this.width - margin * 6) / 3
                        params = FrameLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                    } else {
                        val cardWidth = (this.width - margin * 4) / 2
                        params = FrameLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                }

                "5" -> {
                    val cardWidth = (this.width - margin * 4) / 2
                    params = FrameLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                }

                "6" -> {
                    // On tablets, imageType "6" lays the card out side by side. The details take a
                    // quarter of the width with 24dp side margins, and the image area takes the
                    // remaining space by weight; both are at least 200dp tall.
                    if (UiHelper.isTabletActivity(activity)) {
                        params = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        llContainer.orientation = LinearLayout.HORIZONTAL
                        llContainer.minimumHeight = UiHelper.dpToPx(activity, 200)
                        val detailsParams =
                            LinearLayout.LayoutParams((this.width * 0.25).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                        detailsParams.leftMargin = UiHelper.dpToPx(activity, 24)
                        detailsParams.rightMargin = UiHelper.dpToPx(activity, 24)

                        // first element on left side of image
                        binding.llDetails.setLayoutParams(detailsParams)
                        binding.llDetails.gravity = Gravity.CENTER
                        binding.llDetails.setMinimumHeight(UiHelper.dpToPx(activity, 200))
                        val productParams = LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1.0f
                        )
                        productParams.setMargins(0, 0, 0, UiHelper.dpToPx(activity, 8))
                        binding.rlProduct.setLayoutParams(productParams)
                    } else {
                        params = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        val llProperties = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (this.height / 2 * 0.75).toInt()
                        )
                        llProperties.setMargins(0, 0, 0, UiHelper.dpToPx(activity, 8))
                        binding.rlProduct.setLayoutParams(llProperties)
                    }
                }

                "8" -> {
                    params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // imageType "8" is horizontal on every device. The details take half the
                    // width, and the image area gets the rest by weight, with a height of 35% of
                    // the width: 378 px for a width of 1080.
                    llContainer.orientation = LinearLayout.HORIZONTAL

                    val detailsParams = LinearLayout.LayoutParams(
                        (this.width * 0.5).toInt(),
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    detailsParams.leftMargin = UiHelper.dpToPx(activity, 24)
                    detailsParams.rightMargin = UiHelper.dpToPx(activity, 24)

                    // first element on left side of image
                    binding.llDetails.setLayoutParams(detailsParams)
                    binding.llDetails.gravity = Gravity.CENTER_VERTICAL
                    val productParams = LinearLayout.LayoutParams(
                        0,
                        (this.width * 0.35).toInt(),
                        1.0f
                    )
                    productParams.setMargins(0, 0, 0, 0)
                    binding.rlProduct.setLayoutParams(productParams)
                    val rlProduct = binding.rlProduct
                    // The status badge and the in-cart icon move from the image area into llInfo.
                    // They are removed first because a view can have only one parent, and addView
                    // throws IllegalStateException for a child that still has one.
                    rlProduct.removeView(binding.tvStatus)
                    rlProduct.removeView(binding.ivInCart)

                    val llInfo = binding.llInfo
                    llInfo.addView(binding.tvStatus)
                    llInfo.addView(binding.ivInCart)
                }

                "9" -> {
                    // imageType "9" uses the fixed card size minus 8dp and 6dp on every device.
                    val cardWidth = this.width - dpToPx(8).toInt()
                    val cardHeight = this.height - dpToPx(6).toInt()
                    params = FrameLayout.LayoutParams(cardWidth, cardHeight)
                }

                else -> {
                    // The fallback gives tablets four columns of width/4, with no margin
                    // deduction, and gives phones the full-width card of imageType "0".
                    if (UiHelper.isTabletActivity(activity)) {
                        val cardWidth = this.width / 4
                        params = FrameLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                    } else {
                        params = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        val llProperties = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (this.height / 2 * 0.65).toInt()
                        )
                        llProperties.setMargins(0, 0, 0, UiHelper.dpToPx(activity, 8))
                        binding.rlProduct.setLayoutParams(llProperties)
                    }
                }
            }

            val cardView = binding.cardView
            // Card style puts a 4dp margin around the card and uses the same pixel value for the
            // corner radius and the elevation. Flat style uses 1dp gaps and no radius or
            // elevation.
            if (AppConfig.getInstance().settings["matrix_display_style"].equals("card", ignoreCase = true)) {
                params.setMargins(margin, margin, margin, margin)
                val cornerSize = margin.toFloat()
                cardView.setRadius(cornerSize)
                cardView.setElevation(cornerSize)
            } else {
                val edge = UiHelper.dpToPx(activity, 1)
                params.setMargins(edge, edge, edge, edge)
                cardView.setRadius(0f)
                cardView.setElevation(0f)
            }
            cardView.setLayoutParams(params)

            // The status badge's inflated RelativeLayout params are adjusted in place according to
            // matrix_status_badge_position. topcenter centers the badge; the bottom positions drop
            // the top alignment and align it to the bottom; any other value aligns it left. Only
            // the first margin argument is converted from dp, and the others are raw pixels.
            if (AppConfig.getInstance().settings["matrix_status_badge_position"].equals("topcenter", ignoreCase = true)) {
                val lpStatusBadge =
                    binding.tvStatus.getLayoutParams() as RelativeLayout.LayoutParams
                lpStatusBadge.addRule(RelativeLayout.CENTER_HORIZONTAL)
                binding.tvStatus.setLayoutParams(lpStatusBadge)
            } else if (AppConfig.getInstance().settings["matrix_status_badge_position"].equals("bottomleft", ignoreCase = true)) {
                val lpStatusBadge =
                    binding.tvStatus.getLayoutParams() as RelativeLayout.LayoutParams
                lpStatusBadge.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                lpStatusBadge.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                lpStatusBadge.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                lpStatusBadge.setMargins(UiHelper.dpToPx(activity, 6), 6, 0, 25)
                binding.tvStatus.setLayoutParams(lpStatusBadge)
            } else if (AppConfig.getInstance().settings["matrix_status_badge_position"].equals("bottomright", ignoreCase = true)) {
                val lpStatusBadge =
                    binding.tvStatus.getLayoutParams() as RelativeLayout.LayoutParams
                lpStatusBadge.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                lpStatusBadge.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                lpStatusBadge.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                lpStatusBadge.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                lpStatusBadge.setMargins(UiHelper.dpToPx(activity, 6), 0, 6, 25)
                binding.tvStatus.setLayoutParams(lpStatusBadge)
            } else if (AppConfig.getInstance().settings["matrix_status_badge_position"].equals("bottomcenter", ignoreCase = true)) {
                val lpStatusBadge =
                    binding.tvStatus.getLayoutParams() as RelativeLayout.LayoutParams
                lpStatusBadge.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                lpStatusBadge.addRule(RelativeLayout.CENTER_HORIZONTAL)
                lpStatusBadge.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                lpStatusBadge.setMargins(UiHelper.dpToPx(activity, 6), 0, 0, 25)
                binding.tvStatus.setLayoutParams(lpStatusBadge)
            } else {
                val lpStatusBadge =
                    binding.tvStatus.getLayoutParams() as RelativeLayout.LayoutParams
                lpStatusBadge.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                lpStatusBadge.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                binding.tvStatus.setLayoutParams(lpStatusBadge)
            }

            // Four combinations of matrix_shortlist_button_position and
            // matrix_cart_button_position move the icons. Both topleft puts the cart icon at the
            // left edge with the wishlist icon to its right. Both topright builds fresh 30dp
            // params, with the wishlist icon placed at the start of the cart icon. Any other
            // combination keeps the inflated positions, and the bind rebuilds the both-topright
            // case for each row.
            if (AppConfig.getInstance().settings["matrix_shortlist_button_position"].equals("topleft", ignoreCase = true) &&
                AppConfig.getInstance().settings["matrix_cart_button_position"].equals("topleft", ignoreCase = true)
            ) {
                val cartParams =
                    binding.ivInCart.getLayoutParams() as RelativeLayout.LayoutParams
                cartParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                cartParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                binding.ivInCart.setLayoutParams(cartParams)

                val wishListParams =
                    binding.ivInWishList.getLayoutParams() as RelativeLayout.LayoutParams
                wishListParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                wishListParams.addRule(RelativeLayout.RIGHT_OF, R.id.ivInCart)
                binding.ivInWishList.setLayoutParams(wishListParams)
            } else if (AppConfig.getInstance().settings["matrix_shortlist_button_position"].equals("topright", ignoreCase = true) &&
                AppConfig.getInstance().settings["matrix_cart_button_position"].equals("topleft", ignoreCase = true)
            ) {
                val wishListParams =
                    binding.ivInWishList.getLayoutParams() as RelativeLayout.LayoutParams
                wishListParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                wishListParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                binding.ivInWishList.setLayoutParams(wishListParams)

                val cartParams =
                    binding.ivInCart.getLayoutParams() as RelativeLayout.LayoutParams
                cartParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                cartParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                binding.ivInCart.setLayoutParams(cartParams)
            } else if (AppConfig.getInstance().settings["matrix_shortlist_button_position"].equals("topleft", ignoreCase = true) &&
                AppConfig.getInstance().settings["matrix_cart_button_position"].equals("topright", ignoreCase = true)
            ) {
                val wishListParams =
                    binding.ivInWishList.getLayoutParams() as RelativeLayout.LayoutParams
                wishListParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                wishListParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                binding.ivInWishList.setLayoutParams(wishListParams)

                val cartParams =
                    binding.ivInCart.getLayoutParams() as RelativeLayout.LayoutParams
                cartParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
                cartParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                binding.ivInCart.setLayoutParams(cartParams)
            } else if (AppConfig.getInstance().settings["matrix_shortlist_button_position"].equals("topright", ignoreCase = true) &&
                AppConfig.getInstance().settings["matrix_cart_button_position"].equals("topright", ignoreCase = true)
            ) {
                val cartParams = RelativeLayout.LayoutParams(
                    UiHelper.dpToPx(activity, 30),
                    UiHelper.dpToPx(activity, 30)
                )
                cartParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                cartParams.setMargins(0, UiHelper.dpToPx(activity, 6), UiHelper.dpToPx(activity, 6), 0)
                binding.ivInCart.setLayoutParams(cartParams)

                val wishListParams = RelativeLayout.LayoutParams(
                    UiHelper.dpToPx(activity, 30),
                    UiHelper.dpToPx(activity, 30)
                )
                wishListParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                wishListParams.addRule(RelativeLayout.START_OF, R.id.ivInCart)
                wishListParams.setMargins(0, UiHelper.dpToPx(activity, 6), UiHelper.dpToPx(activity, 6), 0)
                binding.ivInWishList.setLayoutParams(wishListParams)
            }

            // The wishlist icon's enabled state is fixed here from show_wishlist_btn_matrix. A
            // shown icon, for example on an in-wishlist row, is therefore disabled when that
            // setting is not Yes, and a disabled view does not deliver its clicks.
            binding.ivInWishList.setEnabled(
                AppConfig.getInstance().settings["show_wishlist_btn_matrix"].equals("Yes", ignoreCase = true)
            )

            // Click listeners
            setOnItemClick(binding.root, this, CallbackInvoker(this, 2))
            // The handlers below receive the product list and this holder rather than a fixed
            // position. ActionHandler 0 goes on the wishlist icon and 1 on the pin icon;
            // CountChangeHandler 0 goes on the add-to-cart button and 1 on the text pin button.
            val products = this@ProductMatrixAdapter.products
            setOnItemClick(
                binding.ivInWishList,
                this,
                ActionHandler(
                    0,
                    this@ProductMatrixAdapter,
                    products
                )
            )

            // The long press on the wishlist icon is attached only when shortlists and named
            // wishlists are both Yes at the moment the holder is created.
            if (AppConfig.getInstance().settings["enable_shortlist"].equals("Yes", ignoreCase = true) &&
                AppConfig.getInstance().settings["show_named_wishlist_app"].equals("Yes", ignoreCase = true)
            ) {
                val longPressAction = HolderRunnable(
                    this@ProductMatrixAdapter,
                    this, products
                )
                binding.ivInWishList.setOnLongClickListener(OnLongPressListener(longPressAction))
            }

            setOnItemClick(
                binding.btnAddToCart,
                this,
                CountChangeHandler(
                    this,
                    products,
                    0
                )
            )
            setOnItemClick(
                binding.ivPin,
                this,
                ActionHandler(
                    1,
                    this,
                    products
                )
            )
            setOnItemClick(binding.ivAddToCart, this, ItemClickHandler(this@ProductMatrixAdapter, products))
            setOnItemClick(
                binding.btnPin,
                this,
                CountChangeHandler(
                    this,
                    products,
                    1
                )
            )

            // QuantityClickListener with code 0 handles decrement, IncrementClickListener handles
            // increment, and NavigationClickListener handles a tap on the field. The text watcher
            // also fires when the bind writes the quantity with setText.
            ivDecrement.setOnClickListener(QuantityClickListener(products, this, binding, 0))
            ivIncrement.setOnClickListener(IncrementClickListener(products, this, binding))
            etQuantity.setOnClickListener(NavigationClickListener(0, this@ProductMatrixAdapter, binding))
            etQuantity.addTextChangedListener(ProductDescriptionWatcher(products, this))
        }

        /**
         * Clears llCenterLabel first, because a reused holder still holds the previous product's
         * label views. It then adds at most one center label, chosen by center_label_matrix_value,
         * followed by one row per entry in metalLabels. Text sizes follow the screen-size class:
         * 16 on xlarge, 14 on large and 13 otherwise.
         */
        fun bindLabels(b: Product) {
            val binding = this.binding
            binding.llCenterLabel.removeAllViews()
            val adapter = this@ProductMatrixAdapter
            val llCenterLabel = binding.llCenterLabel
            if (AppConfig.getInstance().settings["show_center_label_matrix"].equals("Yes", ignoreCase = true)) {
                if (AppConfig.getInstance().settings["center_label_matrix_value"].equals("product_name", ignoreCase = true)) {
                    val nameForegroundProduct =
                        TextView(adapter.activity)
                    nameForegroundProduct.setLayoutParams(
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                    // product_name shows itemnumber upper-cased with Locale.ROOT. Min and max
                    // lines are both 2, so even a short name takes two lines of height, and longer
                    // names end in an ellipsis.
                    val productName = b.itemnumber.uppercase(Locale.ROOT)
                    nameForegroundProduct.setText(productName)
                    nameForegroundProduct.setTextColor(ThemeColors.getColor("matrix_value_color"))
                    nameForegroundProduct.setTextAppearance(R.style.MatrixFullLabel)
                    nameForegroundProduct.setGravity(Gravity.BOTTOM)
                    val activity = adapter.activity
                    val padding = UiHelper.dpToPx(activity, 8)
                    nameForegroundProduct.setPadding(padding, 0, padding, 0)
                    nameForegroundProduct.setMaxLines(2)
                    nameForegroundProduct.setMinLines(2)
                    nameForegroundProduct.setEllipsize(TextUtils.TruncateAt.END)
                    if ((activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        nameForegroundProduct.setTextSize(16f)
                    } else if ((activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        nameForegroundProduct.setTextSize(14f)
                    } else {
                        nameForegroundProduct.setTextSize(13f)
                    }
                    llCenterLabel.addView(nameForegroundProduct)
                } else if (AppConfig.getInstance().settings["center_label_matrix_value"].equals("mfg_code", ignoreCase = true)) {
                    // The mfg_code label reads b.thumbnail and is skipped when it is null.
                    if (b.thumbnail != null) {
                        val mfgCode = TextView(adapter.activity)
                        mfgCode.setLayoutParams(
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        )
                        mfgCode.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                        mfgCode.setText(b.thumbnail)
                        val activity = adapter.activity
                        val paddingStart = UiHelper.dpToPx(activity, 8)
                        mfgCode.setPadding(paddingStart, 0, UiHelper.dpToPx(activity, 8), 0)
                        mfgCode.setTextColor(ThemeColors.getColor("matrix_label_color"))
                        mfgCode.setMinLines(2)
                        mfgCode.setMaxLines(2)
                        mfgCode.setTextAppearance(R.style.MatrixFullLabel)
                        mfgCode.setEllipsize(TextUtils.TruncateAt.END)
                        if ((activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                            mfgCode.setTextSize(16f)
                            // These max heights are raw pixels: 80 on large and xlarge screens,
                            // and 120 otherwise.
                            mfgCode.setMaxHeight(80)
                        } else if ((activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                            mfgCode.setTextSize(14f)
                            mfgCode.setMaxHeight(80)
                        } else {
                            mfgCode.setTextSize(13f)
                            mfgCode.setMaxHeight(120)
                        }
                        llCenterLabel.addView(mfgCode)
                    }
                } else if (AppConfig.getInstance().settings["center_label_matrix_value"].equals("search_item_code", ignoreCase = true) &&
                    b.availabilityDate != null
                ) {
                    // search_item_code shows availabilityDate and is skipped when that field is
                    // null. Unlike the other center labels it is centered both ways and has no
                    // line limit beyond its max height.
                    val searchcode = TextView(adapter.activity)
                    searchcode.setLayoutParams(
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                    searchcode.setGravity(Gravity.CENTER)
                    searchcode.setText(b.availabilityDate)
                    searchcode.setTextColor(ThemeColors.getColor("matrix_label_color"))
                    searchcode.setTextAppearance(R.style.MatrixFullLabel)
                    searchcode.setEllipsize(TextUtils.TruncateAt.END)
                    val activity = adapter.activity
                    if ((activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        searchcode.setTextSize(16f)
                        searchcode.setMaxHeight(80)
                    } else if ((activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        searchcode.setTextSize(14f)
                        searchcode.setMaxHeight(80)
                    } else {
                        searchcode.setTextSize(13f)
                        searchcode.setMaxHeight(120)
                    }
                    llCenterLabel.addView(searchcode)
                }
            }

            // Each metal label becomes one horizontal row: the label text with a trailing colon,
            // and the value beside it at weight 1. filterQuantityValues is read with the same
            // index, so it must have at least as many entries as metalLabels.
            val labelCount = b.metalLabels.size
            for (i in 0 until labelCount) {
                val llLabels = LinearLayout(adapter.activity)
                llLabels.setLayoutParams(
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
                llLabels.setOrientation(LinearLayout.HORIZONTAL)
                llLabels.gravity = Gravity.CENTER
                val activity = adapter.activity
                val padding = UiHelper.dpToPx(activity, 8)
                llLabels.setPadding(padding, 0, padding, 0)

                val labelForegroundProduct =
                    TextView(activity)
                labelForegroundProduct.setLayoutParams(
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
                labelForegroundProduct.setGravity(Gravity.START)
                labelForegroundProduct.setText("${b.metalLabels[i]} : ")
                labelForegroundProduct.setTextAppearance(R.style.MatrixFullLabel)
                // The ids i and i + 1000 are unique only within one row's label area; every card
                // reuses the same numbers.
                labelForegroundProduct.setId(i)
                labelForegroundProduct.setTextColor(ThemeColors.getColor("matrix_label_color"))

                if ((activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    labelForegroundProduct.setTextSize(16f)
                } else if ((activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    labelForegroundProduct.setTextSize(14f)
                } else {
                    labelForegroundProduct.setTextSize(13f)
                }
                // With four or more labels, the label text at the index named by searchItemCode or
                // mfgCode is left out, so that row shows only its value. Both fields are indexes
                // held as strings and must parse as Int when non-empty.
                if (b.metalLabels.size >= 4) {
                    if (b.searchItemCode.length != 0 && i == b.searchItemCode.toInt()) {
                        Logger.log(
                            "tag",
                            "skip printing search item code id label is more the 4"
                        )
                    } else if (b.mfgCode.length != 0 && i == b.mfgCode.toInt()) {
                        Logger.log(
                            "tag",
                            "skip printing Mfg code id label is more the 4"
                        )
                    } else {
                        llLabels.addView(labelForegroundProduct)
                    }
                } else {
                    llLabels.addView(labelForegroundProduct)
                }

                val valueForegroundProduct =
                    TextView(activity)
                valueForegroundProduct.setLayoutParams(
                    LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
                    )
                )
                valueForegroundProduct.setGravity(Gravity.START)
                valueForegroundProduct.setTextAppearance(R.style.MatrixFullValue)
                // gw, netWt, karatRate and the rest are index numbers kept as strings, and the
                // first one equal to i decides how the value at i is formatted. With gw "0", value
                // 0 is formatted with gwt_decimal_count decimals. Rate, labour, gold and total
                // values go through formatAmount, karat and size print as they are, and indexes
                // named by none of them print raw.
                val indexGrossWt = b.gw
                val indexNetWt = b.netWt
                val indexKaratRate = b.karatRate
                val indexKarat = b.karat
                val indexSize = b.size
                val indexLabourCharges = b.labour
                val indexGoldCharges = b.karatCost
                val indexTotalCost = b.totalCost
                val indexMFGCode = b.mfgCode
                val indexSearchItemCode = b.searchItemCode
                // A null or empty value prints a dash and skips all formatting. The decimal count
                // settings use !!, so a gross or net weight row throws when its setting is
                // missing.
                if (b.filterQuantityValues[i] == null || b.filterQuantityValues[i] == "") {
                    valueForegroundProduct.setText("-")
                } else if (indexGrossWt != null && indexGrossWt.length != 0 && i == b.gw.toInt()) {
                    valueForegroundProduct.setText(
                        NumberFormatter.format(
                            b.filterQuantityValues[i],
                            AppConfig.getInstance().settings["gwt_decimal_count"]!!
                        )
                    )
                } else if (indexNetWt != null && indexNetWt.length != 0 && i == b.netWt.toInt()) {
                    valueForegroundProduct.setText(
                        NumberFormatter.format(
                            b.filterQuantityValues[i],
                            AppConfig.getInstance().settings["nwt_decimal_count"]!!
                        )
                    )
                } else if (indexKaratRate != null && indexKaratRate.length != 0 && i == b.karatRate.toInt()) {
                    valueForegroundProduct.setText(NumberFormatter.formatAmount(b.filterQuantityValues[i]))
                } else if (indexKarat != null && indexKarat.length != 0 && i == b.karat.toInt()) {
                    valueForegroundProduct.setText(b.filterQuantityValues[i])
                } else if (indexSize != null && indexSize.length != 0 && i == b.size.toInt()) {
                    valueForegroundProduct.setText(b.filterQuantityValues[i])
                } else if (indexLabourCharges != null && indexLabourCharges.length != 0 && i == b.labour.toInt()) {
                    valueForegroundProduct.setText(NumberFormatter.formatAmount(b.filterQuantityValues[i]))
                } else if (indexGoldCharges != null && indexGoldCharges.length != 0 && i == b.karatCost.toInt()) {
                    valueForegroundProduct.setText(NumberFormatter.formatAmount(b.filterQuantityValues[i]))
                } else if (indexTotalCost != null && indexTotalCost.length != 0 && i == b.totalCost.toInt()) {
                    valueForegroundProduct.setText(NumberFormatter.formatAmount(b.filterQuantityValues[i]))
                } else if (indexMFGCode != null && indexMFGCode.length != 0 && i == b.mfgCode.toInt()) {
                    // An empty label leaves the value blank
                    if ((b.metalLabels[i] as CharSequence).length != 0) {
                        valueForegroundProduct.setText(b.filterQuantityValues[i])
                        // With four or more labels, the code value, whose label was left out
                        // above, is centered and restyled with the label appearance.
                        if (b.metalLabels.size >= 4) {
                            valueForegroundProduct.setTextAppearance(R.style.MatrixFullLabel)
                            valueForegroundProduct.setGravity(Gravity.CENTER)
                            valueForegroundProduct.setTextColor(Color.BLACK)
                        }
                    }
                } else if (indexSearchItemCode != null && indexSearchItemCode.length != 0 && i == b.searchItemCode.toInt()) {
                    if ((b.metalLabels[i] as CharSequence).length != 0) {
                        valueForegroundProduct.setText(b.filterQuantityValues[i])
                        if (b.metalLabels.size >= 4) {
                            valueForegroundProduct.setTextAppearance(R.style.MatrixFullLabel)
                            valueForegroundProduct.setGravity(Gravity.CENTER)
                            valueForegroundProduct.setTextColor(Color.BLACK)
                        }
                    }
                } else {
                    valueForegroundProduct.setText(b.filterQuantityValues[i])
                }
                valueForegroundProduct.setId(i + 1000)
                valueForegroundProduct.setTextColor(ThemeColors.getColor("matrix_value_color"))
                valueForegroundProduct.setMaxLines(1)
                valueForegroundProduct.setEllipsize(TextUtils.TruncateAt.END)
                if ((activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    valueForegroundProduct.setTextSize(16f)
                } else if ((activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    valueForegroundProduct.setTextSize(14f)
                } else {
                    valueForegroundProduct.setTextSize(13f)
                }

                llLabels.addView(valueForegroundProduct)
                llCenterLabel.addView(llLabels)

                // On tablets the center label area gets 3dp side padding and 10dp vertical
                // padding. This is set inside the loop, so a product with no metal labels keeps
                // whatever padding the area already had.
                if (UiHelper.isTabletActivity(activity)) {
                    llCenterLabel.setPadding(
                        UiHelper.dpToPx(activity, 3),
                        UiHelper.dpToPx(activity, 10),
                        UiHelper.dpToPx(activity, 3),
                        UiHelper.dpToPx(activity, 10)
                    )
                }
            }
        }
    }

    /**
     * Story rows get an image as tall as 65% of the adapter's width, for example 702 px for 1080,
     * with the width filling the container.
     */
    inner class StoryHolder(val binding: SubmitRequest) :
        RecyclerView.ViewHolder(binding.container as LinearLayout) {
        init {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (size.width * 0.65).toInt()
            )
            (binding.image as ImageView).setLayoutParams(params)
        }
    }
}
