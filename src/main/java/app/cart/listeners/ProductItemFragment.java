/*
 * Shows one product page and keeps every option the user has picked for it, as strings for the
 * rows that show text and as list indices for the pickers. onCreate reads the product from the
 * arguments and the app settings and applies the product defaults, so it must run before
 * onCreateView. onCreateView then wires each option row to a click listener. openSelector opens a
 * dialog picker for a row and routes the pick through callbackFor. showPicker is the shared entry
 * that stores a pick, updates its view and recomputes the total, which refreshTotals derives from
 * a unit amount and the typed count.
 */
package app.cart.listeners;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evravan.jewelflowpro.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.format.NumberFormatter;
import app.picker.OptionPicker;
import app.product.Product;
import app.slip.ui.MediaAdapter;
import app.ui.AppConfig;
import util.NumberUtils;

/**
 * One product page of the catalogue pager. Holds the current selections (size, gross weight,
 * karat, tone, diamond, ...) for the product, opens the option pickers the listeners in this
 * package ask for and shows the prices for the current selection.
 */
public final class ProductItemFragment extends Fragment implements app.slip.ui.CartAdapter.QuantityChangeListener {
    /**
     * Bundle key under which newInstance stores the product and onCreate reads it back.
     */
    public static final String ARG_PRODUCT = "product";

    public Product product;
    public Product.Pricing priceData;
    /**
     * Catalogue rows addressed by the row argument of showPicker; a row index outside this list is
     * ignored there.
     */
    public ArrayList<Product.Shipping> shippingItems = new ArrayList<>();
    /**
     * Its quantityView is set to countInput in onCreateView, so a row refresh resets the count
     * field.
     */
    public final SelectionRowBuilder drawableBuilder = new SelectionRowBuilder();

    /**
     * Set from product.sku in onCreate, or "" when the product or its sku is missing.
     */
    public String itemCode = "";
    public String userType = "";
    /**
     * Copied from the auto_select_size_in_fsv setting, or "No" when that setting is absent.
     */
    public String sizeAutoSelect = "No";
    public String selectedSize = "";
    public String selectedGrossWt = "";
    public String selectedKarat = "";
    public String selectedTone = "";
    public String selectedColor = "";
    public String selectedClarity = "";
    public ArrayList<String> selectedSizes = new ArrayList<>();

    /**
     * A value of -1 means nothing is picked, so valueAt returns "" for that option; variantIndex
     * alone starts at 0, which selects the first spec.
     */
    public int sizeIndex = -1;
    public int variantIndex = 0;
    public int toneSelection = -1;
    public int pieceSelection = -1;
    public int karatSelection = -1;
    public int hallmarkSelection = -1;
    public int grossWtSelection = -1;
    public int diamondSelection = -1;
    public int diamondColorSelection = -1;
    public int claritySelection = -1;
    public int certificateSelection = -1;

    /**
     * Set to true by showPicker and selectSpec, and cleared only by applyDefaults.
     */
    public boolean selectionChanged = false;
    /** "Yes" once the size picker takes several sizes, each added with its own quantity. */
    public String multiSelect = "No";
    /** "Yes" when the product has a minimum order per weight variant. */
    public String requiresMoq = "No";
    public boolean refreshPending = true;
    public double minOrderWeight = 0;

    public OptionPicker sizePicker;
    public View sizeLayout;
    public TextView minOrderText;
    public TextView totalPriceText;
    public EditText countInput;
    public final app.ui.extensions.WeightCallbacks callbacks = new app.ui.extensions.WeightCallbacks();
    public TextView variantView, toneView, sizeView, pieceView, karatView, hallmarkView, grossWtView,
            diamondView, diamondColorView, clarityView, certificateView;

