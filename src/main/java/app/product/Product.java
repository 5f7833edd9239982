/*
 * Holds a product record and moves it between components as an Android Parcel. writeToParcel
 * flattens the parcelled fields in one fixed sequence, and CREATOR.createFromParcel starts from
 * the no-argument constructor and reads that same sequence back. Each nested type follows the same
 * pattern for its own fields and is written as an element of one of Product's typed lists. Variant
 * lists sit one level deeper, inside optionGroups. Fields outside that sequence, such as the
 * matrix cell block and three Dimension fields, keep only their initial values in a rebuilt copy.
 * findDiamondVariants is the only query, and it picks one Variant group out of optionGroups.
 */
package app.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.evravan.jewelflowpro.common.models.OrderSummary;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * A Parcel carries no field names, only values in order. Every field written in writeToParcel must
 * therefore be read at the same position in createFromParcel. Inserting, removing or reordering a
 * field on one side only shifts every later read onto the wrong bytes, and often the wrong type.
 */
public final class Product implements Parcelable {
    // Matrix cell fields, filled from the product matrix response (MatrixRepository.fetchProducts)
    // and read by the matrix screen; they are not written to the parcel.
    public String designMasterId;
    public String designType;
    public String image_name;
    /**
     * This field is distinct from isCustomizable further down, and only that one is parcelled. A
     * product rebuilt from a parcel always has is_customizable false, whatever the sender held.
     */
    public boolean is_customizable;
    public String picture;
    public String isAvailable;
    public String availabilityMessage;
    public String availabilityDate;
    public String thumbnail;
    public String minOrderQuantity;
    public String maxOrderQuantity;
    public String fastPrice;
    public String fastCartCount;
    public String fastCartMsg;
    public String bgColor;
    public String imgType;
    public String catalogyStartQty;
    public String catalogEndQty;
    public String itemnumber;
    public String image;
    public String storeDate;
    public String showAtcMatrix;
    public String isFavorite;
    public String newDateTime;
    /** Story image of a customizable row (view type 10), loaded as is, without a base URL. */
    public String catStoryPath;
    /**
     * These four lists start empty rather than null. createFromParcel builds its copy with new
     * Product(), so a rebuilt product gets fresh empty lists here, not the sender's contents.
     */
    public ArrayList<String> colorCodes = new ArrayList<>();
    public ArrayList<String> metalLabels = new ArrayList<>();
    public ArrayList<String> sizeLabels = new ArrayList<>();
    public ArrayList<String> filterQuantityValues = new ArrayList<>();
    /**
     * This run of strings through statusDetailFontColor is not written to the parcel either. Each
     * of them is null in a product rebuilt by CREATOR, even if the sender had filled them.
     */
    public String gw;
    public String netWt;
    public String size;
    public String karat;
    public String karatRate;
    public String labour;
    public String karatCost;
    public String totalCost;
    public String searchItemCode;
    public String mfgCode;
    public String statusName;
    public String backgroundColor;
    public String fontColor;
    public String statusDetailName;
    public String statusDetailBgColor;
    public String statusDetailFontColor;


