package com.evravan.jewelflowpro.common.models;

import java.io.Serializable;

/**
 * A retailer (shop) of the retailer lists and dropdowns: its id and name, plus the contact details
 * the retailer screens show and search. Passed between screens as the "selectedRetailer" extra.
 */
public class Retailer implements Serializable {

    public String id = "";
    public String name = "";
    /** The retailer's code, shown in the select list. */
    public String code = "";
    /** "retailer_company_name". */
    public String companyName = "";
    /** The phone number, "countrycode-number". */
    public String number = "";
    public String mobile = "";
    public String ownerName = "";
    public String city = "";
    public String contactPersonName = "";
    public String contactPersonNumber = "";
    /** "show_inventory": "Yes" when the retailer may see the inventory. */
    public String showInventory = "No";

    public Retailer() {
    }
}
