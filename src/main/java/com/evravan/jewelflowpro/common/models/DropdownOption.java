package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

/**
 * One filter group of the filter screen, built from the server's filter list: either a list of
 * options (values shown, ids sent, selectedFlags per option, selectedValues the chosen ids) or a
 * "range" (minLimit..maxLimit allowed, minValue..maxValue chosen).
 */
public final class DropdownOption {
    /** The filter key sent to the server, e.g. "karat"; range keys get "min_"/"max_" prefixes. */
    public String key;
    /** "range" for a range group, otherwise the option kind given by the server. */
    public String type;
    /** The label shown for the group. */
    public String customLabel;
    public boolean isMultiselect;
    /** True once the user changed the group, so Apply sends it. */
    public boolean changed;

    /** Option labels, one per option. */
    public ArrayList<String> values = new ArrayList<>();
    /** Option ids (the values sent), one per option. */
    public ArrayList<String> ids = new ArrayList<>();
    /** Whether each option is ticked, one per option. */
    public ArrayList<Boolean> selectedFlags = new ArrayList<>();
    /** The ids of the ticked options. */
    public ArrayList<String> selectedValues = new ArrayList<>();

    /** Range limits as sent by the server. */
    public String minLimit;
    public String maxLimit;
    /** The range applied before the screen opened. */
    public String minInitial;
    public String maxInitial;
    /** The range chosen now. */
    public String minValue;
    public String maxValue;
    /** The range shown as one text, e.g. "2 - 8"; cleared with the values. */
    public String rangeValue;
    /** Material ranges: the material type id used as the range key, and its unit ("Pieces"...). */
    public String matTypeId;
    public String matCalcType = "";
}