    /**
     * The product travels as a Parcelable in the arguments, so a recreated fragment reads the same
     * product again in onCreate.
     */
    public static ProductItemFragment newInstance(Product product) {
        ProductItemFragment fragment = new ProductItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PRODUCT, product);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            product = getArguments().getParcelable(ARG_PRODUCT);
        }
        AppConfig config = AppConfig.getInstance();
        // A null whichMaster becomes "", so the field never holds null.
        userType = config.whichMaster == null ? "" : config.whichMaster;
        String autoSelect = config.settings.get("auto_select_size_in_fsv");
        sizeAutoSelect = autoSelect == null ? "No" : autoSelect;
        if (product != null) {
            itemCode = product.sku == null ? "" : product.sku;
            priceData = product.pricing;
            // For example, a product with two weightOptions gets "Yes", while a null or empty list
            // gets "No".
            requiresMoq = product.weightOptions != null && !product.weightOptions.isEmpty() ? "Yes" : "No";
            // All-empty overrides make every selection take the product default. The views do not
            // exist yet, so the showSelections call inside it changes nothing, because setText
            // skips null views.
            applyDefaults(product, "", "", "", "", "", "", "", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_product_item, container, false);
        sizeLayout = root.findViewById(R.id.pif_size_layout);
        minOrderText = root.findViewById(R.id.pif_min_order);
        totalPriceText = root.findViewById(R.id.pif_total_price);
        countInput = root.findViewById(R.id.pif_count);
        variantView = root.findViewById(R.id.pif_variant);
        toneView = root.findViewById(R.id.pif_tone);
        sizeView = root.findViewById(R.id.pif_size);
        pieceView = root.findViewById(R.id.pif_piece);
        karatView = root.findViewById(R.id.pif_karat);
        hallmarkView = root.findViewById(R.id.pif_hallmark);
        grossWtView = root.findViewById(R.id.pif_gross_wt);
        diamondView = root.findViewById(R.id.pif_diamond);
        diamondColorView = root.findViewById(R.id.pif_diamond_color);
        clarityView = root.findViewById(R.id.pif_clarity);
        certificateView = root.findViewById(R.id.pif_certificate);
        // Points the row builder at the count field so that refreshSelections can reset it to the
        // default quantity.
        drawableBuilder.quantityView = countInput;
        // The total line follows the count as it is typed.
        countInput.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(android.text.Editable s) { refreshTotals(); }
        });
        if (product != null) {
            // The product's images (a tap opens the zoom view), its name and its label/value rows.
            ((ViewPager2) root.findViewById(R.id.pif_images)).setAdapter(new MediaAdapter(requireActivity(), product.mediaIds));
            setText(root.findViewById(R.id.pif_name), product.styleCode);
            // Starts from the clarity text, then adds one "metal: stone" line per index. The loop
            // stops at the shorter list, so metalOptions ["Gold","Silver"] with stoneOptions
            // ["2.5"] adds only "Gold: 2.5".
            StringBuilder details = new StringBuilder(product.clarity == null ? "" : product.clarity);
            for (int i = 0; product.metalOptions != null && i < product.metalOptions.size() && i < product.stoneOptions.size(); i++) {
                details.append('\n').append(product.metalOptions.get(i)).append(": ").append(product.stoneOptions.get(i));
            }
            setText(root.findViewById(R.id.pif_details), details.toString());
            // The inline size list is multi-select and sets multiSelect to "Yes" for every
            // product, unlike the dialog pickers that openSelector builds.
            sizePicker = OptionPicker.create(requireContext());
            sizePicker.setItems(product.tags);
            sizePicker.setMultiSelect(true);
            multiSelect = "Yes";
            // The listener is set before buildRecyclerView for the same reason openSelector gives;
            // the callback starts with an empty list.
            sizePicker.selectionListener = new SizeMultiSelectCallback(this, product, new ArrayList());
            ((ViewGroup) root.findViewById(R.id.pif_sizes)).addView(sizePicker.buildRecyclerView());
            sizeView.setOnClickListener(new SizeClickListener(this, product));
            karatView.setOnClickListener(new KaratClickListener(this, product));
            toneView.setOnClickListener(new ToneClickListener(this, product));
            pieceView.setOnClickListener(new PieceClickListener(this, product));
            hallmarkView.setOnClickListener(new HallmarkClickListener(this, product));
            grossWtView.setOnClickListener(new GrossWeightClickListener(this, product));
            diamondView.setOnClickListener(new DiamondClickListener(this, product));
            diamondColorView.setOnClickListener(new DiamondColorClickListener(this, product));
            clarityView.setOnClickListener(new DiamondClarityClickListener(this, product));
            certificateView.setOnClickListener(new CertificateClickListener(this, product));
            // The variant list shows each spec's href, while selectSpec and selectedVariant work
            // with the spec's label.
            ArrayList<String> variants = new ArrayList<>();
            for (Product.Link spec : product.specs) {
                variants.add(spec.href);
            }
            variantView.setOnClickListener(new VariantClickListener(this, product, variants));
            // A choice the product does not offer shows no row.
            showIfOffered(hallmarkView, product.relatedSkus);
            showIfOffered(diamondView, product.certificateUrls);
            showIfOffered(diamondColorView, product.vendorTags);
            showIfOffered(clarityView, product.materialOptions);
            showIfOffered(certificateView, product.stockStatus);
            // Runs again now that the views exist; the earlier call from onCreate had no views to
            // fill.
            showSelections();
            refreshPrices(priceData);
        }
        return root;
    }

    /** Writes the current selections into their views. */
    private void showSelections() {
        setText(sizeView, selectedSize);
        setText(grossWtView, selectedGrossWt);
        setText(karatView, selectedKarat);
        setText(toneView, selectedTone);
        setText(diamondColorView, selectedColor);
        setText(clarityView, selectedClarity);
        setText(hallmarkView, selectedHallmark());
        setText(certificateView, selectedCertificate());
    }

    /**
     * GONE rather than INVISIBLE, so a hidden row takes no space in the layout.
     */
    private static void showIfOffered(View row, ArrayList<String> choices) {
        row.setVisibility(choices == null || choices.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * A null view is skipped and a null value shows as empty, so callers can pass fields that are
     * not set yet.
     */
    private static void setText(TextView view, String value) {
        if (view != null) {
            view.setText(value == null ? "" : value);
        }
    }

    /**
     * Opens the picker for one option list in a dialog, starting at {@code selection}. A pick goes
     * to the callback for {@code title}; {@code row} is the shipping row for catalogue rows.
     */
    public static void openSelector(ProductItemFragment fragment, String title, ArrayList<String> items,
                                    int selection, TextView view, int row) {
        // A detached fragment has no context, and an empty list has nothing to pick, so no dialog
        // opens in either case.
        if (fragment.getContext() == null || items == null || items.isEmpty()) {
            return;
        }
        OptionPicker picker = OptionPicker.create(fragment.getContext());
        picker.setItems(items);
        picker.useListLayout();
        picker.selectIndex(selection);
        // The dialog title comes from the row's hint text.
        AlertDialog dialog = new AlertDialog.Builder(fragment.getContext()).setTitle(view.getHint()).create();
        // The callback is chosen once per dialog, before any click, from title and row.
        OptionPicker.ItemClickListener callback = fragment.callbackFor(title, row);
        // On a click the dialog closes first. The row text is updated only for an in-range index,
        // but the callback is called for every index.
        picker.setItemClickListener((index, value) -> {
            dialog.dismiss();
            if (index >= 0 && index < items.size() && view != null) {
                view.setText(items.get(index));
            }
            callback.onItemSelected(index, value);
        });
        // The list's adapter takes the click listener when it is built, so it is built after it.
        dialog.setView(picker.buildRecyclerView());
        dialog.show();
    }

    /** The listener of this package that handles a pick in the picker named {@code title}. */
    private OptionPicker.ItemClickListener callbackFor(String title, int row) {
        // The titles are exact, case-sensitive keys ("selectedSize", "Variant"). Only the two
        // diamond options and the default case receive the row.
        switch (title) {
            case "karat": return new KaratCallback(this, product);
            case "tone": return new ToneCallback(this, product);
            case "selectedSize": return new SizeCallback(this, product);
            case "piece": return new PieceCallback(this, product);
            case "hallmark": return new HallmarkCallback(this, product);
            case "grossWt": return new GrossWeightCallback(this, product);
            case "diamond": return new DiamondCallback(this, product);
            case "diamond_color": return new DiamondColorCallback(this, row, product);
            case "diamond_clarity": return new DiamondClarityCallback(this, row, product);
            case "certificate": return new CertificateCallback(this, product);
            case "Variant": return new VariantCallback(this, product);
            // Any title not listed above is treated as a catalogue row option.
            default: return new CatalogueRefreshCallback(this, row, product);
        }
    }

    /**
     * Applies the pick at {@code index} of {@code items} for the option {@code key}: stores the
     * index and value, updates its view and recomputes the prices. {@code row} is the shipping row
     * for catalogue options; {@code typedValue}, when given, replaces an out-of-list pick.
     */
    public void showPicker(String key, int index, int row, ArrayList<String> items, String typedValue) {
        // An in-range index takes the value from the list, so index 2 of ["S","M","L"] gives "L".
        // Otherwise the typed value is used, so index -1 with "7.5" gives "7.5".
        String value = index >= 0 && items != null && index < items.size() ? items.get(index) : typedValue;
        selectionChanged = true;
        switch (key) {
            // The index is always overwritten, but a null value keeps the previous text, so the
            // index and the text can disagree.
            case "selectedSize": sizeIndex = index; if (value != null) selectedSize = value; setText(sizeView, selectedSize); break;
            case "grossWt": grossWtSelection = index; if (value != null) selectedGrossWt = value; setText(grossWtView, selectedGrossWt); break;
            case "karat": karatSelection = index; if (value != null) selectedKarat = value; setText(karatView, selectedKarat); break;
            case "tone": toneSelection = index; if (value != null) selectedTone = value; setText(toneView, selectedTone); break;
            // Piece, hallmark, diamond and certificate store only the index; their text is read
            // back later through valueAt on the product's list.
            case "piece": pieceSelection = index; if (value != null) setText(pieceView, value); break;
            case "hallmark": hallmarkSelection = index; if (value != null) setText(hallmarkView, value); break;
            case "diamond": diamondSelection = index; if (value != null) setText(diamondView, value); break;
            case "diamond_color": diamondColorSelection = index; if (value != null) selectedColor = value; setText(diamondColorView, selectedColor); break;
            case "diamond_clarity": claritySelection = index; if (value != null) selectedClarity = value; setText(clarityView, selectedClarity); break;
            case "certificate": certificateSelection = index; if (value != null) setText(certificateView, value); break;
            // For a catalogue row, the pick index becomes the row's quantity and the picked text
            // becomes its note.
            default:
                if (row >= 0 && row < shippingItems.size()) {
                    Product.Shipping item = shippingItems.get(row);
                    item.quantity = index;
                    if (value != null) item.note = value;
                }
                break;
        }
        // Prices are recomputed even when the key matched no row.
        refreshPrices(priceData);
    }

    /** Selects the variant whose spec key is {@code key}. */
    public static void selectSpec(ProductItemFragment fragment, String key) {
        // The first spec whose label equals key wins. When none matches, variantIndex and
        // selectionChanged keep their old values.
        ArrayList<Product.Link> specs = fragment.product.specs;
        for (int i = 0; i < specs.size(); i++) {
            if (specs.get(i).label.equals(key)) {
                fragment.variantIndex = i;
                setText(fragment.variantView, specs.get(i).href);
                fragment.selectionChanged = true;
                return;
            }
        }
    }

    /**
     * Stores a diamond color/clarity pair for row {@code index} ("color" or "clarity" says which
     * one changed) and moves the matching picker to it.
     */
    public void pickDiamondRate(String kind, int index, String color, String clarity) {
        // Both strings are replaced even though kind names only one of them, so the caller must
        // pass the current value of the other.
        selectedColor = color == null ? "" : color;
        selectedClarity = clarity == null ? "" : clarity;
        if ("color".equals(kind)) {
            // For a color missing from vendorTags, indexOf gives -1, so showPicker falls back to
            // selectedColor and still shows it. The index argument is passed through as the
            // catalogue row.
            showPicker("diamond_color", product.vendorTags.indexOf(selectedColor), index, product.vendorTags, selectedColor);
        } else {
            showPicker("diamond_clarity", product.materialOptions.indexOf(selectedClarity), index, product.materialOptions, selectedClarity);
        }
    }

    /**
     * Resets the selections to the product defaults; a non-empty argument overrides the default
     * (size, gross weight, karat, tone, color, clarity, hallmark, certificate).
     */
    public void applyDefaults(Product product, String size, String grossWt, String karat, String tone,
                              String color, String clarity, String hallmark, String certificate) {
        // Size falls back to product.warranty and gross weight to product.seoDescription; the
        // other strings fall back to the first entry of their list.
        selectedSize = pick(size, product.warranty);
        selectedGrossWt = pick(grossWt, product.seoDescription);
        selectedKarat = pick(karat, first(product.videoUrls));
        selectedTone = pick(tone, first(product.categories));
        selectedColor = pick(color, first(product.vendorTags));
        selectedClarity = pick(clarity, first(product.materialOptions));
        // Each index is found by searching for its chosen string, so a default that is not in the
        // list leaves -1. The gross weight default is searched for in imageUrls.
        sizeIndex = indexIn(product.tags, selectedSize);
        grossWtSelection = indexIn(product.imageUrls, selectedGrossWt);
        karatSelection = indexIn(product.videoUrls, selectedKarat);
        toneSelection = indexIn(product.categories, selectedTone);
        diamondColorSelection = indexIn(product.vendorTags, selectedColor);
        claritySelection = indexIn(product.materialOptions, selectedClarity);
        // Hallmark and certificate have no string field, so only their index is reset. Piece,
        // diamond and variant picks are not touched here.
        hallmarkSelection = indexIn(product.relatedSkus, pick(hallmark, first(product.relatedSkus)));
        certificateSelection = indexIn(product.stockStatus, pick(certificate, first(product.stockStatus)));
        selectionChanged = false;
        showSelections();
    }

    /**
     * A null or empty value takes the fallback, and a null fallback becomes "".
     */
    private static String pick(String value, String fallback) {
        return value != null && !value.isEmpty() ? value : (fallback == null ? "" : fallback);
    }

    private static String first(ArrayList<String> list) {
        return list != null && !list.isEmpty() ? list.get(0) : "";
    }

    /**
     * indexOf matches with equals and returns the first match, or -1 when there is none.
     */
    private static int indexIn(ArrayList<String> list, String value) {
        return list == null ? -1 : list.indexOf(value);
    }

    /** The value picked at {@code index} of {@code list}, or "" when nothing is picked. */
    private static String valueAt(ArrayList<String> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : "";
    }

    /** The picked piece count. */
    public String selectedPiece() {
        return valueAt(product.keywords, pieceSelection);
    }

    /** The picked hallmark. */
    public String selectedHallmark() {
        return valueAt(product.relatedSkus, hallmarkSelection);
    }

    /** The picked diamond group. */
    public String selectedDiamond() {
        return valueAt(product.certificateUrls, diamondSelection);
    }

    /** The picked certificate. */
    public String selectedCertificate() {
        return valueAt(product.stockStatus, certificateSelection);
    }

    /** The key of the picked variant. */
    public String selectedVariant() {
        // Returns the spec's label, while the variant row shows its href.
        return product.specs != null && variantIndex >= 0 && variantIndex < product.specs.size()
                ? product.specs.get(variantIndex).label : "";
    }

    /** Keeps {@code pricing} (the product's visibility flags) and recomputes the total price line. */
    public void refreshPrices(Product.Pricing pricing) {
        // A null pricing is stored too, but refreshTotals then returns early and leaves the
        // previous total text on screen.
        priceData = pricing;
        refreshTotals();
    }

    /**
     * Recomputes the total price line: the product's unit amount (its value row at
     * default_indexes' total_cost) times the count field, or nothing where the product has none.
     */
    public void refreshTotals() {
        // Does nothing before onCreateView. The count field's TextWatcher calls this on every
        // edit.
        if (totalPriceText == null || priceData == null) {
            return;
        }
        // The count defaults to 1, and an empty or non-numeric count also counts as 1. A typed "0"
        // is parsed as 0 and gives a zero total.
        int count = 1;
        if (countInput != null && !TextUtils.isEmpty(countInput.getText())) {
            try {
                count = Integer.parseInt(countInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                count = 1;
            }
        }
        // product.weight holds an index into stoneOptions as text, and commas are stripped from
        // the chosen entry; an empty weight clears the total line.
        String amount = product == null || TextUtils.isEmpty(product.weight) ? ""
                : NumberUtils.stripCommas(product.stoneOptions.get(Integer.parseInt(product.weight)));
        if (amount.isEmpty()) {
            totalPriceText.setText("");
            return;
        }
        // For example, "1,250.50" becomes 1250.50, and a count of 3 gives 3751.5. That figure is
        // then formatted with the gwt_decimal_count setting.
        double unit = Double.parseDouble(amount);
        totalPriceText.setText(NumberFormatter.format(String.valueOf(unit * count),
                AppConfig.getInstance().settings.get("gwt_decimal_count")));
    }

    /**
     * Keeps the last selection of each catalogue row and resets the row's quantity field to the
     * default quantity whenever a row is refreshed.
     */
    public static final class SelectionRowBuilder {
        public int defaultQty = 1;
        public TextView quantityView;
        public final LinkedHashMap<String, String> selections = new LinkedHashMap<>();

        /**
         * Records the four option choices under fixed keys, then each row's note under its
         * shippingSubtitle. A repeated subtitle keeps the last row's note, and re-putting a key
         * keeps its first position in the LinkedHashMap's order.
         */
        public void refreshSelections(String rowKey, ArrayList<Product.Shipping> rows, String grossWt,
                                      String karat, String size, String tone) {
            selections.put("selection_multiple_grosswt", grossWt);
            selections.put("selection_karat_catalogue", karat);
            selections.put("selection_size_catalogue", size);
            selections.put("selection_tone_catalogue", tone);
            for (Product.Shipping row : rows) {
                selections.put(row.shippingSubtitle, row.note);
            }
            // Records which row was refreshed most recently.
            selections.put("refreshed_row", rowKey);
            if (quantityView != null) {
                // A defaultQty of zero or less is shown as 1, so the count field never starts
                // below 1.
                quantityView.setText(String.valueOf(defaultQty > 0 ? defaultQty : 1));
            }
        }
    }
}