    /**
     * relatedProducts is read with this same creator, so nested products are rebuilt recursively.
     * Each one consumes its whole field sequence, including its own related products, before the
     * outer read continues with stockCount.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel parcel) {
            // Starting from the constructor gives unparcelled fields their initializer values.
            // Every parcelled field is then overwritten in turn, so constructor defaults such as
            // defaultQuantity "1" or fitNotes "" are replaced by whatever was written, null
            // included.
            Product product = new Product();
            // A list written as null comes back as null, not as an empty list, because Parcel
            // encodes a null list as length -1. For example, a sender whose colorOptions was never
            // assigned produces a rebuilt colorOptions that is also null.
            product.colorOptions = parcel.createStringArrayList();
            product.metalOptions = parcel.createStringArrayList();
            product.stoneOptions = parcel.createStringArrayList();
            product.sizeOptions = parcel.createStringArrayList();
            product.sku = parcel.readString();
            product.name = parcel.readString();
            product.brand = parcel.readString();
            product.material = parcel.readString();
            product.gemType = parcel.readString();
            product.carat = parcel.readString();
            product.modelCode = parcel.readString();
            product.clarity = parcel.readString();
            product.color = parcel.readString();
            product.cut = parcel.readString();
            product.polish = parcel.readString();
            product.symmetry = parcel.readString();
            product.imageUrls = parcel.createStringArrayList();
            product.videoUrls = parcel.createStringArrayList();
            product.certificateUrls = parcel.createStringArrayList();
            // Each typed list is read with its element type's own CREATOR. The creator named here
            // must be the same type whose writeToParcel produced the list at this position, or its
            // strings are read as the wrong fields.
            product.attributes = parcel.createTypedArrayList(Attribute.CREATOR);
            product.images = parcel.createTypedArrayList(ProductImage.CREATOR);
            product.prices = parcel.createTypedArrayList(Tag.CREATOR);
            product.tags = parcel.createStringArrayList();
            product.categories = parcel.createStringArrayList();
            product.specs = parcel.createTypedArrayList(Link.CREATOR);
            product.keywords = parcel.createStringArrayList();
            product.variants = parcel.createTypedArrayList(Specification.CREATOR);
            product.mediaIds = parcel.createStringArrayList();
            product.seoTitle = parcel.readString();
            product.seoDescription = parcel.readString();
            product.seoKeywords = parcel.readString();
            product.shortDescription = parcel.readString();
            product.longDescription = parcel.readString();
            product.warranty = parcel.readString();
            product.returnPolicy = parcel.readString();
            product.shippingInfo = parcel.readString();
            product.origin = parcel.readString();
            product.certification = parcel.readString();
            product.fineness = parcel.readString();
            product.setting = parcel.readString();
            product.band = parcel.readString();
            product.finish = parcel.readString();
            product.length = parcel.readString();
            product.ringSizeText = parcel.readString();
            product.height = parcel.readString();
            product.weight = parcel.readString();
            product.thickness = parcel.readString();
            product.diameter = parcel.readString();
            product.ringSize = parcel.readString();
            product.chainLength = parcel.readString();
            product.engraving = parcel.readString();
            product.giftWrap = parcel.readString();
            product.packagingInfo = parcel.readString();
            product.batchLabel = parcel.readString();
            product.extraInfo = parcel.readString();
            product.tagValues = parcel.createStringArrayList();
            product.optionList = parcel.createTypedArrayList(Dimension.CREATOR);
            product.pricingNote = parcel.readString();
            product.productLinks = parcel.createTypedArrayList(Option.CREATOR);
            product.relatedProducts = parcel.createTypedArrayList(Product.CREATOR);
            // A primitive int occupies a fixed slot and cannot be null, so 0 is both the default
            // and a valid stock count after a round trip.
            product.stockCount = parcel.readInt();
            product.productLine = parcel.readString();
            product.collection = parcel.readString();
            product.styleCode = parcel.readString();

            // Groups are stored as a count followed by one typed list per group.
            int groupSize = parcel.readInt();
            // This fresh list replaces the one the constructor made, and a written count of 0
            // leaves it empty. Example: a count of 2 followed by lists of 3 and 1 Variants yields
            // two groups, of sizes 3 and 1, in that order.
            product.optionGroups = new ArrayList<>();
            for (int index = 0; index < groupSize; index++) {
                // A group written as null reads back as a null entry here, because
                // createTypedArrayList returns null for a stored length of -1.
                product.optionGroups.add(parcel.createTypedArrayList(Variant.CREATOR));
            }

            product.materialTags = parcel.createStringArrayList();
            product.stockStatus = parcel.createStringArrayList();
            product.relatedSkus = parcel.createStringArrayList();
            product.reviews = parcel.createTypedArrayList(Media.CREATOR);
            product.promotions = parcel.createTypedArrayList(Promotion.CREATOR);
            product.ratings = parcel.createTypedArrayList(Rating.CREATOR);
            product.bundles = parcel.createTypedArrayList(Bundle2.CREATOR);
            product.coatings = parcel.createStringArrayList();
            product.engravingOptions = parcel.createStringArrayList();
            product.originCountry = parcel.readString();
            product.shippingNote = parcel.readString();
            product.leadTime = parcel.readString();
            product.defaultQuantity = parcel.readString();
            product.packaging = parcel.readString();
            product.batchNumber = parcel.readString();
            product.supplierCode = parcel.readString();
            product.weightOptions = parcel.createTypedArrayList(WeightOption.CREATOR);
            product.clarityGrade = parcel.readString();
            product.chainLengths = parcel.createStringArrayList();
            product.ringSizes = parcel.createStringArrayList();
            product.braceletSizes = parcel.createStringArrayList();

            // A missing or malformed JSON string leaves the metadata null.
            try {
                // The writer sends metadata.toString() or null. A rebuilt product therefore holds
                // a newly parsed JSONObject rather than the sender's instance, so later changes to
                // one do not show in the other.
                product.metadata = new JSONObject(parcel.readString());
            } catch (Exception exception) {
                product.metadata = null;
            }

            product.dimensionsText = parcel.readString();
            product.sourceUrl = parcel.readString();
            product.modelYear = parcel.readString();
            product.dateAdded = parcel.readString();
            product.vendorTags = parcel.createStringArrayList();
            product.colorVariants = parcel.createTypedArrayList(Attribute.CREATOR);
            product.materialOptions = parcel.createStringArrayList();
            product.stoneVariants = parcel.createTypedArrayList(Attribute.CREATOR);
            product.stoneShape = parcel.readString();
            product.stoneColor = parcel.readString();
            product.stoneCut = parcel.readString();
            product.stonePolish = parcel.readString();
            product.stoneSymmetry = parcel.readString();
            product.stoneFluorescence = parcel.readString();
            product.stoneTone = parcel.readString();
            product.stoneSource = parcel.readString();
            product.stoneTreatment = parcel.readString();
            product.stoneGrade = parcel.readString();
            product.stoneOrigin = parcel.readString();
            product.metalType = parcel.readString();
            product.metalWeight = parcel.readString();
            product.metalColor = parcel.readString();
            product.karatValue = parcel.readString();
            product.plating = parcel.readString();
            product.hallmark = parcel.readString();
            // Booleans travel as one byte each. Any non-zero byte reads as true, and the writer
            // only emits 1 or 0, so inStock true becomes 1 and back to true.
            product.inStock = parcel.readByte() != 0;
            product.featured = parcel.readByte() != 0;
            product.salePrice = parcel.readString();
            product.compareAtPrice = parcel.readString();
            product.priceNote = parcel.readString();
            product.bulkPrice = parcel.readString();
            product.minQuantity = parcel.readString();
            product.maxQuantity = parcel.readString();
            // The element layout of this list is whatever OrderSummary's own writeToParcel and
            // CREATOR define. A change to that class changes every byte read after this point.
            product.discountRules = parcel.createTypedArrayList(OrderSummary.CREATOR);
            product.stoneCertificates = parcel.createTypedArrayList(StoneCertificate.CREATOR);
            product.inventoryLots = parcel.createTypedArrayList(InventoryLot.CREATOR);
            product.cutGrades = parcel.createTypedArrayList(CutGrade.CREATOR);
            product.settings = parcel.createTypedArrayList(SettingOption.CREATOR);
            product.stoneDetails = parcel.createTypedArrayList(StoneDetail.CREATOR);
            // readParcelable first reads the class name that writeParcelable stored, then builds
            // the object with that class's creator. The Pricing class loader is passed so the name
            // can be resolved. A null pricing on the sender side reads back as null.
            product.pricing = parcel.readParcelable(Pricing.class.getClassLoader());
            product.sizeGuides = parcel.createTypedArrayList(SizeGuide.CREATOR);
            product.fitNotes = parcel.readString();
            product.assemblyNote = parcel.readString();
            product.careInstructions = parcel.readString();
            product.productNote = parcel.readString();
            product.countryOfSale = parcel.readString();
            product.displayOrder = parcel.readString();
            product.caratWeight = parcel.readString();
            product.widthUnit = parcel.readString();
            product.heightUnit = parcel.readString();
            product.metalPurity = parcel.readString();
            product.sizeLabel = parcel.readString();
            product.colorLabel = parcel.readString();
            product.ringType = parcel.readString();
            // Read as a byte because isCustomizable is a primitive boolean. The separate
            // is_customizable field from the matrix block plays no part here.
            product.isCustomizable = parcel.readByte() != 0;
            product.legacyCode = parcel.readString();
            // This is the last read, and it must line up with the final
            // writeTypedList(variantGroups). A field added later has to be appended after this
            // read and after that write, together.
            product.variantGroups = parcel.createTypedArrayList(Note.CREATOR);
            return product;
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * The constructor does not initialize this list, or most of the parcelled lists below it, so
     * they are null on a new Product until assigned. writeStringList and writeTypedList accept
     * null, and the value round-trips as null.
     */
    public ArrayList<String> colorOptions;
    public ArrayList<String> metalOptions;
    public ArrayList<String> stoneOptions;
    public ArrayList<String> sizeOptions;
    public String sku;
    public String name;
    public String brand;
    public String material;
    public String gemType;
    public String carat;
    public String modelCode;
    public String clarity;
    public String color;
    public String cut;
    public String polish;
    public String symmetry;
    public ArrayList<String> imageUrls;
    public ArrayList<String> videoUrls;
    public ArrayList<String> certificateUrls;
    public ArrayList<Attribute> attributes;
    public ArrayList<ProductImage> images;
    public ArrayList<Tag> prices;
    public ArrayList<String> tags;
    public ArrayList<String> categories;
    public ArrayList<Link> specs;
    public ArrayList<String> keywords;
    public ArrayList<Specification> variants;
    public ArrayList<String> mediaIds;
    public String seoTitle;
    public String seoDescription;
    public String seoKeywords;
    public String shortDescription;
    public String longDescription;
    public String warranty;
    public String returnPolicy;
    public String shippingInfo;
    public String origin;
    public String certification;
    public String fineness;
    public String setting;
    public String band;
    public String finish;
    public String length;
    public String ringSizeText;
    public String height;
    public String weight;
    public String thickness;
    public String diameter;
    public String ringSize;
    public String chainLength;
    public String engraving;
    public String giftWrap;
    public String packagingInfo;
    public String batchLabel;
    public String extraInfo;
    public ArrayList<String> tagValues;
    public ArrayList<Dimension> optionList;
    public String pricingNote;
    public ArrayList<Option> productLinks;
    /**
     * Holds whole Product objects, parcelled recursively with their full field set, so the parcel
     * grows with both the number of related products and how deeply they nest.
     */
    public ArrayList<Product> relatedProducts;
    public int stockCount;
    public String productLine;
    public String collection;
    public String styleCode;
    /**
     * The constructor creates this outer list empty, and createFromParcel replaces it.
     * writeToParcel calls size() on it and both writeToParcel and findDiamondVariants iterate it,
     * so it must be non-null when either runs.
     */
    public ArrayList<ArrayList<Variant>> optionGroups;
    public ArrayList<String> materialTags;
    public ArrayList<String> stockStatus;
    public ArrayList<String> relatedSkus;
    public ArrayList<Media> reviews;
    public ArrayList<Promotion> promotions;
    public ArrayList<Rating> ratings;
    public ArrayList<Bundle2> bundles;
    public ArrayList<String> coatings;
    public ArrayList<String> engravingOptions;
    public String originCountry;
    public String shippingNote;
    public String leadTime;
    public String defaultQuantity;
    public String packaging;
    public String batchNumber;
    public String supplierCode;
    public ArrayList<WeightOption> weightOptions;
    public String clarityGrade;
    public ArrayList<String> chainLengths;
    public ArrayList<String> ringSizes;
    public ArrayList<String> braceletSizes;
    /**
     * JSONObject is not Parcelable, so this field travels as its JSON text and is re-parsed on the
     * receiving side.
     */
    public JSONObject metadata;
    public String dimensionsText;
    public String sourceUrl;
    public String modelYear;
    public String dateAdded;
    public ArrayList<String> vendorTags;
    public ArrayList<Attribute> colorVariants;
    public ArrayList<String> materialOptions;
    public ArrayList<Attribute> stoneVariants;
    public String stoneShape;
    public String stoneColor;
    public String stoneCut;
    public String stonePolish;
    public String stoneSymmetry;
    public String stoneFluorescence;
    public String stoneTone;
    public String stoneSource;
    public String stoneTreatment;
    public String stoneGrade;
    public String stoneOrigin;
    public String metalType;
    public String metalWeight;
    public String metalColor;
    public String karatValue;
    public String plating;
    public String hallmark;
    public boolean inStock;
    public boolean featured;
    public String salePrice;
    public String compareAtPrice;
    public String priceNote;
    public String bulkPrice;
    public String minQuantity;
    public String maxQuantity;
    public ArrayList<OrderSummary> discountRules;
    public ArrayList<StoneCertificate> stoneCertificates;
    public ArrayList<InventoryLot> inventoryLots;
    public ArrayList<CutGrade> cutGrades;
    public ArrayList<SettingOption> settings;
    public ArrayList<StoneDetail> stoneDetails;
    /**
     * This is the only single Parcelable field. It is written with writeParcelable, which stores
     * its class name next to its data, unlike the typed lists, which store only element data.
     */
    public Pricing pricing;
    public ArrayList<SizeGuide> sizeGuides;
    public String fitNotes;
    public String assemblyNote;
    public String careInstructions;
    public String productNote;
    public String countryOfSale;
    public String displayOrder;
    public String caratWeight;
    public String widthUnit;
    public String heightUnit;
    public String metalPurity;
    public String sizeLabel;
    public String colorLabel;
    public String ringType;
    public boolean isCustomizable;
    public String legacyCode;
    public ArrayList<Note> variantGroups;

