package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One row of the cart, shortlist or order detail screens, filled by hand from the cart JSON
 * (org.json, no Gson): the design or inventory master it points at, its quantities and remarks,
 * the selectable parameters, the sub-products (checkboxes, default selections, selected
 * products) and their materials, plus the per-material totals the order screen adds up.
 * <p>
 * Lists start empty, so parsers may add to them directly; screens that rebuild a list assign a
 * new one.
 */
public class CartItem {

    /** Cart row id ("id"). */
    public String id;
    /** "design_master" or "inventory_master" ("which_master"). */
    public String whichMaster;
    /** Id of the design or inventory master ("design_master_id" / "inventory_master_id"). */
    public String masterId;
    public String productId;
    public String searchItemCode;
    public String itemCode;
    public String mfgCode;
    public String productName;
    public String catName;
    public String categoryName;
    public String designFiles;
    public String imagePath;
    public String imageFolder;
    public String imageName;
    /** Where the row comes from, e.g. "inventory_master". */
    public String sourceType;
    public String quantity;
    public String minOrderQuantity;
    public String maxOrderQuantity;
    public String minQuantity;
    public String maxQuantity;
    public String remarks;
    /** Item group and type of the row, sent with a delete. */
    public String itemGroup;
    public String itemType;
    public String variantId;

    /** Labour group of the row ("labour_type", "labour_type_name") and its wastage. */
    public String labourType;
    public String labourTypeName;
    public String wastage;
    public String diamondWt;

    /** What the full screen view opened from the row shows: title, group, mode and extras. */
    public String title;
    public String groupName;
    public String fsvMode;
    public String fsvExtras;
    public ArrayList<String> paramNames = new ArrayList<>();

    /** Design master id and the media lists handed to the full screen view in update mode. */
    public String productCode;
    public ArrayList<CartProduct> primaryMedia = new ArrayList<>();
    public ArrayList<CartProduct> secondaryMedia = new ArrayList<>();
    public ArrayList<String> tags = new ArrayList<>();

    /** Totals of the row ("total_gross_wt", "total_net_wt", "total_diamond_wt"). */
    public String grossWeight;
    public String netWeight;
    public String diamondWeight;

    /** Ribbon shown on the row image. */
    public String ribbonText;
    public String ribbonTextColor;
    public String ribbonBgColor;

    /** Status badge of the row. */
    public String statusText;
    public String statusTextColor;
    public String statusBackgroundColor;
    public String statusForegroundColor;

    /** Order status of the row ("status_name", "background_color", "foreground_color"). */
    public String statusName;
    public String backgroundColor;
    public String foregroundColor;

    /** Values of the order's index columns. */
    public String grossWt;
    public String netWt;
    public String size;
    public String karat;
    public String karatRate;
    public String karatCost;
    public String labourCharges;
    public String totalCost;

    /** Key of the row used in view tags ("label" + code / key). */
    public String code;
    public String key;
    /** The code a POS scan was made with, and the catalogue keys ("..._param") of its selection. */
    public String scannedCode;
    public ArrayList<String> catalogueKeys = new ArrayList<>();
    /** Labels and values of the row's detail columns, shown in order. */
    public ArrayList<String> fieldLabels = new ArrayList<>();
    public ArrayList<String> fieldValues = new ArrayList<>();
    /**
     * Index (as text) of the column that holds each kind of value, "" when there is none: the
     * adapters format the value at that index as weight, number, amount, plain text ...
     */
    public String grossWeightIndex = "";
    public String netWeightIndex = "";
    public String gwtIndex = "";
    public String nwtIndex = "";
    public String numberIndex = "";
    public String textIndex = "";
    public String plainTextIndex = "";
    public String labelIndex = "";
    public String amountIndex = "";
    public String chargeIndex = "";
    public String priceIndex = "";
    public String roundedIndexN = "";
    public String roundedIndexO = "";
    public String roundedIndexP = "";

    /** Column labels and values of the order detail table, and their short codes. */
    public ArrayList<String> labels = new ArrayList<>();
    public ArrayList<String> values = new ArrayList<>();
    public ArrayList<String> short_code = new ArrayList<>();
    public ArrayList<String> combinedCatalogues = new ArrayList<>();

    /** Selectable parameters of the row and their short codes, in display order. */
    public ArrayList<ProductParam> params = new ArrayList<>();
    public ArrayList<String> paramCodes = new ArrayList<>();
    /** Parameters with their option lists, by parameter index. */
    public ArrayList<ProductParam> options = new ArrayList<>();

    public ArrayList<LabourBadge> labourBadges = new ArrayList<>();

    /** Sub-products offered as checkboxes, and the ones picked by default or by the user. */
    public ArrayList<CartProduct> checkboxes = new ArrayList<>();
    public ArrayList<CartProduct> checkboxProducts = new ArrayList<>();
    public ArrayList<CartProduct> defaultSelections = new ArrayList<>();
    public ArrayList<CartProduct> selectedProducts = new ArrayList<>();
    public ArrayList<CartProduct> products = new ArrayList<>();

