/*
 * Feeds a RecyclerView with cards for either PDF catalogue files or saved catalogues, switched by
 * catalogueType ("pdf", case ignored), and, unless compactMode is set, one trailing cell after the
 * data rows. getItemCount sizes the list, getItemViewType marks data rows 20 and the trailing or
 * empty row 15, onCreateViewHolder turns those into CatalogueViewHolder or CartCellHolder, and
 * onBindViewHolder fills them. The public fields are shared state that the caller sets; activity
 * and catalogueType must be set before the first holder is created, because its constructor reads
 * them. Card taps look up their item at tap time and act through the listener, cast to
 * CatalogueActivityRef.
 */
package app.catalogue.adapter;

import app.ui.AppConfig;
import app.ui.UiHelper;
import app.ui.UserSession;

import app.theme.AlertBuilder;
import app.theme.ThemeColors;

import app.catalogue.CatalogueActivityRef;
import app.catalogue.CatalogueFields;
import app.catalogue.DeleteCatalogueCallback;
import app.catalogue.DismissDialogClickListener;
import app.catalogue.DuplicateCatalogueClickListener;
import app.catalogue.EmailShareClickListener;
import app.catalogue.SmsShareClickListener;
import app.catalogue.PushSendClickListener;
import app.catalogue.CopyUrlClickListener;
import app.catalogue.CopyUrlWithDialogClickListener;
import app.catalogue.PageSelectListener;
import app.catalogue.SortPopupListener;
import app.catalogue.DismissPopupListener;
import app.catalogue.PopupDismissListener;

import com.bumptech.glide.Glide;
import app.text.StringHelper;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.NoteText;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.feature_catalogue.CatalogueCategory;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;
import com.evravan.jewelflowpro.utils.jfview.JfEditText;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import app.callbacks2.CatalogueListener;

public final class CatalogueAdapter extends RecyclerView.Adapter {
    /**
     * Used for dp conversion, Glide loads and starting PDF screens. Holder constructors read it,
     * so it must be set before the list first lays out.
     */
    public Activity activity;
    /**
     * "pdf" (case ignored) selects pdfFiles and the PDF card setup; any other value selects
     * catalogues. It must not be null, because every count, type, create and bind call runs
     * equalsIgnoreCase on it.
     */
    public String catalogueType;
    /**
     * Read only when catalogueType is not "pdf". Click handlers index it by the holder's adapter
     * position at tap time.
     */
    public ArrayList<CatalogueFields> catalogues;
    /**
     * When false, getItemCount adds one row past the data, and that row is created as a
     * CartCellHolder.
     */
    public boolean compactMode;
    /**
     * Every catalogue click handler does nothing while this is null. Otherwise the handler casts
     * it to CatalogueActivityRef to reach its MyCatalogueActivity, so any other implementation
     * fails with a ClassCastException on the first tap.
     */
    public CatalogueListener listener;
    /**
     * For each PDF entry, title is the shown name and the voucher_no extra, subtitle is the file
     * name under uploads/pdf_catalogue/, and text is the thumbnail path.
     */
    public ArrayList<NoteText> pdfFiles;

    /**
     * Its theme colors and click handlers are set once in the constructor, for the mode the
     * adapter has at that moment; onBindViewHolder only fills text, images and visibility. A
     * holder created before catalogueType changes keeps the handlers of the former mode.
     */
    public final class CatalogueViewHolder extends RecyclerView.ViewHolder {
        public final ImageView actionIcon;
        public final TextView matrixButton;
        public final View pushDivider;
        public final ImageView thumbnail;
        public final TextView titleText;
        public final TextView subtitleText;