    /**
     * The constructor sets a run of empty strings, four empty lists, defaultQuantity "1",
     * metalWeight and karatValue "0", and three false flags. Every other reference field stays
     * null. Parcel keeps the difference between "" and null, so these defaults survive a round
     * trip as they are.
     */
    public Product() {
        setting = "";
        band = "";
        finish = "";
        length = "";
        ringSizeText = "";
        height = "";
        weight = "";
        thickness = "";
        diameter = "";
        ringSize = "";
        chainLength = "";
        engraving = "";
        giftWrap = "";
        packagingInfo = "";
        batchLabel = "";
        extraInfo = "";
        // optionGroups, materialTags, weightOptions and sizeGuides are the only lists created
        // here. The rest of the parcelled lists start null.
        optionGroups = new ArrayList<>();
        materialTags = new ArrayList<>();
        defaultQuantity = "1";
        packaging = "";
        batchNumber = "";
        supplierCode = "";
        weightOptions = new ArrayList<>();
        metalWeight = "0";
        karatValue = "0";
        inStock = false;
        featured = false;
        sizeGuides = new ArrayList<>();
        fitNotes = "";
        isCustomizable = false;
    }

    /**
     * Scans optionGroups in order and returns the first group whose first element has type equal
     * to "Diamond", compared case-sensitively. Empty groups are skipped, and only element 0 of
     * each group is checked. Example: for groups [[Gold], [], [Diamond, Diamond]] it returns the
     * third group itself, the same list object held in optionGroups, so changes to the result
     * change the product.
     */
    public ArrayList<Variant> findDiamondVariants() {
        for (ArrayList<Variant> group : optionGroups) {
            if (group.size() > 0 && group.get(0).type.equals("Diamond")) {
                return group;
            }
        }
        // When no group matches, the result is a new empty list, never null. Adding to it does not
        // affect optionGroups.
        return new ArrayList<>();
    }

