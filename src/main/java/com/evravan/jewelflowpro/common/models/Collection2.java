/*
 * Mutable model of a collection and its products. Each product carries descriptive strings, prices
 * both as text and as doubles, tags, sections and media lists. The lists of products, tags,
 * sections, variants and extras are final and created empty, so they can be filled or cleared but
 * never replaced or null. Attachments, images and videos also start empty, but they can be
 * reassigned.
 */
package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

public final class Collection2 {

    public String                id, code, name, label, notes,type,status;
    public long                  timestamp;
    public final ArrayList<Product>    products = new ArrayList<>();

    public static final class Product {
        public String    code, sku, name, description;
        public String    metal, stone, weight, size, color, clarity, cut, carat, shape;
        public String    price, discount, total;
        public long      createdAt;
        /**
         * Quantities are text, defaulting to "0" so a new product reads as zero rather than null.
         */
        public String    quantity = "0";
        public String    reservedQuantity="0";
        /** The cart row's current quantity text (the server's "quantity"), shown in the quantity field. */
        public String    imageUrl = "";
        /**
         * These numeric prices start at 0 and are separate from the string price and total fields.
         * Nothing here keeps the two forms in step.
         */
        public double    unitPrice = 0;
        public double    totalPrice = 0;
        public String    remark = "";
        public String    comment = "";
        public final ArrayList<String> tags        = new ArrayList<>();
        public final ArrayList<Section> sections   = new ArrayList<>();

        public ArrayList<CartItem.LabourBadge> attachments    = new ArrayList<>();
        public ArrayList<CartItem.CartProduct> images          = new ArrayList<>();
        public ArrayList<CartItem.CartProduct> videos           = new ArrayList<>();
        public final ArrayList<CartItem.MaterialDetail>  variants   = new ArrayList<>();
        public final ArrayList<String>                   extras     = new ArrayList<>();
    }
    public static final class Section {
        /**
         * Only note defaults to an empty string; id, title, kind and label start null.
         */
        public String id, title, kind, note = "", label;
        public String count = "0";
        public final ArrayList<String> tags = new ArrayList<>();
    }
}
