package com.evravan.jewelflowpro.common.models;

    /**
     * A flat product row with type, code, name, unit and remark strings and an integer quantity
     * that defaults to 0.
     */
    public final class ProductRecord {
        public String type;
        public String code;
        public String name;
        public int    quantity;
        public String unit;
        public String remark;
    }