    /**
     * Returns 0 because no parcelled field holds a file descriptor. Every nested type below
     * returns 0 for the same reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(colorOptions);
        parcel.writeStringList(metalOptions);
        parcel.writeStringList(stoneOptions);
        parcel.writeStringList(sizeOptions);
        parcel.writeString(sku);
        parcel.writeString(name);
        parcel.writeString(brand);
        parcel.writeString(material);
        parcel.writeString(gemType);
        parcel.writeString(carat);
        parcel.writeString(modelCode);
        parcel.writeString(clarity);
        parcel.writeString(color);
        parcel.writeString(cut);
        parcel.writeString(polish);
        parcel.writeString(symmetry);
        parcel.writeStringList(imageUrls);
        parcel.writeStringList(videoUrls);
        parcel.writeStringList(certificateUrls);
        parcel.writeTypedList(attributes);
        parcel.writeTypedList(images);
        parcel.writeTypedList(prices);
        parcel.writeStringList(tags);
        parcel.writeStringList(categories);
        parcel.writeTypedList(specs);
        parcel.writeStringList(keywords);
        parcel.writeTypedList(variants);
        parcel.writeStringList(mediaIds);
        parcel.writeString(seoTitle);
        parcel.writeString(seoDescription);
        parcel.writeString(seoKeywords);
        parcel.writeString(shortDescription);
        parcel.writeString(longDescription);
        parcel.writeString(warranty);
        parcel.writeString(returnPolicy);
        parcel.writeString(shippingInfo);
        parcel.writeString(origin);
        parcel.writeString(certification);
        parcel.writeString(fineness);
        parcel.writeString(setting);
        parcel.writeString(band);
        parcel.writeString(finish);
        parcel.writeString(length);
        parcel.writeString(ringSizeText);
        parcel.writeString(height);
        parcel.writeString(weight);
        parcel.writeString(thickness);
        parcel.writeString(diameter);
        parcel.writeString(ringSize);
        parcel.writeString(chainLength);
        parcel.writeString(engraving);
        parcel.writeString(giftWrap);
        parcel.writeString(packagingInfo);
        parcel.writeString(batchLabel);
        parcel.writeString(extraInfo);
        parcel.writeStringList(tagValues);
        parcel.writeTypedList(optionList);
        parcel.writeString(pricingNote);
        parcel.writeTypedList(productLinks);
        // Each related product writes its full field sequence here, including its own
        // relatedProducts list. This is what lets the reader rebuild the nested products with
        // Product.CREATOR.
        parcel.writeTypedList(relatedProducts);
        parcel.writeInt(stockCount);
        parcel.writeString(productLine);
        parcel.writeString(collection);
        parcel.writeString(styleCode);
        // The count goes first so the reader knows how many typed lists follow. It is only the
        // outer size; each group's length is stored by its own writeTypedList.
        parcel.writeInt(optionGroups.size());
        for (ArrayList<Variant> group : optionGroups) {
            parcel.writeTypedList(group);
        }
        parcel.writeStringList(materialTags);
        parcel.writeStringList(stockStatus);
        parcel.writeStringList(relatedSkus);
        parcel.writeTypedList(reviews);
        parcel.writeTypedList(promotions);
        parcel.writeTypedList(ratings);
        parcel.writeTypedList(bundles);
        parcel.writeStringList(coatings);
        parcel.writeStringList(engravingOptions);
        parcel.writeString(originCountry);
        parcel.writeString(shippingNote);
        parcel.writeString(leadTime);
        parcel.writeString(defaultQuantity);
        parcel.writeString(packaging);
        parcel.writeString(batchNumber);
        parcel.writeString(supplierCode);
        parcel.writeTypedList(weightOptions);
        parcel.writeString(clarityGrade);
        parcel.writeStringList(chainLengths);
        parcel.writeStringList(ringSizes);
        parcel.writeStringList(braceletSizes);
        // Sends the JSON text when metadata is set, or a null string otherwise. Either way it
        // takes one string slot, so the read positions that follow stay aligned.
        parcel.writeString(metadata != null ? metadata.toString() : null);
        parcel.writeString(dimensionsText);
        parcel.writeString(sourceUrl);
        parcel.writeString(modelYear);
        parcel.writeString(dateAdded);
        parcel.writeStringList(vendorTags);
        parcel.writeTypedList(colorVariants);
        parcel.writeStringList(materialOptions);
        parcel.writeTypedList(stoneVariants);
        parcel.writeString(stoneShape);
        parcel.writeString(stoneColor);
        parcel.writeString(stoneCut);
        parcel.writeString(stonePolish);
        parcel.writeString(stoneSymmetry);
        parcel.writeString(stoneFluorescence);
        parcel.writeString(stoneTone);
        parcel.writeString(stoneSource);
        parcel.writeString(stoneTreatment);
        parcel.writeString(stoneGrade);
        parcel.writeString(stoneOrigin);
        parcel.writeString(metalType);
        parcel.writeString(metalWeight);
        parcel.writeString(metalColor);
        parcel.writeString(karatValue);
        parcel.writeString(plating);
        parcel.writeString(hallmark);
        // true is written as byte 1 and false as 0, matching the reader's non-zero test.
        parcel.writeByte((byte) (inStock ? 1 : 0));
        parcel.writeByte((byte) (featured ? 1 : 0));
        parcel.writeString(salePrice);
        parcel.writeString(compareAtPrice);
        parcel.writeString(priceNote);
        parcel.writeString(bulkPrice);
        parcel.writeString(minQuantity);
        parcel.writeString(maxQuantity);
        parcel.writeTypedList(discountRules);
        parcel.writeTypedList(stoneCertificates);
        parcel.writeTypedList(inventoryLots);
        parcel.writeTypedList(cutGrades);
        parcel.writeTypedList(settings);
        parcel.writeTypedList(stoneDetails);
        // Writes Pricing's class name and then its thirteen strings, or a null marker when pricing
        // is null.
        parcel.writeParcelable(pricing, flags);
        parcel.writeTypedList(sizeGuides);
        parcel.writeString(fitNotes);
        parcel.writeString(assemblyNote);
        parcel.writeString(careInstructions);
        parcel.writeString(productNote);
        parcel.writeString(countryOfSale);
        parcel.writeString(displayOrder);
        parcel.writeString(caratWeight);
        parcel.writeString(widthUnit);
        parcel.writeString(heightUnit);
        parcel.writeString(metalPurity);
        parcel.writeString(sizeLabel);
        parcel.writeString(colorLabel);
        parcel.writeString(ringType);
        parcel.writeByte((byte) (isCustomizable ? 1 : 0));
        parcel.writeString(legacyCode);
        // This is the final write. Its position must mirror the last read in createFromParcel.
        parcel.writeTypedList(variantGroups);
    }

    /**
     * A five-string element used by attributes, colorVariants and stoneVariants, and by Variant's
     * attributes and options lists. Its writer and creator both use the order key, valueText,
     * unit, label, hexCode.
     */
    public static final class Attribute implements Parcelable {
        public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
            @Override
            public Attribute createFromParcel(Parcel parcel) {
                Attribute attribute = new Attribute();
                attribute.key = parcel.readString();
                attribute.valueText = parcel.readString();
                attribute.unit = parcel.readString();
                attribute.label = parcel.readString();
                attribute.hexCode = parcel.readString();
                return attribute;
            }

            @Override
            public Attribute[] newArray(int size) {
                return new Attribute[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String key;
        public String valueText;
        public String unit;
        public String label;
        public String hexCode;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(key);
            parcel.writeString(valueText);
            parcel.writeString(unit);
            parcel.writeString(label);
            parcel.writeString(hexCode);
        }
    }