    /** Sub-products listed under the row as categories / sub-categories with checkboxes. */
    public ArrayList<CartProduct> categories = new ArrayList<>();
    public ArrayList<CartProduct> subCategories = new ArrayList<>();
    public ArrayList<CartProduct> cartProducts = new ArrayList<>();
    public ArrayList<CartProduct> productList = new ArrayList<>();

    public ArrayList<LabourBadge> labourDetails = new ArrayList<>();
    public ArrayList<String> shortCodes = new ArrayList<>();
    public ArrayList<String> customCatalogues = new ArrayList<>();

    /** Material lines of the row (names and values, same order), as text. */
    public ArrayList<String> materialNames = new ArrayList<>();
    public ArrayList<String> materialCts = new ArrayList<>();
    public ArrayList<String> materialTotals = new ArrayList<>();
    public ArrayList<String> materialCarats = new ArrayList<>();
    public ArrayList<String> materialWeights = new ArrayList<>();
    public ArrayList<String> materialPieces = new ArrayList<>();
    public ArrayList<String> materialAmounts = new ArrayList<>();
    public ArrayList<String> ctsValues = new ArrayList<>();
    public ArrayList<String> weightValues = new ArrayList<>();
    public ArrayList<String> piecesValues = new ArrayList<>();
    public ArrayList<String> totalValues = new ArrayList<>();
    public ArrayList<String> materialCtsTotals = new ArrayList<>();
    public ArrayList<String> materialWeightTotals = new ArrayList<>();
    public ArrayList<String> materialPieceTotals = new ArrayList<>();
    public ArrayList<String> materialAmountTotals = new ArrayList<>();

    /** Materials of the selected sub-products and the material types they cover. */
    public ArrayList<MaterialDetail> materials = new ArrayList<>();
    public ArrayList<MaterialDetail> materialDetails = new ArrayList<>();
    public ArrayList<String> materialTypes = new ArrayList<>();

    /** Per material type totals (same order as materialTypes), as text. */
    public ArrayList<String> weightTotals = new ArrayList<>();
    public ArrayList<String> ctsTotals = new ArrayList<>();
    public ArrayList<String> piecesTotals = new ArrayList<>();
    public ArrayList<String> amountTotals = new ArrayList<>();

    /**
     * A sub-product (size, variant) of a cart row with its selection and materials. Passed to
     * the full screen view inside FullScreenActivityParams, hence Parcelable.
     */
    public static class CartProduct implements Parcelable {
        public String id;
        public String productId;
        public String productName;
        public String catName;
        public String catAlias;
        public String categoryName;
        public String categoryAlias;
        public String searchItemCode;
        public String mfgCode;
        /** "1" when this sub-product is in the cart ("in_cart"). */
        public String inCart;
        /** Random number of the cart line ("random"); randomNo is the same key on other screens. */
        public String random;
        public String randomNo;
        public String selectedGrossWt;
        public String selectedGrossWeight;
        public String netWt;
        public String netWeight;
        /** Name shown next to the checkbox, its sub-category and item code. */
        public String name;
        public String subcategory;
        public String itemCode;
        /** "0" when the checkbox is not ticked. */
        public String checked;
        public String selected;
        public String size;
        public String karat;
        public String piece;
        public String pieces;
        public String tone;
        public String certification;
        public String hallmarking;
        public String diamondCatalogueId;
        public String quantity;
        public String remarks;
        /** "length_(inches)". */
        public String length;
        public String lengthInches;
        public String variant;
        /** The JSON object the sub-product was read from. */
        public String json;
        public String rawJson;
        public ArrayList<MaterialDetail> materialDetails = new ArrayList<>();
        public ArrayList<MaterialDetail> materials = new ArrayList<>();

        public CartProduct() {
        }

