package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

/**
 * One filter of the advance filter screen. A "range" filter keeps the min and max typed in; a
 * "multi_select" filter keeps its options (ids, values and checked flags, by index) and the ids and
 * values picked. applied is true while the filter has a selection to send, under its key.
 */
public class FilterItem {

    /** The request key, e.g. "category" or "gross_wt". */
    public String key = "";
    public String label = "";
    /** "range" or "multi_select". */
    public String type = "";
    public boolean applied = false;

    public String minValue = "";
    public String maxValue = "";

    public ArrayList<String> optionIds = new ArrayList<>();
    public ArrayList<String> optionValues = new ArrayList<>();
    public ArrayList<Boolean> checkedFlags = new ArrayList<>();
    public ArrayList<String> selectedIds = new ArrayList<>();
    public ArrayList<String> selectedValues = new ArrayList<>();

    public FilterItem() {
    }
}