    /**
     * Element type of images. It carries three strings in the order url, altText, caption, and
     * each null string round-trips as null.
     */
    public static final class ProductImage implements Parcelable {
        public static final Creator<ProductImage> CREATOR = new Creator<ProductImage>() {
            @Override
            public ProductImage createFromParcel(Parcel parcel) {
                ProductImage image = new ProductImage();
                image.url = parcel.readString();
                image.altText = parcel.readString();
                image.caption = parcel.readString();
                return image;
            }

            @Override
            public ProductImage[] newArray(int size) {
                return new ProductImage[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String url;
        public String altText;
        public String caption;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(url);
            parcel.writeString(altText);
            parcel.writeString(caption);
        }
    }

    /**
     * Element type of prices: a name and a value, both strings, so any amount is carried as text
     * and is not parsed here.
     */
    public static final class Tag implements Parcelable {
        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel parcel) {
                Tag tag = new Tag();
                tag.name = parcel.readString();
                tag.value = parcel.readString();
                return tag;
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String name;
        public String value;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(name);
            parcel.writeString(value);
        }
    }

    /**
     * Element type of specs. The label is written before the href, and the creator reads them in
     * that order.
     */
    public static final class Link implements Parcelable {
        public static final Creator<Link> CREATOR = new Creator<Link>() {
            @Override
            public Link createFromParcel(Parcel parcel) {
                Link link = new Link();
                link.label = parcel.readString();
                link.href = parcel.readString();
                return link;
            }

            @Override
            public Link[] newArray(int size) {
                return new Link[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String label;
        public String href;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(label);
            parcel.writeString(href);
        }
    }

    /**
     * Element type of the Product field variants, not of the Variant class. It carries seven
     * strings, from materialName to caratText, in the same order on both sides.
     */
    public static final class Specification implements Parcelable {
        public static final Creator<Specification> CREATOR = new Creator<Specification>() {
            @Override
            public Specification createFromParcel(Parcel parcel) {
                Specification specification = new Specification();
                specification.materialName = parcel.readString();
                specification.stoneType = parcel.readString();
                specification.purity = parcel.readString();
                specification.colorName = parcel.readString();
                specification.cutName = parcel.readString();
                specification.clarityName = parcel.readString();
                specification.caratText = parcel.readString();
                return specification;
            }

            @Override
            public Specification[] newArray(int size) {
                return new Specification[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String materialName;
        public String stoneType;
        public String purity;
        public String colorName;
        public String cutName;
        public String clarityName;
        public String caratText;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(materialName);
            parcel.writeString(stoneType);
            parcel.writeString(purity);
            parcel.writeString(colorName);
            parcel.writeString(cutName);
            parcel.writeString(clarityName);
            parcel.writeString(caratText);
        }
    }

    /**
     * Element type of optionList. Eight strings are parcelled in declaration order, from sku to
     * status.
     */
    public static final class Dimension implements Parcelable {
        public static final Creator<Dimension> CREATOR = new Creator<Dimension>() {
            @Override
            public Dimension createFromParcel(Parcel parcel) {
                Dimension dimension = new Dimension();
                dimension.sku = parcel.readString();
                dimension.title = parcel.readString();
                dimension.price = parcel.readString();
                dimension.currency = parcel.readString();
                dimension.quantity = parcel.readString();
                dimension.weightText = parcel.readString();
                dimension.imageUrl = parcel.readString();
                dimension.status = parcel.readString();
                return dimension;
            }

            @Override
            public Dimension[] newArray(int size) {
                return new Dimension[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String sku;
        public String title;
        public String price;
        public String currency;
        public String quantity;
        public String weightText;
        public String imageUrl;
        public String status;
        // Labour badge colours and the karat-type rate of the matrix response (not parcelled).
        public String value;
        public String borderColor;
        public String us;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(sku);
            parcel.writeString(title);
            parcel.writeString(price);
            parcel.writeString(currency);
            parcel.writeString(quantity);
            parcel.writeString(weightText);
            parcel.writeString(imageUrl);
            parcel.writeString(status);
        }
    }

    /**
     * Element type of productLinks. It carries three strings in the order code, label,
     * description.
     */
    public static final class Option implements Parcelable {
        public static final Creator<Option> CREATOR = new Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel parcel) {
                Option option = new Option();
                option.code = parcel.readString();
                option.label = parcel.readString();
                option.description = parcel.readString();
                return option;
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String code;
        public String label;
        public String description;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(code);
            parcel.writeString(label);
            parcel.writeString(description);
        }
    }

    /**
     * Element type of every optionGroups group. Its parcel sequence mixes strings, four ints
     * (quantity, position, rank and count), a nested Comment list, and Attribute and string lists.
     * The creator must match it position for position. findDiamondVariants reads only the type
     * field.
     */
    public static final class Variant implements Parcelable {
        public static final Creator<Variant> CREATOR = new Creator<Variant>() {
            @Override
            public Variant createFromParcel(Parcel parcel) {
                Variant variant = new Variant();
                variant.componentId = parcel.readString();
                variant.productId = parcel.readString();
                variant.code = parcel.readString();
                variant.name = parcel.readString();
                variant.shape = parcel.readString();
                variant.size = parcel.readString();
                variant.quality = parcel.readString();
                variant.color = parcel.readString();
                variant.clarity = parcel.readString();
                variant.cut = parcel.readString();
                variant.setting = parcel.readString();
                variant.pieces = parcel.readString();
                variant.weight = parcel.readString();
                variant.type = parcel.readString();
                variant.rate = parcel.readString();
                variant.amount = parcel.readString();
                variant.unit = parcel.readString();
                variant.remark = parcel.readString();
                variant.groupName = parcel.readString();
                variant.subType = parcel.readString();
                variant.imageUrl = parcel.readString();
                variant.displayName = parcel.readString();
                variant.status = parcel.readString();
                // Comments are rebuilt with Comment.CREATOR. A null list on the sender side comes
                // back null here, even though the other Variant lists start empty.
                variant.comments = parcel.createTypedArrayList(Comment.CREATOR);
                variant.sieveSize = parcel.readString();
                variant.measurement = parcel.readString();
                // quantity is a primitive int with a fixed slot, and quantityText is a separate
                // string read right after it. Neither field is derived from the other here.
                variant.quantity = parcel.readInt();
                variant.quantityText = parcel.readString();
                variant.position = parcel.readInt();
                variant.minWeight = parcel.readString();
                variant.maxWeight = parcel.readString();
                variant.category = parcel.readString();
                variant.subCategory = parcel.readString();
                variant.certificate = parcel.readString();
                variant.lab = parcel.readString();
                variant.fluorescence = parcel.readString();
                variant.polish = parcel.readString();
                variant.symmetry = parcel.readString();
                variant.origin = parcel.readString();
                variant.priceText = parcel.readString();
                variant.currency = parcel.readString();
                variant.note = parcel.readString();
                // Each value list and its key list are parcelled separately, each with its own
                // length. Parcelling keeps element order, so any index pairing between attributes
                // and attributeKeys, or between options and optionKeys, survives a round trip.
                variant.attributes = parcel.createTypedArrayList(Attribute.CREATOR);
                variant.attributeKeys = parcel.createStringArrayList();
                variant.options = parcel.createTypedArrayList(Attribute.CREATOR);
                variant.optionKeys = parcel.createStringArrayList();
                variant.title = parcel.readString();
                variant.subtitle = parcel.readString();
                variant.thumbnailUrl = parcel.readString();
                variant.largeImageUrl = parcel.readString();
                variant.minQty = parcel.readString();
                variant.maxQty = parcel.readString();
                variant.stockLabel = parcel.readString();
                variant.oldPrice = parcel.readString();
                variant.discountPercent = parcel.readString();
                variant.groupTitle = parcel.readString();
                variant.tier = parcel.readString();
                variant.groupNote = parcel.readString();
                variant.groupKey = parcel.readString();
                variant.grade = parcel.readString();
                variant.cutGrade = parcel.readString();
                variant.weightText = parcel.readString();
                variant.sizeText = parcel.readString();
                variant.details = parcel.readString();
                variant.settingText = parcel.readString();
                variant.materialText = parcel.readString();
                variant.finishText = parcel.readString();
                variant.styleText = parcel.readString();
                variant.description = parcel.readString();
                variant.colorGrade = parcel.readString();
                variant.clarityGrade = parcel.readString();
                variant.caratText = parcel.readString();
                variant.label2 = parcel.readString();
                variant.widthText = parcel.readString();
                variant.rank = parcel.readInt();
                variant.count = parcel.readInt();
                return variant;
            }

            @Override
            public Variant[] newArray(int size) {
                return new Variant[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String componentId;
        public String productId;
        public String code;
        public String name;
        public String shape;
        public String size;
        public String quality;
        public String color;
        public String clarity;
        public String cut;
        public String setting;
        public String pieces;
        public String weight;
        public String type;
        public String rate;
        public String amount;
        public String unit;
        public String remark;
        public String groupName;
        public String subType;
        public String imageUrl;
        public String displayName;
        public String status;
        public ArrayList<Comment> comments;
        public String sieveSize;
        public String measurement;
        public int quantity;
        public String quantityText;
        public int position;
        public String minWeight;
        public String maxWeight;
        /**
         * These eight strings start as "" rather than null. A Variant parcelled without touching
         * them reads back "" for each, while the other strings read back null.
         */
        public String category = "";
        public String subCategory = "";
        public String certificate = "";
        public String lab = "";
        public String fluorescence = "";
        public String polish = "";
        public String symmetry = "";
        public String origin = "";
        public String priceText;
        public String currency;
        public String note;
        /**
         * These lists start empty. The creator replaces them with whatever was written, so a list
         * set to null before parcelling comes back null, not empty.
         */
        public ArrayList<Attribute> attributes = new ArrayList<>();
        public ArrayList<String> attributeKeys = new ArrayList<>();
        public ArrayList<Attribute> options = new ArrayList<>();
        public ArrayList<String> optionKeys = new ArrayList<>();
        /**
         * Material row fields filled by CatalogueRepository.parseProduct from the material_value
         * entry (JSON key in brackets): title (id), subtitle (cts), thumbnailUrl (weight),
         * largeImageUrl (pieces), minQty (mat_name), maxQty (mat_affects_wt), stockLabel
         * (mat_type_id), oldPrice (mat_unit), discountPercent (rate), groupTitle (total), tier
         * (shape_name), groupNote (actual_cts), groupKey (actual_weight); for diamonds grade (cut_id),
         * cutGrade (cut_name), weightText (color_id), sizeText (clarity_id), details (the color id),
         * settingText (setting_id), materialText (color_name), finishText (clarity_name), styleText
         * (setting_name), description (individual_selected_color), colorGrade (seive_size_name),
         * clarityGrade and caratText (sieve_size_id), label2 and widthText (the selected color and
         * clarity names) with rank and count, their positions in optionKeys and attributeKeys.
         */
        public String title;
        public String subtitle;
        public String thumbnailUrl;
        public String largeImageUrl;
        public String minQty;
        public String maxQty;
        public String stockLabel;
        public String oldPrice;
        public String discountPercent;
        public String groupTitle;
        public String tier;
        public String groupNote;
        public String groupKey;
        public String grade;
        public String cutGrade;
        public String weightText;
        public String sizeText;
        public String details;
        public String settingText;
        public String materialText;
        public String finishText;
        public String styleText;
        public String description;
        public String colorGrade;
        public String clarityGrade;
        public String caratText;
        public String label2;
        public String widthText;
        /**
         * rank and count are primitive ints that default to 0. They are parcelled as the last two
         * values, after widthText.
         */
        public int rank;
        public int count;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(componentId);
            parcel.writeString(productId);
            parcel.writeString(code);
            parcel.writeString(name);
            parcel.writeString(shape);
            parcel.writeString(size);
            parcel.writeString(quality);
            parcel.writeString(color);
            parcel.writeString(clarity);
            parcel.writeString(cut);
            parcel.writeString(setting);
            parcel.writeString(pieces);
            parcel.writeString(weight);
            parcel.writeString(type);
            parcel.writeString(rate);
            parcel.writeString(amount);
            parcel.writeString(unit);
            parcel.writeString(remark);
            parcel.writeString(groupName);
            parcel.writeString(subType);
            parcel.writeString(imageUrl);
            parcel.writeString(displayName);
            parcel.writeString(status);
            // Each Comment writes its label and text. A null comments list is written as a length
            // of -1.
            parcel.writeTypedList(comments);
            parcel.writeString(sieveSize);
            parcel.writeString(measurement);
            parcel.writeInt(quantity);
            parcel.writeString(quantityText);
            parcel.writeInt(position);
            parcel.writeString(minWeight);
            parcel.writeString(maxWeight);
            parcel.writeString(category);
            parcel.writeString(subCategory);
            parcel.writeString(certificate);
            parcel.writeString(lab);
            parcel.writeString(fluorescence);
            parcel.writeString(polish);
            parcel.writeString(symmetry);
            parcel.writeString(origin);
            parcel.writeString(priceText);
            parcel.writeString(currency);
            parcel.writeString(note);
            parcel.writeTypedList(attributes);
            parcel.writeStringList(attributeKeys);
            parcel.writeTypedList(options);
            parcel.writeStringList(optionKeys);
            parcel.writeString(title);
            parcel.writeString(subtitle);
            parcel.writeString(thumbnailUrl);
            parcel.writeString(largeImageUrl);
            parcel.writeString(minQty);
            parcel.writeString(maxQty);
            parcel.writeString(stockLabel);
            parcel.writeString(oldPrice);
            parcel.writeString(discountPercent);
            parcel.writeString(groupTitle);
            parcel.writeString(tier);
            parcel.writeString(groupNote);
            parcel.writeString(groupKey);
            parcel.writeString(grade);
            parcel.writeString(cutGrade);
            parcel.writeString(weightText);
            parcel.writeString(sizeText);
            parcel.writeString(details);
            parcel.writeString(settingText);
            parcel.writeString(materialText);
            parcel.writeString(finishText);
            parcel.writeString(styleText);
            parcel.writeString(description);
            parcel.writeString(colorGrade);
            parcel.writeString(clarityGrade);
            parcel.writeString(caratText);
            parcel.writeString(label2);
            parcel.writeString(widthText);
            parcel.writeInt(rank);
            parcel.writeInt(count);
        }

        /**
         * Element type of Variant.comments. It carries a label and a text string, read back in
         * that order.
         */
        public static final class Comment implements Parcelable {
            public static final Creator<Comment> CREATOR = new Creator<Comment>() {
                @Override
                public Comment createFromParcel(Parcel parcel) {
                    Comment comment = new Comment();
                    comment.label = parcel.readString();
                    comment.text = parcel.readString();
                    return comment;
                }

                @Override
                public Comment[] newArray(int size) {
                    return new Comment[size];
                }
            };

            @Override
            public int describeContents() { return 0; }

            public String label;
            public String text;

            @Override
            public void writeToParcel(Parcel parcel, int flags) {
                parcel.writeString(label);
                parcel.writeString(text);
            }
        }
    }

    /**
     * Element type of reviews. It carries three strings in the order type, url, caption.
     */
    public static final class Media implements Parcelable {
        public static final Creator<Media> CREATOR = new Creator<Media>() {
            @Override
            public Media createFromParcel(Parcel parcel) {
                Media media = new Media();
                media.type = parcel.readString();
                media.url = parcel.readString();
                media.caption = parcel.readString();
                return media;
            }

            @Override
            public Media[] newArray(int size) {
                return new Media[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String type;
        public String url;
        public String caption;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(type);
            parcel.writeString(url);
            parcel.writeString(caption);
        }
    }

    /**
     * Thirteen price strings, all defaulting to "0", so a Pricing built directly reads "0" for any
     * price that is never set, not null. Prices stay as text and are not parsed here.
     */
    public static final class Pricing implements Parcelable {
        public static final Creator<Pricing> CREATOR = new Creator<Pricing>() {
            @Override
            public Pricing createFromParcel(Parcel parcel) {
                // The "0" defaults are replaced field by field in the writer's order. A price
                // written as null therefore comes back null, not "0".
                Pricing pricing = new Pricing();
                pricing.basePrice = parcel.readString();
                pricing.salePriceValue = parcel.readString();
                pricing.costPrice = parcel.readString();
                pricing.goldPrice = parcel.readString();
                pricing.platinumPrice = parcel.readString();
                pricing.silverPrice = parcel.readString();
                pricing.stonePrice = parcel.readString();
                pricing.laborPrice = parcel.readString();
                pricing.taxRate = parcel.readString();
                pricing.shippingFee = parcel.readString();
                pricing.discountAmount = parcel.readString();
                pricing.totalPrice = parcel.readString();
                pricing.finalPrice = parcel.readString();
                return pricing;
            }

            @Override
            public Pricing[] newArray(int size) {
                return new Pricing[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String basePrice = "0";
        public String salePriceValue = "0";
        public String costPrice = "0";
        public String goldPrice = "0";
        public String platinumPrice = "0";
        public String silverPrice = "0";
        public String stonePrice = "0";
        public String laborPrice = "0";
        public String taxRate = "0";
        public String shippingFee = "0";
        public String discountAmount = "0";
        public String totalPrice = "0";
        public String finalPrice = "0";

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(basePrice);
            parcel.writeString(salePriceValue);
            parcel.writeString(costPrice);
            parcel.writeString(goldPrice);
            parcel.writeString(platinumPrice);
            parcel.writeString(silverPrice);
            parcel.writeString(stonePrice);
            parcel.writeString(laborPrice);
            parcel.writeString(taxRate);
            parcel.writeString(shippingFee);
            parcel.writeString(discountAmount);
            parcel.writeString(totalPrice);
            parcel.writeString(finalPrice);
        }
    }

    /**
     * Element type of promotions. It carries five strings in the order code, name, value, unit,
     * note.
     */
    public static final class Promotion implements Parcelable {
        public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
            @Override
            public Promotion createFromParcel(Parcel parcel) {
                Promotion promotion = new Promotion();
                promotion.code = parcel.readString();
                promotion.name = parcel.readString();
                promotion.value = parcel.readString();
                promotion.unit = parcel.readString();
                promotion.note = parcel.readString();
                return promotion;
            }

            @Override
            public Promotion[] newArray(int size) {
                return new Promotion[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String code;
        public String name;
        public String value;
        public String unit;
        public String note;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(code);
            parcel.writeString(name);
            parcel.writeString(value);
            parcel.writeString(unit);
            parcel.writeString(note);
        }
    }

    /**
     * Element type of ratings. It carries four strings, from reviewerName to reviewDate, in the
     * same order on both sides.
     */
    public static final class Rating implements Parcelable {
        public static final Creator<Rating> CREATOR = new Creator<Rating>() {
            @Override
            public Rating createFromParcel(Parcel parcel) {
                Rating rating = new Rating();
                rating.reviewerName = parcel.readString();
                rating.reviewTitle = parcel.readString();
                rating.reviewBody = parcel.readString();
                rating.reviewDate = parcel.readString();
                return rating;
            }

            @Override
            public Rating[] newArray(int size) {
                return new Rating[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String reviewerName;
        public String reviewTitle;
        public String reviewBody;
        public String reviewDate;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(reviewerName);
            parcel.writeString(reviewTitle);
            parcel.writeString(reviewBody);
            parcel.writeString(reviewDate);
        }
    }

    /**
     * Element type of bundles: a key and a value string, with the key written first.
     */
    public static final class Bundle2 implements Parcelable {
        public static final Creator<Bundle2> CREATOR = new Creator<Bundle2>() {
            @Override
            public Bundle2 createFromParcel(Parcel parcel) {
                Bundle2 bundle = new Bundle2();
                bundle.key = parcel.readString();
                bundle.value = parcel.readString();
                return bundle;
            }

            @Override
            public Bundle2[] newArray(int size) {
                return new Bundle2[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String key;
        public String value;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(key);
            parcel.writeString(value);
        }
    }

    /**
     * Element type of weightOptions. Its parcel order is weightVariant then minimumOrderQty. The
     * JSON names from the annotations play no part in parcelling.
     */
    public static class WeightOption implements Parcelable {
        public static final Creator<WeightOption> CREATOR = new Creator<WeightOption>() {
            @Override
            public WeightOption createFromParcel(Parcel parcel) {
                WeightOption weightOption = new WeightOption();
                weightOption.weightVariant = parcel.readString();
                weightOption.minimumOrderQty = parcel.readString();
                return weightOption;
            }

            @Override
            public WeightOption[] newArray(int size) {
                return new WeightOption[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        /**
         * The SerializedName names bind these fields to the JSON properties weight_variant and moq_value.
         * Renaming a Java field does not change the JSON mapping.
         */
        @SerializedName("weight_variant")
        public String weightVariant;
        @SerializedName("moq_value")
        public String minimumOrderQty;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(weightVariant);
            parcel.writeString(minimumOrderQty);
        }
    }

    /**
     * Here the parcel order differs from the declaration order: footer is written and read last,
     * after quantity and note. Moving the field declarations in source is harmless, but reordering
     * either method alone misaligns the reads.
     */
    public static final class Shipping implements Parcelable {
        public static final Creator<Shipping> CREATOR = new Creator<Shipping>() {
            @Override
            public Shipping createFromParcel(Parcel parcel) {
                Shipping shipping = new Shipping();
                shipping.shippingTitle = parcel.readString();
                shipping.shippingSubtitle = parcel.readString();
                shipping.tags = parcel.createStringArrayList();
                shipping.quantity = parcel.readInt();
                shipping.note = parcel.readString();
                shipping.footer = parcel.readString();
                return shipping;
            }

            @Override
            public Shipping[] newArray(int size) {
                return new Shipping[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String shippingTitle;
        public String shippingSubtitle;
        public ArrayList<String> tags;
        public String footer;
        /**
         * quantity and note start as 0 and "". The creator overwrites both with the written
         * values.
         */
        public int quantity = 0;
        public String note = "";

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(shippingTitle);
            parcel.writeString(shippingSubtitle);
            parcel.writeStringList(tags);
            parcel.writeInt(quantity);
            parcel.writeString(note);
            parcel.writeString(footer);
        }
    }

    /**
     * Element type of cutGrades. It carries gradeName then gradeValue.
     */
    public static final class CutGrade implements Parcelable {
        public static final Creator<CutGrade> CREATOR = new Creator<CutGrade>() {
            @Override
            public CutGrade createFromParcel(Parcel parcel) {
                CutGrade cutGrade = new CutGrade();
                cutGrade.gradeName = parcel.readString();
                cutGrade.gradeValue = parcel.readString();
                return cutGrade;
            }

            @Override
            public CutGrade[] newArray(int size) {
                return new CutGrade[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String gradeName;
        public String gradeValue;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(gradeName);
            parcel.writeString(gradeValue);
        }
    }

    /**
     * Element type of stoneCertificates. It carries certName then certUrl, both as strings.
     */
    public static final class StoneCertificate implements Parcelable {
        public static final Creator<StoneCertificate> CREATOR = new Creator<StoneCertificate>() {
            @Override
            public StoneCertificate createFromParcel(Parcel parcel) {
                StoneCertificate certificate = new StoneCertificate();
                certificate.certName = parcel.readString();
                certificate.certUrl = parcel.readString();
                return certificate;
            }

            @Override
            public StoneCertificate[] newArray(int size) {
                return new StoneCertificate[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String certName;
        public String certUrl;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(certName);
            parcel.writeString(certUrl);
        }
    }

    /**
     * Element type of inventoryLots. lotQuantity is a string here, so it is carried as text and is
     * not checked as a number.
     */
    public static final class InventoryLot implements Parcelable {
        public static final Creator<InventoryLot> CREATOR = new Creator<InventoryLot>() {
            @Override
            public InventoryLot createFromParcel(Parcel parcel) {
                InventoryLot inventoryLot = new InventoryLot();
                inventoryLot.lotCode = parcel.readString();
                inventoryLot.lotQuantity = parcel.readString();
                return inventoryLot;
            }

            @Override
            public InventoryLot[] newArray(int size) {
                return new InventoryLot[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String lotCode;
        public String lotQuantity;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(lotCode);
            parcel.writeString(lotQuantity);
        }
    }

    /**
     * Element type of settings. It carries settingName then settingType.
     */
    public static final class SettingOption implements Parcelable {
        public static final Creator<SettingOption> CREATOR = new Creator<SettingOption>() {
            @Override
            public SettingOption createFromParcel(Parcel parcel) {
                SettingOption settingOption = new SettingOption();
                settingOption.settingName = parcel.readString();
                settingOption.settingType = parcel.readString();
                return settingOption;
            }

            @Override
            public SettingOption[] newArray(int size) {
                return new SettingOption[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String settingName;
        public String settingType;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(settingName);
            parcel.writeString(settingType);
        }
    }

    /**
     * Element type of stoneDetails. It carries stoneName then stoneInfo.
     */
    public static final class StoneDetail implements Parcelable {
        public static final Creator<StoneDetail> CREATOR = new Creator<StoneDetail>() {
            @Override
            public StoneDetail createFromParcel(Parcel parcel) {
                StoneDetail stoneDetail = new StoneDetail();
                stoneDetail.stoneName = parcel.readString();
                stoneDetail.stoneInfo = parcel.readString();
                return stoneDetail;
            }

            @Override
            public StoneDetail[] newArray(int size) {
                return new StoneDetail[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String stoneName;
        public String stoneInfo;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(stoneName);
            parcel.writeString(stoneInfo);
        }
    }

    /**
     * Element type of sizeGuides, the list the constructor creates empty. It carries sizeLabel
     * then chartUrl.
     */
    public static final class SizeGuide implements Parcelable {
        public static final Creator<SizeGuide> CREATOR = new Creator<SizeGuide>() {
            @Override
            public SizeGuide createFromParcel(Parcel parcel) {
                SizeGuide sizeGuide = new SizeGuide();
                sizeGuide.sizeLabel = parcel.readString();
                sizeGuide.chartUrl = parcel.readString();
                return sizeGuide;
            }

            @Override
            public SizeGuide[] newArray(int size) {
                return new SizeGuide[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String sizeLabel;
        public String chartUrl;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(sizeLabel);
            parcel.writeString(chartUrl);
        }
    }

    /**
     * Element type of variantGroups, the last list in Product's parcel. It carries four strings
     * and then an options string list, which round-trips as null if it was null.
     */
    public static final class Note implements Parcelable {
        public static final Creator<Note> CREATOR = new Creator<Note>() {
            @Override
            public Note createFromParcel(Parcel parcel) {
                Note note = new Note();
                note.title = parcel.readString();
                note.value = parcel.readString();
                note.unit = parcel.readString();
                note.code = parcel.readString();
                note.options = parcel.createStringArrayList();
                return note;
            }

            @Override
            public Note[] newArray(int size) {
                return new Note[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        public String title;
        public String value;
        public String unit;
        public String code;
        public ArrayList<String> options;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(title);
            parcel.writeString(value);
            parcel.writeString(unit);
            parcel.writeString(code);
            parcel.writeStringList(options);
        }
    }
}
