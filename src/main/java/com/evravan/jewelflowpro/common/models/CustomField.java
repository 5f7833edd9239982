package com.evravan.jewelflowpro.common.models;

/**
 * A country's company-number ("cin_") field as the custom fields call gives it: the country's id
 * and name, and the label, required flag, length limits and pattern of the number to enter.
 */
public class CustomField {

    /** The country id ("id"). */
    public String id = "";
    public String name = "";
    /** "cin_label"; empty when the country has no such field. */
    public String label = "";
    /** "cin_required", e.g. "Yes". */
    public String required = "";
    /** "cin_max_length" and "cin_min_length", as digits. */
    public String maxLength = "";
    public String minLength = "";
    /** "cin_regex". */
    public String regex = "";

    public CustomField() {
    }
}
