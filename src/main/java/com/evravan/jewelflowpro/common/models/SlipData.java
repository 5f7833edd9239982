/*
 * Data model for a priced slip. It holds the header values, optional making and lumsum blocks,
 * lists of VA rows, metals and materials, and a block of per-section display settings. Every
 * amount, rate, weight and percent is a String, so nothing is computed here. Many values sit
 * beside a change_ twin that is stored separately. The list fields start empty, while the single
 * nested objects start null. ModelVisibleSettings maps JSON keys through @SerializedName, and each
 * of its 20 entries pairs a visible string with a custom_label.
 */
package com.evravan.jewelflowpro.common.models;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class SlipData {
        public String stock_no;
        public String gross_wt, net_wt;
        public String category;
        public String desc;
        public String subtotal;
        public String tax;
        public String grand_total;
        public String tax_percent;
        public String ack;
        /**
         * Each change_ field is a separate string beside its base value. Nothing here keeps a base
         * value and its twin in step.
         */
        public String change_subtotal, change_tax, change_grand_total, change_tax_percent;
        /**
         * Both blocks default to null, so readers must null-check them before use.
         */
        public MakingDetail making = null;
        public Lumsum lumsum = null;
        /**
         * These lists start empty, so loops need no null check unless a parser assigns null to
         * them.
         */
        public ArrayList<VA> vaList = new ArrayList<>();
        public ArrayList<MetalDetails> metalList = new ArrayList<>();
        public ArrayList<MaterialDetails> materialList = new ArrayList<>();
        /**
         * The flat material list, the grouped list and the name list are independent. Nothing here
         * keeps them consistent with each other.
         */
        public ArrayList<MaterialGroup> materialGroupList = new ArrayList<>();
        public ArrayList<String> materialNameList = new ArrayList<>();
        /**
         * Null until set, so code that reads section settings must check it first.
         */
        public ModelVisibleSettings visibleSettings = null;

        /**
         * Holds amount, metal_rate, rate and weight with their change_ twins, plus display_string,
         * all kept as text.
         */
        public static class VA {
            public String amount;
            public String metal_rate;
            public String rate, change_rate;
            public String weight, change_metal_rate;
            public String change_amount;
            public String display_string;
        }


        /**
         * One metal row: label, weight, value, rate, va_rate, va_amount and total_amount, plus
         * four change_ fields.
         */
        public static class MetalDetails {
            public String label;
            public String weight;
            public String value;
            public String rate;
            public String va_rate;
            public String va_amount;
            public String total_amount;
            public String change_rate;
            public String change_va_rate;
            public String change_va_amount;
            public String change_amount;
        }

        /**
         * Declared as SlipData.Lumsum; the ModelVisibleSettings.Lumsum further down is a different
         * type.
         */
        public static class Lumsum {
            public String amount;
            public String rate;
            public String change_rate, change_amount, display_string;
        }

        /**
         * Amount, rate and weight with change_ twins for amount and rate, plus display_string.
         */
        public static class MakingDetail {
            public String amount;
            public String rate;
            public String weight;
            public String change_amount;
            public String change_rate;
            public String display_string;
        }

        public static class ModelVisibleSettings {

            /**
             * Each annotation value equals its field name, so the JSON mapping stays fixed even if
             * a field is later renamed.
             */
            @SerializedName("stock_no")
            public Stock_no stock_no;
            @SerializedName("category")
            public Category category;
            @SerializedName("date")
            public Date date;
            @SerializedName("gross_wt")
            public Gross_wt gross_wt;
            @SerializedName("net_wt")
            public Net_wt net_wt;
            @SerializedName("desc")
            public Desc desc;
            @SerializedName("subtotal")
            public Subtotal subtotal;
            @SerializedName("tax")
            public Tax tax;
            @SerializedName("grand_total")
            public Grand_total grand_total;
            @SerializedName("tax_percent")
            public Tax_percent tax_percent;
            @SerializedName("metals")
            public Metals metals;
            @SerializedName("va")
            public Va va;
            @SerializedName("making")
            public Making making;
            /**
             * Inside this class the simple name Lumsum resolves to the member class declared
             * below, not to SlipData.Lumsum.
             */
            @SerializedName("lumsum")
            public Lumsum lumsum;
            @SerializedName("mats")
            public Mats mats;
            @SerializedName("mats_name")
            public mats_name mats_name;
            @SerializedName("mats_pcs")
            public mats_pcs mats_pcs;
            @SerializedName("mats_wt_cts")
            public mats_wt_cts mats_wt_cts;
            @SerializedName("mats_rate")
            public mats_rate mats_rate;
            @SerializedName("mats_amount")
            public mats_amount mats_amount;



            /**
             * Like the 19 classes after it, this is a non-static member class with only visible
             * and custom_label. visible is text rather than a boolean, so its meaning depends on
             * the value the reader compares it with.
             */
            public class Date {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }

            /**
             * In the lowercase-named classes, such as this one, each type shares its name with its
             * field, for example mats_wt_cts mats_wt_cts. Java allows this because type and
             * variable names live in separate namespaces.
             */
            public class mats_wt_cts {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }

            public class mats_rate {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }

            public class mats_amount {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }
            public class mats_name {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }

            public class mats_pcs {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }

            public class Mats {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }

            /**
             * This member class shadows SlipData.Lumsum within ModelVisibleSettings, and only
             * carries the display pair.
             */
            public class Lumsum {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }

            public class Stock_no {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }

            public class Category {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }
            public class Making {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }
            public class Va {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }

            public class Gross_wt {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }

            public class Net_wt {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }

            public class Desc {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }

            public class Subtotal {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }

            public class Tax {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }

            public class Tax_percent {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }

            public class Grand_total {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }
            public class Metals {
                @SerializedName("visible")
                public String visible;
                @SerializedName("custom_label")
                public String custom_label;
            }

        }

        /**
         * One material line with name, type, amount, piece, rate, wt and cts, plus calc_type, type
         * and short_code. All are strings, with change_ twins only for amount and rate.
         */
        public static class MaterialDetails {
            public String material_name;
            public String material_type;
            public String amount;
            public String piece;
            public String rate;
            public String wt;
            public String cts;
            public String change_amount;
            public String calc_type;
            public String change_rate;
            public String display_string;
            public String type;
            public String short_code;
        }

        /**
         * Groups material lines under a name. mdl starts empty, and groupTotal is stored as given
         * rather than derived from mdl here.
         */
        public static class MaterialGroup {
            public String name;
            public ArrayList<MaterialDetails> mdl = new ArrayList<>();
            public String groupTotal;
        }
        }