        protected CartProduct(Parcel in) {
            id = in.readString();
            productId = in.readString();
            productName = in.readString();
            catName = in.readString();
            catAlias = in.readString();
            categoryName = in.readString();
            categoryAlias = in.readString();
            searchItemCode = in.readString();
            mfgCode = in.readString();
            inCart = in.readString();
            random = in.readString();
            randomNo = in.readString();
            selectedGrossWt = in.readString();
            selectedGrossWeight = in.readString();
            netWt = in.readString();
            netWeight = in.readString();
            name = in.readString();
            subcategory = in.readString();
            itemCode = in.readString();
            checked = in.readString();
            selected = in.readString();
            size = in.readString();
            karat = in.readString();
            piece = in.readString();
            pieces = in.readString();
            tone = in.readString();
            certification = in.readString();
            hallmarking = in.readString();
            diamondCatalogueId = in.readString();
            quantity = in.readString();
            remarks = in.readString();
            length = in.readString();
            lengthInches = in.readString();
            variant = in.readString();
            json = in.readString();
            rawJson = in.readString();
            materialDetails = in.createTypedArrayList(MaterialDetail.CREATOR);
            materials = in.createTypedArrayList(MaterialDetail.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(productId);
            dest.writeString(productName);
            dest.writeString(catName);
            dest.writeString(catAlias);
            dest.writeString(categoryName);
            dest.writeString(categoryAlias);
            dest.writeString(searchItemCode);
            dest.writeString(mfgCode);
            dest.writeString(inCart);
            dest.writeString(random);
            dest.writeString(randomNo);
            dest.writeString(selectedGrossWt);
            dest.writeString(selectedGrossWeight);
            dest.writeString(netWt);
            dest.writeString(netWeight);
            dest.writeString(name);
            dest.writeString(subcategory);
            dest.writeString(itemCode);
            dest.writeString(checked);
            dest.writeString(selected);
            dest.writeString(size);
            dest.writeString(karat);
            dest.writeString(piece);
            dest.writeString(pieces);
            dest.writeString(tone);
            dest.writeString(certification);
            dest.writeString(hallmarking);
            dest.writeString(diamondCatalogueId);
            dest.writeString(quantity);
            dest.writeString(remarks);
            dest.writeString(length);
            dest.writeString(lengthInches);
            dest.writeString(variant);
            dest.writeString(json);
            dest.writeString(rawJson);
            dest.writeTypedList(materialDetails);
            dest.writeTypedList(materials);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CartProduct> CREATOR = new Creator<CartProduct>() {
            @Override
            public CartProduct createFromParcel(Parcel in) {
                return new CartProduct(in);
            }

            @Override
            public CartProduct[] newArray(int size) {
                return new CartProduct[size];
            }
        };
    }

    /** One material line (metal, diamond, stone) of a sub-product ("material_details"). */
    public static class MaterialDetail implements Parcelable {
        public String id;
        public String cartId;
        public String materialTableId;
        public String materialId;
        /** e.g. "metal", "diamond"; matched against CartItem.materialTypes. */
        public String materialType;
        public String weight;
        public String cts;
        public String pieces;
        public String shapeId;
        public String cutId;
        public String colorId;
        public String clarityId;
        public String sieveSizeId;
        public String total;

        public MaterialDetail() {
        }

        protected MaterialDetail(Parcel in) {
            id = in.readString();
            cartId = in.readString();
            materialTableId = in.readString();
            materialId = in.readString();
            materialType = in.readString();
            weight = in.readString();
            cts = in.readString();
            pieces = in.readString();
            shapeId = in.readString();
            cutId = in.readString();
            colorId = in.readString();
            clarityId = in.readString();
            sieveSizeId = in.readString();
            total = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(cartId);
            dest.writeString(materialTableId);
            dest.writeString(materialId);
            dest.writeString(materialType);
            dest.writeString(weight);
            dest.writeString(cts);
            dest.writeString(pieces);
            dest.writeString(shapeId);
            dest.writeString(cutId);
            dest.writeString(colorId);
            dest.writeString(clarityId);
            dest.writeString(sieveSizeId);
            dest.writeString(total);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MaterialDetail> CREATOR = new Creator<MaterialDetail>() {
            @Override
            public MaterialDetail createFromParcel(Parcel in) {
                return new MaterialDetail(in);
            }

            @Override
            public MaterialDetail[] newArray(int size) {
                return new MaterialDetail[size];
            }
        };
    }

    /** The labour badge of a row: its colours as sent ("badge_bg_color", ...) or theme keys. */
    public static class LabourBadge {
        public String badgeBgColor;
        public String badgeBorderColor;
        public String bgColor;
        public String borderColor;
        public String startColor;
        public String endColor;
        /** Theme colour keys of the badge gradient. */
        public String startColorKey;
        public String endColorKey;
        public String primaryColor;
        public String secondaryColor;
    }

    /** A selectable parameter of a cart row (size, tone, status ...). */
    public static class ProductParam {
        public String name;
        public String label;
        public String shortCode;
        /** Server side type, e.g. "size_param", "status_param", "subproduct_checkboxes_param". */
        public String type = "";
        public String paramType = "";
        public String value;
        public String selectedValue;
        /** "b" takes both columns of the grid. */
        public String displayWidth = "b";
        public String spanType = "b";
        /** "1" when a free value may be typed. */
        public String editable = "";
        /** Hint of the free value input. */
        public String inputType;
        public String customInput;
        public String showCustomInput;
        public String customInputPlaceholder;
        public ArrayList<String> options = new ArrayList<>();
        public ArrayList<String> values = new ArrayList<>();
        public ArrayList<String> catalogue = new ArrayList<>();
    }
}
