/*
 * Carries everything a share needs, so it can be passed between Android components as a
 * Parcelable. The payload holds many descriptive and pricing strings, a tag list, lists of people
 * and media, a header and a footer style, and image file data. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, because a Parcel stores values by
 * position with no names. Each of the four nested Parcelable classes follows the same rule for its
 * own fields. Instances are rebuilt through the CREATOR fields.
 */
package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class JewelSharePayload implements Parcelable {

    /**
     * Every scalar here is a String, including price, carat, tax and date. Numbers and dates
     * therefore travel as text and are never parsed in this class, and a null survives a parcel
     * round trip as null.
     */
    public String  title, subtitle, description;
    public String  author, date, location, category;
    public String  summary, url, keywords;
    public String  code, sku, grade, quality, stockCount;
    public String  notes, remarks;
    public String  colour, material, size, weight;
    public String  clarity, cut, polish, symmetry, fluorescence, certificate;
    public String  origin, lab, shape, carat;
    public String  price, discount, tax, total;
    public String  deliveryDate;
    public String  status, reference;
    /**
     * These lists start empty only on the no-arg path. The Parcel constructor overwrites them with
     * what was read, which is null if a null list was written.
     */
    public ArrayList<String>    tags    = new ArrayList<>();
    public ArrayList<ShareItem> items   = new ArrayList<>();
    public ArrayList<ShareMedia> media  = new ArrayList<>();
    /**
     * The header and footer start as blank instances whose strings are all null. After
     * unparceling, they are null if null was written.
     */
    public ShareHeader headerStyle      = new ShareHeader();
    public ShareFooter footerStyle      = new ShareFooter();
    public String  sharePrefix, shareSuffix;
    /** Order images (KAM orders): file names, and the folders of their small and zoomed copies. */
    public ArrayList<String> imageNames = new ArrayList<>();
    public String  pathSmall, pathZoom;

    /**
     * Used to build a payload field by field before it is written to a Parcel.
     */
    public JewelSharePayload() {}

    // ── Parcelable ────────────────────────────────────────────────────────────

    protected JewelSharePayload(Parcel in) {
        title        = in.readString();
        subtitle     = in.readString();
        description  = in.readString();
        author       = in.readString();
        date         = in.readString();
        location     = in.readString();
        category     = in.readString();
        summary      = in.readString();
        url          = in.readString();
        keywords     = in.readString();
        code         = in.readString();
        sku          = in.readString();
        grade        = in.readString();
        quality      = in.readString();
        stockCount   = in.readString();
        notes        = in.readString();
        remarks      = in.readString();
        colour       = in.readString();
        material     = in.readString();
        size         = in.readString();
        weight       = in.readString();
        clarity      = in.readString();
        cut          = in.readString();
        polish       = in.readString();
        symmetry     = in.readString();
        fluorescence = in.readString();
        certificate  = in.readString();
        origin       = in.readString();
        lab          = in.readString();
        shape        = in.readString();
        carat        = in.readString();
        price        = in.readString();
        discount     = in.readString();
        tax          = in.readString();
        total        = in.readString();
        deliveryDate = in.readString();
        status       = in.readString();
        reference    = in.readString();
        // The lists and nested objects follow the 38 scalar strings, matching their position in
        // writeToParcel.
        tags         = in.createStringArrayList();
        // createTypedArrayList rebuilds each element through the nested class's CREATOR, which
        // pairs with the writeTypedList calls below.
        items        = in.createTypedArrayList(ShareItem.CREATOR);
        media        = in.createTypedArrayList(ShareMedia.CREATOR);
        // readParcelable needs a class loader to resolve the class name that writeParcelable
        // stored. The nested class's own loader is passed for that.
        headerStyle  = in.readParcelable(ShareHeader.class.getClassLoader());
        footerStyle  = in.readParcelable(ShareFooter.class.getClassLoader());
        // These fields come last on both sides. A new field should be appended at the end of both
        // methods, in the same order, so older positions stay aligned.
        sharePrefix  = in.readString();
        shareSuffix  = in.readString();
        imageNames   = in.createStringArrayList();
        pathSmall    = in.readString();
        pathZoom     = in.readString();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeString(author);
        dest.writeString(date);
        dest.writeString(location);
        dest.writeString(category);
        dest.writeString(summary);
        dest.writeString(url);
        dest.writeString(keywords);
        dest.writeString(code);
        dest.writeString(sku);
        dest.writeString(grade);
        dest.writeString(quality);
        dest.writeString(stockCount);
        dest.writeString(notes);
        dest.writeString(remarks);
        dest.writeString(colour);
        dest.writeString(material);
        dest.writeString(size);
        dest.writeString(weight);
        dest.writeString(clarity);
        dest.writeString(cut);
        dest.writeString(polish);
        dest.writeString(symmetry);
        dest.writeString(fluorescence);
        dest.writeString(certificate);
        dest.writeString(origin);
        dest.writeString(lab);
        dest.writeString(shape);
        dest.writeString(carat);
        dest.writeString(price);
        dest.writeString(discount);
        dest.writeString(tax);
        dest.writeString(total);
        dest.writeString(deliveryDate);
        dest.writeString(status);
        dest.writeString(reference);
        // writeStringList and writeTypedList accept a null list and record it, so the reading side
        // gets null back rather than an empty list.
        dest.writeStringList(tags);
        dest.writeTypedList(items);
        dest.writeTypedList(media);
        // writeParcelable stores the object's class name before its data, which is why the reader
        // supplies a class loader.
        dest.writeParcelable(headerStyle, flags);
        dest.writeParcelable(footerStyle, flags);
        dest.writeString(sharePrefix);
        dest.writeString(shareSuffix);
        dest.writeStringList(imageNames);
        dest.writeString(pathSmall);
        dest.writeString(pathZoom);
    }

    /**
     * Android finds this static field by name to rebuild payloads from a Parcel. newArray only
     * allocates an array of nulls.
     */
    public static final Creator<JewelSharePayload> CREATOR = new Creator<JewelSharePayload>() {
        @Override public JewelSharePayload createFromParcel(Parcel in) { return new JewelSharePayload(in); }
        @Override public JewelSharePayload[] newArray(int size) { return new JewelSharePayload[size]; }
    };

    // ── Inner Parcelable classes ──────────────────────────────────────────────

    public static final class ShareItem implements Parcelable {
        /**
         * Reads and writes its five strings in the order name, phone, email, note, position. This
         * order is independent of the outer payload but must match between this constructor and
         * writeToParcel.
         */
        public String name, phone, email, note, position;
        public ShareItem() {}
        protected ShareItem(Parcel in) {
            name     = in.readString();
            phone    = in.readString();
            email    = in.readString();
            note     = in.readString();
            position = in.readString();
        }
        @Override public int describeContents() { return 0; }
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name); dest.writeString(phone); dest.writeString(email);
            dest.writeString(note); dest.writeString(position);
        }
        public static final Creator<ShareItem> CREATOR = new Creator<ShareItem>() {
            @Override public ShareItem createFromParcel(Parcel in) { return new ShareItem(in); }
            @Override public ShareItem[] newArray(int size) { return new ShareItem[size]; }
        };
    }

    public static final class ShareMedia implements Parcelable {
        /**
         * Width and height are strings, so callers must parse them before using them as sizes. The
         * read order is mediaUrl, caption, width, height, mimeType.
         */
        public String mediaUrl, caption, width, height, mimeType;
        public ShareMedia() {}
        protected ShareMedia(Parcel in) {
            mediaUrl = in.readString(); caption = in.readString();
            width    = in.readString(); height  = in.readString();
            mimeType = in.readString();
        }
        @Override public int describeContents() { return 0; }
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mediaUrl); dest.writeString(caption);
            dest.writeString(width); dest.writeString(height);
            dest.writeString(mimeType);
        }
        public static final Creator<ShareMedia> CREATOR = new Creator<ShareMedia>() {
            @Override public ShareMedia createFromParcel(Parcel in) { return new ShareMedia(in); }
            @Override public ShareMedia[] newArray(int size) { return new ShareMedia[size]; }
        };
    }

    public static final class ShareHeader implements Parcelable {
        /**
         * Colour, font and alignment are plain text with no validation here. They are read and
         * written in declaration order.
         */
        public String titleText, subtitleText, colorHex, fontName, alignment;
        public ShareHeader() {}
        protected ShareHeader(Parcel in) {
            titleText    = in.readString();
            subtitleText = in.readString();
            colorHex     = in.readString();
            fontName     = in.readString();
            alignment    = in.readString();
        }
        @Override public int describeContents() { return 0; }
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(titleText); dest.writeString(subtitleText);
            dest.writeString(colorHex); dest.writeString(fontName);
            dest.writeString(alignment);
        }
        public static final Creator<ShareHeader> CREATOR = new Creator<ShareHeader>() {
            @Override public ShareHeader createFromParcel(Parcel in) { return new ShareHeader(in); }
            @Override public ShareHeader[] newArray(int size) { return new ShareHeader[size]; }
        };
    }

    public static final class ShareFooter implements Parcelable {
        /**
         * The seven strings are declared over two lines, and the reader and writer handle them two
         * per line in that same declared order.
         */
        public String logoUrl, signature, terms, bankDetails;
        public String contactLine, address, website;
        public ShareFooter() {}
        protected ShareFooter(Parcel in) {
            logoUrl     = in.readString(); signature  = in.readString();
            terms       = in.readString(); bankDetails= in.readString();
            contactLine = in.readString(); address    = in.readString();
            website     = in.readString();
        }
        @Override public int describeContents() { return 0; }
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(logoUrl); dest.writeString(signature);
            dest.writeString(terms); dest.writeString(bankDetails);
            dest.writeString(contactLine); dest.writeString(address);
            dest.writeString(website);
        }
        public static final Creator<ShareFooter> CREATOR = new Creator<ShareFooter>() {
            @Override public ShareFooter createFromParcel(Parcel in) { return new ShareFooter(in); }
            @Override public ShareFooter[] newArray(int size) { return new ShareFooter[size]; }
        };
    }
}