        public CatalogueViewHolder(View view) {
            super(view);

            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            this.actionIcon = (ImageView) view.findViewById(2131362826);
            this.titleText = (TextView) view.findViewById(R.id.title);
            this.subtitleText = (TextView) view.findViewById(R.id.subtitle);
            final TextView duplicateLabel = (TextView) view.findViewById(R.id.value1);
            final TextView sortLabel = (TextView) view.findViewById(R.id.sort);
            final CardView card = (CardView) view.findViewById(R.id.card);
            this.matrixButton = (TextView) view.findViewById(R.id.navigationTabsSegment);
            this.pushDivider = view.findViewById(R.id.vertical_divider);
            final LinearLayout actionsRow = (LinearLayout) view.findViewById(R.id.header);
            final View topDuplicate = view.findViewById(R.id.separator2);
            final View bottomDuplicate = view.findViewById(R.id.separator_blade_2_1);

            // The colors are applied per holder at creation, not on each bind, so a theme change
            // shows only on newly created holders.
            card.setCardBackgroundColor(
                    ThemeColors.getColor("mycatalogue_cell_bg_color"));
            duplicateLabel.setTextColor(
                    ThemeColors.getColor("mycatalogue_cell_button_fg_color"));
            sortLabel.setTextColor(
                    ThemeColors.getColor("mycatalogue_cell_button_fg_color"));
            topDuplicate.setBackgroundColor(
                    ThemeColors.getColor("mycatalogue_cell_hairline_color"));
            bottomDuplicate.setBackgroundColor(
                    ThemeColors.getColor("mycatalogue_cell_hairline_color"));
            this.actionIcon.setColorFilter(
                    ThemeColors.getColor("mycatalogue_cell_button_fg_color"));

            // Optional thumbnail width in dp. For example, "60" sets the width to dpToPx(activity,
            // 60). A non-numeric value throws NumberFormatException while the holder is being
            // created. The height is left as laid out.
            if (AppConfig.getInstance().settings.get("mycatalogue_icon_size") != null
                    && !AppConfig.getInstance().settings.get("mycatalogue_icon_size").isEmpty()) {
                int iconSize = Integer.parseInt(
                        AppConfig.getInstance().settings.get("mycatalogue_icon_size"));
                // The new width is written into the thumbnail's existing params object in place.
                ViewGroup.LayoutParams layoutParams = this.thumbnail.getLayoutParams();
                // Creates the shared UiHelper.cachedInstance on first use, before the conversion
                // below.
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                Objects.requireNonNull(UiHelper.cachedInstance);
                layoutParams.width = UiHelper.dpToPx(CatalogueAdapter.this.activity, iconSize);
            }

            // A PDF card spans the full width at 100dp high, with 8dp side margins, 4dp top and
            // bottom margins and 4dp corners, and its actions row is hidden. The only handler it
            // gets is the card tap that opens the file. Catalogue cards get their actions and
            // routing in the else branch.
            if (CatalogueAdapter.this.catalogueType.equalsIgnoreCase("pdf")) {
                UiHelper.Companion.getInstance();
                Activity activity = CatalogueAdapter.this.activity;
                int thumbnailHeight = UiHelper.dpToPx(activity, 100);
                // The -1 is MATCH_PARENT, so the card fills the parent's width.
                ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(-1, thumbnailHeight);
                UiHelper.Companion.getInstance();
                int marginLeft = UiHelper.dpToPx(activity, 8);
                UiHelper.Companion.getInstance();
                int marginTop = UiHelper.dpToPx(activity, 4);
                UiHelper.Companion.getInstance();
                int marginRight = UiHelper.dpToPx(activity, 8);
                UiHelper.Companion.getInstance();
                params.setMargins(marginLeft, marginTop, marginRight, UiHelper.dpToPx(activity, 4));

                card.setLayoutParams(params);
                UiHelper.Companion.getInstance();
                card.setRadius(UiHelper.dpToPx(activity, 4));
                actionsRow.setVisibility(View.GONE);

                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The position is read when the card is tapped, so it names the file that
                        // onBindViewHolder last bound to this holder.
                        NoteText selectedFile = CatalogueAdapter.this.pdfFiles.get(CatalogueViewHolder.this
                                .getAbsoluteAdapterPosition());
                        // The cdn setting is joined with no separator, so it must already end with
                        // one. For example, subtitle "a.pdf" gives cdn +
                        // "uploads/pdf_catalogue/a.pdf".
                        String pdfUrl = AppConfig.getInstance().settings.get("cdn")
                                + "uploads/pdf_catalogue/" + selectedFile.subtitle;
                        Intent intent = new Intent(
                                CatalogueAdapter.this.activity,
                                WebViewActivity.class);
                        intent.putExtra("title", selectedFile.title);
                        intent.putExtra("url", pdfUrl);
                        // WebViewActivity shows a PDF URL through its embedded viewer in this mode.
                        intent.putExtra("mode", "orderPDF");
                        // The viewer's download names its file by this, as an order's PDF by its voucher number.
                        intent.putExtra("voucher_no", selectedFile.title);
                        CatalogueAdapter.this.activity.startActivity(intent);
                    }
                });
            } else {
                // A missing or empty allow_mycatalogue counts as "0". Only the exact string "1"
                // shows the actions row; any other value hides it.
                String allowFlag = AppConfig.getInstance().settings.get("allow_mycatalogue");
                if (allowFlag == null) {
                    allowFlag = "";
                }
                if (allowFlag.length() == 0) {
                    allowFlag = "0";
                }
                if (allowFlag.equals("1")) {
                    actionsRow.setVisibility(View.VISIBLE);
                } else {
                    actionsRow.setVisibility(View.GONE);
                }

                // Delete asks first. It shows a confirmation whose message is the action_delete
                // text, a space, the catalogue name and " catalogue ?", for example
                // "<action_delete> Rings catalogue ?". The alert has a delete and a cancel button
                // and cancelable set to false. The deletion itself is handed to
                // DeleteCatalogueCallback together with the activity and the tapped catalogue.
                this.actionIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (CatalogueAdapter.this.listener != null) {
                            CatalogueFields fields = CatalogueAdapter.this.catalogues.get(
                                    CatalogueViewHolder.this.getAbsoluteAdapterPosition());
                            CatalogueActivityRef catalogueActivity = (CatalogueActivityRef) CatalogueAdapter.this.listener;

                            int requestCode = MyCatalogueActivity.placeholderCode;

                            StringBuilder sb2 = new StringBuilder();
                            MyCatalogueActivity activity = catalogueActivity.activity;
                            sb2.append(activity.getString(R.string.action_delete));
                            StringBuilder append = sb2.append(" ");
                            append.append(fields.catalogueName).append(" catalogue ?");
                            String message = append.toString();

                            AlertBuilder alert = AlertBuilder.create(activity);
                            alert.setMessage(activity.getString(R.string.confirmation_1), true);
                            alert.setMessage(message, true);
                            String text = activity.getString(R.string.action_delete);
                            alert.setPositiveButton(text);

                            String text2 = activity.getString(R.string.action_cancel);
                            alert.setNegativeButton(text2, false);
                            alert.cancelable = Boolean.FALSE;
                            alert.setColors(
                                    ThemeColors.getColor("btn_primary_color"),
                                    ThemeColors.getColor("btn_primary_foreground_color"),
                                    ThemeColors.getColor("btn_primary_color"),
                                    ThemeColors.getColor("btn_primary_foreground_color"));
                            alert.iconType = 4;
                            alert.buttonListener = new DeleteCatalogueCallback(activity, fields);
                            alert.show();
                        }
                    }
                });

                // A card tap opens the catalogue in one of two screens, Matrix or
                // CatalogueCategory, chosen from the my_catalogue_push_to setting and the product
                // count.
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (CatalogueAdapter.this.listener != null) {
                            CatalogueFields fields = CatalogueAdapter.this.catalogues.get(
                                    CatalogueViewHolder.this.getAbsoluteAdapterPosition());
                            CatalogueActivityRef router = (CatalogueActivityRef) CatalogueAdapter.this.listener;

                            // my_catalogue_push_to must be present, because a missing value throws
                            // NullPointerException here. For example, "Matrix" always goes to
                            // Matrix, while "Category-Subcategory" with productCount "12" goes to
                            // CatalogueCategory.
                            boolean matrixMode = AppConfig
                                    .getInstance().settings.get("my_catalogue_push_to")
                                    .equalsIgnoreCase("Matrix");

                            MyCatalogueActivity activity = router.activity;
                            // productCount is the same value shown as "N
                            // Product(s)" and passed as product_count. A count of "0" therefore
                            // always opens the Matrix screen, whatever the push setting is.
                            if (matrixMode || fields.productCount.equalsIgnoreCase("0")) {
                                // Push target is Matrix or the catalogue has no products → go to Matrix
                                int requestCode = MyCatalogueActivity.placeholderCode;

                                Objects.requireNonNull(activity);
                                MatrixActivity.startMyCatalogue(
                                        activity,
                                        "",
                                        fields.catalogueId,
                                        fields.catalogueName,
                                        fields.productCount,
                                        fields.whichMaster);
                                // The return keeps the category screen from opening as well.
                                return;
                            }

                            // Push to category screen
                            Intent intent = new Intent(
                                    activity,
                                    CatalogueCategory.class);

                            intent.putExtra("catalogueId", fields.catalogueId);
                            intent.putExtra("catalogue_name", fields.catalogueName);
                            intent.putExtra("which_master", fields.whichMaster);
                            // The product count is passed as the String stored in productCount,
                            // not as a number.
                            intent.putExtra("product_count", fields.productCount);

                            // overridePendingTransition must follow startActivity directly for the
                            // slide animation to apply to this launch, so these two calls must
                            // stay in this order.
                            activity.startActivity(intent);
                            activity.overridePendingTransition(
                                    R.anim.slide_in_right,
                                    R.anim.slide_out_left);
                        }
                    }
                });

                // Duplicate shows a themed dialog with a name field. Save passes that field, the
                // dialog and the tapped catalogue to DuplicateCatalogueClickListener, and the
                // close icon dismisses the dialog through DismissDialogClickListener.
                duplicateLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (CatalogueAdapter.this.listener != null) {
                            CatalogueFields fields = CatalogueAdapter.this.catalogues.get(
                                    CatalogueViewHolder.this.getAbsoluteAdapterPosition());
                            CatalogueActivityRef ref = (CatalogueActivityRef) CatalogueAdapter.this.listener;

                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                                    ref.activity);

                            LayoutInflater inflater = (LayoutInflater) ref.activity
                                    .getSystemService("layout_inflater");

                            View dialogView = inflater.inflate(
                                    R.layout.activity_my_catalogue_row_2,
                                    null);
                            dialogBuilder.setView(dialogView);
                            // The dialog is created before its views are wired. This works because
                            // the lookups below search dialogView, the same instance the dialog
                            // shows.
                            AlertDialog dialog = dialogBuilder.create();

                            LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.main_banners_item);

                            TextView titleText = (TextView) dialogView.findViewById(R.id.p_small_title);

                            layout.setBackgroundColor(
                                    ThemeColors.getColor("nav_bar_bg_color"));
                            titleText.setTextColor(
                                    ThemeColors.getColor("nav_bar_foreground_color"));
                            titleText.setBackgroundColor(
                                    ThemeColors.getColor("nav_bar_bg_color"));

                            Button saveButton = (Button) dialogView.findViewById(R.id.btn_1_2);

                            JfEditText nameInput = (JfEditText) dialogView.findViewById(R.id.signin_cta_text);

                            saveButton.setOnClickListener(new DuplicateCatalogueClickListener(ref, nameInput, dialog, fields));

                            ImageView closeIcon = (ImageView) dialogView.findViewById(R.id.cancel);

                            closeIcon.setColorFilter(
                                    ThemeColors.getColor("nav_bar_foreground_color"),
                                    PorterDuff.Mode.SRC_IN);

                            closeIcon.setOnClickListener(new DismissDialogClickListener(dialog));

                            dialog.show();
                        }
                    }
                });

                // Options builds a bottom sheet with seven text options: email, SMS, push, sort,
                // share URL, share images and share PDF. Each option gets its own listener class,
                // built with the activity and the tapped catalogue.
                sortLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View arg0) {
                        if (CatalogueAdapter.this.listener != null) {
                            CatalogueFields fields = CatalogueAdapter.this.catalogues.get(
                                    CatalogueViewHolder.this.getAbsoluteAdapterPosition());
                            CatalogueActivityRef ref = (CatalogueActivityRef) CatalogueAdapter.this.listener;

                            int requestCode = MyCatalogueActivity.placeholderCode;

                            MyCatalogueActivity activity = ref.activity;

                            LayoutInflater inflater = (LayoutInflater) activity
                                    .getSystemService("layout_inflater");

                            View sheetView = inflater.inflate(
                                    R.layout.activity_my_catalogue_cell,
                                    null);

                            CardView headerCard = (CardView) sheetView.findViewById(R.id.button_favorite_category);

                            LinearLayout contentContainer = (LinearLayout) sheetView.findViewById(R.id.mapcontail);

                            // One color is used for both the content area and the header card, so
                            // they read as one surface.
                            int sortPopupBg = ThemeColors.getColor("sort_popup_bg_color");

                            contentContainer.setBackgroundColor(sortPopupBg);

                            headerCard.setBackgroundColor(sortPopupBg);

                            TextView optionEmail = (TextView) sheetView.findViewById(R.id.text_view_product_line_label);

                            TextView optionSms = (TextView) sheetView.findViewById(R.id.text_view_product_code);

                            TextView optionCopyUrl = (TextView) sheetView.findViewById(R.id.text_view_product_gold_price);

                            TextView optionSort = (TextView) sheetView.findViewById(2131364535);

                            TextView optionShareUrl = (TextView) sheetView.findViewById(R.id.text_view_product_inscription_2);

                            TextView optionShareImages = (TextView) sheetView.findViewById(R.id.testheaderCard);

                            TextView optionSharePdf = (TextView) sheetView.findViewById(R.id.text_view_product_grid_view_item_quantity_label);

                            // Color all text options
                            optionEmail.setTextColor(ThemeColors.getColor("sort_fg_color"));
                            optionSms.setTextColor(ThemeColors.getColor("sort_fg_color"));

                            // The color is passed through two StringHelper.resolveColor calls.
                            // Each call is also given two of the option views and the
                            // sort_fg_color key, and the result of the first is fed into the
                            // second. The final result colors optionSharePdf.
                            int sharedColor = ThemeColors.getColor("sort_fg_color");

                            // chain one-by-one
                            int c1 = sharedColor;

                            int c2 = StringHelper.resolveColor(
                                    optionCopyUrl,
                                    c1,
                                    "sort_fg_color",
                                    optionSort,
                                    "sort_fg_color");

                            int c3 = StringHelper.resolveColor(
                                    optionShareUrl,
                                    c2,
                                    "sort_fg_color",
                                    optionShareImages,
                                    "sort_fg_color");

                            int finalColor = c3;
                            optionSharePdf.setTextColor(finalColor);

                            // Show/hide each option
                            UserSession.UserPrefs prefs = UserSession.prefs;
                            // Six of the options are gated by user settings. This code only sets
                            // an option VISIBLE when its setting is exactly "1"; otherwise the
                            // option keeps whatever visibility the inflated layout gave it.
                            // optionSort has no setting and always keeps its layout visibility.
                            if (UserSession.UserPrefs.resolveSetting(prefs,
                                    "show_email_option_on_app").equals("1")) {
                                optionEmail.setVisibility(View.VISIBLE);
                            }

                            if (UserSession.UserPrefs.resolveSetting(prefs,
                                    "show_sms_option_on_app").equals("1")) {
                                optionSms.setVisibility(View.VISIBLE);
                            }

                            if (UserSession.UserPrefs.resolveSetting(prefs,
                                    "show_push_option_on_app").equals("1")) {
                                optionCopyUrl.setVisibility(View.VISIBLE);
                            }

                            if (UserSession.UserPrefs.resolveSetting(prefs,
                                    "show_shareurl_option_on_app").equals("1")) {
                                optionShareUrl.setVisibility(View.VISIBLE);
                            }

                            if (UserSession.UserPrefs.resolveSetting(prefs,
                                    "show_shareimages_option_on_app").equals("1")) {
                                optionShareImages.setVisibility(View.VISIBLE);
                            }

                            if (UserSession.UserPrefs.resolveSetting(prefs,
                                    "show_sharepdf_option_on_app").equals("1")) {
                                optionSharePdf.setVisibility(View.VISIBLE);
                            }

                            // Click listeners for each menu option
                            optionEmail.setOnClickListener(
                                    new EmailShareClickListener(activity, fields));

                            optionSms.setOnClickListener(
                                    new SmsShareClickListener(activity, fields));

                            optionCopyUrl.setOnClickListener(
                                    new PushSendClickListener(activity, fields));

                            optionSort.setOnClickListener(
                                    new SortPopupListener(activity, fields));

                            optionShareUrl.setOnClickListener(
                                    new CopyUrlClickListener(activity, fields));

                            optionShareImages.setOnClickListener(
                                    new CopyUrlWithDialogClickListener(activity, fields));

                            optionSharePdf.setOnClickListener(
                                    new PageSelectListener(activity, fields));

                            // Close icon
                            ImageView closeIcon = (ImageView) sheetView.findViewById(R.id.cancel);

                            // Set color to theme text color
                            closeIcon.setColorFilter(ThemeColors.getColor("sort_fg_color"));
                            closeIcon.setVisibility(View.VISIBLE);
                            closeIcon.setOnClickListener(
                                    new DismissPopupListener(activity));

                            // Create the bottom sheet
                            BottomSheetDialog optionsSheet = new BottomSheetDialog(
                                    activity);
                            // The sheet is stored on the activity, and the later window, show and
                            // dismiss calls go through this field, so it must be set before them.
                            activity.optionsSheet = optionsSheet;
                            optionsSheet.setContentView(sheetView);

                            // Configure bottom sheet behavior
                            View parentView = (View) sheetView.getParent();

                            // setContentView must come first, because only then is sheetView
                            // placed in the sheet's container. That container is the parent
                            // BottomSheetBehavior.from needs; the behavior is also stored on the
                            // activity.
                            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parentView);
                            activity.bottomSheetBehavior = bottomSheetBehavior;

                            if (UiHelper.cachedInstance == null) {
                                UiHelper.cachedInstance = new UiHelper();
                            }

                            Objects.requireNonNull(UiHelper.cachedInstance);

                            // Adjust the sheet behavior on tablets
                            if (UiHelper.isTablet(activity)) {
                                // The peek height is in pixels. On phones the behavior keeps its
                                // default peek height.
                                bottomSheetBehavior.setPeekHeight(600);
                            }

                            // Transparent background and translucent status bar
                            parentView.setBackgroundColor(
                                    activity.getResources().getColor(android.R.color.transparent));

                            // The sheet's own window gets a translucent status bar, on top of the
                            // transparent container set above.
                            activity.optionsSheet
                                    .getWindow()
                                    .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                            // Show and handle the dismiss
                            activity.optionsSheet.show();

                            // The dismiss listener is attached after show and still runs on any
                            // later dismissal of the sheet.
                            activity.optionsSheet.setOnDismissListener(
                                    new PopupDismissListener(activity));
                        }
                    }
                });

                // This button always opens Matrix, whatever the push setting or product count.
                // onBindViewHolder shows it only when the push target is "Category-Subcategory",
                // which gives a Matrix route beside the card's category route.
                this.matrixButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View arg0) {
                        if (CatalogueAdapter.this.listener != null) {
                            CatalogueFields fields = CatalogueAdapter.this.catalogues.get(
                                    CatalogueViewHolder.this.getAbsoluteAdapterPosition());
                            CatalogueActivityRef ref = (CatalogueActivityRef) CatalogueAdapter.this.listener;

                            int requestCode = MyCatalogueActivity.placeholderCode;

                            MyCatalogueActivity activity = ref.activity;

                            Objects.requireNonNull(activity);
                            MatrixActivity.startMyCatalogue(
                                    activity,
                                    "",
                                    fields.catalogueId,
                                    fields.catalogueName,
                                    fields.productCount,
                                    fields.whichMaster);
                        }
                    }
                });
            }
        }
    }

    /**
     * Holder for the trailing row that getItemViewType types 15. Binding only sets its container's
     * background to cart_cell_bg_color.
     */
    public static final class CartCellHolder
            extends RecyclerView.ViewHolder {
        public final LinearLayout container;

        public CartCellHolder(View itemView) {
            super(itemView);

            this.container = (LinearLayout) itemView.findViewById(R.id.linealyout_for_dynamic_view2);
        }
    }

    /**
     * A data row for each entry of the active list, plus one trailing row unless compactMode is
     * set. For example, 3 catalogues give 4 rows when not compact and 3 when compact. An empty
     * list gives 1 row when not compact and 0 when compact.
     */
    @Override
    public final int getItemCount() {
        if (this.catalogueType.equalsIgnoreCase("pdf")) {
            if (!this.compactMode) {
                return this.pdfFiles.size() + 1;
            }

            return this.pdfFiles.size();
        }

        if (!this.compactMode) {
            return this.catalogues.size() + 1;
        }

        return this.catalogues.size();
    }

    /**
     * A position at or past the active list's size gets type 15, and a position inside it gets
     * type 20. With 3 catalogues, positions 0 to 2 are 20 and position 3, the trailing row, is 15.
     * With an empty list, position 0 is 15.
     */
    @Override
    public final int getItemViewType(int position) {
        if (this.catalogueType.equalsIgnoreCase("pdf")) {
            if (this.pdfFiles.size() == 0) {
                return 15;
            }

            if (this.pdfFiles.size() <= position) {
                return 15;
            }

            return 20;
        }

        if (this.catalogues.size() == 0) {
            return 15;
        }

        if (this.catalogues.size() <= position) {
            return 15;
        }

        return 20;
    }

    /**
     * Only type-20 holders reach the CatalogueViewHolder branch, so position is always inside the
     * active list there. The trailing row only gets its background color.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CatalogueViewHolder) {
            CatalogueViewHolder viewHolder = (CatalogueViewHolder) holder;

            boolean isPdf = this.catalogueType.equalsIgnoreCase("pdf");
            Activity activity = this.activity;

            if (isPdf) {
                NoteText file = this.pdfFiles.get(position);

                viewHolder.titleText.setText(file.title);
                TextView titleText = viewHolder.titleText;
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so PDF titles are 22sp.
                titleText.setTextSize(2, 22.0f);
                titleText.setTextColor(
                        ThemeColors.getColor("mycatalogue_cell_title_fg_color"));
                viewHolder.subtitleText.setVisibility(View.GONE);
                viewHolder.actionIcon.setVisibility(View.GONE);

                String imageUrl = file.text;
                ImageView thumbnail = viewHolder.thumbnail;

                // A null or empty path shows the default drawable, and the return skips the Glide
                // load.
                if (imageUrl == null || imageUrl.isEmpty()) {
                    thumbnail.setVisibility(View.VISIBLE);
                    thumbnail.setImageResource(R.drawable.dflt_gold_black_316);
                    return;
                }

                thumbnail.setVisibility(View.VISIBLE);

                // The thumbnail path is relative to the "cdn" setting. By contrast,
                // imageUrl below is loaded as a complete URL.
                String finalUrl = AppConfig.getInstance().settings.get("cdn") + file.text;

                // The same default drawable is shown while the image loads and if the load fails.
                Glide.with(activity).load(finalUrl)
                        .placeholder(R.drawable.dflt_gold_black_316)
                        .error(R.drawable.dflt_gold_black_316)
                        .into(viewHolder.thumbnail);
            } else {
                CatalogueFields catalogue = this.catalogues.get(position);
                TextView titleText = viewHolder.titleText;

                titleText.setText(catalogue.catalogueName);
                int titleColor = ThemeColors.getColor("mycatalogue_cell_title_fg_color");
                titleText.setTextColor(titleColor);

                StringBuilder sb = new StringBuilder();

                // For example, productCount "5" gives "5 Product(s)"; the count string is shown as
                // stored.
                sb.append(catalogue.productCount);
                sb.append(" Product(s)");

                String subtitle = sb.toString();
                TextView subtitleText = viewHolder.subtitleText;
                subtitleText.setText(subtitle);

                int subtitleColor = ThemeColors.getColor("mycatalogue_cell_subtitle_fg_color");
                subtitleText.setTextColor(subtitleColor);

                String imageUrl = catalogue.imageUrl;
                ImageView img = viewHolder.thumbnail;

                // Both branches set the thumbnail VISIBLE, so a catalogue row always shows an
                // image, either loaded or the default.
                if (imageUrl == null || imageUrl.isEmpty()) {
                    img.setImageResource(R.drawable.dflt_gold_black_316);
                    img.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(activity)
                            .load(catalogue.imageUrl)
                            .placeholder(R.drawable.dflt_gold_black_316)
                            .error(R.drawable.dflt_gold_black_316)
                            .into(img);
                    img.setVisibility(View.VISIBLE);
                }

                // The action icon, which opens the delete confirmation, shows only when
                // canDelete is "1" (case ignored). canDelete must not be null.
                boolean canDelete = catalogue.canDelete
                        .equalsIgnoreCase("1");
                ImageView actionIcon = viewHolder.actionIcon;

                if (canDelete) {
                    actionIcon.setVisibility(View.VISIBLE);
                } else {
                    actionIcon.setVisibility(View.GONE);
                }

                Map<String, String> map = AppConfig.getInstance().settings;

                // my_catalogue_push_to must be present here too, or binding throws
                // NullPointerException. The matrix button and its divider show only for
                // "Category-Subcategory" (case ignored).
                if (map.get("my_catalogue_push_to").equalsIgnoreCase("Category-Subcategory")) {
                    viewHolder.matrixButton.setVisibility(View.VISIBLE);
                    viewHolder.pushDivider.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.matrixButton.setVisibility(View.GONE);
                    viewHolder.pushDivider.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof CartCellHolder) {
            CartCellHolder cartHolder = (CartCellHolder) holder;

            cartHolder.container.setBackgroundColor(
                    ThemeColors.getColor("cart_cell_bg_color"));
        }
    }

    /**
     * Type 15 inflates shape_gold_black_15_v2 as a CartCellHolder. Any other type inflates
     * shape_gold_black_15 as a CatalogueViewHolder, whose constructor wires it for the current
     * catalogueType.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 15) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shape_gold_black_15_v2, parent, false);
            return new CartCellHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shape_gold_black_15, parent, false);
        return new CatalogueViewHolder(view);
    }
}
